/*
 * Holds the cart item count in static state and tells registered listeners when it changes.
 * setCartCount and add2Cart update the count and then notify every listener. checkout opens
 * CheckoutActivity with the product as a Parcelable, going through login first when nobody is
 * logged in.
 */
package com.jd.staging.common;

import android.app.Activity;
import android.os.Bundle;

import com.jd.staging.DemoData;
import com.jd.staging.R;
import com.jd.staging.bean.ProductInfo;
import com.jd.staging.cart.CheckoutActivity;
import com.jd.staging.utils.ToastHelper;

import java.util.HashSet;

public class CartCommon {
    private static int sCartCount = 0;
    /**
     * The set is static and shared by every screen. As a HashSet it holds a listener only once,
     * however often it is added.
     */
    private static HashSet<ICartListener> mList = new HashSet<>();

    public interface ICartListener {
        void notifyShopCartCountChanged(int cartCount, boolean showAddAnim);
    }

    public static void addListener(ICartListener listener) {
        if (!mList.contains(listener)) {
            mList.add(listener);
        }
    }

    public static void removeListener(ICartListener listener) {
        if (mList.contains(listener)) {
            mList.remove(listener);
        }
    }

    private static void notifyChanged(int count, boolean showAnim) {
        // Null entries are skipped, and each listener gets the new count with animation off.
        for (ICartListener l : mList) {
            if (l != null) {
                l.notifyShopCartCountChanged(count, showAnim);
            }
        }
    }

    public static void setCartCount(int count) {
        sCartCount = count;
        notifyChanged(sCartCount, false);
    }

    public static int getCartCount() {
        return sCartCount;
    }

    public static void add2Cart(long skuId) {
        // After the product is added and the cart info stored, the count is read back from the
        // cart info rather than incremented, so it matches the stored cart.
        DemoData.getCartInfo().addCart(new ProductInfo(skuId));
        DemoData.putCartInfo(DemoData.getCartInfo());
        sCartCount = DemoData.getCartInfo().getCount();
        notifyChanged(sCartCount, false);
        ToastHelper.show("添加购物车成功");
    }

    public static void checkout(Activity activity, ProductInfo productInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CheckoutActivity.PARAM_PRODUCT_INFO, productInfo);
        // When logged in, the transition is set here; the login path sets its own slide-in
        // animation inside gotoActivity.
        if (LoginCommon.isLogin()) {
            CheckoutActivity.gotoActivity(activity, CheckoutActivity.class, bundle);
            activity.overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
        } else {
            AnalyseActivity.gotoActivityWithLogin(activity, CheckoutActivity.class, bundle);
        }
    }
}
