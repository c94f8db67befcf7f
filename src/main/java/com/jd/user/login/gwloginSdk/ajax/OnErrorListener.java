/*
 * Callback that receives a failed request's error message as text.
 */
package com.jd.user.login.gwloginSdk.ajax;

public interface OnErrorListener {

	//可以加多几个参数
	void onError(String msg);
}
