/*
 * Lets a pager loop by reporting three times the real item count and folding each virtual position
 * back into the real range.
 */
package com.jd.staging.widget.banner;

import android.view.View;
import android.view.ViewGroup;

import com.jd.staging.widget.banner.salvage.RecyclingPagerAdapter;

public abstract class InfinitePagerAdapter extends RecyclingPagerAdapter {

    @Override
    public final int getCount() {
        // A single item is not tripled: 4 items give 12 pages, while 1 item gives 1.
        return getItemCount() == 1 ? getItemCount() : getItemCount() * 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        return null;
    }

    /**
     * Maps the virtual pager position onto the real item range before calling
     * {@link #getView(int, android.view.View, android.view.ViewGroup)}.
     */
    @Override
    @Deprecated
    protected View getViewInternal(int position, View convertView, ViewGroup container) {
        // With no items, no page is built; otherwise, page 9 of 4 items maps to item 1.
        return getItemCount() == 0 ? null : getView(position % getItemCount(), convertView, container);
    }

    public abstract int getItemCount();

}
