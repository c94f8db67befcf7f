/*
 * Carries one sku and its checked state; getTest is the only code here that sets them, since the
 * class has no setters and no constructor arguments.
 */
package com.jd.staging.bean;

public class CartCheckProductInfo extends ApiResp{

    private long skuId;

    private boolean checked;

    public static CartCheckProductInfo getTest(long skuId, boolean isCheck) {
        CartCheckProductInfo info = new CartCheckProductInfo();
        info.skuId = skuId;
        info.checked = isCheck;
        return info;
    }

    public long getSkuId() {
        return skuId;
    }

    public boolean isChecked() {
        return checked;
    }
}
