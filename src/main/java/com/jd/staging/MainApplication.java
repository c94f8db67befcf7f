package com.jd.staging;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jd.staging.utils.AppConfig;

/**
 * The manifest's application: keeps the process-wide context and sets up images and AppConfig
 * before any screen starts.
 */
public class MainApplication extends Application {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the library setup, so code they run can already use getContext; it is null
        // before onCreate.
        sContext = this;
        Fresco.initialize(this);
        AppConfig.init(this);
    }
}
