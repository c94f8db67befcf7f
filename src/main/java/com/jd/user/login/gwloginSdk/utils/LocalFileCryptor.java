/*
 * Encrypts and decrypts strings with a native library and a per-device key held in a static field.
 * getKey must run before encrypt or decrypt, because both pass the current key, which is null
 * until then. Ciphertext is carried as a hex string.
 */
package com.jd.user.login.gwloginSdk.utils;

import android.content.Context;

public class LocalFileCryptor {
    private static String key = null;
    /*
     * 获得key - 设备唯一加密key
     * */
    public static void getKey(Context context)
    {
        DecryptorJni.loadSo();
        // A key is fetched only when no key of at least 16 characters is held, so later calls keep
        // the first valid key.
        if (key == null || key.equals("") || key.length() < 16 /*密钥长度为16*/)
            key = DecryptorJni.jniDeviceKey(context);
    }
	
	/*
	 * 加密数据
	 * */
    public static String encrypt(String string)
    {
        DecryptorJni.loadSo();
        try
        {
            // Null or empty input comes back unchanged; on any exception null is returned, never
            // the plain text.
            if (string != null && ! string.equals(""))
            {
                // The native result is turned into hex so it can be stored as text; decrypt
                // reverses both steps.
                byte[] tmp = string.getBytes();
                tmp = DecryptorJni.jniEncrypt(tmp, tmp.length, key);
                string = ByteUtil.parseByte2HexStr(tmp);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return string;
    }


    /*
     * 解密数据
     * */
    public static String decrypt(String string)
    {
        DecryptorJni.loadSo();
        try
        {
            if (string != null && ! string.equals(""))
            {
                byte[] tmp = ByteUtil.parseHexStr2Byte(string);
                tmp = DecryptorJni.jniDecrypt(tmp, tmp.length, key);
                string = new String(tmp);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return string;
    }
}
