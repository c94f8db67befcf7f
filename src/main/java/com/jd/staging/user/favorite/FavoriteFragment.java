/*
 * Paged list of favorite products: loadData requests each page from ApiUser through the base class
 * callback, and bindItemView writes each product name into its row of the item_favorite layout.
 */
package com.jd.staging.user.favorite;

import android.text.TextUtils;
import android.widget.TextView;

import com.jd.staging.R;
import com.jd.staging.api.ApiUser;
import com.jd.staging.bean.FavoriteProductInfo;
import com.jd.staging.common.ListFragment;
import com.jd.staging.common.ListFragmentConfig;
import com.jd.staging.widget.recyclerview.BaseViewHolder;

public class FavoriteFragment extends ListFragment<FavoriteProductInfo> {

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    @Override
    protected ListFragmentConfig getConfig() {
        return new ListFragmentConfig(R.layout.item_favorite, 2);
    }

    @Override
    protected void bindItemView(BaseViewHolder helper, FavoriteProductInfo item) {
        String name = item.getName();
        // An empty name leaves the text view untouched, so it keeps whatever it held before.
        if (!TextUtils.isEmpty(name)) {
            ((TextView) helper.getView(R.id.tv_name)).setText(name);
        }
    }

    @Override
    protected void loadData(int page) {
        ApiUser.getFavoriteProduct(page, getNetworkCallback());
    }

}
