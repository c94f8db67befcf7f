/*
 * Tests the VR entry flow, the broadcasts that come back from the VR side, the update download
 * service, and several settings and order screens. Installed apps are faked by adding PackageInfo
 * entries to the shadow package manager. Payment is faked by a card set on JDPay for the test, and
 * orders go through the test gateway. The VR entry checks, in this order, the VR service package
 * and a signed-in user; it then either offers the VR app for download or launches it. An address
 * saved in pre-config feeds both the VR launch extras and order submission.
 */
package com.jd.staging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.staging.api.ApiUser;
import com.jd.staging.bean.AddressInfo;
import com.jd.staging.bean.ApiResp;
import com.jd.staging.bean.OrderInfo;
import com.jd.staging.bean.ProductInfo;
import com.jd.staging.cart.CheckoutActivity;
import com.jd.staging.settings.AboutActivity;
import com.jd.staging.update.DownloadingService;
import com.jd.staging.user.LoginActivity;
import com.jd.staging.user.OrderActivity;
import com.jd.staging.user.order.LogisticsActivity;
import com.jd.staging.utils.AppConfig;
import com.jd.staging.web.WebViewActivity;
import com.jd.staging.widget.DownLoadProgressDialog;
import com.oculus.svclib.OVR;
import com.talrinor.payment.jdpaysdk.JDPay;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicLong;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VrAndScreensTest extends AppTest {
    @After
    public void noCard() {
        JDPay.setCardForTest(null);
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers only a package name, which lets the app's installed-package checks find it.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    private static AddressInfo address() {
        // Fills every address field that the VR launch extras and order parameters are built from.
        AddressInfo address = new AddressInfo();
        address.setAddressId(138001);
        address.setName("张三");
        address.setMobile("13812345678");
        address.setProvinceId(1);
        address.setProvinceName("北京");
        address.setCityName("海淀区");
        address.setAddressDetail("中关村大街1号");
        return address;
    }

    @Test
    public void goToPayBroadcastOpensTheOrderListThroughLogin() {
        grantPermissions();
        // setPackage limits delivery to this app's receivers, and idling the main looper delivers
        // the broadcast before the entrance opens.
        app().sendBroadcast(new Intent("com.jd.staging.ACTION_GOTO_PAY").setPackage(app().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        EntranceActivity entrance = Robolectric.setupActivity(EntranceActivity.class);
        LoginActivity login = follow(entrance, LoginActivity.class);
        // The order list is reached through login, which gets it as the activity to open
        // afterwards. The pending-order flag is cleared once it has been used.
        assertEquals(OrderActivity.class.getCanonicalName(), login.getIntent().getStringExtra(LoginActivity.PARAMS_CB_ACTIVITY));
        assertFalse(AppConfig.isPending2Order());
    }

    @Test
    public void saveOrderBroadcastSavesValidOrdersOnly() {
        VrBroadcastReceiver receiver = new VrBroadcastReceiver();
        // Three rejects follow: malformed JSON, a body with no skuId, and an rc other than 200.
        // None of them may save an order.
        Intent bad = new Intent("com.jd.staging.ACTION_SAVE_ORDER").putExtra("orderInfo", "{oops").putExtra("skuId", "1376892058");
        receiver.onReceive(app(), bad);
        receiver.onReceive(app(), new Intent("com.jd.staging.ACTION_SAVE_ORDER").putExtra("orderInfo", "{}"));
        receiver.onReceive(app(), new Intent("com.jd.staging.ACTION_SAVE_ORDER").putExtra("skuId", "1376892058")
                .putExtra("orderInfo", "{\"rc\":500,\"rv\":{\"orderId\":556}}"));
        assertTrue(AppConfig.getOrders().isEmpty());

        // With rc 200, the order id and the amount come from rv, while the name and image come
        // from the product found by skuId.
        Intent good = new Intent("com.jd.staging.ACTION_SAVE_ORDER").putExtra("skuId", "1376892058")
                .putExtra("orderInfo", "{\"rc\":200,\"rv\":{\"orderId\":555,\"whatYouWant\":{\"needMoney\":1005.0}}}");
        receiver.onReceive(app(), good);
        OrderInfo saved = AppConfig.getOrders().get(0);
        assertEquals(555, saved.getOrderId());
        assertEquals("A家家具 现代简约斗柜", saved.getGoodsName());
        assertEquals(R.mipmap.ahome_guiti, saved.getProductImg());
        assertEquals(1005.0, saved.getNeedMoney(), 0);
    }

    @Test
    public void vrEntryChecksTheServiceAndLogin() {
        grantPermissions();
        EntranceActivity entrance = Robolectric.setupActivity(EntranceActivity.class);
        click(entrance, R.id.iv_enter_vr);
        // Without the VR service package, the phone is treated as unsupported.
        assertEquals("非常抱歉，当前版本不支持此型号手机", lastToast());

        install(OVR.SERVICE_PACKAGE);
        click(entrance, R.id.iv_enter_vr);
        // With the service installed but nobody signed in, the entry goes to login.
        follow(entrance, LoginActivity.class);
    }

    @Test
    public void vrEntryOffersTheVrAppThenLaunchesIt() {
        LoginTest.logIn();
        install(OVR.SERVICE_PACKAGE);
        AppConfig.savePreConfigAddress(address());
        EntranceActivity entrance = Robolectric.setupActivity(EntranceActivity.class);
        click(entrance, R.id.iv_enter_vr);
        // Accepting the offer to get the VR app opens the download progress dialog and marks the
        // VR launch as pending.
        confirm();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownLoadProgressDialog);
        assertTrue(EntranceActivity.pendingLaunchVr);
        ShadowDialog.getLatestDialog().cancel();

        // Once the VR app's package is present, the entry launches that app.
        install("com.jd.vrshopping");
        click(entrance, R.id.iv_enter_vr);
        Intent launch = shadowOf(entrance).getNextStartedActivity();
        // Other activities may have been started first, so the loop skips ahead to the intent
        // aimed at the VR app's package.
        while (launch.getComponent() == null || !launch.getComponent().getPackageName().equals("com.jd.vrshopping")) {
            launch = shadowOf(entrance).getNextStartedActivity();
        }
        assertTrue(launch.getBooleanExtra("launchVr", false));
        // orderParams and freightParams are query strings built from the saved address. userConfig
        // joins contact and address, invoice choice and delivery time, separated by semicolons.
        assertTrue(launch.getStringExtra("orderParams").contains("addressDetail=%E4%B8%AD%E5%85%B3%E6%9D%91%E5%A4%A7%E8%A1%971%E5%8F%B7"));
        assertTrue(launch.getStringExtra("freightParams").contains("provinceId=1"));
        assertEquals("张三  13812345678 北京海淀区中关村大街1号;普通 个人 电子发票;任何时间", launch.getStringExtra("userConfig"));
    }

    @Test
    public void downloadingServiceEnqueuesAndOffersNoInstallForAnotherPackage() {
        Intent start = new Intent(app(), DownloadingService.class)
                .putExtra(DownloadingService.PARAMS_VERSION, "1.1.0").putExtra(DownloadingService.PARAMS_APK_URL, "http://" + gateway.host() + "/download/jdvr_1.1.0.apk");
        // create() and startCommand hand the service the start intent. The service then enqueues
        // exactly one request, whose file is named after the URL's last path segment.
        ServiceController<DownloadingService> controller = Robolectric.buildService(DownloadingService.class, start).create().startCommand(0, 1);
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("jdvr_1.1.0.apk", shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getLastPathSegment());

        // After the completion broadcast is delivered, the service stops itself and starts no
        // installer activity.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // a sticky restart brings no intent
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(null, 0, 2));
        // The null intent must not lead to another download, so the request count stays at 1.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void preConfigKeepsTheChosenPayCardAndBillTitle() {
        grantPermissions();
        PreConfigActivity preConfig = Robolectric.setupActivity(PreConfigActivity.class);
        // With no address saved, the screen opens with a toast asking for one, and the pay line
        // shows its placeholder.
        assertEquals("请选择收货地址", lastToast());
        assertEquals("请选择京东快捷支付银行卡", ((TextView) preConfig.findViewById(R.id.tv_paytype)).getText().toString());
        // The test card's title is stored and shown once the pay-line click has been processed on
        // the looper.
        JDPay.setCardForTest("{\"title\":\"招商银行储蓄卡(1234)\"}");
        click(preConfig, R.id.ll_paytype);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("招商银行储蓄卡(1234)", AppConfig.getPreConfigJdPayCardTitle());
        assertEquals("招商银行储蓄卡(1234)", ((TextView) preConfig.findViewById(R.id.tv_paytype)).getText().toString());
        ((EditText) preConfig.findViewById(R.id.et_bill_title)).setText("京东");
        assertEquals("京东", AppConfig.getPreConfigBillTitle());
    }

    @Test
    public void aboutSharesShowsTheVersionAndOpensThePrivacyPage() {
        grantPermissions();
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("版本:1.0.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        click(about, R.id.tv_share);
        // Sharing goes through a chooser that wraps an ACTION_SEND intent carrying a market link
        // to this app's own package.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=" + about.getPackageName()));
        // The privacy item opens the web screen with its title and its page URL.
        click(about, R.id.tv_private);
        WebViewActivity web = follow(about, WebViewActivity.class);
        assertEquals("隐私声明", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://vendor.example/share/page/zhengce.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void logisticsShowsTheStepsOfAnOrder() {
        LoginTest.logIn();
        AppConfig.savePreConfigAddress(address());
        AtomicLong orderId = new AtomicLong();
        // getOrderParams builds the order from the product and the saved address. The AtomicLong
        // carries the id from the callback to the wait. onFailure does nothing, so a failed submit
        // leaves 0 and the wait fails.
        ApiUser.submitOrder(CheckoutActivity.getOrderParams(true, new ProductInfo(1376892058L, "斗柜", "", 999)), new Callback<ApiResp<OrderInfo>>() {
            @Override
            public void onResponse(Call<ApiResp<OrderInfo>> call, Response<ApiResp<OrderInfo>> response) {
                orderId.set(response.body().getData().getOrderId());
            }

            @Override
            public void onFailure(Call<ApiResp<OrderInfo>> call, Throwable t) {
            }
        });
        waitFor(() -> orderId.get() != 0);
        OrderActivity orders = Robolectric.setupActivity(OrderActivity.class);
        // The order id from the gateway opens the logistics screen, which must show two steps, the
        // carrier and that id.
        LogisticsActivity.gotoLogistics(orders, orderId.get());
        LogisticsActivity logistics = follow(orders, LogisticsActivity.class);
        waitFor(() -> texts(logistics.getWindow().getDecorView(), R.id.tv_item_detail).size() == 2);
        assertEquals("京东快递", ((TextView) logistics.findViewById(R.id.tv_order_logistics_comp)).getText().toString());
        assertEquals(String.valueOf(orderId.get()), ((TextView) logistics.findViewById(R.id.tv_order_id)).getText().toString());
    }
}
