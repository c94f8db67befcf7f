package com.jd.user.login.gwloginSdk.api;

/**
 * The login server's answer: the ticket (tgt) with its lifetime in seconds and the pin on success;
 * a new nt token, image code or verification page on failure.
 */
public class LoginResult extends ExportResult {
    private String tgt;
    private String pin;
    private long tgtExpireTime;
    private String ntToken;
    private String sPicURL;
    private String stEncryptKey;
    private String openUrl;
    private String cookieName;
    private String returnUrl;

    public String getTgt() {
        return tgt;
    }

    public void setTgt(String tgt) {
        this.tgt = tgt;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public long getTgtExpireTime() {
        return tgtExpireTime;
    }

    public void setTgtExpireTime(long tgtExpireTime) {
        this.tgtExpireTime = tgtExpireTime;
    }

    public String getNtToken() {
        return ntToken;
    }

    public void setNtToken(String ntToken) {
        this.ntToken = ntToken;
    }

    public String getsPicURL() {
        return sPicURL;
    }

    public void setsPicURL(String sPicURL) {
        this.sPicURL = sPicURL;
    }

    public String getStEncryptKey() {
        return stEncryptKey;
    }

    public void setStEncryptKey(String stEncryptKey) {
        this.stEncryptKey = stEncryptKey;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getCookieName() {
        return cookieName;
    }

    public void setCookieName(String cookieName) {
        this.cookieName = cookieName;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
