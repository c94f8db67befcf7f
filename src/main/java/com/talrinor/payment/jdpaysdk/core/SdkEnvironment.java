/*
 * Holds process-wide static state for the payment SDK: service endpoint URLs, session and pay
 * tokens, the referer, a lazily created CounterEntity, a shared cached thread pool and a counter
 * of network calls in flight. initEnvironment runs the inherited init, turns on NetClient mocking
 * when mockMode is set, and stores the device MAC address as the referer. Device details such as
 * MAC, IPv4 address, device id, package name, version name and the debuggable flag are read on
 * demand from sAppContext or NetworkInterface, and most failures give "" or null instead of an
 * exception. appData survives activity recreation through saveAppData and restoreAppData on a
 * Bundle.
 */
package com.talrinor.payment.jdpaysdk.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.branorio.network.NetClient;
import com.talrinor.maframe.are.RunningEnvironment;
import com.talrinor.payment.jdpaysdk.bury.BuryTracker;
import com.talrinor.payment.jdpaysdk.counter.entity.CounterEntity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class SdkEnvironment extends RunningEnvironment {
    public static boolean mockMode = false;
    public static boolean netCheckEnabled = true;
    public static int retryCount = 0;
    public static int timeoutSeconds = 0;
    private static String clientId = null;
    public static String releaseServiceUrl = "https://gateway.example/service/";
    public static String testServiceUrl = "http://172.25.33.58:8004/service/";
    public static String devServiceUrl = "http://172.25.33.40:8012/service/";
    public static String preReleaseServiceUrl = "http://staging.example/service/";
    /**
     * Both fields copy the reference held by releaseServiceUrl at class initialization, so a later
     * reassignment of releaseServiceUrl does not change them.
     */
    public static String currentServiceUrl = releaseServiceUrl;
    public static String defaultServiceUrl = releaseServiceUrl;
    public static String certServiceUrl = "https://secure.example/service/";
    public static String hostOverride = "";
    public static AppData appData = new AppData();
    private static String sessionToken = "";
    private static String payToken = "";
    private static boolean initialized = true;
    private static String referer = null;
    private static String deviceModel = Build.PRODUCT;
    private static CounterEntity counterEntity = null;
    public static String lastError = null;
    /**
     * Shared by every getExecutor caller; a cached pool creates threads on demand and reuses idle
     * ones.
     */
    private static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    public static int loadState = 0;
    /**
     * Serves only as the monitor that guards activeCallCount.
     */
    private static byte[] lock = new byte[0];
    private static int activeCallCount = 0;
    private static boolean debugFlag = false;
    /**
     * Computed once, when the class is initialized, so it does not follow later network changes,
     * and it is null when no non-loopback IPv4 address was found.
     */
    public static final String localIpAddress = getLocalIpAddress();

    @SuppressLint({"NewApi"})
    public static String getMacAddress(String name) {
        // NetworkInterface.getHardwareAddress needs Gingerbread, so older platforms get null
        // instead of "".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return null;
        }
        try {
            for (NetworkInterface e : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // A null name matches the first interface in enumeration order.
                if (name == null || e.getName().equalsIgnoreCase(name)) {
                    byte[] macAddress = e.getHardwareAddress();
                    if (macAddress == null) {
                        // The interface matched but reports no hardware address, so the search
                        // stops here with "" rather than trying other interfaces.
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : macAddress) {
                        // Each byte becomes two uppercase hex digits and a colon; for example
                        // bytes 0x0A, 0xFF give "0A:FF:", and the trailing colon is removed below,
                        // giving "0A:FF".
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no interface matched or the enumeration threw.
        return "";
    }

    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                Enumeration<InetAddress> enumIp = en.nextElement().getInetAddresses();
                while (enumIp.hasMoreElements()) {
                    InetAddress inetAddress = enumIp.nextElement();
                    // Returns the first non-loopback IPv4 address in enumeration order; IPv6
                    // addresses are skipped.
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
            return null;
        } catch (SocketException ex) {
            System.err.print("error");
            return null;
        }
    }

    public static void onAllCallsFinished() {
    }

    /**
     * Each call must be matched by one endNetworkCall; an extra end leaves the count negative, and
     * the hook then does not fire at the next return to zero.
     */
    public static void beginNetworkCall() {
        synchronized (lock) {
            activeCallCount++;
        }
    }

    public static void endNetworkCall() {
        synchronized (lock) {
            activeCallCount--;
            if (activeCallCount == 0) {
                // The hook runs while lock is still held, so a concurrent begin or end waits until
                // it returns.
                onAllCallsFinished();
            }
        }
    }

    @SuppressLint({"NewApi"})
    public static void initEnvironment(Application app) {
        // init(app) runs before the MAC lookup below, which reads sAppContext.
        init(app);
        if (mockMode) {
            // Only ever switched on here; a false mockMode leaves NetClient.mock as it was.
            NetClient.mock = true;
        }
        setReferer(getDeviceMacAddress());
    }

    public static void saveAppData(Bundle outState) {
        outState.putSerializable("APPDATA_INFO", appData);
    }

    public static void setSessionToken(String token) {
        sessionToken = token;
    }

    public static void setPayToken(String token) {
        payToken = token;
    }

    public static void setReferer(String value) {
        referer = value;
    }

    public static void setCounterEntity(CounterEntity c) {
        counterEntity = c;
    }

    public static void restoreAppData(Bundle inState) {
        // The key must match the one used in saveAppData; if it is absent, the current appData is
        // kept.
        AppData ad = (AppData) inState.getSerializable("APPDATA_INFO");
        if (ad != null) {
            appData = ad;
        }
    }

    public static boolean isNetworkAvailable() {
        // In mock mode the real connectivity check is skipped entirely.
        if (mockMode) {
            return true;
        }
        return RunningEnvironment.checkNetWork();
    }

    public static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public static void setClientId(String id) {
        clientId = id;
    }

    public static void flushTracking() {
        BuryTracker.flush();
        // Calls the hook directly, whatever activeCallCount is.
        onAllCallsFinished();
    }

    // Tries the Wi-Fi service first, then wlan0-2, eth0-2 and finally any interface.
    public static String getDeviceMacAddress() {
        String wMac = null;
        try {
            WifiInfo info = ((WifiManager) sAppContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (info != null) {
                wMac = info.getMacAddress();
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(wMac)) {
            for (int i = 0; i < 3; i++) {
                wMac = getMacAddress("wlan" + i);
                if (!TextUtils.isEmpty(wMac)) {
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(wMac)) {
            for (int i = 0; i < 3; i++) {
                wMac = getMacAddress("eth" + i);
                if (!TextUtils.isEmpty(wMac)) {
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(wMac)) {
            wMac = getMacAddress(null);
        }
        // Colons become dashes, so "0A:1B:2C:3D:4E:5F" is returned as "0A-1B-2C-3D-4E-5F"; null is
        // returned only when every lookup gave null, as on platforms older than Gingerbread.
        if (wMac != null) {
            return wMac.replace(":", "-");
        }
        return wMac;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static String getPayToken() {
        return payToken;
    }

    public static CounterEntity getCounterEntity() {
        // Created on first use, so callers never get null; setCounterEntity(null) makes the next
        // call build a fresh instance.
        if (counterEntity == null) {
            counterEntity = new CounterEntity();
        }
        return counterEntity;
    }

    public static String getDeviceModel() {
        return deviceModel;
    }

    public static String getReferer() {
        return referer;
    }

    public static String getDeviceId2() {
        try {
            return ((TelephonyManager) sAppContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            // Any failure, including a refused permission, gives "".
            return "";
        }
    }

    public static String getAppPackageName() {
        return sAppContext.getPackageName();
    }

    public static String getAppVersionName() {
        try {
            return sAppContext.getPackageManager().getPackageInfo(getAppPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getClientId() {
        return clientId;
    }

    public static boolean isDebuggable() {
        try {
            // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception is logged and
            // treated as not debuggable.
            return (sAppContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            Log.e("sdd", "e:" + e);
            e.printStackTrace();
            return false;
        }
    }
}
