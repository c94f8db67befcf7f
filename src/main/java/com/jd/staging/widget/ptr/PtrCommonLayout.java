/*
 * A pull-to-refresh frame, built from XML, that installs a refresh header both as its header view
 * and as a handler of its pull state changes.
 */
package com.jd.staging.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrCommonLayout extends PtrFrameLayout {

    public PtrCommonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        PtrRefreshHeader ptrHeader = new PtrRefreshHeader(context);
        setHeaderView(ptrHeader);
        addPtrUIHandler(ptrHeader);
    }
}
