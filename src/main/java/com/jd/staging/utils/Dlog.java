/*
 * Wraps android.util.Log behind one switch that is off by default, so w, e and d log nothing until
 * switchLog(true) is called; each message is tagged "JdStaging" plus the caller's file and line
 * where available.
 */
package com.jd.staging.utils;

import android.util.Log;

/**
 * 日志管理类.
 */
public class Dlog {
    public static final String TAG = "JdStaging";

    private static boolean mOpen = false;

    /**
     * 控制日志是否打开
     */
    public static void switchLog(boolean open) {
        mOpen = open;
        if (mOpen) {
            Log.e(getLogTag(), "switch log on");
        }
    }

    public static void w(String msg) {
        if (mOpen) {
            Log.w(getLogTag(), msg);
        }
    }

    public static void e(String msg) {
        if (mOpen) {
            Log.e(getLogTag(), msg);
        }
    }

    public static void d(String msg) {
        if (mOpen) {
            Log.d(getLogTag(), msg);
        }
    }

    private static String getLogTag() {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG);
        try {
            // Takes the file and line from stack frame 4; if the stack is shorter or the lookup
            // throws, the exception is swallowed and the bare tag is used.
            final StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
            sb.append("(")
                    .append(ste.getFileName())
                    .append(":")
                    .append(ste.getLineNumber())
                    .append(")");
        } catch (Exception e) {
        }

        return sb.toString();
    }
}
