package com.jd.user.login.gwloginSdk.api;

/**
 * Registration by phone: the number, the SMS code and the registration tokens, with the client fields.
 */
public class ValidateMReg extends ClientInfo {
    private String mobile;
    private String mobileCode;
    private String smregtoken;
    private String token;

    public ValidateMReg(ClientInfo clientInfo) {
        super(clientInfo);
    }

    public ValidateMReg() {
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public String getSmregtoken() {
        return smregtoken;
    }

    public void setSmregtoken(String smregtoken) {
        this.smregtoken = smregtoken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
