/*
 * Extends ClientInfo with one extra string, u2, which the two-argument constructor fills from a
 * token.
 */
package com.jd.user.login.gwloginSdk.api;

public class VerifyInfo extends ClientInfo {
    private String u2;

    public VerifyInfo(String token, ClientInfo clientInfo) {
        super(clientInfo);
        u2 = token;
    }

    /**
     * Leaves u2 null until setU2 is called.
     */
    public VerifyInfo(ClientInfo clientInfo) {
        super(clientInfo);
    }

    public VerifyInfo() {
    }

    public String getU2() {
        return u2;
    }

    public void setU2(String u2) {
        this.u2 = u2;
    }
}
