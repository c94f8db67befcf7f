/*
 * Shows the cart screen: it puts a CartFragment into FragmentActivity's shared layout and sets the
 * title bar text.
 */
package com.jd.staging.cart;

import android.os.Bundle;

import com.jd.staging.common.FragmentActivity;
import com.jd.staging.navigation.CartFragment;

public class CartActivity extends FragmentActivity<CartFragment>{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle("购物车");
    }

    @Override
    public CartFragment newFragmentInstance() {
        // A new fragment is made on each onCreate, and FragmentActivity's replace puts it in the
        // container.
        return new CartFragment();
    }
}
