/*
 * Listener whose success hands over a URL string with its ReqJump entity, and whose failure passes
 * a FailResult.
 */
package com.jd.user.login.gwloginSdk.callback;

import com.jd.user.login.gwloginSdk.api.FailResult;
import com.jd.user.login.gwloginSdk.api.ReqJump;

public interface OnReqJumpTokenCallback
{
    void onSuccess(String strJumpUrl, ReqJump jumpEntity);

    void onFail(FailResult failResult);
}
