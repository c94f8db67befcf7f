/*
 * Order detail response that adds no fields to FeedbackInfo; its static getTestData hides the
 * parent's and returns an OrderDetailInfo.
 */
package com.jd.staging.bean;

/**
 * 订单详情
 *
 */
public class OrderDetailInfo extends FeedbackInfo {

    public static OrderDetailInfo getTestData() {
        OrderDetailInfo orderDetailInfo = new OrderDetailInfo();
        return  orderDetailInfo;
    }
}
