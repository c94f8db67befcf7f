package com.jd.user.login.gwloginSdk.ajax;

public interface IHttpRequest {

	/**
	 * 初始化请求
	 * @param url 请求page path
	 * @param json json格式字符串
	 * */
	void initRequest(String url, String json);
	
	/**
	 * 实施请求
	 */
	void Execut();
	
	/**
	 * AjaxTask calls this right after Execut on the same background thread.
	 */
	HttpResult getHttpResult();
	
}
