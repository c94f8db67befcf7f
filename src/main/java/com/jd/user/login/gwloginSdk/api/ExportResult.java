/*
 * Base result shared by the response types here. It holds a success flag, a free-form result
 * string, a numeric resultCode and a resultMessage, plus named constants for the codes.
 * Constructors fill different subsets: the boolean form sets success and result, while the int
 * forms set resultCode and, optionally, the message through setResultInfo. Nothing links success
 * to resultCode, so callers have to set and read each one themselves. The nested Message enum
 * pairs three of the codes with a default text.
 */
package com.jd.user.login.gwloginSdk.api;

import java.io.Serializable;

public class ExportResult implements Serializable {

    /**
     * 异常
     */
    public static final int EXCEPTION = -1;

    /**
     * 成功
     */
    public static final int SUCCESS = 1;

    //普通错误
    public static final int FAILED = 0;


    /**
     * From here down to -29, each code is one step more negative than the last, with no gaps and
     * no repeats. A caller can therefore tell them apart with a plain int comparison against these
     * constants.
     */
    public static final int MCODE = -3;
    public static final int RENUMIP = -4;
    public static final int MOBILEF = -5;
    public static final int REMOBILEEXP120 = -6;
    public static final int REMOBILESEND24 = -7;
    public static final int REMOBILESEND48 = -8;
    public static final int REEMINFO = -9;

    //手机发送验证码失败
    public static final int REMOBILESEND = -10;
    public static final int IMCODENOSHOW = -11;
    /**
     * 请先获取跳转token
     */
    public static final int REQJUMPPARAM = -12;
    /**
     * u4Token失效
     */
    public static final int U4_TOKEN_ERROR = -13;
    /**
     * u2Token失效 -14
     */
    public static final int U2_TOKEN_ERROR = -14;
    /**
     * 跳转token失效 -15
     */
    public static final int JUMP_TOKEN_ERROR = -15;


    /**
     * CDE_TOKEN_ERROR -16
     */
    public static final int CDE_TOKEN_ERROR = -16;


    /**
     * NT_TOKEN_ERROR -17
     */
    public static final int NT_TOKEN_ERROR = -17;


    /**
     * NTKV_TOKEN_ERROR -18
     */
    public static final int NTKV_TOKEN_ERROR = -18;

    public static final int REG_TOKEN_ERROR = -19;
    public static final int REG_APP_ERROR = -20;
    public static final int MOBILE_LOGIN_CAN_REG = -21;


    public static final int EMPTYAUTHCODE_LOGIN_AUTCODEBLANK = -22;
    public static final int EMPTYAUTHCODE_LOGIN_AUTHCODEINVALID = -23;
    public static final int SYS_ERROR = -24;

    /**
     * -25 参数不合法
     */
    public static final int ILLEGAL_ARGUMENT = -25;

    /**
     * -26 入参为空
     */
    public static final int ARGUMENT_IS_EMPTY = -26;

    /**
     * -27 停止服务
     */
    public static final int STOP_SERVICE = -27;

    /**
     * -28 用户名为空
     */
    public static final int USERNAME_LOGIN_USERBLANK = -28;

    /**
     * -29 密码为空
     */
    public static final int PWD_LOGIN_PWDBLANK = -29;


    /**
     * 101  登录接口中登录信息过期
     */
    public static final int TOKEN_EXPIRY_O = 101;
    /**
     * 113  需要用户重设密码
     */
    public static final int USERNAME_NEED_RESET_PWD = 113;


    private static final long serialVersionUID = 5715774861797146681L;

    /**
     * 构造方法
     */
    public ExportResult() {
    }

    /**
     * Sets success and result only. resultCode stays 0, the same value as FAILED, and
     * resultMessage stays null, so even an instance built with true still reports code 0.
     */
    public ExportResult(boolean su, String result) {
        this.success = su;
        this.result = result;
    }

    /**
     * 构造方法
     *
     * @param resultCode resultCode
     */
    public ExportResult(int resultCode) {
        // Sets only the code, leaving success false and the message null. For example, new
        // ExportResult(SUCCESS) gives code 1 but isSuccess() returns false.
        this.resultCode = resultCode;
    }

    /**
     * Goes through setResultInfo, so code and message are set by the same path as later updates;
     * success stays false.
     */
    public ExportResult(int resultCode, String resultMessage) {
        this.setResultInfo(resultCode, resultMessage);
    }

    /**
     * Independent of resultCode: no setter touches the other field, so the two can disagree.
     */
    private boolean success;
    private String result;

    /**
     * @return 登录状态
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * @param success 登录状态
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }


    /**
     * 结果
     */
    private String resultMessage;

    /**
     * @return String
     */
    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * @param resultMessage 结果
     */
    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }


    /**
     * 错误编码
     */
    private int resultCode;

    /**
     * @return int
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * @param resultCode 错误编码
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * @param resultCode    错误编码
     * @param resultMessage 错误信息
     */
    public void setResultInfo(int resultCode, String resultMessage) {
        // Sets both values in one call, replacing any earlier code and message, and leaves success
        // unchanged.
        setResultCode(resultCode);
        setResultMessage(resultMessage);
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Pairs a code with a default message text. Each entry's code equals the ExportResult constant
     * of the same name (REMOBILESEND -10, TOKEN_EXPIRY_O 101, ILLEGAL_ARGUMENT -25), so getCode()
     * can be compared directly with those constants.
     */
    public enum Message {

        /**
         * 手机发送验证码失败
         */
        REMOBILESEND(-10, "手机发送验证码失败"),

        /**
         * 登录接口中的登录信息过期
         */
        TOKEN_EXPIRY_O(101, "登录信息过期"),
        /**
         * 参数不合法
         */
        ILLEGAL_ARGUMENT(-25, "参数不合法"),;


        private final int code;
        private final String message;

        Message(int code, String msg) {
            this.code = code;
            this.message = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
