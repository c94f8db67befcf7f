/*
 * Shows the shipping progress of one order. gotoLogistics puts the order id in the intent, and
 * onCreate reads it back and calls getLogistics. That call's callback fills the header (order id,
 * order time, carrier name and logo) and then appends one inflated row per tracking step to the
 * ll_logistics_items container. A failed request only shows a toast.
 */
package com.jd.staging.user.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.staging.R;
import com.jd.staging.api.ApiOrder;
import com.jd.staging.bean.LogisticsInfo;
import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.utils.DateTimeUtils;
import com.jd.staging.utils.NetworkCallback;
import com.jd.staging.utils.ToastHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogisticsActivity extends AnalyseActivity {

    private static final String PARAM_ORDER_ID = "order_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_logistics);
        // Without the extra the id is -1, and it is still sent with the request.
        long orderId = getIntent().getLongExtra(PARAM_ORDER_ID, -1);
        getLogistics(orderId);
    }

    private void getLogistics(long orderId) {
        ApiOrder.getLogistics(orderId, new NetworkCallback<LogisticsInfo>() {
            @Override
            public void onResponse(LogisticsInfo info) {
                LinearLayout container = (LinearLayout) findViewById(R.id.ll_logistics_items);
                TextView tvOrderId = (TextView) findViewById(R.id.tv_order_id);
                TextView tvTime = (TextView) findViewById(R.id.tv_order_time);
                TextView tvComp = (TextView) findViewById(R.id.tv_order_logistics_comp);
                SimpleDraweeView ivLogisticsLogo = (SimpleDraweeView) findViewById(R.id.img_logistics_logo);
                tvOrderId.setText(DateTimeUtils.format("%d", info.getOrderId()));
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // getTime is taken as epoch milliseconds and shown in the device's time zone;
                // Locale.CHINA sets only the formatting locale, not the zone.
                tvTime.setText(dateFormat.format(new Date(info.getTime())));
                tvComp.setText(info.getLogisticsName());
                // The logo is set only for a non-empty URL; otherwise the view keeps what the
                // layout gives it.
                if (!TextUtils.isEmpty(info.getLogisticsLogoUrl())) {
                    ivLogisticsLogo.setImageURI(Uri.parse(info.getLogisticsLogoUrl()));
                }
                List<LogisticsInfo.StepInfo> items = info.getStepInfos();
                // Steps are appended in list order, so the screen shows them in the order
                // getStepInfos returns them.
                for (int i = 0; i < items.size(); i++) {
                    LogisticsInfo.StepInfo item = items.get(i);
                    // Inflating with a null parent drops the layout params on the item_logistics
                    // root, so addView gives each row the container's default ones.
                    View view = getLayoutInflater().inflate(R.layout.item_logistics, null);
                    ((TextView)view.findViewById(R.id.tv_item_detail)).setText(item.getMessage());
                    Date date = new Date(item.getTime());
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    ((TextView)view.findViewById(R.id.tv_item_time)).setText(format.format(date));
                    container.addView(view);
                }
            }

            // A failure is told to the user, since the screen stays blank.
            @Override
            public void onFailure(IOException e) {
                ToastHelper.show("获取物流信息失败");
            }
        });
    }

    public static void gotoLogistics(Context context, long orderId) {
        Intent intent = new Intent(context, LogisticsActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

}
