/*
 * Mutable holder of five values (pin, tgt, a token value and two int tgt timings) that callers
 * fill through setters and read back through getters, with no checks on any of them.
 */
package com.jd.user.login.gwloginSdk.api;

public class VerifyJumpTokenResult {
    /**
     * The strings start null and both timings start at 0, so a getter returns these defaults for
     * any field no setter has touched.
     */
    private String pin = null;
    private String tgt = null;
    private String tokenValue = null;          // 平台token值
    private int tgtRefreshTime = 0;            // tgt刷新时长
    private int tgtExpireTime = 0;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getTgt() {
        return tgt;
    }

    public void setTgt(String tgt) {
        this.tgt = tgt;
    }

    public int getTgtRefreshTime() {
        return tgtRefreshTime;
    }

    public void setTgtRefreshTime(int tgtRefreshTime) {
        this.tgtRefreshTime = tgtRefreshTime;
    }

    public int getTgtExpireTime() {
        return tgtExpireTime;
    }

    public void setTgtExpireTime(int tgtExpireTime) {
        this.tgtExpireTime = tgtExpireTime;
    }

    public String getTokenValue() {
        return tokenValue;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }
}
