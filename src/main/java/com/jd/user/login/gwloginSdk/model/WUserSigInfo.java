/*
 * Serializable holder of an account, a password, a U4 string, a pin, a U4 timeout and the U4
 * creation date, read and written through plain accessors.
 */
package com.jd.user.login.gwloginSdk.model;

import java.io.Serializable;
import java.util.Date;

public class WUserSigInfo implements Serializable {

    /**
     * A fixed serialVersionUID lets stored instances deserialize after changes that keep the field
     * layout compatible.
     */
    private static final long serialVersionUID = 6822198835825735645L;
    /** 登录用户名* */
    private String Account = null;//登录的用户名
    /** 密码* */
    private String Pwd = null;
    /** 票据信息* */
    private String U4 = null;
    /** PIN* */
    private String Pin = null;
    /** 票据超时时间* */
    private long U4TimeOut = 0;
    /** 票据创建时间* */
    private Date U4CreateDate = null;

    public long getU4TimeOut() {
        return U4TimeOut;
    }

    public void setU4TimeOut(long u4TimeOut) {
        U4TimeOut = u4TimeOut;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    public String getU4() {
        return U4;
    }

    public void setU4(String u4) {
        U4 = u4;
    }

    public String getPin() {
        return Pin;
    }

    public void setPin(String pin) {
        Pin = pin;
    }

    /**
     * Overload for int callers: the value widens into the long field, so it stores the same thing
     * as the long setter.
     */
    public void setU4TimeOut(int u4TimeOut) {
        U4TimeOut = u4TimeOut;
    }

    public Date getU4CreateDate() {
        return U4CreateDate;
    }

    /**
     * Stores the given Date reference itself, so later changes to that Date show through
     * getU4CreateDate.
     */
    public void setU4CreateDate(Date u4CreateDate) {
        U4CreateDate = u4CreateDate;
    }

}
