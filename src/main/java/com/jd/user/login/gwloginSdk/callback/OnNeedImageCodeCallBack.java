/*
 * Listener that receives a PicDataInfo on success or a FailResult on failure.
 */
package com.jd.user.login.gwloginSdk.callback;

import com.jd.user.login.gwloginSdk.api.FailResult;
import com.jd.user.login.gwloginSdk.api.PicDataInfo;

public interface OnNeedImageCodeCallBack {
    void onSuccess(PicDataInfo picData);

    void onFail(FailResult failResult);
}
