/*
 * Downloads the bytes at a URL on a new thread and reports the outcome to an IBitmapLoadListener.
 * getBitmapDatas starts the thread. handleGetBitmap opens the connection, reads the whole body
 * into memory, and calls onSuccess with the bytes or onFailed with a fixed message. Any exception
 * it throws also becomes onFailed. Listener calls run on that background thread, so a caller that
 * touches the UI must switch threads itself.
 */
package com.jd.user.login.gwloginSdk.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 提供获取bitmap数据的方法,在子线程中下载。
 */
public class BitmapUtil {

    private static final String ERROR_MESSAGE_DEFAULT = "验证码读取失败，请点击重试！";

    private static void handleGetBitmap(String url, IBitmapLoadListener callback) throws Exception {
        // The body is copied in 1024-byte chunks into a growing ByteArrayOutputStream, so the
        // whole image sits in memory before the listener sees it.
        int buffer = 1024;
        byte[] result = new byte[buffer];
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        // A status of 300 or above reports failure and ends the request, so the listener hears
        // onFailed and no later call.
        if (httpURLConnection.getResponseCode() >= 300) {
            if (callback != null) {
                callback.onFailed(ERROR_MESSAGE_DEFAULT);
            }
            httpURLConnection.disconnect();
            return;
        }
        InputStream inputStream = null;
        try {
            inputStream = httpURLConnection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // If the stream is null, the method ends without calling the listener at all.
            if (inputStream != null) {
                int len;
                while ((len = inputStream.read(result, 0, buffer)) > 0) {
                    baos.write(result, 0, len);
                }
                byte[] data = baos.toByteArray();
                // A response with an empty body counts as a failure, not as a success with zero
                // bytes.
                if (data != null && data.length > 0) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(ERROR_MESSAGE_DEFAULT);
                    }
                }
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            httpURLConnection.disconnect();
        }
    }

    public static void getBitmapDatas(final String url, final IBitmapLoadListener callback) {
        // A null or empty URL starts no thread and calls neither listener method.
        if (!TextUtils.isEmpty(url)) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        handleGetBitmap(url, callback);
                    } catch (Exception e) {
                        // Network errors reach the listener as a failure.
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailed(ERROR_MESSAGE_DEFAULT);
                        }
                    }
                }
            }.start();
        }
    }

    public interface IBitmapLoadListener {
        void onSuccess(byte[] bitmap);

        void onFailed(String message);
    }
}
