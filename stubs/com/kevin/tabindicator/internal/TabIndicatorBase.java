// Stand-in for the tabindicator library's base bar: a plain row of text tabs, one per pager page,
// labelled from android:entries (or the adapter's page titles); the selected tab is highlighted.
package com.kevin.tabindicator.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabIndicatorBase extends LinearLayout {
    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    private CharSequence[] mLabels;
    private OnTabSelectedListener mListener;
    private boolean mGradualChange;

    public TabIndicatorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        mLabels = a.getTextArray(0);
        a.recycle();
    }

    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            if (title == null) {
                title = mLabels != null && i < mLabels.length ? mLabels[i] : String.valueOf(i + 1);
            }
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(v -> {
                setTabsDisplay(index);
                if (mListener != null) {
                    mListener.onTabSelected(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setTabsDisplay(viewPager.getCurrentItem());
    }

    public void setTabsDisplay(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? Color.rgb(0xE4, 0x39, 0x3C) : Color.DKGRAY);
        }
    }

    public void setIsGradualChange(boolean gradualChange) {
        mGradualChange = gradualChange;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }
}
