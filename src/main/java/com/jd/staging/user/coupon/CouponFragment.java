/*
 * Paged coupon list for one coupon type. newInstance stores the type in the fragment arguments and
 * onCreate restores it. loadData passes the type with the page number to ApiUser, whose results
 * the base ListFragment turns into rows bound by bindItemView.
 */
package com.jd.staging.user.coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.jd.staging.R;
import com.jd.staging.api.ApiUser;
import com.jd.staging.bean.CouponInfo;
import com.jd.staging.common.ListFragment;
import com.jd.staging.common.ListFragmentConfig;
import com.jd.staging.widget.recyclerview.BaseViewHolder;

public class CouponFragment extends ListFragment<CouponInfo> {
    private static final String ARG_TYPE = "coupon_type";

    private int mType;

    public static Fragment newInstance(int type) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        // Keeping the type in the arguments rather than only in a field lets it survive the system
        // recreating the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The type is read before super.onCreate, so any load the base class starts there already
        // has it.
        mType = getArguments().getInt(ARG_TYPE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ListFragmentConfig getConfig() {
        return new ListFragmentConfig(R.layout.item_coupon);
    }

    @Override
    protected void bindItemView(BaseViewHolder helper, CouponInfo item) {
        String name = item.getTitle();
        // Empty titles clear the text, so recycled rows never show a previous coupon's name.
        if (!TextUtils.isEmpty(name)) {
            ((TextView) helper.getView(R.id.tv_name)).setText(name);
        } else {
            ((TextView) helper.getView(R.id.tv_name)).setText("");
        }
    }

    @Override
    protected void loadData(int page) {
        ApiUser.getCoupon(mType, page, getNetworkCallback());
    }

}
