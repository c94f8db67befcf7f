/*
 * Builds request URLs by putting either the development or the production base URL from HttpConfig
 * in front of a command path.
 */
package com.jd.user.login.gwloginSdk.ajax;

public class AjaxUtil {

	/**
	 * 获取url地址
	 * @param command
	 * @param develop 是否是开发环境
	 * @return
	 */
	public static String getUrl(String command, boolean develop){
		StringBuilder sb = new StringBuilder();
		if (develop){
			sb.append(HttpConfig.DEVELOP_LOGIN_URL).append(command);
		}
		else{
			sb.append(HttpConfig.LOGIN_URL).append(command);
		}
		return sb.toString();
	}
	
}
