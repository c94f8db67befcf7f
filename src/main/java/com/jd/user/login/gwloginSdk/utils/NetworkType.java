/*
 * Integer codes for kinds of network connection, with -1 meaning no connection, plus lowercase
 * string labels for wifi, 3g and 2g.
 */
package com.jd.user.login.gwloginSdk.utils;

/** 
 * Network type 
 * 网络类型描述
 */
public class NetworkType {
    public static final int UNCONNECTED = -0x1; 
    public static final int WIFI = 0x0;
    public static final int NET3G = 0x1;
    public static final int NET2G = 0x2;
    public static final int CMWAP = 0x3;
    public static final int CMNET = 0x4;
    
    public static final String WIFI_STRING = "wifi";
    public static final String NET3G_STRING = "3g";
    public static final String NET2G_STRING = "2g";
}
