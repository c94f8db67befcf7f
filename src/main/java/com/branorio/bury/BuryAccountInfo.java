package com.branorio.bury;

import android.os.Build;

/**
 * Who the analytics events belong to: the user (empty for a guest) and the app and phone they came
 * from.
 */
public class BuryAccountInfo {
    public String userId = "";
    public String packageName;
    public String deviceModel = Build.MODEL;
    public String osVersion = Build.VERSION.RELEASE;

    /**
     * packageName stays null when this is built before RunningContext.init has stored the
     * application.
     */
    public BuryAccountInfo() {
        if (RunningContext.sAppContext != null) {
            packageName = RunningContext.sAppContext.getPackageName();
        }
    }
}
