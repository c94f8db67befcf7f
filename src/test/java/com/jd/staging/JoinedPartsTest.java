/*
 * Drives several app screens end to end under Robolectric: the first-run guide, the main screen's
 * title bar and cart badge, the cart and checkout screens, the update prompt on entrance, and
 * location delivery to the login client. Each test builds activities, finds views by id, clicks
 * them or feeds touch events, then checks the next started activity, the texts shown, or state
 * read back through AppConfig, CartCommon and the login helper. Two tests also check that state
 * outlives the screen that set it: the guide flag is read by a second entrance, and cart contents
 * are read after newProcess().
 */
package com.jd.staging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jd.staging.cart.CartActivity;
import com.jd.staging.cart.CheckoutActivity;
import com.jd.staging.common.CartCommon;
import com.jd.staging.settings.SettingsActivity;
import com.jd.staging.user.LoginHelper;
import com.jd.staging.utils.AppConfig;
import com.jd.staging.widget.DownLoadProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class JoinedPartsTest extends AppTest {
    @Test
    public void guideShowsOnTheFirstRunOnly() {
        EntranceActivity first = Robolectric.setupActivity(EntranceActivity.class);
        GuideActivity guide = follow(first, GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // Jumps straight to the fourth page without a smooth scroll, so that page is current
        // before its enter button is clicked.
        pager.setCurrentItem(3, false);
        // Index 3 picks the enter view on the fourth page; the pager holds more than one view with
        // this id.
        views(pager, R.id.tv_guide_enter).get(3).performClick();
        assertTrue(guide.isFinishing());
        // The cleared flag is what the second entrance below relies on.
        assertFalse(AppConfig.needRunGuide());

        EntranceActivity second = Robolectric.setupActivity(EntranceActivity.class);
        Intent next;
        // Every started intent is drained; each must have no component or name something other
        // than GuideActivity, so the guide is not opened again.
        while ((next = shadowOf(second).getNextStartedActivity()) != null) {
            assertTrue(next.getComponent() == null || !GuideActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void guideEndsWhenSwipedPastItsLastPage() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        pager.setCurrentItem(3, false);
        int width = pager.getWidth();
        // The touch x coordinates below scale with this width, so the pager must already be laid
        // out.
        assertTrue(width > 0);
        long t = android.os.SystemClock.uptimeMillis();
        // Down at 90% of the width, then a move to 80%, is a drag of a tenth of the width, which
        // must not end the guide. The next move to 50% drags 40% in total and must end it. For a
        // width of 480 the x values are 432, 384 and 240.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, width * 0.8f, 100, 0));
        assertFalse(guide.isFinishing());
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, width * 0.5f, 100, 0));
        assertTrue(guide.isFinishing());
        assertFalse(AppConfig.needRunGuide());
    }

    @Test
    public void settingsOpenFromTheMainTitleBar() {
        grantPermissions();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TextView action = main.findViewById(R.id.tv_right_action);
        // The right action of the main title bar must carry this label before it is clicked.
        assertEquals("设置", action.getText().toString());
        action.performClick();
        follow(main, SettingsActivity.class);
    }

    @Test
    public void cartBadgeListChecksDeletesAndTotals() throws Exception {
        grantPermissions();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View home = ((ViewPager) main.findViewById(R.id.vp_page)).getChildAt(0);
        // The home page must show its 20 prices before anything is added to the cart.
        waitFor(() -> texts(home, R.id.tv_price).size() == 20);
        // Two adds of one id and one add of another give a badge of 3 units but only 2 cart rows.
        // The total check implies prices of 999 and 6999: 2 × 999 + 6999 = 8997.
        CartCommon.add2Cart(1376892058L);
        CartCommon.add2Cart(1376892058L);
        CartCommon.add2Cart(10545117323L);
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_cart_count)).getText().toString());

        ((View) main.findViewById(R.id.tv_cart_count).getParent()).performClick();
        CartActivity cart = follow(main, CartActivity.class);
        View root = cart.getWindow().getDecorView();
        assertEquals(2, texts(root, R.id.tv_name).size());
        assertEquals("支付：" + (2 * 999 + 6999) + ".00", total(cart));
        TextView checkout = (TextView) cart.findViewById(R.id.tv_checkout);
        // Checkout starts enabled because the added rows begin checked.
        assertTrue(checkout.isEnabled());

        for (View box : views(root, R.id.cb_cart)) {
            ((CheckBox) box).setChecked(false);
        }
        // With no row checked, checkout is disabled; checking one row again is enough to enable
        // it.
        assertFalse(checkout.isEnabled());
        List<View> boxes = views(cart.getWindow().getDecorView(), R.id.cb_cart);
        assertFalse(((CheckBox) boxes.get(0)).isChecked());
        ((CheckBox) boxes.get(1)).setChecked(true);
        assertTrue(checkout.isEnabled());

        ((View) views(cart.getWindow().getDecorView(), R.id.tv_name).get(0).getParent().getParent()).performLongClick();
        // A long press on the first row's container asks for confirmation. Confirming removes the
        // row with two units at 999, which leaves 6999 and a count of 1.
        confirm();
        assertEquals("支付：6999.00", total(cart));
        assertEquals(1, CartCommon.getCartCount());

        // This item is added before the restart, so the cart after newProcess() must list it as
        // its second row.
        CartCommon.add2Cart(3086769L);
        newProcess();
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        View home2 = ((ViewPager) again.findViewById(R.id.vp_page)).getChildAt(0);
        waitFor(() -> texts(home2, R.id.tv_price).size() == 20);
        ((View) again.findViewById(R.id.tv_cart_count).getParent()).performClick();
        CartActivity cart2 = follow(again, CartActivity.class);
        View root2 = cart2.getWindow().getDecorView();
        assertEquals(Arrays.asList("bong3黑色"), texts(root2, R.id.tv_name).subList(1, 2));
        ((CheckBox) views(root2, R.id.cb_cart).get(1)).setChecked(false);
        click(cart2, R.id.tv_checkout);
        Intent started = shadowOf(cart2).getNextStartedActivity();
        // The intent passes through a Parcel and is rebuilt before the checkout screen gets it, so
        // its extras must survive serialisation.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CheckoutActivity checkoutScreen = Robolectric.buildActivity(CheckoutActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        View list = checkoutScreen.getWindow().getDecorView();
        assertEquals(texts(root2, R.id.tv_name).get(0), texts(list, R.id.tv_name).get(0));
        // The checkout screen prints its price in a different format from the cart's "6999.00"
        // total.
        assertEquals("￥ 6999.0", texts(list, R.id.tv_price).get(0));
    }

    /**
     * Takes the last price label on the cart screen, which the assertions treat as the payment
     * total.
     */
    private static String total(CartActivity cart) {
        List<String> prices = texts(cart.getWindow().getDecorView(), R.id.tv_price);
        return prices.get(prices.size() - 1);
    }

    @Test
    public void entranceOffersANewerVersionAndDownloadsIt() {
        grantPermissions();
        EntranceActivity entrance = Robolectric.setupActivity(EntranceActivity.class);
        // The update dialog appears only after the entrance screen is set up, so the test waits
        // for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1.0", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the positive button run before the progress
        // dialog is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownLoadProgressDialog);
        DownloadManager downloads = (DownloadManager) entrance.getSystemService(Context.DOWNLOAD_SERVICE);
        // The last request queued with DownloadManager must target the gateway host and the
        // version named in the dialog title.
        assertEquals("http://" + gateway.host() + "/download/jdvr_1.1.0.apk",
                shadowOf(shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1)).getUri().toString());
        ShadowDialog.getLatestDialog().cancel();
    }

    @Test
    public void locationReachesTheLoginClient() {
        grantPermissions();
        EntranceActivity entrance = Robolectric.setupActivity(EntranceActivity.class);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.98);
        location.setLongitude(116.31);
        // The simulated fix reaches the location listeners; idling the looper delivers it before
        // the login client info is read.
        shadowOf((LocationManager) entrance.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The 1e-9 tolerance allows for floating-point error while still requiring exactly these
        // coordinates.
        assertEquals(116.31, LoginHelper.getJdLoginHelper(app()).getClientInfo().getLongitude(), 1e-9);
        assertEquals(39.98, LoginHelper.getJdLoginHelper(app()).getClientInfo().getLatitude(), 1e-9);
    }
}
