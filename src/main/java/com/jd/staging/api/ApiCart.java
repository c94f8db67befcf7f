package com.jd.staging.api;

import com.jd.staging.bean.CartCheckProductInfo;
import com.jd.staging.bean.CartInfo;
import com.jd.staging.utils.NetworkCallback;

import java.util.List;

/**
 * The cart is kept on the phone (DemoData), so its calls answer at once.
 */
public class ApiCart extends ApiBase {
    public static void getCartProductList(NetworkCallback<List<CartInfo.CartProductInfo>> cb) {
        // Answers synchronously on the caller's thread, before this method returns.
        cb.onResponse(CartInfo.CartProductInfo.getTestData());
    }

    public static void cartCheckProduct(long skuId, boolean isChecked, NetworkCallback<CartCheckProductInfo> cb) {
        cb.onResponse(CartCheckProductInfo.getTest(skuId, isChecked));
    }
}
