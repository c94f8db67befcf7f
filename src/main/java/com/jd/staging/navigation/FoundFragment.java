/*
 * Shows brands from EmbeddedData as a list of item_found rows, each with a resource image and a
 * name. Tapping the image of a brand with a non-zero id opens that brand's product list. loadData
 * passes the embedded list straight to the ListFragment callback, so no request is made and the
 * result is delivered at once.
 */
package com.jd.staging.navigation;

import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.staging.EmbeddedData;
import com.jd.staging.R;
import com.jd.staging.bean.FoundInfo;
import com.jd.staging.common.ListFragment;
import com.jd.staging.common.ListFragmentConfig;
import com.jd.staging.product.ProductListActivity;
import com.jd.staging.product.ProductListFragment;
import com.jd.staging.widget.recyclerview.BaseViewHolder;

import java.util.List;

public class FoundFragment extends ListFragment<FoundInfo> {

    @Override
    protected ListFragmentConfig getConfig() {
        return new ListFragmentConfig(R.layout.item_found);
    }

    @Override
    protected void bindItemView(BaseViewHolder helper, final FoundInfo item) {
        SimpleDraweeView img = helper.getView(R.id.iv_product);
        ProductListFragment.setResImage(img, item.getResImg(), false);
        // A brand id of 0 means the item has no product list, so a recycled row's handler is
        // removed.
        if (item.getBrandId() != 0) {
            img.setOnClickListener(v -> ProductListActivity.gotoProductList(getActivity(), item.getName(), item.getBrandId()));
        } else {
            img.setOnClickListener(null);
        }
        String name = item.getName();
        if (!TextUtils.isEmpty(name)) {
            ((TextView) helper.getView(R.id.tv_name)).setText(name);
        }
    }

    @Override
    protected void loadData(int page) {
        // Every page number yields the same full list.
        List<FoundInfo> brands = EmbeddedData.getBrands(true);
        getNetworkCallback().onResponse(brands);
    }
}
