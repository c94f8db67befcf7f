/*
 * Drives a checkout from the home grid through address, delivery time, invoice and payment, then
 * checks the order list. The pay SDK's outcome is set per test: left unset, payment fails, and
 * with the success status it succeeds. One product's order is refused by the server data.
 */
package com.jd.staging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.staging.cart.CheckoutActivity;
import com.jd.staging.user.FillBillActivity;
import com.jd.staging.user.OrderActivity;
import com.jd.staging.user.address.AddressActivity;
import com.talrinor.payment.jdpaysdk.JDPay;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;


public class CheckoutTest extends AppTest {
    @After
    public void unpaidAgain() {
        JDPay.setPayStatusForTest(null);
    }

    /** From the home grid's 购买 button of the named product, logged in. */
    static CheckoutActivity checkout(String productName) {
        LoginTest.logIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View home = ((ViewPager) main.findViewById(R.id.vp_page)).getChildAt(0);
        // Waits for all 20 products' prices. The product's position among the grid's names then
        // picks the button at the same position, so names and buttons must line up one per
        // product.
        waitFor(() -> texts(home, R.id.tv_price).size() == 20);
        int index = texts(home, R.id.tv_name).indexOf(productName);
        views(home, R.id.tv_add_cart).get(index).performClick();
        return follow(main, CheckoutActivity.class);
    }

    static String desc(View itemView) {
        return ((TextView) itemView.findViewById(R.id.tv_desc)).getText().toString();
    }

    /**
     * Waits for the two saved addresses, then clicks the row that holds the chosen detail line.
     */
    private static void pickAddress(CheckoutActivity checkout, int index) {
        click(checkout, R.id.it_address);
        AddressActivity addresses = follow(checkout, AddressActivity.class);
        waitFor(() -> views(addresses.getWindow().getDecorView(), R.id.tv_address_detail).size() == 2);
        ((View) views(addresses.getWindow().getDecorView(), R.id.tv_address_detail).get(index).getParent()).performClick();
        returnResult(checkout, addresses);
    }

    @Test
    public void checkoutOrdersUnpaidAndTheOrderListPaysAgain() {
        CheckoutActivity checkout = checkout("A家家具 现代简约斗柜");
        TextView pay = checkout.findViewById(R.id.to_pay);
        // The pay button is enabled only once the checkout data has loaded.
        waitFor(pay::isEnabled);
        assertEquals("￥0.00", ((TextView) checkout.findViewById(R.id.freight_price)).getText().toString());
        pickAddress(checkout, 0);
        assertEquals("北京海淀区三环以内中关村大街1号", ((TextView) checkout.findViewById(R.id.it_address).findViewById(R.id.tv_desc2)).getText().toString());
        // Opens the delivery-time list; picking item 0 sets the working-hours description.
        click(checkout, R.id.it_recv_time);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("工作时间（周一至周五）", desc(checkout.findViewById(R.id.it_recv_time)));

        click(checkout, R.id.it_bill);
        FillBillActivity bill = follow(checkout, FillBillActivity.class);
        click(bill, R.id.rb_bill_company);
        ((EditText) bill.findViewById(R.id.tv_bill_comp_name)).setText("京东");
        ((EditText) bill.findViewById(R.id.tv_bill_mobile)).setText("1381234");
        // A 7-digit mobile number is rejected with a format-error toast, while the 11-digit one
        // then passes.
        click(bill, R.id.tv_right_action);
        assertEquals("手机号格式错误", lastToast());
        ((EditText) bill.findViewById(R.id.tv_bill_mobile)).setText("13812345678");
        click(bill, R.id.rb_bill_paper);
        click(bill, R.id.tv_right_action);
        returnResult(checkout, bill);
        // The invoice line joins type, title and medium; a second visit switches it to personal
        // and electronic.
        assertEquals("普通 京东 纸质发票", desc(checkout.findViewById(R.id.it_bill)));
        click(checkout, R.id.it_bill);
        bill = follow(checkout, FillBillActivity.class);
        click(bill, R.id.rb_bill_person);
        click(bill, R.id.rb_bill_elec);
        click(bill, R.id.tv_right_action);
        returnResult(checkout, bill);
        assertEquals("普通 个人 电子发票", desc(checkout.findViewById(R.id.it_bill)));

        // No pay outcome is set, so payment fails, the checkout closes and the order stays
        // awaiting payment.
        pay.performClick();
        waitFor(checkout::isFinishing);
        assertEquals("支付失败", lastToast());
        OrderActivity orders = Robolectric.setupActivity(OrderActivity.class);
        View list = orders.getWindow().getDecorView();
        assertEquals("等待付款", texts(list, R.id.tv_order_status).get(0));
        // The order list reports its page start to the analytics log.
        assertTrue(ShadowLog.getLogsForTag("TCAgent").stream().anyMatch(log -> log.msg.equals("page start 订单列表页")));

        JDPay.setPayStatusForTest("JDP_PAY_SUCCESS");
        // Paying from the list with success set turns the first order's status to paid.
        views(list, R.id.tv_order_pay).get(0).performClick();
        waitFor(() -> texts(orders.getWindow().getDecorView(), R.id.tv_order_status).get(0).startsWith("已付款"));
        assertEquals("支付成功", lastToast());
    }

    @Test
    public void refusedOrderShowsTheServersMessage() {
        // The trailing space is part of the product's name and is needed for the lookup.
        CheckoutActivity checkout = checkout("优漫佳 韩式田园家具子母床双层床 ");
        TextView pay = checkout.findViewById(R.id.to_pay);
        waitFor(pay::isEnabled);
        pay.performClick();
        // The server's reason follows the order-failure prefix, and the pay button is enabled
        // again so the order can be retried.
        waitFor(() -> "下单失败:商品库存不足".equals(lastToast()));
        assertTrue(pay.isEnabled());
    }

    @Test
    public void checkoutPaidShowsPaidOrder() {
        CheckoutActivity checkout = checkout("好轻mini白");
        TextView pay = checkout.findViewById(R.id.to_pay);
        waitFor(pay::isEnabled);
        // Uses the second saved address, with payment set to succeed, so the newest order must
        // show as paid.
        pickAddress(checkout, 1);
        JDPay.setPayStatusForTest("JDP_PAY_SUCCESS");
        pay.performClick();
        waitFor(checkout::isFinishing);
        assertEquals("支付成功", lastToast());
        OrderActivity orders = Robolectric.setupActivity(OrderActivity.class);
        assertTrue(texts(orders.getWindow().getDecorView(), R.id.tv_order_status).get(0).startsWith("已付款"));
    }
}
