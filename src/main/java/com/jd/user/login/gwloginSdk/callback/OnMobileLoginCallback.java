/*
 * Three outcomes: success with an int, onVerify with an OpenUrlResult, or an int error code plus a
 * message.
 */
package com.jd.user.login.gwloginSdk.callback;

import com.jd.user.login.gwloginSdk.api.OpenUrlResult;

public interface OnMobileLoginCallback {
    void onSuccess(int strLoginAccount);
    void onVerify(OpenUrlResult openUrlResult);
    void onError( int lerrorCode,String errorMessage);
}
