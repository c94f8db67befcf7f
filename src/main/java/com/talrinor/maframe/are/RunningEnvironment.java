package com.talrinor.maframe.are;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.Callable;

/**
 * The application the SDK runs in.
 */
public class RunningEnvironment {
    public static Context sAppContext;

    /**
     * Must run before checkNetWork or callClass, since both read sAppContext.
     */
    public static void init(Application app) {
        sAppContext = app;
    }

    public static boolean checkNetWork() {
        ConnectivityManager cm = (ConnectivityManager) sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Runs the callable with the app's class loader as the thread's context loader, so types of the
     * app can be found by name.
     */
    public static <T> T callClass(Callable<T> callable) throws Exception {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(sAppContext.getClassLoader());
        try {
            return callable.call();
        } finally {
            // Restored in finally, so the thread's earlier loader comes back even when the
            // callable throws.
            thread.setContextClassLoader(previous);
        }
    }
}
