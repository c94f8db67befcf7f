package com.jd.user.login.gwloginSdk.utils;

import android.content.Context;

/**
 * Bridge to the SDK's native encryptor. The native library is not part of this build, so loadSo
 * only records that it is missing; the native methods are declared and nothing here implements them.
 */
public class DecryptorJni {
    private static boolean sLoaded;

    public static void loadSo() {
        if (!sLoaded) {
            try {
                System.loadLibrary("jdlogin_encryptor");
                sLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                sLoaded = false;
            }
        }
    }

    public static native byte[] jniEncrypt(byte[] src, int length, String key);

    public static native byte[] jniDecrypt(byte[] src, int length, String key);

    public static native String jniDeviceKey(Context context);
}
