/*
 * Reports the connection type from the active network, and the device's own IPv4 address from its
 * network interfaces.
 */
package com.jd.user.login.gwloginSdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What network the phone is on, and its own address there.
 */
public class NetworkManager {
    /**
     * "wifi", "mobile", "other" or "none".
     */
    public static String getAPNTypeString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so both give
        // "none".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }

    /**
     * The first non-loopback IPv4 address, or "" when there is none.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            // Interfaces and their addresses are scanned in the order the system lists them, and
            // the first non-loopback IPv4 address wins. A device with both Wi-Fi and mobile
            // addresses therefore returns whichever is listed first.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while listing interfaces is printed, and the method falls through to
            // the empty string.
            e.printStackTrace();
        }
        return "";
    }
}
