// Stand-in for Fresco's GenericDraweeHierarchy: what a SimpleDraweeView shows before and around its image.
package com.facebook.drawee.generic;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchy {
    private final int mPlaceholderRes;
    private RoundingParams mRoundingParams;
    private ScalingUtils.ScaleType mActualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP;
    private Runnable mOnChange;

    public GenericDraweeHierarchy() {
        mPlaceholderRes = 0;
    }

    GenericDraweeHierarchy(GenericDraweeHierarchyBuilder builder) {
        mPlaceholderRes = builder.mPlaceholderRes;
        mRoundingParams = builder.mRoundingParams;
    }

    public int getPlaceholderImage() {
        return mPlaceholderRes;
    }

    public RoundingParams getRoundingParams() {
        return mRoundingParams;
    }

    /**
     * Only stored here; SimpleDraweeView does not read it, so images are never rounded, unlike
     * Fresco, which applies the rounding.
     */
    public void setRoundingParams(RoundingParams roundingParams) {
        mRoundingParams = roundingParams;
    }

    public ScalingUtils.ScaleType getActualImageScaleType() {
        return mActualImageScaleType;
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        mActualImageScaleType = scaleType;
        if (mOnChange != null) {
            mOnChange.run();
        }
    }

    /** Lets the view that shows this hierarchy follow a scale type change. */
    public void setOnChange(Runnable onChange) {
        mOnChange = onChange;
    }
}
