/*
 * Posts a status-bar notification for each raised exception and cancels it when the exception is
 * dismissed. Each type uses its own notification id, ID_BASE plus the type, so a type shows at
 * most once. mPosted records what is shown so that dismissals and reset cancel only those
 * notifications.
 */
package com.google.atap.tango.ux;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows each raised exception as a notification (one per type) while exceptions are enabled.
 */
class ExceptionNotificationManager {
    private static final String CHANNEL_ID = "tango_ux_exceptions";
    private static final int ID_BASE = 0x7A0;

    private final Context mContext;
    private final NotificationManager mManager;
    private final Set<Integer> mPosted = new HashSet<>();
    private boolean mEnabled = true;

    ExceptionNotificationManager(Context context) {
        // The application context is used when there is one, so the manager does not hold on to an
        // activity.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before any notification is posted on it.
        mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Tango", NotificationManager.IMPORTANCE_DEFAULT));
    }

    boolean areExceptionsEnabled() {
        return mEnabled;
    }

    void setExceptionsEnabled(boolean enabled) {
        mEnabled = enabled;
        // Turning exceptions off also removes the ones already shown.
        if (!enabled) {
            reset();
        }
    }

    void onExceptionDetected(TangoExceptionInfo info) {
        // Exceptions raised while disabled are not posted, and they stay unposted even after
        // exceptions are enabled again.
        if (!mEnabled) {
            return;
        }
        Notification notification = new Notification.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(mContext.getString(info.getMessageRes()))
                .build();
        // Posting again for a type with the same id replaces the notification in place and does
        // not add another.
        mManager.notify(ID_BASE + info.mType, notification);
        mPosted.add(info.mType);
    }

    void onExceptionDismissed(TangoExceptionInfo info) {
        // A dismissal for a type that was never posted does nothing.
        if (mPosted.remove(info.mType)) {
            mManager.cancel(ID_BASE + info.mType);
        }
    }

    void reset() {
        for (int type : mPosted) {
            mManager.cancel(ID_BASE + type);
        }
        mPosted.clear();
    }
}
