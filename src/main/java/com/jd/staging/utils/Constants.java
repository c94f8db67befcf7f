/*
 * Holds shared constants. The gateway host and scheme are read once from JVM system properties
 * when the class loads, falling back to built-in defaults. The request codes below work out to
 * 1001 through 1004.
 */
package com.jd.staging.utils;

public class Constants {
    public static final String SERVER_HOST = System.getProperty("jd.gateway.host", "gateway.example");
    public static final String SERVER_SCHEME = System.getProperty("jd.gateway.scheme", "https");
    public static boolean OPEN_ANALYSE = false;

    public static final String APPID = "YOUR_APP_ID";

    public static final int REQ_CODE_LOGIN = 0x0001 + 1000;
    public static final int REQ_CODE_ADDRESS = 0x0002 + 1000;
    public static final int REQ_CODE_FILL_BILL = 0x0003 + 1000;
    public static final int REQ_CODE_PERMISSION = 0x0004 + 1000;

    public static final Object IMG_SERVER_HOST = "http://images.example";
    public static final String MIMETYPE_APK = "application/vnd.android.package-archive";
}
