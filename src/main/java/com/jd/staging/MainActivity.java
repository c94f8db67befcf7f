/*
 * Hosts three tabs as fragments in a ViewPager, kept in step with a tab indicator and a title bar.
 * mTabInfo drives everything: each entry supplies the fragment class to create reflectively, a
 * title and an optional icon. The title bar shows the icon when one is set and the title
 * otherwise. Tab taps move the pager, and page changes update the indicator and the title bar. A
 * CartCommon listener registered in initTabIndicator keeps the title bar's cart count current
 * until onDestroy unregisters it. The starting tab comes from the PARAM_TAB intent extra.
 */
package com.jd.staging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.common.CartCommon;
import com.jd.staging.navigation.FoundFragment;
import com.jd.staging.navigation.HomeFragment;
import com.jd.staging.navigation.MeFragment;
import com.jd.staging.settings.SettingsActivity;
import com.jd.staging.widget.TitleBar;
import com.kevin.tabindicator.TabPageIndicatorEx;
import com.kevin.tabindicator.internal.TabIndicatorBase;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AnalyseActivity implements CartCommon.ICartListener {
    /**
     * Intent extra key for the starting tab index; values outside the tab range fall back to tab
     * 0.
     */
    public static final String PARAM_TAB = "tab";
    private List<Fragment> mTabs = new ArrayList<>();
    private TabPageIndicatorEx mTabPageIndicatorEx;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Entry order here is the tab and page order. Only the first entry has an icon, which
     * initViews sets as the initial title-bar icon.
     */
    private TabInfo[] mTabInfo = {
            new TabInfo(HomeFragment.class, "主页", R.drawable.brand_icon),
            new TabInfo(FoundFragment.class, "发现"),
            new TabInfo(MeFragment.class, "我的"),
    };
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // An icon id of 0 means no icon, so the second and third tabs show their text title
            // instead.
            mTabPageIndicatorEx.setTabsDisplay(position);
            if (mTabInfo[position].resIcon != 0) {
                mTitleBar.setIcon(mTabInfo[position].resIcon);
            } else {
                mTitleBar.setTitle(mTabInfo[position].title);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private TitleBar mTitleBar;
    /**
     * Opens settings and then replaces the transition with the same slide-in used by the guide.
     * overridePendingTransition has to follow the start call so that it applies to that
     * transition.
     */
    private View.OnClickListener mActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SettingsActivity.gotoActivity(MainActivity.this, SettingsActivity.class);
            overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initViews must run before initEvents, because the listeners added there use the title
        // bar, pager and indicator looked up in initViews.
        initViews();
        initEvents();
        initTestData();
    }

    @Override
    public String getPageName() {
        return "主页";
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    /**
     * Seeds the shared cart count from DemoData when cart info exists, so the title bar has a
     * value to show on the first onResume.
     */
    private void initTestData() {
        if (DemoData.getCartInfo() != null) {
            CartCommon.setCartCount(DemoData.getCartInfo().getCount());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initEvents and initTabIndicator, so neither the pager
        // nor CartCommon keeps calling into a destroyed activity.
        if (null != mViewPager && null != mOnPageChangeListener) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        CartCommon.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the count on every resume, without animation, so changes made while another
        // screen was in front are shown.
        notifyShopCartCountChanged(CartCommon.getCartCount(), false);
    }


    private void initViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mViewPager = (ViewPager) findViewById(R.id.vp_page);
        mTabPageIndicatorEx = (TabPageIndicatorEx) findViewById(R.id.tab_indicator);
        initTabIndicator();
        initViewPager();
        mTitleBar.setIcon(mTabInfo[0].resIcon);
        mTitleBar.setAction("设置", mActionListener);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViewPager() {
        for (TabInfo tabInfo : mTabInfo) {
            Fragment tabFragment = null;
            // newInstance needs a public no-argument constructor. If any tab fails to instantiate,
            // the activity logs, finishes and returns before an adapter is set.
            try {
                tabFragment = tabInfo.clazz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            if (tabFragment == null) {
                Log.e("Home", "tabFragment == null");
                finish();
                return;
            }
            mTabs.add(tabFragment);
        }
        // getItem returns the instances already built in mTabs instead of creating new fragments.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mTabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabs.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        // With three tabs, a limit of 3 covers every other page, so all tab pages stay loaded
        // while swiping.
        mViewPager.setOffscreenPageLimit(3);
        // Example: an extra of 5 or -1 becomes 0, while 2 opens the third tab directly without a
        // scroll animation.
        int tabIndex = getIntent().getIntExtra(PARAM_TAB, 0);
        if (tabIndex >= mTabInfo.length || tabIndex < 0) {
            tabIndex = 0;
        }
        mTabPageIndicatorEx.setTabsDisplay(tabIndex);
        mViewPager.setCurrentItem(tabIndex, false);
    }

    private void initEvents() {
        // A tab tap jumps the pager without smooth scrolling, and the resulting page change
        // reaches mOnPageChangeListener.
        mTabPageIndicatorEx.setOnTabSelectedListener(new TabIndicatorBase.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int i) {
                mViewPager.setCurrentItem(i, false);
            }

        });
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    private void initTabIndicator() {
        // The cart listener registration lives here and is undone in onDestroy.
        mTabPageIndicatorEx.setViewPager(mViewPager);
        mTabPageIndicatorEx.setIsGradualChange(true);
        CartCommon.addListener(this);
    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance to the front and closes any activities
     * above it in the task.
     */
    public static void gotoHome(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void notifyShopCartCountChanged(int count, boolean showAnimation) {
        mTitleBar.refreshCartCount(count, showAnimation);
    }

    /**
     * Describes one tab. The shorter constructors chain to the full one, passing 0 for no icon or
     * no layout.
     */
    class TabInfo {
        String title;
        int resIcon;
        Class<? extends Fragment> clazz;
        int resLayout;

        public TabInfo(Class<? extends Fragment> clazz, String title) {
            this(clazz, title, 0);
        }

        public TabInfo(Class<? extends Fragment> clazz, String title, int resIcon) {
            this(clazz, title, resIcon, 0);
        }

        public TabInfo(Class<? extends Fragment> clazz, String title, int resIcon, int resLayout) {
            this.title = title;
            this.resIcon = resIcon;
            this.clazz = clazz;
            this.resLayout = resLayout;
        }
    }
}
