/*
 * Shows short toasts through the application context from MainApplication, from either text or a
 * string resource id; the debug variants do nothing.
 */
package com.jd.staging.utils;

import android.widget.Toast;

import com.jd.staging.MainApplication;

public class ToastHelper {
    public static void show(String message) {
        Toast.makeText(MainApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int id) {
        Toast.makeText(MainApplication.getContext(), id, Toast.LENGTH_SHORT).show();
    }

    public static void debug(String message) {
    }

    public static void debug(int id) {
    }
}
