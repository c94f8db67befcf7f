package com.talrinor.payment.jdpaysdk.core.storage;

import com.talrinor.payment.jdpaysdk.core.SdkEnvironment;

import java.io.File;

/**
 * Where the SDK keeps images on disk: the app's image folder and its private one; both paths end
 * with "/" and exist.
 */
public class ImageFolders {
    public static String getAppImageFolderPath() {
        // getExternalFilesDir gives null when shared storage is unavailable, and the cache folder
        // is used instead.
        File external = SdkEnvironment.sAppContext.getExternalFilesDir("jdpay_images");
        return folder(external != null ? external : new File(SdkEnvironment.sAppContext.getCacheDir(), "jdpay_images"));
    }

    public static String getInternalImageFolderPath() {
        return folder(new File(SdkEnvironment.sAppContext.getFilesDir(), "jdpay_images"));
    }

    private static String folder(File dir) {
        // The result is ignored, because mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        return dir.getPath() + "/";
    }
}
