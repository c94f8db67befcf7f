package com.jd.user.login.gwloginSdk.api;

/**
 * The jump-token answer: the token and the page it opens.
 */
public class AppJumpResult extends ExportResult {
    private String tokenKey;
    private String url;

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
