/*
 * Hosts the order list fragment, choosing its tab from an int extra, and reloads the list after a
 * payment flow returns. gotoOrder stores the index under OrderFragment.ARG_TYPE and opens this
 * screen through gotoActivityWithLogin; onCreate reads it back and uses 0 when it is absent.
 */
package com.jd.staging.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jd.staging.R;
import com.jd.staging.cart.CheckoutActivity;
import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.user.order.OrderFragment;

public class OrderActivity extends AnalyseActivity {

    private OrderFragment mFragment;

    @Override
    public String getPageName() {
        return "订单列表页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_order);

        int type = getIntent().getIntExtra(OrderFragment.ARG_TYPE, 0);
        mFragment = OrderFragment.newInstance(type);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, mFragment).commit();
    }

    public static void gotoOrder(Context context, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(OrderFragment.ARG_TYPE, index);
        gotoActivityWithLogin(context, OrderActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1024 is handled, and the list reloads only when
        // CheckoutActivity.processJdPayResult reports true for the returned intent.
        if (resultCode == 1024) {
            if (CheckoutActivity.processJdPayResult(data)) {
                mFragment.reload();
            }
        }
    }
}
