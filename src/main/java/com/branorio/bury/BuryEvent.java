package com.branorio.bury;

import android.content.Context;

import com.branorio.bury.module.BuryModule;

/**
 * Uploads the stored events in batches, each batch run by a module of its own.
 */
public class BuryEvent {
    private static BuryEvent sInstance;
    private final Context mContext;

    private BuryEvent(Context context) {
        mContext = context;
    }

    public static synchronized BuryEvent getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context when there is one, so the singleton never holds a
            // passed activity.
            sInstance = new BuryEvent(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return sInstance;
    }

    public void batchStatistic() {
        // Each call builds a new module.
        new BuryModule(mContext).eventBatchSend();
    }
}
