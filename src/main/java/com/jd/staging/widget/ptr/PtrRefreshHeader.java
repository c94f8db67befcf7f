package com.jd.staging.widget.ptr;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header: one line of text telling the pull state.
 */
public class PtrRefreshHeader extends FrameLayout implements PtrUIHandler {
    private final TextView mTvState;

    public PtrRefreshHeader(Context context) {
        super(context);
        mTvState = new TextView(context);
        mTvState.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mTvState.setPadding(0, padding, 0, padding);
        addView(mTvState, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mTvState.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mTvState.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mTvState.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mTvState.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE && isUnderTouch) {
            mTvState.setText(indicator.getCurrentPosY() >= frame.getOffsetToRefresh() ? "松开刷新" : "下拉刷新");
        }
    }
}
