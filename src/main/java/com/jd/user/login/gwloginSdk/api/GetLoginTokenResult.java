/*
 * Result of fetching a login token. Besides the ExportResult fields it carries ntToken, et,
 * stEncryptKey and an image URL, and isShowAuthCode works out from that URL whether an image code
 * has to be shown.
 */
package com.jd.user.login.gwloginSdk.api;

/**
 * 用于接收从远程获取的登录token信息
 */
public class GetLoginTokenResult extends ExportResult{

    private static final long serialVersionUID = -77536979448366532L;


    private String ntToken;
    private String et;
    private String stEncryptKey;
    private String sPicURL;


    public String getNtToken() {
        return ntToken;
    }

    public void setNtToken(String ntToken) {
        this.ntToken = ntToken;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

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

    /**
     * True only for a non-null, non-empty URL: null or "" gives false, while "x" gives true. A
     * string made only of spaces also counts as true, because isEmpty checks length alone.
     */
    public boolean isShowAuthCode() {
        return this.sPicURL != null && !this.sPicURL.isEmpty();
    }
}
