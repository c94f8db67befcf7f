package com.jd.user.login.gwloginSdk.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * A stable id for this install: the MD5 of the app's package and the device's Android id.
 */
public class GuidUtil {
    private final String mGuid;

    public GuidUtil(Context context) {
        // The same package and Android id always give the same id; ":" keeps the two parts apart.
        mGuid = MD5.encrypt32(context.getPackageName() + ":"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @Override
    public String toString() {
        return mGuid;
    }
}
