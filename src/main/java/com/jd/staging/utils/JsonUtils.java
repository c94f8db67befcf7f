/*
 * Null-tolerant helpers over org.json. Each swallows JSONException and returns null, a caller
 * default or -1 instead, and the object and array helpers accept a null container. Calls can
 * therefore be chained without checks between steps, e.g. JSONArrayFrom, then getJSONObject, then
 * getString.
 */
package com.jd.staging.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONArray JSONArrayFrom(String response) {
        JSONArray array = null;
        if (response != null) {
            try {
                array = new JSONArray(response);
            } catch (JSONException ignored) {
            }
        }
        return array;
    }

    public static JSONObject getJSONObject(JSONArray products, int index) {
        JSONObject object = null;
        if (products != null) {
            try {
                // An index outside the array throws JSONException here, so the result is null
                // rather than an exception.
                object = products.getJSONObject(index);
            } catch (JSONException ignored) {
            }
        }
        return object;
    }

    public static JSONArray getJSONArray(JSONObject products, String attrKeyValues) {
        JSONArray object = null;
        if (products != null) {
            try {
                object = products.getJSONArray(attrKeyValues);
            } catch (JSONException ignored) {
            }
        }
        return object;
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    public static String getString(JSONObject object, String key, String def) {
        String temp = def;
        // has() skips the lookup for absent keys; a present key whose value can't be read as
        // required still falls back to def.
        if (object != null && object.has(key)) {
            try {
                temp = object.getString(key);
            } catch (JSONException ignored) {
            }
        }
        return temp;
    }

    public static int getInt(JSONObject object, String key, int def) {
        int temp = def;
        if (object != null && object.has(key)) {
            try {
                temp = object.getInt(key);
            } catch (JSONException ignored) {
            }
        }
        return temp;
    }

    public static String getString(String xt, String key) {
        String s = null;

        // Parses the whole string on every call, so reading several keys from one payload costs a
        // parse each time.
        try {
            JSONObject json = new JSONObject(xt);
            s = json.getString(key);
        } catch (JSONException ignored) {
        }
        return s;
    }

    public static int getInt(String data, String key) {
        // -1 marks malformed input and a missing or non-integer key alike, so a stored -1 can't be
        // told apart from failure.
        int i = -1;
        try {
            JSONObject json = new JSONObject(data);
            i = json.getInt(key);
        } catch (JSONException ignored) {
        }
        return i;
    }
    
}
