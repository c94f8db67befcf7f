// Stand-in for the Android support library's MarginLayoutParamsCompat (called by the SmartTabLayout aar).
package android.support.v4.view;

import android.view.ViewGroup;

public class MarginLayoutParamsCompat {
    public static int getMarginStart(ViewGroup.MarginLayoutParams lp) {
        return lp.getMarginStart();
    }

    public static int getMarginEnd(ViewGroup.MarginLayoutParams lp) {
        return lp.getMarginEnd();
    }
}
