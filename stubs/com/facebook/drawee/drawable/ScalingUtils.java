// Stand-in for Fresco's ScalingUtils: the scale types map onto ImageView's.
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {
    public enum ScaleType {
        CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE),
        FIT_XY(ImageView.ScaleType.FIT_XY),
        CENTER_CROP(ImageView.ScaleType.CENTER_CROP);

        public final ImageView.ScaleType imageViewScaleType;

        ScaleType(ImageView.ScaleType scaleType) {
            imageViewScaleType = scaleType;
        }
    }
}
