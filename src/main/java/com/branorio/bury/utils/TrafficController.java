/*
 * Measures this app's network bytes once a second on a daemon timer, counting from the moment
 * start was called. The listener is told once, the first time the sent and received bytes added
 * together exceed the limit. start restarts the count, and end stops the timer.
 */
package com.branorio.bury.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches this app's traffic while uploads run: once it passes LIMIT_BYTES the listener is told
 * the bytes sent and received since start.
 */
public class TrafficController {
    public static final long LIMIT_BYTES = 1024 * 1024;
    private static final long CHECK_MS = 1000;

    public interface TrafficListener {
        void done(int tx, int rx);
    }

    private final int mUid;
    private TrafficListener mListener;
    private Timer mTimer;

    public TrafficController(Context context) {
        // The uid comes from the application info, or from the running process when that info is
        // absent.
        mUid = context.getApplicationInfo() == null ? Process.myUid() : context.getApplicationInfo().uid;
    }

    public void setTrafficListener(TrafficListener listener) {
        mListener = listener;
    }

    public synchronized void start() {
        // Stops any earlier timer so that only one count runs at a time.
        end();
        // The baselines make every later reading a delta since start.
        final long tx0 = TrafficStats.getUidTxBytes(mUid);
        final long rx0 = TrafficStats.getUidRxBytes(mUid);
        mTimer = new Timer("bury-traffic", true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long tx = TrafficStats.getUidTxBytes(mUid) - tx0;
                long rx = TrafficStats.getUidRxBytes(mUid) - rx0;
                // With 1048576 as the limit, 600000 bytes sent plus 500000 received make 1100000,
                // which is past the limit, so both are reported.
                if (tx + rx > LIMIT_BYTES && mListener != null) {
                    mListener.done((int) tx, (int) rx);
                    // This cancels only the task. The timer's thread stays until end is called.
                    cancel();
                }
            }
        }, CHECK_MS, CHECK_MS);
    }

    public synchronized void end() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
