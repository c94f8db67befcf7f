// Stand-in for the tabindicator library's bottom tab bar (see TabIndicatorBase).
package com.kevin.tabindicator;

import android.content.Context;
import android.util.AttributeSet;

import com.kevin.tabindicator.internal.TabIndicatorBase;

public class TabPageIndicatorEx extends TabIndicatorBase {
    public TabPageIndicatorEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
