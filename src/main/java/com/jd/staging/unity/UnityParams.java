/*
 * Holds string key constants: one third-party key, plus model SKU id, 3D and VR keys.
 */
package com.jd.staging.unity;

public class UnityParams {

    //第三方扩展

    public static final String PARAM_THIRTY_PART = "thirty_part";
    public static String PARAM_MODEL_SKUID = "modelSkuId";
    public static String PARAM_IS_3D = "is3d";
    public static String PARAM_IS_VR = "isVr";
}
