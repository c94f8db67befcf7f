/*
 * Request that completes a registration by token. It carries rmt, smregtoken, vendToken, the
 * mobile number and pwd on top of the ClientInfo device fields. A caller either passes an existing
 * ClientInfo to the copy constructor, which takes over all its device fields, or starts from the
 * empty constructor and sets every value. No field here is checked or defaulted, so anything left
 * unset stays null.
 */
package com.jd.user.login.gwloginSdk.api;

/**
 *
 * RegToken的请求规范
 RegSetLPByToken:{
 rmt:,
 mobile:,
 smregtoken:,
 vendToken:,
 pwd:
 ClientInfo:{
 Client:4,//(1:苹果手机客户端 2:android手机客户端 4:wap页面 5:wp手机客户端)
 osVersion:远程登录IOS系统版本,
 clientVersion:远程登录客户端版本,
 screen:远程登录屏幕分辨率,
 uuid:远程登录uuid,(获取不到传空)
 appName:远程登录appName（获取不到传空）,
 networkType:远程登录网络制式(获取不到传空),
 programRegion:远程登录地域（获取不到传空）,
 clientIp:远程登录IP（获取不到传空）,
 dwAppID:1,//应用ID，默认1
 dwClientType:1,//客户端类型：1:js客户端，2:android 原生客户端
 szOsVer:,//操作系统版本
 dwAppClientVer:,//可以不传应用版本
 dwGetSig:0//不获取票据字段
 }
 }
 */
public class RegSetLPByToken extends ClientInfo{

    private static final long serialVersionUID = 3014638662195481751L;
	private String rmt;
    private String smregtoken;
    private String mobile;//phone number
    private String vendToken;
    private String pwd;

    /**
     * clientInfo must be non-null, because the ClientInfo copy constructor reads it directly.
     */
    public RegSetLPByToken(ClientInfo clientInfo) {
        super(clientInfo);
    }

    public RegSetLPByToken() {

    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getRmt() {
        return rmt;
    }

    public void setRmt(String rmt) {
        this.rmt = rmt;
    }

    public String getSmregtoken() {
        return smregtoken;
    }

    public void setSmregtoken(String smregtoken) {
        this.smregtoken = smregtoken;
    }

    public String getVendToken() {
        return vendToken;
    }

    public void setVendToken(String vendToken) {
        this.vendToken = vendToken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
