/*
 * Shows coupons in three swipeable tabs, one CouponFragment per tab. A FragmentPagerAdapter
 * supplies the pages and their titles. The tab layout is bound to the same ViewPager, so tab taps
 * and swipes stay in step.
 */
package com.jd.staging.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.jd.staging.R;
import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.user.coupon.CouponFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class CouponActivity extends AnalyseActivity {

    private PagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_coupon);

        ViewPager pager = (ViewPager) findViewById(R.id.vp_page);
        mAdapter = new PagerAdapter(getSupportFragmentManager());
        pager.setAdapter(mAdapter);

        SmartTabLayout tabLayout = (SmartTabLayout) findViewById(R.id.tab_bar);
        tabLayout.setViewPager(pager);
    }

    class PagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles are unused, expired and used; their order fixes which coupon type each page
         * requests.
         */
        private final String[] TITLES = { "未使用", "已过期", "已使用" };

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when a page's fragment is not already held by
            // the fragment manager.
            return CouponFragment.newInstance(getTypeFromPosition(position));
        }

        /**
         * The page index is passed straight through as the coupon type, so pages 0, 1 and 2
         * request types 0, 1 and 2.
         */
        private int getTypeFromPosition(int pos) {
            return pos;
        }
    }
}
