package com.jd.staging;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.staging.settings.FeedbackActivity;
import com.jd.staging.settings.SettingsActivity;
import com.jd.staging.user.CouponActivity;
import com.jd.staging.user.FavoriteActivity;
import com.jd.staging.user.LoginActivity;
import com.jd.staging.user.address.AddressActivity;
import com.jd.staging.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

public class UserPagesTest extends AppTest {
    @Test
    public void couponsShowThreeTabsOfTheUsersCoupons() {
        LoginTest.logIn();
        CouponActivity coupons = Robolectric.setupActivity(CouponActivity.class);
        ViewPager pager = coupons.findViewById(R.id.vp_page);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("已过期", pager.getAdapter().getPageTitle(1).toString());
        waitFor(() -> texts(pager.getChildAt(0), R.id.tv_name).size() == 2 && texts(pager.getChildAt(1), R.id.tv_name).size() == 1
                && texts(pager.getChildAt(2), R.id.tv_name).size() == 1);
        assertEquals(Arrays.asList("满1000减100家具券", "满99减10智能设备券"), texts(pager.getChildAt(0), R.id.tv_name));
        assertEquals(Collections.singletonList("满500减50全品类券"), texts(pager.getChildAt(1), R.id.tv_name));
    }

    @Test
    public void favoritesShowTheUsersFavorites() {
        LoginTest.logIn();
        FavoriteActivity favorites = Robolectric.setupActivity(FavoriteActivity.class);
        View root = favorites.getWindow().getDecorView();
        waitFor(() -> texts(root, R.id.tv_name).size() == 3);
        assertEquals("好轻Color", texts(root, R.id.tv_name).get(1));
    }

    @Test
    public void feedbackChecksAndSubmits() {
        grantPermissions();
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        click(feedback, R.id.tv_right_action);
        assertEquals("请填写您的建议", lastToast());

        ((EditText) feedback.findViewById(R.id.et_message)).setText("   ");
        click(feedback, R.id.tv_right_action);
        waitFor(() -> lastToast().startsWith("提交错误"));
        assertEquals("提交错误:400,反馈内容不能为空", lastToast());

        ((EditText) feedback.findViewById(R.id.et_message)).setText("希望增加更多品牌");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("13800000000");
        click(feedback, R.id.tv_right_action);
        waitFor(() -> lastToast().equals("提交成功,谢谢您的反馈!"));
        String[] stored = gateway.feedback().get(gateway.feedback().size() - 1);
        assertEquals(Arrays.asList("希望增加更多品牌", "13800000000"), Arrays.asList(stored[0], stored[1]));
    }

    @Test
    public void personalInfoUploadsTheHeaderPicture() {
        LoginTest.logIn();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        click(settings, R.id.tv_personal_info);
        Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("tab", 2)).setup();
        waitFor(() -> AppConfig.getAvatar() != null);
        assertEquals("http://" + gateway.host() + "/user/avatar/test_pin", AppConfig.getAvatar());
    }

    @Test
    public void emptyAddressListSaysWhereToAddOne() {
        grantPermissions();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        LoginTest.typeAndLogin(login, "13800000000", "jd2017");
        waitFor(login::isFinishing);
        Robolectric.setupActivity(AddressActivity.class);
        waitFor(() -> "请到京东主站添加收货地址".equals(lastToast()));
    }

    @Test
    public void entranceShowsAndRefreshesTheNickname() {
        LoginTest.logIn();
        EntranceActivity entrance = Robolectric.setupActivity(EntranceActivity.class);
        TextView myJd = entrance.findViewById(R.id.iv_enter_login);
        waitFor(() -> myJd.getText().toString().equals("测试用户"));
    }
}
