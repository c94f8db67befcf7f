/*
 * Hashes text to the lower-case hex form of its MD5 digest.
 */
package com.branorio.bury.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Encrypt {
    /**
     * Lower-case hex MD5 of the UTF-8 text; null reads as "".
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking makes the byte unsigned: -1 becomes 255 and is written as "ff". Each
                // byte always gives two digits, so the result has 32 characters.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            // Wraps checked errors such as a missing digest algorithm as unchecked ones.
            throw new IllegalStateException(e);
        }
    }
}
