package com.jd.user.login.gwloginSdk.api;

import java.io.Serializable;

/**
 * A failed call: the server's or the SDK's message and its reply code.
 */
public class FailResult implements Serializable {
    private String message;
    private int replyCode;

    public FailResult() {
    }

    public FailResult(String message, int replyCode) {
        this.message = message;
        this.replyCode = replyCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getReplyCode() {
        return replyCode;
    }

    public void setReplyCode(int replyCode) {
        this.replyCode = replyCode;
    }
}
