/*
 * Shows the launch screen for half a second, then opens EntranceActivity and finishes with a fade.
 * The delay comes from an empty message posted in onPostCreate to a main-looper Handler, with this
 * activity as its callback. Back presses are ignored meanwhile.
 */
package com.jd.staging;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.jd.staging.common.AnalyseActivity;

public class SplashActivity extends AnalyseActivity implements Handler.Callback {
    @Nullable
    private Handler mHandler;

    @Override
    public String getPageName() {
        return "启动页";
    }

    @Override
    protected boolean needPermissionCheck() {
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper(), this);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        EntranceActivity.startUp(this, 0);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
        // The handler has sent its single message, so the reference is dropped once it is handled.
        mHandler = null;
        return false;
    }


}
