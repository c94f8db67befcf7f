package com.branorio.bury.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branorio.bury.RunningContext;
import com.branorio.network.protocol.RequestParam;
import com.talrinor.maframe.ResultNotifier;
import com.talrinor.maframe.TypedResult;

/**
 * Base of the analytics modules: sends params on the analytics thread and reports to a notifier on
 * the main thread.
 */
public class NetModel {
    protected final Context mContext;
    protected final NetClient mNetClient;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public NetModel(Context context) {
        mContext = context;
        mNetClient = new NetClient(context);
    }

    /**
     * Code 0 is success; a null notifier sends without reporting.
     */
    protected void onlineExecute(RequestParam param, ResultNotifier<?> notifier) {
        // Nothing is sent when a notifier refuses the start.
        if (notifier != null && !notifier.notifyStart()) {
            return;
        }
        // All sends share the single analytics thread and run one at a time.
        RunningContext.threadPool().execute(() -> {
            TypedResult<Void, String, Void> result = mNetClient.payExecute(param);
            if (notifier != null) {
                // Results are reported on the main thread, and both success and failure are
                // followed by notifyFinish.
                mMainHandler.post(() -> {
                    if (result.code == 0) {
                        notifier.notifySuccess(result.obj, result.message);
                    } else {
                        notifier.notifyFailure(result.code, result.message);
                    }
                    notifier.notifyFinish();
                });
            }
        });
    }
}
