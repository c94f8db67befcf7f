/*
 * Scales 480 by a ratio and truncates, e.g. 0.5 gives 240 and 1.25 gives 600.
 */
package com.jd.staging.utils;

public class DeviceInfoHelper {
    public static int getHeightByRadio(double ratio) {
        return (int) (ratio * 480);
    }
}
