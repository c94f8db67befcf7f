package com.jd.user.login.gwloginSdk.model;

import java.io.Serializable;

/**
 * The device GUID record stored once per install.
 */
public class UGuid implements Serializable {
    private static final long serialVersionUID = 1L;
    private short wGuidVer;
    private short cTerminalType;
    private int cOSVer;
    private short wNextFieldLen;
    private String strHexGuid;

    public short getwGuidVer() {
        return wGuidVer;
    }

    public void setwGuidVer(short wGuidVer) {
        this.wGuidVer = wGuidVer;
    }

    public short getcTerminalType() {
        return cTerminalType;
    }

    public void setcTerminalType(short cTerminalType) {
        this.cTerminalType = cTerminalType;
    }

    public int getcOSVer() {
        return cOSVer;
    }

    public void setcOSVer(int cOSVer) {
        this.cOSVer = cOSVer;
    }

    public short getwNextFieldLen() {
        return wNextFieldLen;
    }

    public void setwNextFieldLen(short wNextFieldLen) {
        this.wNextFieldLen = wNextFieldLen;
    }

    public String getStrHexGuid() {
        return strHexGuid;
    }

    public void setStrHexGuid(String strHexGuid) {
        this.strHexGuid = strHexGuid;
    }
}
