/*
 * Shows one web page given by URL, with an optional title and, when asked, a live cart count in
 * the title bar. gotoWebPage packs the three extras that onCreate reads, and the cart listener is
 * added in onResume and removed in onStop only when the cart flag was set.
 */
package com.jd.staging.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jd.staging.R;
import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.common.CartCommon;
import com.jd.staging.utils.TitleBarHelper;
import com.jd.staging.widget.TitleBar;

public class WebViewActivity extends AnalyseActivity {
    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";
    private static final String ARG_IS_SHOW_CART = "isShowCart";

    private WebView mWebView;
    private TitleBar mTitleBar;
    private boolean mIsShowCart;
    /**
     * Pushes each count change, with its animation flag, into the title bar; skipped while the
     * title bar is not yet bound.
     */
    CartCommon.ICartListener mCartListener = (count, showAnimation) -> {
        if (mTitleBar != null) {
            mTitleBar.refreshCartCount(count, showAnimation);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.activity_webview);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mWebView = (WebView) findViewById(R.id.web_view);

        Intent intent = getIntent();
        String title = intent.getStringExtra(ARG_TITLE);
        String url = intent.getStringExtra(ARG_URL);
        // Kept in a field because onResume and onStop both check it.
        mIsShowCart = intent.getBooleanExtra(ARG_IS_SHOW_CART, false);

        // Empty or missing titles are not passed to TitleBarHelper.
        if (!TextUtils.isEmpty(title)) {
            TitleBarHelper.setTitle(this, title);
        }
        // 加载需要显示的网页
        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsShowCart) {
            CartCommon.addListener(mCartListener);
            // Fires once right away without animation, so the count is current after returning
            // from another screen even if it changed meanwhile.
            mCartListener.notifyShopCartCountChanged(CartCommon.getCartCount(), false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mIsShowCart && mCartListener != null) {
            CartCommon.removeListener(mCartListener);
        }
    }

    public static void gotoWebPage(Context context, String title, String url, boolean isShowCart) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_URL, url);
        bundle.putBoolean(ARG_IS_SHOW_CART, isShowCart);
        gotoActivity(context, WebViewActivity.class, bundle);
    }
}
