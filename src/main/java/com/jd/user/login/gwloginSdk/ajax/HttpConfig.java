/*
 * Holds the base URLs, the endpoint paths that AjaxUtil.getUrl appends to them, an SDK name string
 * and the request timeout value.
 */
package com.jd.user.login.gwloginSdk.ajax;

public class HttpConfig {

	/**
	 * Read once at class load from the jd.login.url system property, with the built-in default
	 * used when that property is unset; changing the property later has no effect.
	 */
	public static final String LOGIN_URL = System.getProperty("jd.login.url", "https://login-gateway.example/"); //线上地址
	
	public static final String DEVELOP_LOGIN_URL = "http://192.168.153.110:8014/"; //开发环境地址
	
	/**
	 * Method paths are relative and have no leading slash, because both base URLs already end in
	 * one; for example, base plus pl/jdLogin.do.
	 */
	public static final String LOGIN_METHOD = "pl/jdLogin.do"; //登录
	
	public static final String REGPHONECODEV_METHOD = "reg/validateMReg.do"; //校验验证码
	
	public static final String REG_SENDMREG_METHOD = "reg/sendMReg.do"; //获取 注册验证码
	
	public static final String REG_SENDMREG_AGAIN_METHOD= "reg/sendMRegAgain.do";
	
	public static final String SMS_LOGIN_T_METHOD = "pl/gSmsLoginT.do";

	public static final String JDOUTLOGIN_METHOD = "pl/jdoutLogin.do";
	
	public static final String SEND_CODE_METHOD = "pl/sendSmsLoginCode.do"; //短信验证码登录   发送验证码，获取手机验证码
	
	public static final String MOBILE_VALIDATE_METHOD = "pl/checkSmsLoginCode.do"; //校验登录验证码
	
	public static final String APPREG_METHOD = "reg/appReg.do";
	public static final String UNGWGETTOKEN_METHOD = "rjump/getJumpToken.do";
	
	public static final String GJDLOGINT_METHOD = "pl/gJdLoginT.do"; // 登入接口
	
	public static final String GETU4TOA2_METHOD = "pl/getU4ToA2Token.do";
	
	public static final String VERIFY_METHOD = "pl/verify.do";//图形验证码验证

	public static final String REGRMT_METHOD = "reg/rmt.do";//用户名注册
	
	public static final String SDK_VER_NAME = "Android WJLoginSDK";
	
	public static final String H5_TOAPP_METHOD = "rjump/h5ToApp.do";
	
	/**超时时间**/
	public static final int TIME_OUT = 15 * 1000;
	
}
