/*
 * Base activity for the app's screens, covering page tracking, permissions, a pending-order
 * redirect and navigation. onCreate starts a TCAgent page record when getPageName gives a
 * non-empty name, and onDestroy ends it. onPostCreate runs the phone-state and storage permission
 * check unless a subclass turns it off. onResume opens the order screen once when the pending flag
 * in AppConfig is set. Every public static gotoActivity overload funnels into the private
 * gotoActivity, which sends the user to LoginActivity first when login is required and missing.
 */
package com.jd.staging.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.jd.staging.R;
import com.jd.staging.user.LoginActivity;
import com.jd.staging.user.OrderActivity;
import com.jd.staging.utils.AppConfig;
import com.jd.staging.utils.Constants;
import com.jd.staging.utils.TitleBarHelper;
import com.tendcloud.tenddata.TCAgent;

public class AnalyseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing 0 skips setContentView and the back-button setup, so a subclass that calls the
        // plain onCreate must set its own layout; FragmentActivity calls the two-argument form
        // instead.
        onCreate(savedInstanceState, 0);
    }

    protected void onCreate(Bundle savedInstanceState, int layoutId) {
        super.onCreate(savedInstanceState);
        // getPageName returns null here, so page tracking happens only in subclasses that override
        // it. onDestroy checks the same method, so start and end stay paired as long as the name
        // does not change.
        if (!TextUtils.isEmpty(getPageName())) {
            TCAgent.onPageStart(this, getPageName());
        }
        if (layoutId != 0) {
            setContentView(layoutId);
            // The back button is wired only when this method has just set a layout.
            TitleBarHelper.setBack(this);
        }

        if (Constants.OPEN_ANALYSE) {
        }
    }

    /**
     * A null or empty result turns off both TCAgent page calls.
     */
    protected String getPageName() {
        return null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the whole onCreate chain, so subclass setup is finished before
        // the permission dialog can appear.
        if (needPermissionCheck()) {
            checkAppPermission();
        }
    }

    protected boolean needPermissionCheck() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(getPageName())) {
            TCAgent.onPageEnd(this, getPageName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is checked on every resume and cleared right after the launch, so one pending
        // flag opens the order screen only once.
        if (AppConfig.isPending2Order()) {
            OrderActivity.gotoActivityWithLogin(this, OrderActivity.class, false);
            AppConfig.cleanPending2Order();
        }
    }

    public static void gotoActivity(Context context, Class activity, Bundle extras) {
        gotoActivity(context, false, activity, false, extras);
    }

    public static void gotoActivity(Context context, Class activity) {
        gotoActivity(context, false, activity, false, null);
    }

    /**
     * Login-gated navigation with extras always animates; the overload below lets the caller
     * choose.
     */
    public static void gotoActivityWithLogin(Context context, Class activity, Bundle extras) {
        gotoActivity(context, true, activity, true, extras);
    }

    public static void gotoActivityWithLogin(Context context, Class activity, boolean leftRightAnim) {
        gotoActivity(context, true, activity, leftRightAnim, null);
    }

    /**
     * Same as gotoActivity with extras, but without extras and with a caller-chosen animation.
     */
    public static void gotoActivity(Context context, Class activity, boolean leftRightAnim) {
        gotoActivity(context, false, activity, leftRightAnim, null);
    }

    /**
     * When login is required and nobody is logged in, LoginActivity opens instead, carrying the
     * target class name under PARAMS_CB_ACTIVITY and the extras under PARAMS_CB_EXTRAS.
     */
    private static void gotoActivity(Context context, boolean needLogin, Class activity, boolean leftRightAnim, Bundle extras) {
        Intent intent = new Intent();
        // The extras go onto the intent in both branches. On the login path LoginActivity
        // therefore gets them both as flat extras and as one bundle under PARAMS_CB_EXTRAS.
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (needLogin && !LoginCommon.isLogin()) {
            intent.setClass(context, LoginActivity.class);
            intent.putExtra(LoginActivity.PARAMS_CB_ACTIVITY, activity.getCanonicalName());
            if (extras != null) {
                intent.putExtra(LoginActivity.PARAMS_CB_EXTRAS, extras);
            }
            // The login screen always slides in, whatever the caller asked for.
            leftRightAnim = true;
        } else {
            intent.setClass(context, activity);
        }
        context.startActivity(intent);

        // The transition can only be overridden from an Activity; with any other Context the
        // launch uses the default animation.
        if (leftRightAnim && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false when either permission is missing and a request was just sent; the result
     * arrives later under REQ_CODE_PERMISSION.
     */
    protected boolean checkAppPermission() {
        boolean hasPermission = true;
        // If either permission is missing, both are requested together in one dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.REQ_CODE_PERMISSION);
            hasPermission = false;
        }
        return hasPermission;
    }

}
