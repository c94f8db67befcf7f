/*
 * Holds one raised exception's type and the value that raised it. The helper creates it, and the
 * notification manager reads the package-private fields to choose the notification id and its
 * text.
 */
package com.google.atap.tango.ux;

import com.google.atap.tango.uxsupportlibrary.R;

/**
 * One raised exception: its type (see UxExceptionEvent) and the value that raised it.
 */
public class TangoExceptionInfo {
    int mType;
    /**
     * This is the reading that raised the exception, such as a depth point count or an exposure
     * value, or NaN when there was no such reading.
     */
    float mValue;

    TangoExceptionInfo(int type, float value) {
        mType = type;
        mValue = value;
    }

    public int getType() {
        return mType;
    }

    /**
     * The text that tells the user what to do about it.
     */
    int getMessageRes() {
        // Each type from UxExceptionEvent maps to its own message.
        switch (mType) {
            case UxExceptionEvent.TYPE_LYING_ON_SURFACE:
                return R.string.ux_exception_lying_on_surface;
            case UxExceptionEvent.TYPE_SHAKING:
                return R.string.ux_exception_shaking;
            case UxExceptionEvent.TYPE_OVER_EXPOSED:
                return R.string.ux_exception_over_exposed;
            case UxExceptionEvent.TYPE_UNDER_EXPOSED:
                return R.string.ux_exception_under_exposed;
            case UxExceptionEvent.TYPE_FEW_FEATURES:
                return R.string.ux_exception_few_features;
            case UxExceptionEvent.TYPE_FEW_DEPTH_POINTS:
                return R.string.ux_exception_few_depth_points;
            case UxExceptionEvent.TYPE_MOTION_TRACK_INVALID:
                return R.string.ux_exception_motion_track_invalid;
            case UxExceptionEvent.TYPE_INCOMPATIBLE_VM:
                return R.string.ux_exception_incompatible_vm;
            case UxExceptionEvent.TYPE_HOLD_POSTURE:
                return R.string.ux_exception_hold_posture;
            default:
                // The update-needed type and any type not listed above all get this message.
                return R.string.ux_exception_tango_update_needed;
        }
    }
}
