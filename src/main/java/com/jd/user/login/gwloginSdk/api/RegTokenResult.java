/*
 * Result of requesting a registration token. On top of the ExportResult fields it carries rmt,
 * smregtoken, vendToken, an expiry time, an image URL and an encryption key.
 */
package com.jd.user.login.gwloginSdk.api;

/**
 * 注册token的返回结果：rmt、smregtoken、vendToken、expTime
 */
public class RegTokenResult extends ExportResult{

    private static final long serialVersionUID = 3014638662195481751L;
    private String rmt;
    private String smregtoken;
    private String vendToken;
    /**
     * An int here, unlike the long expTime of AppRegResult; it reads 0 until set.
     */
    private int expTime;
    private String sPicURL;
    private String stEncryptKey;


    public String getStEncryptKey() {
        return stEncryptKey;
    }

    public void setStEncryptKey(String stEncryptKey) {
        this.stEncryptKey = stEncryptKey;
    }

    public String getsPicURL() {
        return sPicURL;
    }

    public void setsPicURL(String sPicURL) {
        this.sPicURL = sPicURL;
    }

    public int getExpTime() {
        return expTime;
    }

    public void setExpTime(int expTime) {
        this.expTime = expTime;
    }



    /**
     * Static, so it is called on the class itself and returns this class's own serialVersionUID
     * constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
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
}
