/*
 * Static helpers for login state, built on LoginHelper's object for the application context.
 * isLogin decides whether navigation goes through the login screen, gotoLogin opens that screen
 * for a result, and logout hands the call to the login SDK.
 */
package com.jd.staging.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jd.staging.MainApplication;
import com.jd.staging.user.LoginActivity;
import com.jd.staging.user.LoginHelper;
import com.jd.staging.utils.Constants;
import com.jd.user.login.gwloginSdk.callback.OnCommonCallback;

public class LoginCommon {
    /**
     * @return 当前是否为登录状态
     */
    public static boolean isLogin() {
        // Logged in means the helper exists and gives a non-empty pin; the helper is fetched
        // twice, once for each check.
        return LoginHelper.getJdLoginHelper(MainApplication.getContext()) != null &&
                !TextUtils.isEmpty(LoginHelper.getJdLoginHelper(MainApplication.getContext()).getPin());
    }

    public static void gotoLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // The result comes back to the caller's onActivityResult under REQ_CODE_LOGIN.
        activity.startActivityForResult(intent, Constants.REQ_CODE_LOGIN);
    }

    public static void logout(OnCommonCallback cb) {
        // The outcome is reported through the SDK callback passed in.
        LoginHelper.getJdLoginHelper(MainApplication.getContext()).exitLogin(cb);
    }

}
