/*
 * Order detail screen: gotoOrderDetail packs an int order id into the launch data, and onCreate
 * reads it back and calls refreshView. refreshView asks ApiOrder for the order detail and hands a
 * successful response to bindView.
 */
package com.jd.staging.user.order;

import android.content.Context;
import android.os.Bundle;

import com.jd.staging.R;
import com.jd.staging.api.ApiOrder;
import com.jd.staging.bean.OrderDetailInfo;
import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.utils.NetworkCallback;

import java.io.IOException;

public class OrderDetailActivity extends AnalyseActivity {

    private static final String ARG_ORDER_ID = "order_id";

    private int mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_order_detail);

        // An absent id reads as 0, which is still passed to the request.
        mOrderId = getIntent().getIntExtra(ARG_ORDER_ID, 0);
        refreshView();
    }

    private void refreshView() {
        // bindView runs only from onResponse; onFailure binds nothing.
        ApiOrder.getOrderDetail(mOrderId, new NetworkCallback<OrderDetailInfo>() {
            @Override
            public void onResponse(OrderDetailInfo resp) {
                bindView(resp);
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
    }

    private void bindView(OrderDetailInfo info) {

    }

    public static void gotoOrderDetail(Context context, int orderId) {
        Bundle data = new Bundle();
        data.putInt(ARG_ORDER_ID, orderId);
        gotoActivity(context, OrderDetailActivity.class, data);
    }

}
