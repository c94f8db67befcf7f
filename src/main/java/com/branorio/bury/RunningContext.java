/*
 * Holds the state the analytics code shares across the process: the application context for system
 * services, the current account, and a single worker thread. init must run before isWifi, which
 * reads the stored context.
 */
package com.branorio.bury;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The analytics' process-wide state: the application, the current account and one worker thread.
 */
public class RunningContext {
    public static Context sAppContext;
    private static BuryAccountInfo sAccountInfo;
    /**
     * A single thread runs queued uploads one at a time in the order they were submitted.
     */
    private static final ExecutorService sThreadPool = Executors.newSingleThreadExecutor();

    public static void init(Application application) {
        sAppContext = application;
    }

    public static ExecutorService threadPool() {
        return sThreadPool;
    }

    public static boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when there is no active network, when it is not connected, or when it is any type
        // other than Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void setAccountInfo(BuryAccountInfo accountInfo) {
        sAccountInfo = accountInfo;
    }
}
