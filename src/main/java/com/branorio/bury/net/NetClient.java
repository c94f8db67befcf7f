package com.branorio.bury.net;

import android.content.Context;

import com.branorio.network.protocol.RequestParam;
import com.talrinor.maframe.TypedResult;

/**
 * The analytics' client of the SDK's network layer.
 */
public class NetClient extends com.branorio.network.NetClient {
    public NetClient(Context context) {
        super(context);
    }

    /**
     * Sends the param and waits for its result (on the caller's thread).
     */
    public TypedResult<Void, String, Void> payExecute(RequestParam param) {
        // Blocks until every try has ended, so it must not run on the main thread.
        return execute(param);
    }
}
