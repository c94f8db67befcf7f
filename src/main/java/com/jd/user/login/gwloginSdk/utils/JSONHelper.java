/*
 * Turns any object into JSON text with fastjson's default settings.
 */
package com.jd.user.login.gwloginSdk.utils;

import com.alibaba.fastjson.JSON;

public class JSONHelper {
    public static String toJSON(Object object) {
        return JSON.toJSONString(object);
    }
}
