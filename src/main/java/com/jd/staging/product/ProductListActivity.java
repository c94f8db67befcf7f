/*
 * gotoProductList packs a title and a brand id into the intent. onCreate puts the title on the
 * title bar, and newFragmentInstance hands the brand id to the fragment, with 0 when the extra is
 * missing.
 */
package com.jd.staging.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jd.staging.R;
import com.jd.staging.common.FragmentActivity;

/**
 * One brand's products under the brand's name.
 */
public class ProductListActivity extends FragmentActivity<ProductListFragment> {
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_BRAND_ID = "brand_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getIntent().getStringExtra(PARAM_TITLE));
    }

    @Override
    public ProductListFragment newFragmentInstance() {
        return ProductListFragment.newInstance(getIntent().getIntExtra(PARAM_BRAND_ID, 0));
    }

    public static void gotoProductList(Activity activity, String title, int brandId) {
        Intent intent = new Intent(activity, ProductListActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_BRAND_ID, brandId);
        activity.startActivity(intent);
        // Must follow startActivity to affect this transition: the new screen slides in from the
        // right while the old one fades out.
        activity.overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
    }
}
