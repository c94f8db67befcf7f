/*
 * Paged order list for one order type. newInstance keeps the type in the fragment arguments,
 * onCreate restores it before the base class runs, and loadData passes it with the page to
 * ApiOrder. bindItemView works out each order's status from its time field and sets the status
 * text and pay button, then fills the image, name, amount and time. Tapping pay logs an analytics
 * event and starts checkout with a shared progress dialog. reload lets the host trigger the base
 * class's loadNew.
 */
package com.jd.staging.user.order;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.staging.R;
import com.jd.staging.api.ApiOrder;
import com.jd.staging.bean.OrderInfo;
import com.jd.staging.cart.CheckoutActivity;
import com.jd.staging.common.ListFragment;
import com.jd.staging.common.ListFragmentConfig;
import com.jd.staging.product.ProductListFragment;
import com.jd.staging.widget.recyclerview.BaseViewHolder;
import com.tendcloud.tenddata.TCAgent;

public class OrderFragment extends ListFragment<OrderInfo> {
    public static final String ARG_TYPE = "order_type";

    private int mType;
    private ProgressDialog mProgressDialog;

    public static OrderFragment newInstance(int type) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mType = getArguments().getInt(ARG_TYPE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ListFragmentConfig getConfig() {
        return new ListFragmentConfig(R.layout.item_order, 1);
    }

    @Override
    protected void bindItemView(BaseViewHolder helper, final OrderInfo item) {
        long time = item.getTime();
        // 0: awaiting payment, 1: paid (marked by a fixed time value), 2: cancelled after one day unpaid
        int status;
        // Exactly PAID_FLAG marks the order as paid, whatever the current time.
        if (time == OrderInfo.PAID_FLAG) {
            status = OrderInfo.STATUS_PAID;
        } else {
            // For example, with ORDER_TIMEOUT_MS as one day, an order 25 hours old counts as
            // cancelled and one 23 hours old is still awaiting payment; an age of exactly the
            // timeout still counts as unpaid.
            status = (System.currentTimeMillis() - time) > OrderInfo.ORDER_TIMEOUT_MS ? OrderInfo.STATUS_TIMEOUT : OrderInfo.STATUS_UNPAY;
        }

        TextView tvStatus = helper.getView(R.id.tv_order_status);
        TextView tvPay = helper.getView(R.id.tv_order_pay);
        switch (status) {
            case OrderInfo.STATUS_UNPAY:
                tvStatus.setText("等待付款");
                // Visibility and listener are set on every unpaid bind, because the other states
                // hide the button on rows that may be recycled.
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoJdPay(item);
                    }
                });
                break;
            case OrderInfo.STATUS_PAID:
                tvStatus.setText("已付款（请去京东APP查看物流信息）");
                tvPay.setVisibility(View.GONE);
                break;
            case OrderInfo.STATUS_TIMEOUT:
                tvStatus.setText("已取消");
                tvPay.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        SimpleDraweeView img = helper.getView(R.id.iv_product);
        ProductListFragment.setResImage(img, item.getProductImg());

        String name = item.getGoodsName();
        if (!TextUtils.isEmpty(name)) {
            ((TextView) helper.getView(R.id.tv_name)).setText(name);
        }

        TextView tvPayment = helper.getView(R.id.tv_order_payment);
        // The amount is shown with two decimals; for example, 12.5 becomes ￥12.50.
        tvPayment.setText(String.format("￥%.2f", item.getNeedMoney()));

        TextView tvTime = helper.getView(R.id.tv_time);
        tvTime.setText(item.getFormatedTime());
    }

    @Override
    protected void loadData(int page) {
        ApiOrder.getOrder(mType, page, getNetworkCallback());
    }

    public void reload() {
        loadNew();
    }

    private void gotoJdPay(OrderInfo info) {
        TCAgent.onEvent(getContext(), "订单列表去支付");
        // The dialog is created once and reused for every later pay tap from this fragment.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setTitle("请稍等");
        }
        CheckoutActivity.gotoPay(getActivity(), mProgressDialog, info);
    }

}
