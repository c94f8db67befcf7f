/*
 * Integer codes that tell POST (1) apart from GET (2) request methods.
 */
package com.jd.user.login.gwloginSdk.ajax;

public class AjaxMethodType {

	public static final int Post = 1;
	public static final int Get = 2;
	
}
