/*
 * Callback for successful responses, given as decoded text or raw bytes.
 */
package com.jd.user.login.gwloginSdk.ajax;

public interface OnSuccessListener {

	//可以加多几个参数
	void onSuccess(String json);
	void onSuccess(byte[] result);
}
