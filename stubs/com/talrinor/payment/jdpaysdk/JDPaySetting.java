// Stand-in for the pay SDK's setup call (billing front door): remembers the merchant app id and sets
// up the SDK's own environment and analytics once, with the service and analytics URLs taken from
// the settings jd.pay.service.url and jd.bury.url when they are given.
package com.talrinor.payment.jdpaysdk;

import android.app.Application;
import android.content.Context;

import com.branorio.bury.BuryUtil;
import com.talrinor.payment.jdpaysdk.core.SdkEnvironment;

public class JDPaySetting {
    static String sAppId;
    private static boolean sInitialized;

    public static void init(Context context, String appId) {
        sAppId = appId;
        SdkEnvironment.appData.appId = appId;
        if (!sInitialized) {
            sInitialized = true;
            Application app = (Application) context.getApplicationContext();
            SdkEnvironment.initEnvironment(app);
            SdkEnvironment.currentServiceUrl = System.getProperty("jd.pay.service.url", SdkEnvironment.defaultServiceUrl);
            BuryUtil.init(app);
        }
    }
}
