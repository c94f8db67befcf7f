/*
 * Response bean with no fields of its own; getTestData returns a fresh instance with default base
 * fields.
 */
package com.jd.staging.bean;

public class FeedbackInfo extends ApiResp{

    public static FeedbackInfo getTestData() {
        return new FeedbackInfo();
    }
}
