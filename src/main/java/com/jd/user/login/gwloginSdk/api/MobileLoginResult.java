/*
 * Result of a mobile login, adding rmt, smregtoken and mcSuccToken to whatever LoginResult
 * provides. Each is a plain field with a getter and setter and no checks.
 */
package com.jd.user.login.gwloginSdk.api;

/**
 *
 * 手机登录
 */
public class MobileLoginResult extends LoginResult{

    private String rmt;
    private String smregtoken;

    private String mcSuccToken;

    public String getSmregtoken() {
        return smregtoken;
    }

    public void setSmregtoken(String smregtoken) {
        this.smregtoken = smregtoken;
    }

    public String getRmt() {
        return rmt;
    }

    public void setRmt(String rmt) {
        this.rmt = rmt;
    }

    public String getMcSuccToken() {
        return mcSuccToken;
    }

    public void setMcSuccToken(String mcSuccToken) {
        this.mcSuccToken = mcSuccToken;
    }
}
