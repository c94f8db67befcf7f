/*
 * Drives the app's entry screen, which has three buttons: AR opens MainActivity, VR checks the
 * Oculus service and login before launching or downloading a separate VR shopping app, and "mine"
 * leads to login or to MainActivity's third tab. A background thread scrolls the header image
 * endlessly. onPause and onResume stop and restart that thread through this activity's monitor. A
 * one-shot GPS fix is stored in AppConfig. The static pendingLaunchVr flag and the static download
 * dialog link the download started from the VR button to the later launchVr call.
 */
package com.jd.staging;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.jd.staging.api.ApiBase;
import com.jd.staging.api.ApiUser;
import com.jd.staging.bean.AddressInfo;
import com.jd.staging.bean.MeInfo;
import com.jd.staging.cart.CheckoutActivity;
import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.common.LoginCommon;
import com.jd.staging.user.LoginHelper;
import com.jd.staging.update.UpdateHelper;
import com.jd.staging.utils.AppConfig;
import com.jd.staging.utils.Constants;
import com.jd.staging.utils.DialogHelper;
import com.jd.staging.utils.ToastHelper;
import com.jd.staging.widget.DownLoadProgressDialog;
import com.oculus.svclib.OVR;

import retrofit2.Call;
import retrofit2.Response;

public class EntranceActivity extends AnalyseActivity implements LocationListener, View.OnClickListener {
    /**
     * These are the modes startUp handles; any other positive value falls to the default branch
     * and reopens this activity.
     */
    public static final int START_MODE_VR = 1;
    public static final int START_MODE_AR = 2;

    /**
     * Set when the VR download is confirmed, passed to the VR app as the "launchVr" extra, and
     * cleared by launchVr, so the VR app sees true only on the first launch after a download.
     */
    public static boolean pendingLaunchVr = false;

    /**
     * Guarded by this activity's monitor: onPause sets it, and onResume clears it and wakes the
     * scroll thread.
     */
    private boolean mSuspended;

    private HorizontalScrollView mHorizontalScrollView;
    private LocationManager mLocationManager;

    private TextView mTvMyJd;

    @Override
    public String getPageName() {
        return "入口";
    }

    /**
     * Static so that the static launchVr can dismiss it. Its owner activity lets onDestroy close
     * only the dialog this instance opened.
     */
    private static DownLoadProgressDialog mDownLoadProgressDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance);
        findViewById(R.id.iv_enter_vr).setOnClickListener(this);
        findViewById(R.id.iv_enter_ar).setOnClickListener(this);
        mTvMyJd = (TextView) findViewById(R.id.iv_enter_login);
        mTvMyJd.setOnClickListener(this);

        // Passing false only updates the label and never navigates; navigation happens only after
        // a login result.
        checkLogin(false);

        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_main_bg);
        mHorizontalScrollView.setHorizontalFadingEdgeEnabled(false);
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Listening starts here and stops after the first non-null fix, in onLocationChanged.
        locationListen(true);
        if (AppConfig.needRunGuide()) {
            GuideActivity.gotoGuide(this);
        }
        UpdateHelper.checkUpdate(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Slowly scrolls the background on the UI thread, waiting while the activity is paused
        // and ending when it is destroyed
        new Thread(new Runnable() {
            public void run() {
                // Each pass sleeps about 100 ms, then posts one 4-pixel scroll. An interrupt is
                // only logged, and the loop carries on.
                while (!isDestroyed()) {
                    try {
                        Thread.sleep(100);

                        synchronized (EntranceActivity.this) {
                            // wait releases the monitor, so onResume and onDestroy can take it and
                            // notify. Rechecking isDestroyed after waking lets the loop end
                            // instead of waiting again.
                            while (mSuspended && !isDestroyed()) {
                                EntranceActivity.this.wait();
                            }
                        }
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Direction 1 tests scrolling to the right; once the end is reached,
                            // the view jumps back to the left edge and the cycle repeats.
                            if (mHorizontalScrollView.canScrollHorizontally(1)) {
                                mHorizontalScrollView.smoothScrollBy(4, 0);
                            } else {
                                mHorizontalScrollView.scrollTo(0, 0);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public synchronized void onResume() {
        super.onResume();
        mSuspended = false;
        notify();
        // Refreshes the label when returning, for example after the user logs in from another
        // screen.
        checkLogin(false);
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        // The thread checks this only after its sleep, so at most one more scroll step can be
        // posted after a pause.
        mSuspended = true;
    }

    /**
     * Wakes the paused scroll thread so that it sees the activity destroyed and ends; the download
     * dialog of this activity is closed and released.
     */
    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        notify();
        if (mDownLoadProgressDialog != null && mDownLoadProgressDialog.getOwnerActivity() == this) {
            mDownLoadProgressDialog.dismiss();
            mDownLoadProgressDialog = null;
        }
    }

    /**
     * Modes of zero or below are ignored.
     */
    private void startUp(int mode) {
        if (mode > 0)
            startUp(this, mode);
    }

    /**
     * The VR branch returns without using the intent: it shows a toast, launches or downloads the
     * VR app, or opens login. AR and the default branch start an activity with a fade transition.
     */
    public static void startUp(Activity context, int mode) {

        final Intent intent = new Intent();
        switch (mode) {
            case START_MODE_VR:

                // Only the NOT_FOUND state blocks VR; every other service state continues.
                if (notSupportVr(context.getPackageManager())) {
                    ToastHelper.show("非常抱歉，当前版本不支持此型号手机");
                    return;
                }
                if (LoginCommon.isLogin()) {
                    installAndLaunchVr(context);
                } else {
                    LoginCommon.gotoLogin(context);
                }


                return;
            case START_MODE_AR:
                intent.setClass(context, MainActivity.class);
                break;
            default:
                intent.setClass(context, EntranceActivity.class);
                break;
        }
        context.startActivity(intent);
        context.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * The VR app is looked up with GET_UNINSTALLED_PACKAGES. If the lookup throws
     * NameNotFoundException, appinfo stays null, and a confirmation dialog offers to download the
     * app package instead of launching it.
     */
    private static void installAndLaunchVr(final Activity context) {
        Intent intent = new Intent().setAction("com.jd.shoppingdemodev.launch");
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appinfo = null;
        try {
            appinfo = pm.getApplicationInfo("com.jd.vrshopping", PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (appinfo == null) {
            DialogHelper.showConform(context, "确定下载", "确定开始下载并安装VR应用",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            final String url = "https://storage.example/fit.example/VRshopping_v1.1.4Release.apk?Expires=1794050535&AccessKey=YOUR_ACCESS_KEY&Signature=YOUR_SIGNATURE";
                            mDownLoadProgressDialog = new DownLoadProgressDialog(context, "正在下载", url);
                            // The owner is recorded so that onDestroy dismisses only a dialog that
                            // belongs to the activity being destroyed.
                            mDownLoadProgressDialog.setOwnerActivity(context);
                            mDownLoadProgressDialog.show();

                            // Marks that the next launchVr comes right after a download.
                            EntranceActivity.pendingLaunchVr = true;
                        }
                    });

            ToastHelper.debug("未安装");
        } else {
            ToastHelper.debug("启动");
            launchVr(context);
        }

    }

    /**
     * True only from a successful login result, where the user is then taken to the "mine" tab.
     */
    private void checkLogin(boolean isFromLogin) {
        if (LoginCommon.isLogin()) {
            // The stored nickname is shown at once, then replaced by the server value; a failed
            // request leaves the stored name in place.
            setNickName(AppConfig.getNickName());
            refreshNickName();
            if (isFromLogin) {
                gotoMe();
            }

        } else {
            mTvMyJd.setText("我的");
        }
    }

    private void gotoMe() {
        Bundle b = new Bundle();
        // Tab index 2 is the page opened both after login and from the logged-in "mine" button.
        b.putInt(MainActivity.PARAM_TAB, 2);
        gotoActivity(this, MainActivity.class, b);
    }

    private void refreshNickName() {
        ApiUser.getMeInfo(new retrofit2.Callback<MeInfo>() {
            @Override
            public void onResponse(Call<MeInfo> call, Response<MeInfo> response) {
                if (response != null && response.body() != null) {
                    String nickName = response.body().getNickname();
                    setNickName(nickName);
                }
            }

            @Override
            public void onFailure(Call<MeInfo> call, Throwable t) {

            }
        });
    }

    private void setNickName(String nickName) {
        // An empty or null nickname falls back to the login account name.
        String name = TextUtils.isEmpty(nickName) ? LoginHelper.getJdLoginHelper(this).getUserAccount() : nickName;
        mTvMyJd.setText(name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Only a login request that returns RESULT_OK refreshes the label and navigates; every
            // other result is ignored.
            case Constants.REQ_CODE_LOGIN:
                if (resultCode == RESULT_OK) {
                    checkLogin(true);
                }
                return;
            default:
                return;
        }
    }

    private static boolean notSupportVr(PackageManager pkgMgr) {
        return OVR.getServiceAvailability(pkgMgr) == OVR.ServiceState.NOT_FOUND;
    }

    private void locationListen(boolean allow) {
        // Permissions are only checked here, never requested. Without either permission, updates
        // are neither started nor removed. GPS updates use zero minimum time and distance.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (allow) {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            } else {
                mLocationManager.removeUpdates(this);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            AppConfig.updateLocation(location.getLatitude(), location.getLongitude());
            // Stops updates after one usable fix, so the location is stored once per screen
            // creation.
            locationListen(false);
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Fills the extras the VR app reads and starts it in a new task, since the context may not be
     * an activity. When a preset address exists, "userConfig" holds "name detail;bill;receive
     * time", where the time comes from RECV_TIME at the stored index. An open download dialog is
     * dismissed afterwards.
     */
    public static void launchVr(Context context) {
        Intent intent = new Intent();
        intent.putExtra("orderParams", ApiBase.getOrderParams());
        intent.putExtra("freightParams", ApiBase.getFreightParams());

        // Read before the flag is cleared below, so a launch right after a download carries true.
        intent.putExtra("launchVr", EntranceActivity.pendingLaunchVr);

        AddressInfo addressInfo = AppConfig.getPreConfigAddressInfo();
        if (addressInfo != null) {
            String address = addressInfo.getDisplayName() + " " + addressInfo.getDisplayAddressDetail();
            String billInfo = AppConfig.getPreConfigBillInfo();
            String recvTime = CheckoutActivity.RECV_TIME[AppConfig.getPreConfigRecvTime()];
            intent.putExtra("userConfig", address + ";" + billInfo + ";" + recvTime);
        }

        if (EntranceActivity.pendingLaunchVr) {
            EntranceActivity.pendingLaunchVr = false;
        }

        intent.setClassName("com.jd.vrshopping", "com.jd.vrshopping.MainActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (mDownLoadProgressDialog != null) {
            mDownLoadProgressDialog.dismiss();
            mDownLoadProgressDialog = null;
        }

    }

    @Override
    public void onClick(View view) {

        // When checkAppPermission returns false, a toast is shown and no button acts.
        if(!checkAppPermission()){
            ToastHelper.show("本应用需要读取您的手机配置，请授予权限");
            return;
        }

        switch (view.getId()) {
            case R.id.iv_enter_ar:
                startUp(START_MODE_AR);
                return;
            case R.id.iv_enter_vr:
                startUp(START_MODE_VR);
                return;
            case R.id.iv_enter_login:
                if (LoginCommon.isLogin()) {
                    gotoMe();
                } else {
                    LoginCommon.gotoLogin(this);
                }
                return;
            default:
                return;
        }
    }
}
