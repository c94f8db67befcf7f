/*
 * Listener whose success reports a count of seconds and whose failure passes a FailResult together
 * with a PicDataInfo.
 */
package com.jd.user.login.gwloginSdk.callback;

import com.jd.user.login.gwloginSdk.api.FailResult;
import com.jd.user.login.gwloginSdk.api.PicDataInfo;

public interface OnGetMessagePwdExpireTimeCallback
{
    //成功时，返回多久之后密码过期
    void onSuccess(int second);
    void onFail(FailResult failResult, PicDataInfo picData);
}
