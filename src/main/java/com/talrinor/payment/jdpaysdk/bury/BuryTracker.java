package com.talrinor.payment.jdpaysdk.bury;

import com.branorio.bury.BuryUtil;
import com.talrinor.payment.jdpaysdk.core.SdkEnvironment;

/**
 * The pay SDK's side of the analytics.
 */
public class BuryTracker {
    /**
     * Uploads the stored events now.
     */
    public static void flush() {
        // Reads the pay SDK's app context, so SdkEnvironment must be set up first.
        BuryUtil.batchSend(SdkEnvironment.sAppContext);
    }
}
