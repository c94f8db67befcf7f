/*
 * Two-way result listener: onSuccess carries no data, while onFail carries a FailResult.
 */
package com.jd.user.login.gwloginSdk.callback;

import com.jd.user.login.gwloginSdk.api.FailResult;

public interface OnCommonCallback {

    public void onSuccess();

    public void onFail(FailResult failResult);
}
