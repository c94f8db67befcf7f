/*
 * Shows a one-time swipeable introduction: a pager of four styled pages plus one trailing empty
 * page, with a row of four indicator dots updated as pages are selected. The guide closes in three
 * ways: dragging a quarter of the way past the last styled page, tapping the enter button on that
 * page, or pressing back. Each of these paths calls AppConfig.setRunGuide. gotoGuide is the static
 * entry point that launches the guide from another activity.
 */
package com.jd.staging;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.utils.AppConfig;

public class GuideActivity extends AnalyseActivity {
    public static final String IDENTIFY = "1.0";
    /**
     * The three resource arrays are read by the same index, so they must stay the same length.
     * That length also sets the styled page count, the dot loop bound and the last-page checks, so
     * it must not exceed the four indicator views looked up in onPageSelected.
     */
    private static int[] GUIDE_RES_BG = new int[]{
            R.drawable.launch_bg_1,
            R.drawable.launch_bg_1,
            R.drawable.launch_bg_1,
            R.drawable.launch_bg_1,
    };
    private static int[] GUIDE_RES_ICON = new int[]{
            R.drawable.launch_icon_1,
            R.drawable.launch_icon_1,
            R.drawable.launch_icon_1,
            R.drawable.launch_icon_1,
    };
    private static int[] GUIDE_RES_DESC = new int[]{
            R.string.launch_desc_1,
            R.string.launch_desc_1,
            R.string.launch_desc_1,
            R.string.launch_desc_1,
    };
    private ViewPager mViewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mViewpager = (ViewPager) findViewById(R.id.vp_guide);
        mViewpager.setAdapter(new ViewPagerAdapter(this));
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While dragging, position is the left-hand page. On the last styled page (index
                // 3), a positionOffset of 0.25 or more means the user has dragged a quarter of the
                // way into the empty trailing page, which closes the guide.
                if (position == GUIDE_RES_BG.length - 1) {
                    if (positionOffset >= 0.25f) {
                        enterHome(GuideActivity.this);
                    }

                }
            }

            @Override
            public void onPageSelected(int position) {
                // These views are looked up on every selection. The loop below indexes this array
                // up to GUIDE_RES_BG.length, so there must be one view per styled page. On the
                // trailing page (position 4) no index matches, so all four dots show the normal
                // drawable.
                ImageView[] ivs = new ImageView[]{
                        (ImageView) findViewById(R.id.iv_guide_ctrl1),
                        (ImageView) findViewById(R.id.iv_guide_ctrl2),
                        (ImageView) findViewById(R.id.iv_guide_ctrl3),
                        (ImageView) findViewById(R.id.iv_guide_ctrl4),
                };
                int res;
                for (int i = 0; i < GUIDE_RES_BG.length; i++) {
                    if (position == i) {
                        res = R.drawable.launch_pagectrl_current;
                    } else {
                        res = R.drawable.launch_pagectrl_normal;
                    }
                    ivs[i].setImageResource(res);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shared exit used by both the drag and the enter button. It finishes this activity without
     * starting another screen and fades out; a null activity does nothing.
     */
    private static void enterHome(Activity activity) {
        if (activity != null) {
            AppConfig.setRunGuide();
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppConfig.setRunGuide();// 设置引导页显示过
    }

    /**
     * Builds each page on demand and removes it again on destroy. The page view itself is the key
     * object, which is why isViewFromObject compares by identity.
     */
    static class ViewPagerAdapter extends PagerAdapter {

        private Activity mActivity;

        public ViewPagerAdapter(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public int getCount() {
            // One page more than the styled ones. With four entries this returns 5, and position 4
            // is the empty page that the drag-to-exit check slides toward.
            return GUIDE_RES_BG.length + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent, then added to the container with explicit match-parent
            // sizes at the end. instantiateItem must add the view to the container itself before
            // returning it.
            View ll = LayoutInflater.from(container.getContext()).inflate(R.layout.item_guide, null);
            // The trailing page (position equal to the array length) skips this block, so it keeps
            // the layout's plain defaults.
            if (position < GUIDE_RES_BG.length) {
                ll.setBackgroundResource(GUIDE_RES_BG[position]);
                ll.findViewById(R.id.iv_guide_icon).setBackgroundResource(GUIDE_RES_ICON[position]);
                ((TextView) ll.findViewById(R.id.tv_guide_desc)).setText(GUIDE_RES_DESC[position]);
            }
            // Only the last styled page shows the enter button, which runs the same exit as
            // dragging past it.
            if (position == GUIDE_RES_BG.length - 1) {
                ll.findViewById(R.id.tv_guide_enter).setVisibility(View.VISIBLE);
                ll.findViewById(R.id.tv_guide_enter).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        enterHome(mActivity);
                    }
                });
            }
            container.addView(ll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return ll;
        }
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK and replaces the default transition with a right-to-left
     * slide-in. The caller must be an Activity because overridePendingTransition is called on it.
     */
    public static void gotoGuide(Activity context) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
    }
}
