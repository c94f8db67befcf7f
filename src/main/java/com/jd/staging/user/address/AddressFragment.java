/*
 * Shows the user's addresses as a paged list and lets them pick one. loadData fetches each page
 * from ApiUser into the base list's callback, and bindItemView fills each row. A tap stores the
 * chosen address through AppConfig, sets RESULT_OK and closes the host screen, which returns the
 * result to whoever started it. After a successful load with no rows, a toast tells the user where
 * to add an address.
 */
package com.jd.staging.user.address;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.staging.R;
import com.jd.staging.api.ApiUser;
import com.jd.staging.bean.AddressInfo;
import com.jd.staging.common.ListFragment;
import com.jd.staging.common.ListFragmentConfig;
import com.jd.staging.utils.AppConfig;
import com.jd.staging.utils.ToastHelper;
import com.jd.staging.widget.recyclerview.BaseViewHolder;

public class AddressFragment extends ListFragment<AddressInfo> {

    public static Fragment newInstance() {
        return new AddressFragment();
    }

    @Override
    protected ListFragmentConfig getConfig() {
        return new ListFragmentConfig(R.layout.item_address);
    }

    @Override
    protected void bindItemView(BaseViewHolder helper, final AddressInfo item) {
        String name = item.getDisplayName();
        if (!TextUtils.isEmpty(name)) {
            ((TextView) helper.getView(R.id.tv_name)).setText(name);
        }
        TextView tvDetail = helper.getView(R.id.tv_address_detail);
        String detail;
        // The default address shows its raw detail with a "[默认]" suffix, while the others use the
        // display form of the detail.
        if (item.isAddressDefault()) {
            detail = item.getAddressDetail() + "[默认]";
        } else {
            detail = item.getDisplayAddressDetail();
        }
        // Empty text clears the row, so a recycled row never keeps an older entry's detail.
        if (!TextUtils.isEmpty(detail)) {
            tvDetail.setText(detail);
        } else {
            tvDetail.setText("");
        }
        // The style is set on every bind, so a recycled row that was bold for the default address
        // turns normal again.
        tvDetail.setTypeface(null, item.isAddressDefault() ? Typeface.BOLD : Typeface.NORMAL);
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving comes before setResult and finish, so the save call has returned by the
                // time the screen closes with RESULT_OK.
                AppConfig.savePreConfigAddress(item);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    @Override
    protected void loadData(int page) {
        ApiUser.getAddressList(page, getCallback());
    }

    @Override
    protected void onLoadFinish(boolean respOk) {
        super.onLoadFinish(respOk);
        // Base handling runs first; the toast shows only for a successful response that leaves the
        // list empty or without an adapter.
        if (respOk && (mAdapter == null || mAdapter.getItemCount() == 0)) {
            ToastHelper.show("请到京东主站添加收货地址");
        }
    }

}
