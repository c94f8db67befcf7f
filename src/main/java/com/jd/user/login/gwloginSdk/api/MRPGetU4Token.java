/*
 * Request for a u4Token, adding pin and source to the ClientInfo device fields.
 */
package com.jd.user.login.gwloginSdk.api;

/**
 * 获取U4Token的请求参数
 */
public class MRPGetU4Token extends ClientInfo {
    private static final long serialVersionUID = 7978601635845318995L;

    private String pin;
    private String source;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public MRPGetU4Token() { }

    /**
     * Passes only the nine basic device strings to the nine-argument super constructor. As a
     * result, guid, dwAppID, the coordinates, clientType, osVer, dwAppClientVer, dwGetSig and
     * sdkVersion from clientInfo are not carried over, and sdkVersion falls back to "1.0". A null
     * screen or area still becomes "". clientInfo must be non-null.
     */
    public MRPGetU4Token(String pin,String source,ClientInfo clientInfo){
        super(clientInfo.getClient(),clientInfo.getOsVersion(),clientInfo.getClientVersion(),clientInfo.getScreen(),
                clientInfo.getUuid(),clientInfo.getAppName(),clientInfo.getNetworkType(),clientInfo.getArea(),clientInfo.getClientIp());
        this.pin = pin;
        this.source = source;
    }
}
