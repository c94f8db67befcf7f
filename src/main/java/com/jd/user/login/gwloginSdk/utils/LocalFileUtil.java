/*
 * Stores named records as files under the app's private files folder, each name prefixed
 * "gwlogin_". Encrypted JSON records add a ".json" suffix and serialised ones don't, so "x" can
 * hold both kinds at once as gwlogin_x.json and gwlogin_x. initLocalFileUtil must run first,
 * because every path is built from the context it saves. Write failures are printed and dropped,
 * while read failures and missing files give null.
 */
package com.jd.user.login.gwloginSdk.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps the SDK's records in the app's private files: as AES-encrypted JSON, or as plain serialised
 * objects. A missing or unreadable record reads as null.
 */
public class LocalFileUtil {
    private static Context sContext;

    public static void initLocalFileUtil(Context context) {
        // Keeps the application context when there is one, so the saved context is not tied to a
        // single activity.
        sContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        AES128.getKey(sContext);
    }

    private static File file(String name) {
        return new File(sContext.getFilesDir(), "gwlogin_" + name);
    }

    public static void setObjectJsonEncrypt(String name, Object object) {
        try {
            Files.write(file(name + ".json").toPath(), AES128.encrypt(JSON.toJSONString(object)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure in reading, decrypting or parsing into clazz returns null, and so does a
     * decryption that yields null.
     */
    public static Object getObjectJsonDecrypt(String name, Class<?> clazz) {
        try {
            File f = file(name + ".json");
            if (!f.exists()) {
                return null;
            }
            String json = AES128.decrypt(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            return json == null ? null : JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setObject(String name, Serializable object) {
        // Try-with-resources closes the stream even when writing fails.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(name)))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getObject(String name) {
        File f = file(name);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
