package com.jd.staging.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A banner pager that turns to the next page by itself every few seconds, wrapping at the end,
 * while it is attached to a window.
 */
public class InfiniteViewPager extends ViewPager {
    private static final long AUTO_SCROLL_INTERVAL_MS = 4000;
    private boolean mAutoScroll;
    private final Runnable mScrollNext = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            postDelayed(this, AUTO_SCROLL_INTERVAL_MS);
        }
    };

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        resetAutoScrollValue();
    }

    public boolean isAutoScroll() {
        return mAutoScroll;
    }

    /**
     * Starts the wait for the next automatic turn again from now.
     */
    public void resetAutoScrollValue() {
        removeCallbacks(mScrollNext);
        if (mAutoScroll) {
            postDelayed(mScrollNext, AUTO_SCROLL_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScrollNext);
        super.onDetachedFromWindow();
    }
}
