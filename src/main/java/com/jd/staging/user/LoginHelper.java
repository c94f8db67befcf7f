/*
 * Lazily builds one process-wide login helper, but only after the phone-state permission is
 * granted, and fills in the client description it is built with. getJdLoginHelper returns null
 * while permission is missing and tries again on every later call; once created, the same instance
 * is returned. getClientInfo builds its ClientInfo once under the class lock and reuses it
 * afterwards.
 */
package com.jd.staging.user;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.jd.staging.MainApplication;
import com.jd.staging.api.ApiBase;
import com.jd.staging.utils.AppConfig;
import com.jd.user.login.gwloginSdk.api.ClientInfo;
import com.jd.user.login.gwloginSdk.api.WLoginHelperApp;

public class LoginHelper {

    private static WLoginHelperApp sJdLoginHelper;  // 单例对象
    private static ClientInfo sClientInfo;  // 客户端信息

    public static WLoginHelperApp getJdLoginHelper(Context context) {
        if (sJdLoginHelper == null) {

            // Checked against the application context before any instance exists; a refusal is not
            // cached, so a later call can succeed.
            if (ActivityCompat.checkSelfPermission(MainApplication.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            // The application context keeps the static instance from holding on to the calling
            // activity.
            sJdLoginHelper = new WLoginHelperApp(context.getApplicationContext(), getClientInfo());
            // createGuid runs once, right after construction.
            sJdLoginHelper.createGuid();
        }
        return sJdLoginHelper;
    }

    private synchronized static ClientInfo getClientInfo() {
        if (sClientInfo == null) {

            sClientInfo = new ClientInfo();

            sClientInfo.setDwAppID((short) 121); // 应用代码
            sClientInfo.setClientType("android");
            sClientInfo.setClient(Build.MODEL);    // 手机型号
            sClientInfo.setOsVer(Build.VERSION.RELEASE); // OS版本代码
            sClientInfo.setOsVersion(android.os.Build.VERSION.RELEASE);// OS版本名称
            sClientInfo.setClientVersion(""); // 客户端版本名称
            sClientInfo.setDwAppClientVer("");// 客户端版本代码
            sClientInfo.setScreen(ApiBase.getScreen());// 屏幕分辨率
            sClientInfo.setAppName("jdvr"); // 应用名称
            sClientInfo.setArea(AppConfig.getArea()); // 地址id
            sClientInfo.setUuid(ApiBase.getUuid()); // app_uuid
            sClientInfo.setDwGetSig(1); // 获取签名
        }
        return sClientInfo;
    }
}
