// Stand-in for Fresco's GenericDraweeHierarchyBuilder: placeholder, fade, rounding.
package com.facebook.drawee.generic;

import android.content.res.Resources;

public class GenericDraweeHierarchyBuilder {
    final Resources mResources;
    int mPlaceholderRes;
    int mFadeDuration;
    RoundingParams mRoundingParams;

    public GenericDraweeHierarchyBuilder(Resources resources) {
        mResources = resources;
    }

    public GenericDraweeHierarchyBuilder setFadeDuration(int fadeDuration) {
        mFadeDuration = fadeDuration;
        return this;
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImage(int resourceId) {
        mPlaceholderRes = resourceId;
        return this;
    }

    public GenericDraweeHierarchyBuilder setRoundingParams(RoundingParams roundingParams) {
        mRoundingParams = roundingParams;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(this);
    }
}
