package com.talrinor.maframe.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps by key in memory, the least recently used dropped once the reserved size in bytes is
 * exceeded.
 */
public class ImageMemoryCache {
    private final LruCache<String, Bitmap> mCache;

    public ImageMemoryCache(int reservedSize) {
        mCache = new LruCache<String, Bitmap>(reservedSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are counted in bytes, so reservedSize is a byte budget. For example, 4 MB
                // holds four 1000x1000 ARGB_8888 bitmaps of 4,000,000 bytes each.
                return bitmap.getByteCount();
            }
        };
    }

    public Bitmap getBitmap(String key) {
        return mCache.get(key);
    }

    public void saveBitmap(String key, Bitmap bitmap) {
        // A bitmap larger than the whole budget is evicted at once.
        mCache.put(key, bitmap);
    }
}
