/*
 * Caches bitmaps at two levels: an in-memory cache inherited from ImageMemoryCache, and PNG files
 * named key plus ".png" in one of two folders from ImageFolders. load and save use the app image
 * folder, while loadInternal and saveInternal use the internal folder. Reads try memory first and
 * then decode the file, and a disk hit is not put back into memory. Writes store the bitmap in
 * memory first and then compress it to disk. One shared instance comes from ImageCacheHolder and
 * is sized at a quarter of the app's memory class.
 */
package com.talrinor.payment.jdpaysdk.core.net;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.talrinor.maframe.cache.ImageMemoryCache;
import com.talrinor.payment.jdpaysdk.core.SdkEnvironment;
import com.talrinor.payment.jdpaysdk.core.storage.ImageFolders;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCache extends ImageMemoryCache {
    ImageCache(int reservedSize) {
        super(reservedSize);
    }

    // Returns the file path on success, "" if the write or the compression failed.
    private static String saveToDisk(Bitmap bitmap, String key, boolean isAssets) {
        File file;
        // Invalid input gives null, which callers can tell apart from the "" returned for a failed
        // write.
        if (bitmap == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String path = isAssets ? ImageFolders.getAppImageFolderPath() : ImageFolders.getInternalImageFolderPath();
        FileOutputStream fileOut = null;
        // The key is appended with no separator; for example, a folder path "/data/img/" and key
        // "logo" give "/data/img/logo.png".
        File pngFile = new File(path + key + ".png");
        try {
            try {
                fileOut = new FileOutputStream(pngFile);
                // A false result from compress is turned into an exception so that it takes the
                // same delete-and-close path as an I/O error.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOut)) {
                    throw new java.io.IOException("PNG compression failed");
                }
                fileOut.flush();
                try {
                    fileOut.close();
                } catch (Exception ex) {
                }
                file = pngFile;
            } catch (Exception e) {
                // A failed write returns "", whether or not the partial file could be deleted.
                if (!pngFile.delete()) {
                    if (fileOut != null) {
                        try {
                            fileOut.close();
                        } catch (Exception ex) {
                        }
                    }
                    return "";
                }
                if (fileOut != null) {
                    try {
                        fileOut.close();
                    } catch (Exception ex) {
                    }
                }
                return "";
            }
            return file.getPath();
        } catch (Throwable th) {
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (Exception ex) {
                }
            }
            throw th;
        }
    }

    private static Bitmap loadFromDisk(String key, boolean isAssets) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // decodeFile gives null when the file is missing or cannot be decoded, so a cache miss on
        // both levels returns null.
        return BitmapFactory.decodeFile((isAssets ? ImageFolders.getAppImageFolderPath() : ImageFolders.getInternalImageFolderPath()) + key + ".png");
    }

    static int getCacheSize() {
        int memClass = ((ActivityManager) SdkEnvironment.sAppContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // memClass is in megabytes, so 64 gives 64 * 1048576 / 4 = 16777216 bytes; the product
        // fits in an int only while memClass is below 2048.
        return (memClass * 1048576) / 4;
    }

    public static Bitmap load(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ImageCache cache = getInstance();
        // Memory entries are keyed by key alone, so a key saved through saveInternal is also
        // returned by load while it stays in memory, and the reverse also holds.
        Bitmap output = cache.getBitmap(key);
        return output == null ? loadFromDisk(key, true) : output;
    }

    public static Bitmap loadInternal(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ImageCache cache = getInstance();
        Bitmap output = cache.getBitmap(key);
        return output == null ? loadFromDisk(key, false) : output;
    }

    public static String save(Bitmap bitmap, String key) {
        if (bitmap == null || TextUtils.isEmpty(key)) {
            return null;
        }
        // The bitmap stays in memory even if the disk write that follows fails.
        getInstance().saveBitmap(key, bitmap);
        return saveToDisk(bitmap, key, true);
    }

    public static String saveInternal(Bitmap bitmap, String key) {
        if (bitmap == null || TextUtils.isEmpty(key)) {
            return null;
        }
        getInstance().saveBitmap(key, bitmap);
        return saveToDisk(bitmap, key, false);
    }

    public static ImageCache getInstance() {
        return ImageCacheHolder.instance;
    }
}
