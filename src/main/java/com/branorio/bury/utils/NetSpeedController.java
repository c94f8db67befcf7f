package com.branorio.bury.utils;

import android.os.SystemClock;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches one upload: if it has not ended within SLOW_MS the network counts as slow and the
 * listener is told (speed 0, the elapsed ms, this phone's address).
 */
public class NetSpeedController {
    public static final long SLOW_MS = 10_000;

    public interface NetSpeedListener {
        void done(int netspeed, int detail, String ip);
    }

    private NetSpeedListener mListener;
    private Timer mTimer;

    public void setNetSpeedListener(NetSpeedListener listener) {
        mListener = listener;
    }

    public synchronized void start() {
        // Cancels any watch already running, so each controller has at most one pending timer.
        end();
        final long started = SystemClock.elapsedRealtime();
        // Daemon thread, so the timer does not keep the JVM from exiting.
        mTimer = new Timer("bury-netspeed", true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Fires at most once per start, and calling end before SLOW_MS cancels it. When it
                // fires, the elapsed time is at least SLOW_MS.
                if (mListener != null) {
                    mListener.done(0, (int) (SystemClock.elapsedRealtime() - started),
                            com.talrinor.payment.jdpaysdk.core.SdkEnvironment.localIpAddress);
                }
            }
        }, SLOW_MS);
    }

    public synchronized void end() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
