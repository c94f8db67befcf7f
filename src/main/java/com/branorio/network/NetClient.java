/*
 * Sends a param by building its request from the registered action, posting it over
 * HttpURLConnection, and parsing the answer through CPProtocolGroup. Actions are registered when
 * addProtocol calls load. Any exception from sending or parsing counts as a failed try.
 */
package com.branorio.network;

import android.content.Context;

import com.branorio.network.protocol.CPProtocol;
import com.branorio.network.protocol.CPProtocolGroup;
import com.branorio.network.protocol.Request;
import com.branorio.network.protocol.RequestParam;
import com.talrinor.maframe.TypedResult;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends protocol params to their action's URL and parses the answer envelope. A failed try is
 * repeated as often as the action allows; a request that never gets an answer gives a result with
 * code -1. mock marks the SDK's mock mode (SdkEnvironment).
 */
public class NetClient {
    public static final int CODE_NETWORK_ERROR = -1;
    public static boolean mock = false;
    private static final int TIMEOUT_MS = 15000;

    protected final Context mContext;
    private final CPProtocolGroup mProtocolGroup = new CPProtocolGroup();

    public NetClient(Context context) {
        mContext = context;
    }

    public static void addProtocol(CPProtocol protocol) {
        protocol.load();
    }

    public <DataType, MessageType, ControlType> TypedResult<DataType, MessageType, ControlType> execute(RequestParam param) {
        Request request = mProtocolGroup.buildRequest(param);
        String message = null;
        // The first try is attempt 0, so a retry value of 1 gives two tries and 0 gives one.
        for (int attempt = 0; attempt <= request.retry; attempt++) {
            try {
                // A parsing exception is also retried, in the same way as a network error.
                return mProtocolGroup.parseResult(param, send(request));
            } catch (Exception e) {
                // Only the last failure's message is kept, for example "HTTP 503" from a bad
                // status.
                message = e.getMessage();
            }
        }
        // This result is reached only after every try has failed. Its code is -1 and it has no
        // data.
        TypedResult<DataType, MessageType, ControlType> failed = new TypedResult<>();
        failed.code = CODE_NETWORK_ERROR;
        failed.message = message;
        return failed;
    }

    private static String send(Request request) throws Exception {
        // The connection works on the Apache request's URI, method and headers, but does not
        // execute the Apache request itself.
        HttpURLConnection conn = (HttpURLConnection) new URL(request.httpRequest.getURI().toString()).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(request.httpRequest.getMethod());
            for (Header header : request.httpRequest.getAllHeaders()) {
                conn.setRequestProperty(header.getName(), header.getValue());
            }
            if (request.httpRequest.getEntity() != null) {
                conn.setDoOutput(true);
                // The entity's content type is used only when the copied headers did not already
                // set one.
                if (request.httpRequest.getEntity().getContentType() != null && conn.getRequestProperty("Content-Type") == null) {
                    conn.setRequestProperty("Content-Type", request.httpRequest.getEntity().getContentType().getValue());
                }
                try (OutputStream out = conn.getOutputStream()) {
                    request.httpRequest.getEntity().writeTo(out);
                }
            }
            int code = conn.getResponseCode();
            // Any status outside 200 to 299 is thrown as an exception, so the caller's loop treats
            // it as a failed try.
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
            }
            // The whole body is buffered and decoded as UTF-8, whatever charset the server
            // declares.
            return body.toString(StandardCharsets.UTF_8.name());
        } finally {
            // The connection is disconnected on both success and failure.
            conn.disconnect();
        }
    }
}
