/*
 * Shows one product, received as a Parcelable extra under PARAM_PRODUCT_INFO, with a banner of its
 * detail images, up to four related products from the same brand, its name, price and description,
 * and a checkout button. A stock request is also sent for the product. The 3D and AR buttons open
 * a Unity activity that is looked up by class name at runtime, passing the product's sku both in
 * the intent and through ShareWithUnity. gotoDetail is the way to open this screen, and the
 * related-product images use it to open another detail page.
 */
package com.jd.staging.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.atap.tango.TangoClientLibLoader;
import com.jd.staging.EmbeddedData;
import com.jd.staging.MainActivity;
import com.jd.staging.R;
import com.jd.staging.ShareWithUnity;
import com.jd.staging.api.ApiProduct;
import com.jd.staging.bean.BannerInfo;
import com.jd.staging.bean.ProductInfo;
import com.jd.staging.bean.StockInfo;
import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.common.CartCommon;
import com.jd.staging.common.ListFragment;
import com.jd.staging.unity.UnityParams;
import com.jd.staging.utils.Constants;
import com.jd.staging.utils.TitleBarHelper;
import com.jd.staging.utils.ToastHelper;
import com.jd.staging.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商品详情
 */
public class ProductDetail extends AnalyseActivity {

    public static final String PARAM_PRODUCT_INFO = "productInfo";

    private TitleBar mTitleBar;
    protected ViewStub mVsBanner;
    protected View mViewBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_product_detail);

        TitleBarHelper.setRightAction(this, "主页", v -> MainActivity.gotoHome(ProductDetail.this));

        // The activity must be started with this extra, as gotoDetail does; item is used with no
        // null check.
        final ProductInfo item = getIntent().getParcelableExtra(PARAM_PRODUCT_INFO);
        initViews(item);

        // A disabled view does not fire its click listener, so the 3D and AR listeners set in
        // initViews only respond when the product has a model.
        boolean enabled = item.hasModel();
        findViewById(R.id.tv_3d).setEnabled(enabled);
        findViewById(R.id.tv_ar).setEnabled(enabled);
    }

    private void initViews(final ProductInfo item) {

        findViewById(R.id.tv_ar).setOnClickListener(v -> {
            // AR opens only when the Tango client library has loaded; otherwise a toast is shown
            // and nothing is launched.
            if (TangoClientLibLoader.loadedSuccessfully()) {
                gotoUnity(item, false);
            } else {
                ToastHelper.show("AR目前仅支持Tango手机");
            }
        });

        findViewById(R.id.tv_3d).setOnClickListener(v -> gotoUnity(item, true));

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setLeftClickListener(v -> finish());

        mVsBanner = (ViewStub) findViewById(R.id.vs_banner);
        List<BannerInfo> array = new ArrayList<>();
        int[] imgRes = item.getDetailImg();
        // With no detail image ids, an empty list still reaches setBanner, so the stub is inflated
        // anyway.
        if (imgRes != null) {
            for (int res : imgRes) {
                array.add(new BannerInfo(item.getSkuId(), res));
            }
        }

        setBanner(array);


        // Slots are filled in order from at most four brand products. A slot with no product is
        // normally GONE, but it is INVISIBLE, keeping its space, when it follows a lone product at
        // the end. One product gives visible, invisible, gone, gone; two give visible, visible,
        // gone, gone; three give visible, visible, visible, invisible.
        int[] resIds = new int[]{R.id.ll_related_product_1, R.id.ll_related_product_2, R.id.ll_related_product_3, R.id.ll_related_product_4};
        List<ProductInfo> list = EmbeddedData.getBrandProduct(item.getSkuId(), item.getBrandId(), resIds.length);
        for (int i = 0; i < resIds.length; i++) {
            View view = findViewById(resIds[i]);
            if (i < list.size()) {
                bindRelatedProduct(view, list.get(i));
                view.setVisibility(View.VISIBLE);
            } else if ((i == 1 && list.size() == 1) || (i == 3 && list.size() == 3)) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        ((TextView) findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) findViewById(R.id.tv_price)).setText(item.getDisplayPrice());
        ((TextView) findViewById(R.id.tv_checkout_price)).setText(item.getDisplayPrice());

        ((TextView) findViewById(R.id.tv_desc)).setText(item.getDesc());
        findViewById(R.id.tv_checkout).setOnClickListener(v -> CartCommon.checkout(ProductDetail.this, item));

        ApiProduct.getProductStock(item.getSkuId(), new Callback<StockInfo>() {
            @Override
            public void onResponse(Call<StockInfo> call, Response<StockInfo> response) {
                // Only the first stock entry is shown, and only as a debug toast; a failed request
                // or an empty list is ignored.
                if (response.body() != null && response.body().getData() != null && !response.body().getData().isEmpty()) {
                    ToastHelper.debug("" + response.body().getData().get(0).getStock());
                }
            }

            @Override
            public void onFailure(Call<StockInfo> call, Throwable t) {

            }
        });
    }

    private void bindRelatedProduct(View root, final ProductInfo info) {
        TextView tvName = (TextView) root.findViewById(R.id.tv_name);
        tvName.setText(info.getName());
        TextView tvPrice = (TextView) root.findViewById(R.id.tv_price);
        tvPrice.setText(info.getDisplayPrice());
        SimpleDraweeView sv = (SimpleDraweeView) root.findViewById(R.id.sv_product);
        sv.setOnClickListener(v -> ProductDetail.gotoDetail(ProductDetail.this, info));
        ProductListFragment.setResImage(sv, info.getListImg());
        View tvCheckout = root.findViewById(R.id.tv_add_cart);
        tvCheckout.setOnClickListener(v -> {
            // A price of 0 counts as no price, and checkout is refused with a toast.
            if (info.getPrice() == 0) {
                ToastHelper.show("暂无价格，清重试");
            } else {
                CartCommon.checkout(ProductDetail.this, info);
            }
        });
    }

    public void setBanner(List<BannerInfo> data) {
        // A ViewStub can be inflated only once, so the inflated view is cached and later calls
        // only rebind data into it.
        if (mViewBanner == null) {
            mViewBanner = mVsBanner.inflate();
        }
        ListFragment.setBanner(this, data, mViewBanner);
    }

    public static void gotoDetail(Context context, ProductInfo item) {

        Intent intent = new Intent(context, ProductDetail.class);
        intent.putExtra(ProductDetail.PARAM_PRODUCT_INFO, item);
        context.startActivity(intent);
        // The slide-in transition can only be applied when the caller is an Activity; other
        // contexts just start the screen.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
        }
    }

    private void gotoUnity(ProductInfo item, boolean is3d) {
        Intent intent;

        try {
            // The class is resolved by name at runtime; if it is not in the app, intent becomes
            // null and the user gets a configuration-error toast.
            intent = new Intent(this, Class.forName("com.google.unity.GoogleUnityActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            intent = null;
        }

        if (intent == null) {
            ToastHelper.show("Unity配置错误");
        } else {
            intent.putExtra(UnityParams.PARAM_MODEL_SKUID, item.getSkuId());
            intent.putExtra(UnityParams.PARAM_IS_3D, is3d);
            // The same sku and 3D flag are also stored in ShareWithUnity, besides the intent
            // extras.
            ShareWithUnity.setModelSkuId(item.getSkuId());
            ShareWithUnity.set3D(is3d);

            // The thirtyPart value is looked up by brand and sku and is sent only when it is
            // non-empty.
            String thirtyPart = EmbeddedData.getThirtyPart(item.getBrandId(), item.getSkuId());
            if (!TextUtils.isEmpty(thirtyPart)) {
                intent.putExtra(UnityParams.PARAM_THIRTY_PART, thirtyPart);
            }
            startActivity(intent);
        }
    }

    private void gotoAr(ProductInfo item, boolean is3d) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.jd.staging.ar.PlaneFittingActivity");

        startActivity(intent);

    }

    /**
     * Pages are SimpleDraweeViews with a small placeholder and a 300 ms fade. Each page's key
     * object is the view itself, so isViewFromObject compares by identity and destroyItem removes
     * that view. A null list counts as zero pages.
     */
    class ViewPagerAdapter extends PagerAdapter {

        private List<ProductInfo.ImageInfo> array = null;

        public ViewPagerAdapter(List<ProductInfo.ImageInfo> array) {
            this.array = array;

        }

        @Override
        public int getCount() {
            return array != null ? array.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }

        public Object instantiateItem(ViewGroup view, int position) {
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setFadeDuration(300)
                    .setPlaceholderImage(R.drawable.placeholder_small)
                    .build();
            SimpleDraweeView svPic = new SimpleDraweeView(ProductDetail.this);
            svPic.setHierarchy(hierarchy);

            view.addView(svPic);

            // The image address is IMG_SERVER_HOST followed by the relative imgUrl; an empty or
            // null url leaves the placeholder showing.
            String url = array.get(position).imgUrl;
            if (!TextUtils.isEmpty(url)) {
                svPic.setImageURI(Uri.parse(Constants.IMG_SERVER_HOST + url));
            }
            return svPic;
        }
    }
}
