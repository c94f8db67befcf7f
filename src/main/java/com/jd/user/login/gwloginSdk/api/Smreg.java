/*
 * Request for a verification-code login with a mobile number. It adds token, vkeyIm, vImcode,
 * smregtoken and mobile to the ClientInfo device fields. These are set through setters after
 * either the copy constructor or the empty one.
 */
package com.jd.user.login.gwloginSdk.api;

/**
 * 京东账号验证码登陆
 * <p/>
 * <p/>
 * { ClientInfo:{
 * Client:2,//(1:苹果手机客户端 2:android手机客户端 4:wap页面 5:wp手机客户端)
 * osVersion:远程登录IOS系统版本,
 * clientVersion:远程登录客户端版本,
 * screen:远程登录屏幕分辨率,
 * uuid:远程登录uuid,(获取不到传空)
 * appName:远程登录appName（获取不到传空）,
 * networkType:远程登录网络制式(获取不到传空),
 * programRegion:远程登录地域（获取不到传空）,
 * clientIp:远程登录IP（获取不到传空）,
 * dwAppID:1,//应用ID，默认1
 * dwClientType:1,//客户端类型：1:js客户端，2:android 原生客户端
 * szOsVer:,//操作系统版本
 * dwAppClientVer:,//可以不传应用版本
 * dwGetSig:0//不获取票据字段
 * },
 * token:,
 * vKeyIm:,
 * vImcode:,
 * smregtoken:,
 * mobile:
 * }}
 */
public class Smreg extends ClientInfo {

    private static final long serialVersionUID = -5986614454477169864L;


    private String token;//token:,
    private String vkeyIm;//vKeyIm:,
    private String vImcode;
    private String smregtoken;//smregtoken:
    private String mobile;

    public String getSmregtoken() {
        return smregtoken;
    }

    public void setSmregtoken(String smregtoken) {
        this.smregtoken = smregtoken;
    }

    public String getvImcode() {
        return vImcode;
    }

    public void setvImcode(String vImcode) {
        this.vImcode = vImcode;
    }

    public String getVkeyIm() {
        return vkeyIm;
    }

    public void setVkeyIm(String vkeyIm) {
        this.vkeyIm = vkeyIm;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns "" instead of null when no mobile has been set, so callers can use string methods on
     * the result without a null check. A stored "" or any other value is returned unchanged.
     */
    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * clientInfo must be non-null; all of its device fields are copied.
     */
    public Smreg(ClientInfo clientInfo) {
        super(clientInfo);
    }

    public Smreg() {

    }


}
