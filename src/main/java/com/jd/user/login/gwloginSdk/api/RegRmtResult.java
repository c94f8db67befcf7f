/*
 * Result of a registration step that returns an rmt. It also carries the encryption key and image
 * URL fields that RegTokenResult has, and each is a plain field with no checks.
 */
package com.jd.user.login.gwloginSdk.api;

/**
 * Rmt的返回结果
 * 字典对象中包含如下键值对
 * 验证结果信息：resultMessage
 * 返回码：resultCode
 * 注册后的用户登录凭证：rmt
 */
public class RegRmtResult extends ExportResult{

    private static final long serialVersionUID = -6345077162950761934L;


    private String stEncryptKey;
    private String sPicURL;
    private String rmt;

    public String getStEncryptKey() {
        return stEncryptKey;
    }

    public String getRmt() {
        return rmt;
    }

    public void setRmt(String rmt) {
        this.rmt = rmt;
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
}
