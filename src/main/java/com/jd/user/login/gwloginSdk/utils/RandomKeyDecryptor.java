/*
 * Encodes strings before they are sent. encode passes bytes through the native DecryptorJni
 * routine and then Base64. encodeByType takes one of two paths: for types starting with "B" it
 * rotates the Base64 text; otherwise it AES-encrypts the input with the keystore key and then
 * hex-encodes and Base64-encodes it. Both paths insert the type marker after the sixth character.
 * decode only reverses the Base64 step.
 */
package com.jd.user.login.gwloginSdk.utils;

import android.util.Log;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RandomKeyDecryptor {
    public static String encode(byte[] src, String key) throws Exception {
        byte[] jniEncrypt = DecryptorJni.jniEncrypt(src, src.length, key);
        byte[] base64Encode = android.util.Base64.encode(jniEncrypt, android.util.Base64.DEFAULT);
        // Logs the same string that is returned.
        Log.d("usdk-jniEncrypt-encode", new String(base64Encode, "utf-8"));
        return new String(base64Encode, "utf-8");
    }
    
    public static String encodeByType (String publicParam, String type, String keystore) {
        String strComBackParam = "";
        try {
            if (type.startsWith("B")) {
                // 类型标记后面的数字为移位的位数
                String moveIndexString = type.substring(1);
                // Example: type "B3" and Base64 "ABCDEFGH" give rightStartIndex 5. The rotation
                // yields "FGHABCDE", and inserting the marker gives "FGHABCB3DE".
                int moveIndex = Integer.parseInt(moveIndexString);
                // BASE64编码
                String base64String = Base64Util.encodeBase64String(publicParam);
                // 获得需要按照编码向右移动的下标值
                int rightStartIndex = base64String.length() - moveIndex;
                // 根据下标循环右移
                String rightEncodeBase64String = base64String.substring(rightStartIndex)
                        + base64String.substring(0, rightStartIndex);
                // 动态插入类型标记
                strComBackParam = rightEncodeBase64String.substring(0, 6) + type
                        + rightEncodeBase64String.substring(6);
            } else {
                // The keystore's UTF-8 bytes are used directly as the AES key, so they must be 16,
                // 24 or 32 bytes long. Otherwise aesEncrypt throws and the method returns "".
                byte[] raw = keystore.getBytes("UTF-8");

                //进行加密
                byte[] encryptParam = publicParam.getBytes("UTF-8");
                encryptParam = aesEncrypt(encryptParam, raw);
                // 将加密后的字节数组转换为字符串
                String parseByte2HexStr = ByteUtil.parseByte2HexStr(encryptParam);                
                // BASE64编码
                String encodeBase64String = Base64Util
                        .encodeBase64String(parseByte2HexStr);
                // 动态插入类型标记
                strComBackParam = encodeBase64String.substring(0, 6)
                        + type + encodeBase64String.substring(6);

            }
        } catch (Exception e) {
        }
        // Any exception is swallowed, such as a non-numeric shift, text shorter than six
        // characters or a bad key, and the result is then the empty string.
        return strComBackParam;
    }
    
    public static byte[] aesEncrypt(byte[] clear, byte[] key) throws GeneralSecurityException {  
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");  
        // PKCS5 padding rounds the output up to the next multiple of 16 bytes. For example, 20
        // input bytes become 32.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");  
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);  
        return cipher.doFinal(clear);
    }
    
    public static String decode(String src) throws Exception {
        // Only Base64-decodes the input through Base64Util.
        return Base64Util.decoderBase64String(src);
    }
}
