// Stand-in for Fresco's GenericDraweeHierarchyBuilder: placeholder and rounding.
package com.facebook.drawee.generic;

import android.content.res.Resources;

public class GenericDraweeHierarchyBuilder {
    final Resources mResources;
    int mPlaceholderRes;
    RoundingParams mRoundingParams;

    public GenericDraweeHierarchyBuilder(Resources resources) {
        mResources = resources;
    }

    /** Images show at once here, without a fade. */
    public GenericDraweeHierarchyBuilder setFadeDuration(int fadeDuration) {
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
