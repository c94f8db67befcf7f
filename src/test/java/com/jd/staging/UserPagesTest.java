/*
 * Exercises the signed-in user's pages against the test gateway: coupons, favourites, feedback,
 * avatar upload, the address list and the nickname on the entrance. It also covers two failure
 * paths of the network layer. Most tests sign in through LoginTest.logIn, and one signs in by
 * typing into the login screen instead. The refusal and dropped-connection tests check that a
 * failed request still reaches its caller. In the first case that means the pull-to-refresh
 * spinner stops; in the second, onFailure is called.
 */
package com.jd.staging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.staging.bean.FavoriteProductInfo;
import com.jd.staging.settings.FeedbackActivity;
import com.jd.staging.settings.SettingsActivity;
import com.jd.staging.user.CouponActivity;
import com.jd.staging.user.FavoriteActivity;
import com.jd.staging.user.LoginActivity;
import com.jd.staging.user.address.AddressActivity;
import com.jd.staging.utils.AppConfig;
import com.jd.staging.utils.NetworkCallback;
import com.jd.staging.utils.NetworkHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class UserPagesTest extends AppTest {
    @Test
    public void couponsShowThreeTabsOfTheUsersCoupons() {
        LoginTest.logIn();
        CouponActivity coupons = Robolectric.setupActivity(CouponActivity.class);
        ViewPager pager = coupons.findViewById(R.id.vp_page);
        // The pager holds three tabs, and tab 1 is titled as the expired coupons.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("已过期", pager.getAdapter().getPageTitle(1).toString());
        // Each tab loads on its own, so the wait lasts until the three tabs hold 2, 1 and 1 items
        // before any names are compared.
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
        // An empty message is caught on the device with a toast.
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
        // The gateway keeps every feedback it receives. The last entry holds the message first,
        // then the contact.
        String[] stored = gateway.feedback().get(gateway.feedback().size() - 1);
        assertEquals(Arrays.asList("希望增加更多品牌", "13800000000"), Arrays.asList(stored[0], stored[1]));
    }

    @Test
    public void personalInfoUploadsTheHeaderPicture() {
        LoginTest.logIn();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        click(settings, R.id.tv_personal_info);
        // After the personal-info click, the test opens MainActivity on tab 2. It then waits until
        // the stored avatar becomes the gateway URL for the test user.
        Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("tab", 2)).setup();
        waitFor(() -> AppConfig.getAvatar() != null);
        assertEquals("http://" + gateway.host() + "/user/avatar/test_pin", AppConfig.getAvatar());
    }

    @Test
    public void emptyAddressListSaysWhereToAddOne() {
        grantPermissions();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Signs in through the login screen's fields and waits for that screen to finish, so the
        // address screen opens as a logged-in user.
        LoginTest.typeAndLogin(login, "13800000000", "jd2017");
        waitFor(login::isFinishing);
        Robolectric.setupActivity(AddressActivity.class);
        waitFor(() -> "请到京东主站添加收货地址".equals(lastToast()));
    }

    @Test
    public void aRefusedRefreshStopsTheSpinner() {
        grantPermissions();
        // nobody is logged in, so the gateway refuses the address list
        AddressActivity addresses = Robolectric.setupActivity(AddressActivity.class);
        PtrFrameLayout refresh = addresses.findViewById(R.id.ptr_recyclerview);
        // no header animation: its scroller would wait on the looper's clock
        refresh.setDurationToClose(0);
        refresh.setDurationToCloseHeader(0);
        refresh.autoRefresh(true, 0);
        assertTrue(refresh.isRefreshing());
        // Each poll idles the main looper by one second, so posted UI work, including closing the
        // spinner, can run before the check.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !refresh.isRefreshing();
        });
    }

    @Test
    public void aConnectionDroppedMidBodyReachesTheCallersFailure() throws Exception {
        // Port 0 picks any free port, and a backlog of 1 covers the single client. Binding to
        // loopback keeps the server local.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // try-with-resources closes the client socket right after the write, which cuts the
            // reply short.
            try (ServerSocket s = server; Socket client = s.accept()) {
                client.getInputStream().read(new byte[8192]);
                // The header promises 100 body bytes, but only the 6 bytes of {"rc": follow before
                // the close. The body therefore ends early.
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"rc\":".getBytes());
            } catch (IOException ignored) {
            }
        }).start();
        // A one-element array gives the anonymous callback a place to store the failure. The test
        // needs only onFailure to have been called; onResponse does nothing.
        IOException[] failure = new IOException[1];
        NetworkHelper.call(null, server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/user/favorite",
                new NetworkCallback<List<FavoriteProductInfo>>() {
                    @Override
                    public void onResponse(List<FavoriteProductInfo> data) {
                    }

                    @Override
                    public void onFailure(IOException exception) {
                        failure[0] = exception;
                    }
                });
        waitFor(() -> failure[0] != null);
    }

    @Test
    public void entranceShowsAndRefreshesTheNickname() {
        LoginTest.logIn();
        EntranceActivity entrance = Robolectric.setupActivity(EntranceActivity.class);
        TextView myJd = entrance.findViewById(R.id.iv_enter_login);
        // The nickname arrives after the screen shows, so the test waits for the text instead of
        // reading it once.
        waitFor(() -> myJd.getText().toString().equals("测试用户"));
    }
}
