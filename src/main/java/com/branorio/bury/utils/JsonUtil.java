/*
 * Converts objects to JSON text and back with one shared Gson, which leaves characters such as <
 * and & unescaped.
 */
package com.branorio.bury.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtil {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String ObjectToJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null for text that is not JSON of the class.
     */
    public static Object JsonToObject(String json, Class<?> clazz) {
        try {
            // Gson reports malformed text with a RuntimeException, which becomes null here, so
            // callers must check the result.
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
