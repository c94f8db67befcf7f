/*
 * Request for a jump token. It adds action, tourl, jdapp, u4t, pin, jumpToken and encryptData to
 * the ClientInfo device fields. The five-argument constructor copies the caller's ClientInfo and
 * sets the first four of those; pin, jumpToken and encryptData are set only through their setters.
 */
package com.jd.user.login.gwloginSdk.api;

/**
 * 获取跳转token的请求参数：action、tourl、jdapp、u4t
 */
public class ReqJump extends ClientInfo{

    /**
     * A public constant a caller can pass as action. The constructor does not apply it on its own,
     * so action holds whatever value is passed in.
     */
    public static final String ACTION = "to";
    private static final long serialVersionUID = 5772794107276428061L;
    private String action;
    private String tourl;
    private String jdapp;
    private String u4t;
    private String jumpToken;

    private String encryptData;

    public String getEncryptData() {
        return encryptData;
    }

    public void setEncryptData(String encryptData) {
        this.encryptData = encryptData;
    }


    /**
     * clientInfo must be non-null, since the ClientInfo copy constructor reads it.
     */
    public ReqJump(ClientInfo clientInfo, String action, String tourl, String jdapp, String u4t) {
        super(clientInfo);

        this.action = action;
        this.tourl = tourl;
        this.jdapp = jdapp;
        this.u4t = u4t;
    }

    public ReqJump() {

    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTourl() {
        return tourl;
    }

    public void setTourl(String tourl) {
        this.tourl = tourl;
    }

    public String getJdapp() {
        return jdapp;
    }

    public void setJdapp(String jdapp) {
        this.jdapp = jdapp;
    }

    public String getU4t() {
        return u4t;
    }

    public void setU4t(String u4t) {
        this.u4t = u4t;
    }

    private String pin;
    public String getPin() {
        return pin;
    }
    public void setPin(String pin) {
        this.pin = pin;
    }
    public String getJumpToken() {
        return jumpToken;
    }
    public void setJumpToken(String jumpToken) {
        this.jumpToken = jumpToken;
    }

    /**
     * Shows action, tourl, jdapp, u4t and jumpToken only; pin, encryptData and the inherited
     * device fields are left out.
     */
    @Override
    public String toString() {
        return "ReqJump{" +
                "action='" + action + '\'' +
                ", tourl='" + tourl + '\'' +
                ", jdapp='" + jdapp + '\'' +
                ", u4t='" + u4t + '\'' +
                ", jumpToken='" + jumpToken + '\'' +
                '}';
    }
}
