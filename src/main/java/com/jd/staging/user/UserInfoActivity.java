/*
 * User info screen whose logout button asks for confirmation and then logs out through
 * LoginCommon.logout. Only on success does it clear the helper's local online state and close; on
 * failure it shows the returned message and stays open.
 */
package com.jd.staging.user;

import android.os.Bundle;
import android.view.View;

import com.jd.staging.R;
import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.common.LoginCommon;
import com.jd.staging.utils.DialogHelper;
import com.jd.staging.utils.ToastHelper;
import com.jd.user.login.gwloginSdk.api.FailResult;
import com.jd.user.login.gwloginSdk.callback.OnCommonCallback;

public class UserInfoActivity extends AnalyseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_user_info);

        findViewById(R.id.tv_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_logout == id) {
            // doLogout runs only when the confirm listener fires; the dialog and button arguments
            // of the lambda are ignored.
            DialogHelper.showConform(this, "退出", "确定退出登录吗?", (d,p) -> doLogout());
        }
    }

    private void doLogout() {
        LoginCommon.logout(new OnCommonCallback() {
            @Override
            public void onSuccess() {
                ToastHelper.show("退出成功");
                // Local state is cleared only after the remote logout reports success.
                LoginHelper.getJdLoginHelper(UserInfoActivity.this).clearLocalOnlineState(); // 清理本地登陆状态
                UserInfoActivity.this.finish();
            }

            @Override
            public void onFail(FailResult failResult) {
                ToastHelper.show("退出失败:" + failResult.getMessage());
            }
        });
    }
}
