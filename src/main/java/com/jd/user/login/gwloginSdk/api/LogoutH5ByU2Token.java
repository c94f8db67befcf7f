package com.jd.user.login.gwloginSdk.api;

/**
 * H5通过U2Token退出
 * ClientInfo:{
 * Client:4,//(1:苹果手机客户端 2:android手机客户端 4:wap页面 5:wp手机客户端)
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
 * }
 * u2Token:,
 */
public class LogoutH5ByU2Token extends ClientInfo{

    /**
     * Changing this value breaks deserialization of instances serialized with the old value.
     */
    private static final long serialVersionUID = -1103345597962339689L;

    /**
     * The only field this request adds. The client fields come from ClientInfo and are set through
     * the setters, since this class has only the default constructor.
     */
    private String u2Token;//u2Token:,

    public String getU2Token() {
        return u2Token;
    }

    public void setU2Token(String u2Token) {
        this.u2Token = u2Token;
    }
}
