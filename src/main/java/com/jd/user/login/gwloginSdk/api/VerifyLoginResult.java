/*
 * Mutable holder of a pin, an int idcId and a long idcSwitchTime, set and read through plain
 * accessors with no checks.
 */
package com.jd.user.login.gwloginSdk.api;

public class VerifyLoginResult {
    /**
     * Until set, pin is null and both numbers are 0.
     */
    private String pin = null;
    private int idcId = 0;
    private long idcSwitchTime = 0;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public int getIdcId() {
        return idcId;
    }

    public void setIdcId(int idcId) {
        this.idcId = idcId;
    }

    public long getIdcSwitchTime() {
        return idcSwitchTime;
    }

    public void setIdcSwitchTime(long idcSwitchTime) {
        this.idcSwitchTime = idcSwitchTime;
    }
}
