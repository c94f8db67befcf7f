/*
 * Runs HTTP requests on a lazily created shared OkHttpClient and delivers every outcome on the
 * main thread through NetworkCallback. call builds a gateway URL with app and user query
 * parameters, optionally shows a progress dialog, and turns the response body into the callback's
 * type with Gson. downloadFile fetches a URL as given and streams the body to disk through
 * saveFile. isWifi reports whether the active network is Wi-Fi.
 */
package com.jd.staging.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jd.staging.common.LoginCommon;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NetworkHelper {

    private static OkHttpClient okHttpClient = null;

    /**
     * The path is appended to SERVER_HOST; with no context, no progress dialog is shown.
     */
    public static void call(String path, final NetworkCallback cb) {
        call(null, Constants.SERVER_HOST + path, cb);
    }

    public static void callExternal(String path, final NetworkCallback cb) {
        call(null, Constants.SERVER_HOST + path, cb);
    }

    public static void call(final Context context, String url, final NetworkCallback cb) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        StringBuilder sb = new StringBuilder(Constants.SERVER_SCHEME + "://" + url);
        sb.append(url.contains("?") ? "&" : "?");
        sb.append("app_channel=").append(AppInfo.getAppChannel());
        sb.append("&app_ver=").append("");
        sb.append("&app_ver_code=").append(String.valueOf(-1));
        if (LoginCommon.isLogin()) {
            sb.append("&uid=").append(AppConfig.getUid());
        }
        final Request request = new Request.Builder()
                                           .url(sb.toString())
                                           .build();
        // A dialog is made only when a context is given, and each outcome path dismisses it before
        // the callback runs.
        final ProgressDialog dialog;
        if (context != null) {
            dialog = new ProgressDialog(context);
        } else {
            dialog = null;
        }
        if (dialog != null) {
            dialog.setMessage("请稍等");
            dialog.show();
        }
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            // Bound to the main looper, so the callbacks and the dialog work run on the UI thread
            // even though OkHttp invokes them on a worker thread.
            Handler handler = new Handler(Looper.getMainLooper());
            @Override
            public void onFailure(final Request request, final IOException e) {
                handler.post(() -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    cb.onFailure(e);
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read on the background thread, because reading it on the main thread
                // would block the UI; a read that fails midway is a failure of the call.
                final String data;
                try {
                    data = response.body().string();
                } catch (IOException e) {
                    onFailure(request, e);
                    return;
                }
                handler.post(() -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The full URL and body appear in the log only when Dlog is switched on.
                    Dlog.e("NetworkHelper : " + request.urlString() + "\n" + data);
                    // Any parse error leaves o null, and it is still passed to onResponse, so
                    // callbacks must treat null as an unusable body.
                    Object o = null;
                    try {
                        o = new Gson().fromJson(data, cb.getType());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cb.onResponse(o);
                });
            }
        });
    }

    /**
     * Returns false when there is no active network.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void downloadFile(String url, final String fileName, final NetworkCallback cb) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        // The URL is used exactly as passed: no scheme, host or query parameters are added, and no
        // dialog is shown.
        final Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            Handler handler = new Handler(Looper.getMainLooper());
            @Override
            public void onFailure(final Request request, final IOException e) {
                handler.post(() -> cb.onFailure(e));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // saveFile runs on the OkHttp worker thread. A failed save yields null, which
                // still reaches cb.onResponse rather than onFailure.
                final String filePathName = saveFile(response, fileName);
                handler.post(() -> {
                    Dlog.e("NetworkHelper : Download finished : " + fileName + ", " + filePathName);
                    cb.onResponse(filePathName);
                });
            }
        });
    }

    /**
     * @param response     response whose body is written to the file
     * @param filePathName path of the target file
     * @return absolute path of the saved file, or null on failure
     */
    static String saveFile(Response response, String filePathName) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int length;
        FileOutputStream os = null;
        try {
            is = response.body().byteStream();
            File file = new File(filePathName);
            // The parent directory is taken up to the last "/", e.g. "/data/x/app.apk" gives
            // "/data/x", and is created if missing; if that fails, opening the output stream
            // throws and null is returned.
            final String dirPathName = file.getAbsolutePath().
                    substring(0, file.getAbsolutePath().lastIndexOf("/"));
            File dir = new File(dirPathName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            os = new FileOutputStream(file);
            // An existing file at this path is overwritten, and the body is copied in 2048-byte
            // chunks.
            while ((length = is.read(buf)) != -1) {
                os.write(buf, 0, length);
            }
            os.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
