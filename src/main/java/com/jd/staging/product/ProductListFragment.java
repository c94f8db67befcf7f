/*
 * Shows a grid of products for one id, loading prices from the network and merging them into
 * embedded product data before passing the list to the ListFragment base. The id goes through the
 * fragment arguments into mId inside getConfig, which also picks the item layout, so loadData and
 * bindData see the id only after getConfig has run. bindItemView fills each cell and wires its
 * clicks to the detail page or to checkout. When the id is not positive, bindData also builds a
 * one-time brand header above the grid, and setResImage loads bundled drawables into Fresco views
 * for both cells and brands.
 */
package com.jd.staging.product;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.staging.EmbeddedData;
import com.jd.staging.R;
import com.jd.staging.api.ApiProduct;
import com.jd.staging.bean.FoundInfo;
import com.jd.staging.bean.PriceInfo;
import com.jd.staging.bean.ProductInfo;
import com.jd.staging.common.CartCommon;
import com.jd.staging.common.ListFragment;
import com.jd.staging.common.ListFragmentConfig;
import com.jd.staging.utils.DensityUtil;
import com.jd.staging.utils.ToastHelper;
import com.jd.staging.widget.recyclerview.BaseViewHolder;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListFragment extends ListFragment<ProductInfo> {
    private static final String PARAM_ID = "id";

    /**
     * Packs the id into the arguments bundle so it survives fragment recreation and is read back
     * in getConfig.
     */
    public static ProductListFragment newInstance(int id) {
        ProductListFragment fragment = new ProductListFragment();

        Bundle args = new Bundle();
        args.putInt(PARAM_ID, id);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected ListFragmentConfig getConfig() {
        // mId is assigned only here; a fragment without arguments keeps 0 and is treated like any
        // non-positive id.
        if (getArguments() != null) {
            mId = getArguments().getInt(PARAM_ID);
        }
        // A positive id selects the cart-style item layout with arguments 1 and 2; zero or a
        // negative id selects the product layout with 2 and 4.
        return mId > 0 ? new ListFragmentConfig(R.layout.item_cart, 1, 2):new ListFragmentConfig(R.layout.item_product, 2, 4);
    }

    /**
     * Product group id from the arguments; its sign decides the item layout, the price request and
     * whether the brand header is built.
     */
    private int mId;

    @Override
    protected void bindItemView(BaseViewHolder helper, ProductInfo item) {
        final int listImg = item.getListImg();
        final SimpleDraweeView img = (SimpleDraweeView)helper.getView(R.id.iv_product);
        // A non-positive image id falls back to the placeholder inside setResImage.
        setResImage(img, listImg);

        helper.convertView.setOnClickListener((v) -> {
            // A price of 0 is treated as missing, so a toast asks the user to retry instead of
            // opening the detail page.
            if(item.getPrice() == 0){
                ToastHelper.show("暂无价格，请稍后重试");
            }
            else{
                ProductDetail.gotoDetail(getContext(), item);
            }
        });

        String name = item.getName();
        // The name view is written only when the product has a non-empty name.
        if (!TextUtils.isEmpty(name)) {
            TextView tv = (TextView) helper.getView(R.id.tv_name);
            tv.setText(name);
        }

        TextView tvPrice = (TextView) helper.getView(R.id.tv_price);
        tvPrice.setText(item.getDisplayPrice());

        View cntView = helper.getView(R.id.tv_count);
        // When a count view exists and is still visible, it and the check box are hidden and the
        // add-to-cart button shown, so a layout with cart controls acts as a shopping cell; the
        // GONE check skips this work on later binds.
        if (cntView != null && cntView.getVisibility() != View.GONE) {
            cntView.setVisibility(View.GONE);
            helper.getView(R.id.cb_cart).setVisibility(View.GONE);
            helper.getView(R.id.tv_add_cart).setVisibility(View.VISIBLE);
        }
        // Same zero-price guard as the cell click, but a priced item goes straight to
        // CartCommon.checkout.
        helper.getView(R.id.tv_add_cart).setOnClickListener((v) -> {
            if(item == null || item.getPrice() == 0){
                ToastHelper.show("暂无价格，请稍后重试");
            }else{
                CartCommon.checkout(getActivity(), item);
            }
        });

    }

    /**
     * The page number is not used; every call requests the full price list for mId.
     */
    @Override
    protected void loadData(int page) {
        if(mId == 0){

        }
        ApiProduct.getProductPrice(mId, new Callback<PriceInfo>() {
            @Override
            public void onResponse(Call<PriceInfo> call, Response<PriceInfo> response) {
                // A missing body shows a server-error toast and leaves the list as it was.
                if(response != null && response.body() != null){
                    bindData(response.body().getData());
                }else{
                    ToastHelper.show("获取价格错误，服务端错误");
                }
            }
            @Override
            public void onFailure(Call<PriceInfo> call, Throwable t) {
                // The Throwable is wrapped in an IOException because the base class callback's
                // onFailure takes one.
                getNetworkCallback().onFailure(new IOException(t));
            }
        });
    }

    /**
     * fillPriceInfo combines the fetched prices with the bundled products for mId, and the result
     * goes through the same callback the base class uses for network data.
     */
    private void bindData(List<PriceInfo> priceInfos) {
        List<ProductInfo> result = EmbeddedData.fillPriceInfo(mId, priceInfos);
        getNetworkCallback().onResponse(result);

        if (mId <= 0) {
            // dip2px converts 4 dp to pixels for the current screen; at a density of 2 this gives
            // 8 px, so PADDING_8 is 16 px and the divider below is 32 px tall.
            final int PADDING_4 = DensityUtil.dip2px(getContext(), 4);
            final int PADDING_8 = PADDING_4 * 2;
            // Checking the header count keeps later reloads from stacking a second brand header on
            // the adapter.
            if (mAdapter.getHeaderViewsCount() == 0) {
                List<FoundInfo> brandInfos = EmbeddedData.getBrands(false);
                LinearLayout brandLayout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.item_brand_list, null);
                for (FoundInfo info : brandInfos) {
                    LinearLayout brand = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.item_brand, null);
                    // Brand images pass center as false, so they stretch with FIT_XY and drop any
                    // rounding.
                    setResImage((SimpleDraweeView)brand.findViewById(R.id.iv_brand), info.getResImg(), false);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, PADDING_4, 0, PADDING_4);
                    // Each brand opens a product list titled with its name and keyed by its brand
                    // id.
                    brand.setOnClickListener(v -> {
                        gotoBrand(info.getName(), info.getBrandId());
                    });
                    brandLayout.addView(brand, params);
                }

                // A coloured divider and a centred red title close the header before the product
                // cells.
                View divider = new View(getContext());
                divider.setBackgroundColor(getResources().getColor(R.color.brand_divider));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, PADDING_8 * 2);
                params.setMargins(0, PADDING_8, 0, 0);
                divider.setLayoutParams(params);
                brandLayout.addView(divider);

                TextView tv = new TextView(getContext());
                tv.setText("-为您推荐-");
                tv.setTextColor(getResources().getColor(R.color.red));
                tv.setTextSize(18);
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                titleParams.gravity = Gravity.CENTER;
                titleParams.setMargins(0, PADDING_8, 0, PADDING_8);
                tv.setLayoutParams(titleParams);
                brandLayout.addView(tv);

                mAdapter.addHeaderView(brandLayout);
                // the brand header spans the full row of the grid
                mLayoutMan.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Position 0 is the header added above; every other position is a product
                        // cell taking one span.
                        return position == 0 ? getSpanCount() :1;
                    }
                });
            }
        }
    }

    private void gotoBrand(String title, int id) {
        ProductListActivity.gotoProductList(getActivity(), title, id);
    }

    /**
     * Defaults to the centred style that keeps rounding, as used for product cells.
     */
    public static void setResImage(SimpleDraweeView img, int listImg) {
        setResImage(img, listImg, true);
    }

    public static void setResImage(SimpleDraweeView img, int listImg, boolean center) {
        if(listImg > 0) {
            Uri uri = Uri.parse("res:///" + listImg);
            // The current rounding is read before the new controller is set so the centred branch
            // can put it back.
            RoundingParams roundParams = img.getHierarchy().getRoundingParams();
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).build();
            img.setController(controller);
            if (center) {
                img.getHierarchy().setRoundingParams(roundParams);
                img.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            } else {
                img.getHierarchy().setRoundingParams(null);
                img.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            }
        }else{
            // Zero or negative ids replace the whole hierarchy with one showing a placeholder and
            // a 300 ms fade, which also discards earlier rounding and scale settings.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(img.getResources())
                    .setFadeDuration(300)
                    .setPlaceholderImage(R.drawable.placeholder_small).build();
            img.setHierarchy(hierarchy);
        }
    }

}
