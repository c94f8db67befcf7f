/*
 * Result of checking a verification code. It holds smregtoken, rmt and mcSuccToken alongside the
 * ExportResult code, message and success flag, each a plain field with no checks.
 */
package com.jd.user.login.gwloginSdk.api;

/**
 * 验证码校验的返回结果：smregtoken、rmt、mcSuccToken
 */
public class ValidatePCodeResult extends ExportResult {

    private static final long serialVersionUID = 2280431384544252889L;

   //传入smregtoken
    private String smregtoken;
    private String rmt;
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
