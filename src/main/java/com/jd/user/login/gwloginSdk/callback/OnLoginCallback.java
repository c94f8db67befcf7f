/*
 * Login listener with three outcomes: plain success, failure with a FailResult and a PicDataInfo,
 * or onVerify, which hands over an OpenUrlResult.
 */
package com.jd.user.login.gwloginSdk.callback;

import com.jd.user.login.gwloginSdk.api.FailResult;
import com.jd.user.login.gwloginSdk.api.OpenUrlResult;
import com.jd.user.login.gwloginSdk.api.PicDataInfo;

public interface OnLoginCallback {
    public void onSuccess();
    public void onFail(FailResult failResult, PicDataInfo picData);
    public void onVerify(OpenUrlResult openUrlResult);
}
