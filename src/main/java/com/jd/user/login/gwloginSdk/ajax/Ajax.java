package com.jd.user.login.gwloginSdk.ajax;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One request to the login server, run on an AjaxTask. send() may come before the listeners are set:
 * the result arrives later on the main thread. A failed try is repeated up to the retry count (over
 * plain http when retryWithHttp is set); then the error listener gets the message.
 */
public class Ajax {
    private final int mMethod;
    private String mUrl;
    private final Context mContext;
    private int mRetryTimes;
    private boolean mRetryWithHttp;
    private String mParams = "";
    private boolean mReturnByte;
    private Map<String, String> mHeaders;
    private OnSuccessListener mOnSuccessListener;
    private OnErrorListener mOnErrorListener;

    public Ajax(int method, String url, Context context) {
        mMethod = method;
        mUrl = url;
        mContext = context;
    }

    public void setRetryTimes(int retryTimes) {
        mRetryTimes = retryTimes;
    }

    public void setRetryWithHttp(boolean retryWithHttp) {
        mRetryWithHttp = retryWithHttp;
    }

    public void setParams(String params) {
        mParams = params;
    }

    public void setReturnByte(boolean returnByte) {
        mReturnByte = returnByte;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    public void setOnSuccessListener(OnSuccessListener listener) {
        mOnSuccessListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void send() {
        IHttpRequest request = new HttpRequest(mMethod, mHeaders);
        request.initRequest(mUrl, mParams);
        new AjaxTask(this).execute(request);
    }

    public void run(HttpResult result) {
        if (result.isIsError()) {
            if (mRetryTimes > 0) {
                mRetryTimes--;
                if (mRetryWithHttp && mUrl.startsWith("https:")) {
                    mUrl = "http:" + mUrl.substring("https:".length());
                }
                send();
            } else if (mOnErrorListener != null) {
                mOnErrorListener.onError(result.getError());
            }
        } else if (mOnSuccessListener != null) {
            if (mReturnByte) {
                mOnSuccessListener.onSuccess(result.getResult());
            } else {
                mOnSuccessListener.onSuccess(new String(result.getResult(), StandardCharsets.UTF_8));
            }
        }
    }
}
