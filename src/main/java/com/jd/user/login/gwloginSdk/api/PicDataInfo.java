/*
 * Image-code result. Alongside the ExportResult result code, it carries the image bytes, an error
 * text, the code value, an encryption key and an image URL.
 */
package com.jd.user.login.gwloginSdk.api;

/**
 * 返回图片数据，ExportResult是resultcode
 */
public class PicDataInfo extends ExportResult {

    private static final long serialVersionUID = -6345077162950761934L;
    private String picMessage;//错误提示
    /**
     * Written by setPicDate and read by getsPicData. The array is stored and returned as the same
     * reference, so a change made through either side is seen by both.
     */
    private byte[] picDate;//图片数据
    private String authCode;//图片验证码值

    private String stEncryptKey;
    private String sPicURL;


    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getPicMessage() {
        return picMessage;
    }

    public void setPicMessage(String picMessage) {
        this.picMessage = picMessage;
    }

    public byte[] getsPicData() {
        return picDate;
    }

    public void setPicDate(byte[] picDate) {
        this.picDate = picDate;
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
}
