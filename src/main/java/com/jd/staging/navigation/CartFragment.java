/*
 * Shows the shopping cart as a list loaded through ApiCart.getCartProductList and the ListFragment
 * network callback, and keeps a price footer and a checkout button in step with the cart held by
 * DemoData. Each row binds an image, name, price and count. Each row also has a check box that
 * sends its new state to ApiCart and then reloads, and a long press that asks whether to remove
 * the product. After a load finishes or a product is removed, the total is recomputed and the
 * checkout button is refreshed. The fragment reloads each time it becomes visible to the user.
 */
package com.jd.staging.navigation;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.staging.DemoData;
import com.jd.staging.R;
import com.jd.staging.api.ApiCart;
import com.jd.staging.bean.CartCheckProductInfo;
import com.jd.staging.bean.CartInfo;
import com.jd.staging.bean.ProductInfo;
import com.jd.staging.cart.CheckoutActivity;
import com.jd.staging.common.ListFragment;
import com.jd.staging.common.ListFragmentConfig;
import com.jd.staging.product.ProductDetail;
import com.jd.staging.utils.NetworkCallback;
import com.jd.staging.widget.recyclerview.BaseViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class CartFragment extends ListFragment<CartInfo.CartProductInfo> {

    /**
     * Found in onCreateView; computePrice writes the two price views and updateCheckoutBtn toggles
     * mTvCheckout, so neither method can run before the view exists.
     */
    private TextView mTvPrice;
    private TextView mTvPriceOrg;
    private TextView mTvCheckout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvPriceOrg = (TextView) view.findViewById(R.id.tv_price_org);
        mTvCheckout = (TextView) view.findViewById(R.id.tv_checkout);
        // A tap opens checkout with the first checked product in the cart.
        mTvCheckout.setOnClickListener(v -> gotoCheckout());
        return view;
    }

    @Override
    protected ListFragmentConfig getConfig() {
        return new ListFragmentConfig(R.layout.item_cart);
    }

    @Override
    protected void bindItemView(BaseViewHolder helper, final CartInfo.CartProductInfo item) {
        String imgUrl = item.getImgUrl();
        SimpleDraweeView img = helper.getView(R.id.iv_product);
        img.setOnClickListener(v -> ProductDetail.gotoDetail(getContext(), item));
        if (!TextUtils.isEmpty(imgUrl)) {
            img.setImageURI(Uri.parse(imgUrl));
        }
        Drawable image = null;
        // A bundled asset named after the SKU id is tried, e.g. 1234.jpg for SKU 1234; a missing
        // asset is caught and leaves image null.
        try (InputStream asset = getContext().getAssets().open(item.getSkuId() + ".jpg")) {
            image = Drawable.createFromStream(asset, null);
        } catch (IOException e) {}
        img.setImageDrawable(image);
        // With no bundled asset, the view gets a hierarchy with a 300 ms fade and the small
        // placeholder image.
        if (image == null) {
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setFadeDuration(300)
                    .setPlaceholderImage(R.drawable.placeholder_small)
                    .build();
            img.setHierarchy(hierarchy);
        }
        // Below, the price is cast to int before ".00" is appended, so a price of 59.9 shows as
        // ￥59.00, and the count gets the 件 suffix.
        String name = item.getName();
        if (!TextUtils.isEmpty(name)) {
            ((TextView) helper.getView(R.id.tv_name)).setText(name);
        }
        ((TextView) helper.getView(R.id.tv_price)).setText("￥" + (int) item.getPriceInfo().getPrice() + ".00");
        ((TextView) helper.getView(R.id.tv_count)).setText(item.getCount() + "件");
        // Returning true from conformRemove consumes the long press, so it does not also count as
        // a click.
        helper.getConvertView().setOnLongClickListener(v -> {
            return conformRemove(item.getSkuId());
        });

        CheckBox checkBox = helper.getView(R.id.cb_cart);
        // 先移除复用视图上旧的监听, 避免setChecked触发上一个商品的回调
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked());
        // The listener is attached only after setChecked, so only a user toggle reaches
        // checkProduct.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> checkProduct(item.getSkuId(), isChecked));
    }

    // 勾选商品
    private void checkProduct(long skuId, boolean isChecked) {
        // The box is already toggled locally; the stored cart changes only in onResponse, using
        // the SKU and state the server echoes back.
        ApiCart.cartCheckProduct(skuId, isChecked, new NetworkCallback<CartCheckProductInfo>() {

            @Override
            public void onResponse(CartCheckProductInfo cartCheckProductInfo) {
                // Only the first cart item with the echoed SKU is updated and saved, and the
                // button is refreshed before the list reloads.
                List<CartInfo.CartProductInfo> productList = DemoData.getCartInfo().getProductList();
                for (CartInfo.CartProductInfo item: productList) {
                    if (item.getSkuId() == cartCheckProductInfo.getSkuId()) {
                        item.setChecked(cartCheckProductInfo.isChecked());
                        DemoData.putCartInfo();
                        updateCheckoutBtn();
                        break;
                    }
                }
                // Runs whether or not any SKU matched, so the rows are always redrawn from the
                // reloaded data.
                loadNew();
            }

            // A failed request reloads the list, so the check box shows the stored state again.
            @Override
            public void onFailure(IOException cause) {
                loadNew();
            }
        });
    }

    /**
     * Always returns true to consume the long press; the removal itself runs only if the confirm
     * button is tapped.
     */
    private boolean conformRemove(long skuId) {
        // 弹出删除确认对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("确认删除吗?");
        builder.setPositiveButton("确定", (dialog, which) -> {
            // The adapter is searched first, so a product is removed only while its row is still
            // listed, and at most once.
            for (int i = 0, len = mAdapter.getItemCount(); i < len; i++) {
                if (mAdapter.getItem(i).getSkuId() == skuId) {
                    DemoData.remove(skuId);
                    // All rows are redrawn; then the total and the button are recomputed from
                    // DemoData's list after the removal.
                    mAdapter.notifyDataSetChanged();
                    List<CartInfo.CartProductInfo> products = DemoData.getCartInfo().getProductList();
                    computePrice(products);
                    updateCheckoutBtn();
                    break;
                }
            }
        });
        // A null listener means cancel only dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.create().show();
        return true;
    }

    @Override
    protected void onLoadFinish(boolean success) {
        // The success flag is not read; the footer is refreshed from DemoData whenever a load
        // ends, and nothing is updated while the cart is null.
        CartInfo cartInfo = DemoData.getCartInfo();
        if (cartInfo != null) {
            List<CartInfo.CartProductInfo> products = cartInfo.getProductList();
            computePrice(products);
            updateCheckoutBtn();
        }
    }

    /**
     * Enabled only when the cart exists, its list is non-empty and at least one product is
     * checked; e.g. two products with none checked leaves it disabled.
     */
    private void updateCheckoutBtn() {
        CartInfo cartInfo = DemoData.getCartInfo();
        if (cartInfo == null) {
            mTvCheckout.setEnabled(false);
        } else {
            List<CartInfo.CartProductInfo> products = cartInfo.getProductList();
            if (products == null || products.size() <= 0) {
                mTvCheckout.setEnabled(false);
            } else {
                for (CartInfo.CartProductInfo item : products) {
                    if (item.isChecked()) {
                        // 有一个被checked则不用继续
                        mTvCheckout.setEnabled(true);
                        return;
                    }
                }
                mTvCheckout.setEnabled(false);
            }
        }
    }

    private void computePrice(List<CartInfo.CartProductInfo> products) {
        // Sums count times price over every product, checked or not; e.g. 2 at 30 plus 1 at 15
        // gives 75, shown as "支付：75.00", and the same total is shown as the original price.
        int price = 0;
        if (products != null) {
            for (CartInfo.CartProductInfo item : products) {
                price += item.getCount() * item.getPriceInfo().getPrice();
            }
        }
        mTvPrice.setText("支付：" + price + ".00");
        mTvPriceOrg.setText("原价：" + price + ".00");
    }

    @Override
    protected void loadData(int page) {
        // The page number is ignored, so the whole cart is fetched on every load.
        ApiCart.getCartProductList(getNetworkCallback());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the cart is loaded again, so changes made on other
        // screens show up.
        if (isVisibleToUser) {
            loadNew(true);
        }
    }

    /**
     * 去结算
     */
    private void gotoCheckout() {
        Bundle extras = new Bundle();
        // Only the first checked product is passed, as a ProductInfo built from its SKU id; with
        // none checked, the extras stay empty.
        for (CartInfo.CartProductInfo product : DemoData.getCartInfo().getProductList()) {
            if (product.isChecked()) {
                extras.putParcelable(CheckoutActivity.PARAM_PRODUCT_INFO, new ProductInfo(product.getSkuId()));
                break;
            }
        }
        CheckoutActivity.gotoActivity(getContext(), CheckoutActivity.class, extras);
        // The checkout screen slides in from the right while this one fades out.
        getActivity().overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
    }

    public static CartFragment newInstance() {
        return new CartFragment();
    }
}
