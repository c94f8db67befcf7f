// Stand-in for the pay SDK's setup call (billing front door): remembers the merchant app id.
package com.talrinor.payment.jdpaysdk;

import android.content.Context;

public class JDPaySetting {
    static String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }
}
