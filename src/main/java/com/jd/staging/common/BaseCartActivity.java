/*
 * Keeps the title bar's cart badge in step with CartCommon while the screen is visible. It
 * registers on resume and pushes the current count without animation, then unregisters on stop.
 */
package com.jd.staging.common;

import com.jd.staging.widget.TitleBar;

abstract public class BaseCartActivity extends AnalyseActivity implements CartCommon.ICartListener {

    @Override
    protected void onResume() {
        super.onResume();
        CartCommon.addListener(this);
        // Counts that change while the screen was stopped show up here, because no notification
        // reaches it then.
        notifyShopCartCountChanged(CartCommon.getCartCount(), false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CartCommon.removeListener(this);
    }

    public void notifyShopCartCountChanged(int cartCount, boolean doAnim) {
        if (getTitleBar() != null) {
            getTitleBar().refreshCartCount(cartCount, doAnim);
        }
    }

    /**
     * 在收到购物车数量变化通知时，会尝试获取该titleBar并进行刷新
     * @return TitleBar
     */
    abstract protected TitleBar getTitleBar();
}
