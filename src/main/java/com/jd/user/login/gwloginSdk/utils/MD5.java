package com.jd.user.login.gwloginSdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex text.
 */
public class MD5 {
    /**
     * The 32-character lower-case hex MD5 of the UTF-8 text.
     */
    public static String encrypt32(String text) {
        try {
            // Hashing the UTF-8 bytes makes the result the same whatever the device's default
            // charset is.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return ByteUtil.parseByte2HexStr(digest).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
