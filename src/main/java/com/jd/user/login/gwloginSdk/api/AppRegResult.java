/*
 * Carries the outcome of a one-step registration. On top of the code, message and success flag
 * inherited from ExportResult, it holds an expiry time, several tokens, a pin and a pwd. Each is a
 * plain field read and written through accessors with no checks, so any field left unset reads as
 * null, or 0 for expTime.
 */
package com.jd.user.login.gwloginSdk.api;

/**
 * 秒注册的返回结果
 */
public class AppRegResult extends ExportResult{


    private static final long serialVersionUID = 2280431384544252889L;

    /**
     * Stored as a long here, while RegTokenResult keeps its expTime as an int; it reads 0 until
     * set.
     */
    private long expTime;
    private String u4Token;
    private String pin;
    //传入smregtoken
    private String smregtoken;
    private String rmtToken;
    private String mcSuccToken;
    private String pwd;

    public long getExpTime() {
        return expTime;
    }

    public void setExpTime(long expTime) {
        this.expTime = expTime;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getU4Token() {
        return u4Token;
    }

    public void setU4Token(String u4Token) {
        this.u4Token = u4Token;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getSmregtoken() {
        return smregtoken;
    }

    public void setSmregtoken(String smregtoken) {
        this.smregtoken = smregtoken;
    }

    public String getRmtToken() {
        return rmtToken;
    }

    public void setRmtToken(String rmtToken) {
        this.rmtToken = rmtToken;
    }

    public String getMcSuccToken() {
        return mcSuccToken;
    }

    public void setMcSuccToken(String mcSuccToken) {
        this.mcSuccToken = mcSuccToken;
    }
}
