/*
 * Logout request keyed by a u4Token, adding srct, pin and u4Token to the ClientInfo device fields.
 * A caller either seeds the device fields through the copy constructor or starts empty and sets
 * everything through setters.
 */
package com.jd.user.login.gwloginSdk.api;

/*
 *用户退出，通过u4Token
 *{client:4,//(1:苹果手机客户端 2:android手机客户端 4:wap页面 5:wp手机客户端)
 * osVersion:远程登录IOS系统版本,
 * clientVersion:远程登录客户端版本,
 * screen:远程登录屏幕分辨率,
 * uuid:远程登录uuid,(获取不到传空)
 * appName:远程登录appName（获取不到传空）,
 * networkType:远程登录网络制式(获取不到传空),
 * programRegion:远程登录地域（获取不到传空）,
 * clientIp:远程登录IP（获取不到传空）
 * srct:,
 * pin:,
 * u4Token:
 * }
 */
public class ExitLoginU4 extends ClientInfo {

    private static final long serialVersionUID = -1946225592066518123L;


    private String srct;//srct:,
    private String pin;
    private String u4Token;

    /**
     * clientInfo must be non-null, because the ClientInfo copy constructor reads it directly.
     */
    public ExitLoginU4(ClientInfo clientInfo) {
        super(clientInfo);
    }

    public ExitLoginU4() {

    }

    public String getSrct() {
        return srct;
    }

    public void setSrct(String srct) {
        this.srct = srct;
    }


    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getU4Token() {
        return u4Token;
    }

    public void setU4Token(String u4Token) {
        this.u4Token = u4Token;
    }

    /**
     * Prints only u4Token, so neither pin, srct nor any inherited device field shows up in its
     * output.
     */
    @Override
    public String toString() {
        return "{" +
                "u4Token='" + u4Token + '\'' +
                '}';
    }
}
