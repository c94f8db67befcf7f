/*
 * Password login screen: it reads a user name and password, asks for a picture code when required,
 * and passes them to the shared login helper from LoginHelper. onCreate gets the helper and wires
 * the fields, then initVerifyCode asks whether a picture code is needed. refreshAuthCodeView shows
 * or hides that section and remembers the code URL, which an image tap and a failed login both
 * reuse. startLogin checks the input and disables the button for the request. The callback then
 * either re-enables the button or calls onLoginSuccess, which may open a follow-up activity named
 * in the starting intent.
 */
package com.jd.staging.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.staging.R;
import com.jd.staging.utils.AppConfig;
import com.jd.staging.utils.ToastHelper;
import com.jd.user.login.gwloginSdk.api.FailResult;
import com.jd.user.login.gwloginSdk.api.OpenUrlResult;
import com.jd.user.login.gwloginSdk.api.PicDataInfo;
import com.jd.user.login.gwloginSdk.api.WLoginHelperApp;
import com.jd.user.login.gwloginSdk.callback.OnLoginCallback;
import com.jd.user.login.gwloginSdk.callback.OnNeedImageCodeCallBack;
import com.jd.user.login.gwloginSdk.utils.JSONHelper;
import com.jd.user.login.gwloginSdk.utils.MD5;

import java.io.ByteArrayInputStream;

public class LoginActivity extends ThirdPartyLoginActivity implements View.OnClickListener, TextWatcher {

    /**
     * Intent extra with the fully qualified class name of the activity to open after a successful
     * login; onLoginSuccess loads it with Class.forName.
     */
    public static final String PARAMS_CB_ACTIVITY = "cb_activity";
    /**
     * Intent extra with a Bundle that is copied onto the follow-up activity's intent when present.
     */
    public static final String PARAMS_CB_EXTRAS = "cb_extras";

    private EditText mEtPhone;
    private EditText mEtPswd;
    private TextView mTvLogin;

    private View mLayoutAuth;
    private ImageView authcodeImage;
    private EditText authcodeText;
    /**
     * URL of the picture code now shown; it stays null until refreshAuthCodeView shows a code, and
     * it is passed back to the helper when the image is tapped.
     */
    private String curauthcodeUrl;

    private WLoginHelperApp helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_login);

        // Null when the phone-state permission is not granted; the method then returns before any
        // view is looked up or any listener is added.
        helper = LoginHelper.getJdLoginHelper(this);
        if(helper == null){
            ToastHelper.show("请授予权限后重试");
            return;
        }
        mEtPhone = findViewById(R.id.et_phone);
        mEtPswd = findViewById(R.id.et_pswd);
        mTvLogin = findViewById(R.id.tv_login);
        mLayoutAuth = findViewById(R.id.ll_auth_code);

        mEtPhone.addTextChangedListener(this);
        mEtPswd.addTextChangedListener(this);
        mTvLogin.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);

        // Runs after the views are found because refreshAuthCodeView uses mLayoutAuth and
        // authcodeImage.
        initVerifyCode();
    }

    private void initVerifyCode() {
        authcodeText = (EditText) findViewById(R.id.tv_auth_code);
        authcodeImage = (ImageView) findViewById(R.id.iv_auth_code);
        // Tapping the image fetches a new picture for the current code URL; the URL field is only
        // set after refreshAuthCodeView has shown a code.
        authcodeImage.setOnClickListener( (v)-> {
            helper.refreshAuthCode(curauthcodeUrl, new OnNeedImageCodeCallBack() {
                @Override
                public void onSuccess(PicDataInfo loginImageInfo) {
                    // The returned picture bytes are decoded into a Drawable; the second argument
                    // is only the source name given to that drawable.
                    ByteArrayInputStream in = new ByteArrayInputStream(loginImageInfo.getsPicData());
                    authcodeImage.setImageDrawable(Drawable.createFromStream(in, "tackpic"));
                }

                @Override
                public void onFail(FailResult failResult) {
                }
            });
        });

        // Asks once at start-up whether a code is needed; only the success path changes the view,
        // and a failure leaves the layout as inflated.
        helper.isNeedImageCode(new OnNeedImageCodeCallBack() {
            @Override
            public void onSuccess(PicDataInfo loginImageInfo) {
                refreshAuthCodeView(loginImageInfo);
            }

            @Override
            public void onFail(FailResult failResult) {

            }
        });
    }


    private void refreshAuthCodeView(final PicDataInfo loginImageInfo) {
        // A missing info object or an empty URL means no code is required, so the section is
        // hidden; startLogin then skips the code check because it tests this visibility.
        if (loginImageInfo == null || TextUtils.isEmpty(loginImageInfo.getsPicURL())) {
            mLayoutAuth.setVisibility(View.GONE);
        } else {
            mLayoutAuth.setVisibility(View.VISIBLE);
            ByteArrayInputStream in = new ByteArrayInputStream(loginImageInfo.getsPicData());
            authcodeImage.setImageDrawable(Drawable.createFromStream(in, "tackpic"));
            // Kept so that a later tap on the image refreshes this same code.
            curauthcodeUrl = loginImageInfo.getsPicURL();
        }
    }



    private void gotoRegister() {
        RegisterActivity.gotoActivity(LoginActivity.this, RegisterActivity.class);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.tv_login == id) {
            startLogin();
        } else if (R.id.tv_register == id) {
            gotoActivity(this, RegisterActivity.class);
        } else if (R.id.tv_forgot_pswd == id) {
        }
    }

    private void startLogin() {
        String username = mEtPhone.getEditableText().toString();
        String password = mEtPswd.getEditableText().toString();
        String authcode = authcodeText.getEditableText().toString();

        if (helper == null) {
            ToastHelper.show("请允许读取手机状态权限");
        } else if (TextUtils.isEmpty(username)) {
            ToastHelper.show("请输入用户名");
        } else if (TextUtils.isEmpty(password)) {
            ToastHelper.show("请输入密码");
        } else if (mLayoutAuth.getVisibility() == View.VISIBLE && TextUtils.isEmpty(authcode)) {//如果出现了图形验证码并且输入为空
            ToastHelper.show("请输入验证码");
        } else {
            // Disabled while the request runs so repeated taps cannot send a second login; onFail
            // and onVerify re-enable it, and onSuccess closes the screen.
            mTvLogin.setEnabled(false);
            // The password goes through MD5.encrypt32 rather than being sent as typed; authcode is
            // passed even when empty, as when no code was shown.
            helper.JDLoginWithPassword(username, MD5.encrypt32(password), true ,authcode, new OnLoginCallback() {
                @Override
                public void onSuccess() {
                    // Sets RESULT_OK and may start the follow-up activity before the ids below are
                    // stored.
                    onLoginSuccess();

                    ToastHelper.debug("登陆成功:"+LoginHelper.getJdLoginHelper(LoginActivity.this).getPin()); // 登陆成功信息
                    // The same pin is stored both as the current user id and as the uid.
                    AppConfig.setCurUserId(LoginHelper.getJdLoginHelper(LoginActivity.this).getPin()); // 登陆成功信息
                    AppConfig.setUid(LoginHelper.getJdLoginHelper(LoginActivity.this).getPin());

                    LoginActivity.this.finish();
                }

                @Override
                public void onFail(FailResult loginResult, PicDataInfo loginImageInfo) {
                    mTvLogin.setEnabled(true);
                    if (loginResult != null && !TextUtils.isEmpty(loginResult.getMessage()))
                        ToastHelper.show(loginResult.getMessage());
                    else ToastHelper.show("登录错误");
                    // A failure may carry a new picture code; null or an empty URL hides the code
                    // section instead.
                    refreshAuthCodeView(loginImageInfo);
                }

                @Override
                public void onVerify(OpenUrlResult openUrlResult) {
                    mTvLogin.setEnabled(true);
                    // The verification result is only shown as JSON in a toast; no page is opened
                    // here.
                    ToastHelper.show("打开验证页面：" + JSONHelper.toJSON(openUrlResult));
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields' listeners end here; login is enabled only when phone and password are
        // non-empty, and the picture code is checked in startLogin instead.
        boolean enabled = !TextUtils.isEmpty(mEtPhone.getEditableText().toString()) &&
                !TextUtils.isEmpty(mEtPswd.getEditableText().toString());
        mTvLogin.setEnabled(enabled);
    }

    private void onLoginSuccess() {
        // Without this extra, the method only sets the result and finishes.
        String clazzName = getIntent().getStringExtra(PARAMS_CB_ACTIVITY);
        if (!TextUtils.isEmpty(clazzName)) {
            Class clazz = null;
            try {
                clazz = Class.forName(clazzName);
            } catch (ClassNotFoundException e) {
                // An unknown class name leaves clazz null and leads to the error toast below, yet
                // the result is still set to RESULT_OK afterwards.
                e.printStackTrace();
            }
            if (clazz != null) {
                Intent intent = new Intent(this, clazz);
                Bundle extras = getIntent().getBundleExtra(PARAMS_CB_EXTRAS);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                startActivity(intent);
                // The new activity slides in from the right while this one fades out.
                overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
            } else {
                ToastHelper.show("登录错误");
            }
        }

        setResult(RESULT_OK);
        finish();
    }

}
