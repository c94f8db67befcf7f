// Stand-in for the tabindicator library's base bar: a plain row of text tabs, one per page of the
// bound pager, labelled from the layout's android:entries; the selected tab is highlighted.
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

    private OnTabSelectedListener mListener;
    private ViewPager mViewPager;
    private boolean mGradualChange;

    public TabIndicatorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] labels = a.getTextArray(0);
        a.recycle();
        for (int i = 0; labels != null && i < labels.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(labels[i]);
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(v -> {
                setTabsDisplay(index);
                if (mListener != null) {
                    mListener.onTabSelected(index);
                } else if (mViewPager != null) {
                    mViewPager.setCurrentItem(index, false);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setTabsDisplay(0);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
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
