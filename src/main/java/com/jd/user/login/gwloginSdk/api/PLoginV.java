/*
 * Account-and-password login request. It adds pin, pw, the image-code values vImcode and vkeyIm,
 * the hkey and hvalue pair, cdeT and nt to the ClientInfo device description. The full constructor
 * first copies the caller's ClientInfo, then assigns the eight login values. The single-argument
 * form copies the device fields only, and the empty form leaves everything to setters.
 */
package com.jd.user.login.gwloginSdk.api;

/**
 * 京东账号密码登陆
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
 * pin:,
 * pw:,
 * hkey:,
 * hvalue:,
 * cdeT:,
 * vImcode:,
 * vkeyIm:,
 * nt:
 * }}
 */
public class PLoginV extends ClientInfo {

    private static final long serialVersionUID = -6947216611256688231L;

    private String pin;
    private String pw;
    private String hkey;
    private String hvalue;
    private String vImcode;
    private String vkeyIm;
    private String cdeT;
    private String nt;


    /**
     * clientInfo must be non-null, since super(clientInfo) reads it first. The parameter vKeyIm is
     * stored in the field vkeyIm, whose accessors are getVkeyIm and setVkeyIm, while vImcode uses
     * getvImcode and setvImcode.
     */
    public PLoginV(String pin, String pw, String hkey, String hvalue, String vImcode, String vKeyIm, String cdeT, String nt,
                   ClientInfo clientInfo) {
        super(clientInfo);
        this.pin = pin;
        this.pw = pw;
        this.hkey = hkey;
        this.hvalue = hvalue;
        this.vImcode = vImcode;
        this.vkeyIm = vKeyIm;
        this.cdeT = cdeT;
        this.nt = nt;
    }

    /**
     * Copies the device fields only; all eight login values stay null until their setters are
     * called.
     */
    public PLoginV(ClientInfo clientInfo) {
        super(clientInfo);
    }

    public PLoginV() {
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

    public String getHkey() {
        return hkey;
    }

    public void setHkey(String hkey) {
        this.hkey = hkey;
    }

    public String getHvalue() {
        return hvalue;
    }

    public void setHvalue(String hvalue) {
        this.hvalue = hvalue;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPw() {
        return pw;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public String getCdeT() {
        return cdeT;
    }

    public void setCdeT(String cdeT) {
        this.cdeT = cdeT;
    }

    public String getNt() {
        return nt;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    /**
     * Prints only the eight fields declared here and none of the inherited device fields, so
     * nothing from ClientInfo.toString appears in the output.
     */
    @Override
    public String toString() {
        return "{" +
                "pin='" + pin + '\'' +
                ", pw='" + pw + '\'' +
                ", hkey='" + hkey + '\'' +
                ", hvalue='" + hvalue + '\'' +
                ", vImcode='" + vImcode + '\'' +
                ", vkeyIm='" + vkeyIm + '\'' +
                ", cdeT='" + cdeT + '\'' +
                ", nt='" + nt + '\'' +
                '}';
    }
}
