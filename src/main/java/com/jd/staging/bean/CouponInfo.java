package com.jd.staging.bean;

/**
 * One coupon of the user's coupon list.
 */
public class CouponInfo extends ApiResp {
    /**
     * The only field read from a coupon; it has no setter.
     */
    private String title;

    public String getTitle() {
        return title;
    }
}
