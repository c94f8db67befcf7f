package com.jd.user.login.gwloginSdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text, on one line, and back.
 */
public class Base64Util {
    public static String encodeBase64String(String src) {
        return Base64.encodeToString(src.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decoderBase64String(String src) {
        return new String(Base64.decode(src, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
