package com.jd.user.login.gwloginSdk.api;

import java.io.Serializable;

/**
 * A login that must be verified on a web page first: the page, where it returns and the cookie it sets.
 */
public class OpenUrlResult implements Serializable {
    private String openUrl;
    private String returnUrl;
    private String cookieName;

    public OpenUrlResult(String openUrl, String returnUrl, String cookieName) {
        this.openUrl = openUrl;
        this.returnUrl = returnUrl;
        this.cookieName = cookieName;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getCookieName() {
        return cookieName;
    }
}
