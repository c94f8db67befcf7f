/*
 * Tests the login screen through its views: typing account and password, clicking login, then
 * checking the toasts, the result code, the stored user and the activity opened afterwards.
 * openLogin, typeAndLogin and logIn are static and package-visible, so other tests can log in
 * through the same screen. A failed attempt is awaited by the login button becoming enabled again,
 * a successful one by the activity finishing.
 */
package com.jd.staging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jd.staging.common.LoginCommon;
import com.jd.staging.user.LoginActivity;
import com.jd.staging.user.LoginHelper;
import com.jd.staging.user.OrderActivity;
import com.jd.staging.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {
    /**
     * Permissions are granted before the screen is built and set up.
     */
    static LoginActivity openLogin(Intent intent) {
        grantPermissions();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static void typeAndLogin(LoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(account);
        ((EditText) activity.findViewById(R.id.et_pswd)).setText(password);
        click(activity, R.id.tv_login);
    }

    /** Logs in through the login screen, as the user "test". */
    static void logIn() {
        LoginActivity activity = openLogin(new Intent(app(), LoginActivity.class));
        typeAndLogin(activity, "test", "123456");
        waitFor(activity::isFinishing);
    }

    @Test
    public void emptyAccountAsksForIt() {
        LoginActivity activity = openLogin(new Intent(app(), LoginActivity.class));
        click(activity, R.id.tv_login);
        assertEquals("请输入用户名", lastToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity activity = openLogin(new Intent(app(), LoginActivity.class));
        typeAndLogin(activity, "test", "wrong");
        // The re-enabled login button marks the end of the failed request.
        waitFor(() -> activity.findViewById(R.id.tv_login).isEnabled());
        assertEquals("账户名与密码不匹配，请重新输入", lastToast());
        // After a failed login the pin is empty, not null.
        assertTrue(LoginHelper.getJdLoginHelper(app()).getPin().isEmpty());
    }

    @Test
    public void repeatedFailuresAskForTheImageCode() {
        LoginActivity activity = openLogin(new Intent(app(), LoginActivity.class));
        View codeRow = activity.findViewById(R.id.ll_auth_code);
        // Up to three distinct wrong passwords are tried, stopping as soon as the image-code row
        // is shown.
        for (int i = 0; i < 3 && codeRow.getVisibility() != View.VISIBLE; i++) {
            typeAndLogin(activity, "test", "wrong" + i);
            waitFor(() -> activity.findViewById(R.id.tv_login).isEnabled() && !activity.isFinishing());
        }
        assertEquals(View.VISIBLE, codeRow.getVisibility());
        // Once that row is shown, even the right password is refused until an image code is typed.
        typeAndLogin(activity, "test", "123456");
        assertEquals("请输入验证码", lastToast());

        ((EditText) activity.findViewById(R.id.tv_auth_code)).setText(login.latestImageCode());
        // With the server's latest image code filled in, the same login completes.
        click(activity, R.id.tv_login);
        waitFor(activity::isFinishing);
        assertTrue(LoginCommon.isLogin());
    }

    @Test
    public void rightPasswordStoresTheUserAndReturnsOk() {
        LoginActivity activity = openLogin(new Intent(app(), LoginActivity.class));
        typeAndLogin(activity, "test", "123456");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(LoginCommon.isLogin());
        assertEquals("test_pin", AppConfig.getUid());
    }

    @Test
    public void loginOpensThePageThatAskedForIt() {
        // The extra names the activity to open once login succeeds.
        Intent intent = new Intent(app(), LoginActivity.class).putExtra(LoginActivity.PARAMS_CB_ACTIVITY, OrderActivity.class.getName());
        LoginActivity activity = openLogin(intent);
        typeAndLogin(activity, "test", "123456");
        waitFor(activity::isFinishing);
        follow(activity, OrderActivity.class);
    }
}
