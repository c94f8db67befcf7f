/*
 * Reads device details: the model name from Build.MODEL, and the system telephony service cast to
 * TelephonyManager.
 */
package com.jd.user.login.gwloginSdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DriverInfoManager {
	
	public static String getDriverModel() {
		return Build.MODEL;
	}
	
	public static TelephonyManager getDriverInfo(Context context) {
		// The caller must pass a non-null context.
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
