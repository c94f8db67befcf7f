/*
 * Holds the item layout and the grid column counts for portrait and landscape that ListFragment
 * reads.
 */
package com.jd.staging.common;

public class ListFragmentConfig {
    private int resItemLayout;
    private int spanPortrait;
    private int spanLandscape;

    public ListFragmentConfig(int resItemLayout, int spanPortrait, int spanLandscape) {
        this.resItemLayout = resItemLayout;
        this.spanPortrait = spanPortrait;
        this.spanLandscape = spanLandscape;
    }

    /**
     * One column count for both orientations, e.g. (layout, 2) gives 2 columns in portrait and in
     * landscape.
     */
    public ListFragmentConfig(int resItemLayout, int spanAll) {
        this(resItemLayout, spanAll, spanAll);
    }

    public ListFragmentConfig(int resItemLayout) {
        // Defaults to a single-column list in both orientations.
        this(resItemLayout, 1, 1);
    }

    public int getResItemLayout() {
        return resItemLayout;
    }

    public int getSpanLandscape() {
        return spanLandscape;
    }

    public int getSpanPortrait() {
        return spanPortrait;
    }
}
