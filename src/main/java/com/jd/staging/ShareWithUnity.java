/*
 * Holds process-wide static state, a model sku id that starts at 1 plus 3D and VR flags. The flag
 * getters return 1 or 0 instead of a boolean.
 */
package com.jd.staging;

public class ShareWithUnity {
    private static long sModelSkuId = 1;
    private static boolean sIs3D = false;
    private static boolean sIsVrMode = false;

    public static long getModelSkuId() {
        return sModelSkuId;
    }

    public static void setModelSkuId(long skuId) {
        sModelSkuId = skuId;
    }

    public static int is3D() {
        return sIs3D ? 1 : 0;
    }

    public static void set3D(boolean is3D) {
        sIs3D = is3D;
    }

    public static int isVrMode() {
        return sIsVrMode ? 1 : 0;
    }

    public static void setVrMode(boolean isVrMode) {
        sIsVrMode = isVrMode;
    }
}
