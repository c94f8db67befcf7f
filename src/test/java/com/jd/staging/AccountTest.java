/*
 * Checks the account tab both logged in, against the account data the local servers return, and
 * logged out. Also covers both ways of logging out and the routes to login and registration.
 */
package com.jd.staging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jd.staging.common.LoginCommon;
import com.jd.staging.user.LoginActivity;
import com.jd.staging.user.RegisterActivity;
import com.jd.staging.user.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTest extends AppTest {
    private static MainActivity openAccountTab() {
        // The "tab" extra of 2 opens the main screen on its account page, and setup runs the
        // activity up to resumed.
        return Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("tab", 2)).setup().get();
    }

    private static View accountTab(MainActivity main) {
        // Assumes the pager holds its pages as children in page order, with the account page
        // third.
        return ((ViewPager) main.findViewById(R.id.vp_page)).getChildAt(2);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedInAccountShowsTheUsersDataAndLogsOut() {
        LoginTest.logIn();
        MainActivity main = openAccountTab();
        View me = accountTab(main);
        // The name and the default address arrive asynchronously, so the counts and descriptions
        // below are read only after both have shown.
        waitFor(() -> text(me, R.id.tv_name).equals("测试用户") && text(me.findViewById(R.id.it_address), R.id.tv_desc2).equals("上海徐汇区城区漕溪北路88号"));
        assertEquals("2", text(me, R.id.tv_coupon_count));
        assertEquals("3", text(me, R.id.tv_favorite_count));
        assertEquals("任何时间", text(me.findViewById(R.id.it_recv_time), R.id.tv_desc));
        assertEquals("普通 个人 电子发票", text(me.findViewById(R.id.it_bill), R.id.tv_desc));

        // Logging out asks for confirmation first. Afterwards the name shows the login prompt and
        // the logout entry is hidden.
        me.findViewById(R.id.tv_account_man).performClick();
        confirm();
        waitFor(() -> text(me, R.id.tv_name).equals("登录"));
        assertFalse(LoginCommon.isLogin());
        assertEquals(View.GONE, me.findViewById(R.id.tv_account_man).getVisibility());
    }

    @Test
    public void accountScreenLogsOut() {
        LoginTest.logIn();
        MainActivity main = openAccountTab();
        accountTab(main).findViewById(R.id.tv_name).performClick();
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        click(info, R.id.tv_logout);
        confirm();
        // The profile screen finishes itself after logout and shows a success toast.
        waitFor(info::isFinishing);
        assertEquals("退出成功", lastToast());
        assertFalse(LoginCommon.isLogin());
    }

    @Test
    public void loggedOutAccountOffersLoginAndRegister() {
        // With no one logged in, the name field leads to login, and registration is reachable both
        // from the tab and from the login screen.
        grantPermissions();
        MainActivity main = openAccountTab();
        View me = accountTab(main);
        assertEquals("登录", text(me, R.id.tv_name));
        me.findViewById(R.id.tv_name).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        me.findViewById(R.id.tv_register).performClick();
        follow(main, RegisterActivity.class);
        click(login, R.id.tv_register);
        follow(login, RegisterActivity.class);
    }
}
