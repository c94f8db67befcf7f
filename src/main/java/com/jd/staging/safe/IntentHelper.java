/*
 * Reads extras and data from an Intent, returning 0 or null instead of throwing when the intent is
 * null or a NoClassDefFoundError occurs during the lookup.
 */
package com.jd.staging.safe;

import android.content.Intent;

public class IntentHelper {
    public static int getInt(Intent intent, String name) {
        int iRet = 0;
        try {
            // The default passed in is 0, so a missing extra also yields 0.
            iRet = intent.getIntExtra(name, iRet);
        } catch (NoClassDefFoundError | NullPointerException e) {
        }
        return iRet;
    }

    public static String getString(Intent intent, String name){
        String ret = null;
        try{
            ret = intent.getStringExtra(name);
        }catch (NoClassDefFoundError | NullPointerException e) {
        }
        return ret;
    }

    public static String getDataString(Intent intent){
        String ret = null;
        try{
            ret = intent.getDataString();
        }catch (NoClassDefFoundError | NullPointerException e) {
        }
        return ret;
    }

}
