package com.jd.user.login.gwloginSdk.utils;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 of local data with a key tied to this device and app. getKey must run before encrypt and
 * decrypt; text goes out and comes back as upper-case hex.
 */
public class AES128 {
    private static byte[] key;

    public static void getKey(Context context) {
        if (key == null) {
            String seed = context.getPackageName() + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                key = MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Null or empty text comes back as it is.
     */
    public static String encrypt(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        try {
            return ByteUtil.parseByte2HexStr(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null or empty text comes back as it is; text that does not decrypt gives null.
     */
    public static String decrypt(String hex) {
        if (hex == null || hex.isEmpty()) {
            return hex;
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(ByteUtil.parseHexStr2Byte(hex)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
