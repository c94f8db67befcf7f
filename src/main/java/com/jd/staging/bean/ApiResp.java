/*
 * Shared response base for every bean here: a success flag, a numeric code, an error message and a
 * typed payload, each read only through its getter.
 */
package com.jd.staging.bean;

/**
 * 接口统一返回结果
 *
 */
public class ApiResp<T> {

    private boolean success;

    private int rc;

    private String errMsg;

    private T rv;//数据


    /**
     * Returns a raw-typed instance marked successful, with code 0, a null message and a null
     * payload.
     */
    public static ApiResp getTest() {
        //代表返回成功
        ApiResp apiResp = new ApiResp();
        apiResp.success = true;
        return apiResp;
    }

    public T getData() {
        return rv;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrCode() {
        return rc;
    }

    public String getErrMsg() {
        return errMsg;
    }

}
