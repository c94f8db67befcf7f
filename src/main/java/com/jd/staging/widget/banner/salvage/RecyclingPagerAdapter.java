package com.jd.staging.widget.banner.salvage;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter of plain views that reuses the views of destroyed pages. views holds the view
 * of each page by position while it is shown.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    protected final List<View> views = new ArrayList<>();
    private final List<View> mRecycled = new ArrayList<>();

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View convertView = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
        View view = getViewInternal(position, convertView, container);
        container.addView(view);
        while (views.size() <= position) {
            views.add(null);
        }
        views.set(position, view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        if (position < views.size() && views.get(position) == view) {
            views.set(position, null);
        }
        mRecycled.add(view);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The view for the page at position, reusing convertView when it is not null.
     */
    protected View getViewInternal(int position, View convertView, ViewGroup container) {
        return getView(position, convertView, container);
    }

    public abstract View getView(int position, View convertView, ViewGroup container);
}
