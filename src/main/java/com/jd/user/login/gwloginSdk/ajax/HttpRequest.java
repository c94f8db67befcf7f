package com.jd.user.login.gwloginSdk.ajax;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * IHttpRequest over HttpURLConnection: POST sends the params as a form body, GET adds them to the
 * query. A non-2xx answer or an I/O error is an error result.
 */
public class HttpRequest implements IHttpRequest {
    private final int mMethod;
    private final Map<String, String> mHeaders;
    private String mUrl;
    private String mParams;
    private final HttpResult mResult = new HttpResult();

    public HttpRequest(int method, Map<String, String> headers) {
        mMethod = method;
        mHeaders = headers;
    }

    @Override
    public void initRequest(String url, String json) {
        mUrl = url;
        mParams = json == null ? "" : json;
    }

    @Override
    public void Execut() {
        HttpURLConnection conn = null;
        try {
            boolean post = mMethod == AjaxMethodType.Post;
            String url = post || mParams.isEmpty() ? mUrl : mUrl + (mUrl.contains("?") ? "&" : "?") + mParams;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(HttpConfig.TIME_OUT);
            conn.setReadTimeout(HttpConfig.TIME_OUT);
            if (mHeaders != null) {
                for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(mParams.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                mResult.setIsError(true);
                mResult.setError("HTTP " + code);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
            }
            mResult.setResult(body.toByteArray());
            mResult.setIsError(false);
        } catch (Exception e) {
            mResult.setIsError(true);
            mResult.setError(e.getMessage() == null ? e.toString() : e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public HttpResult getHttpResult() {
        return mResult;
    }
}
