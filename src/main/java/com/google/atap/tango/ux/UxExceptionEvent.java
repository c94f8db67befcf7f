package com.google.atap.tango.ux;

/**
 * A Tango UX exception raised (status 1, with its value) or resolved (status 0, value NaN).
 */
public class UxExceptionEvent {
    /**
     * Types are compared with ==, so each value must stay distinct.
     */
    public static final int TYPE_LYING_ON_SURFACE = 1;
    public static final int TYPE_SHAKING = 2;
    public static final int TYPE_OVER_EXPOSED = 3;
    public static final int TYPE_UNDER_EXPOSED = 4;
    public static final int TYPE_FEW_FEATURES = 5;
    public static final int TYPE_FEW_DEPTH_POINTS = 6;
    public static final int TYPE_MOTION_TRACK_INVALID = 7;
    public static final int TYPE_INCOMPATIBLE_VM = 8;
    /** Shown by the bubble level only; the listener gets no event for it. */
    public static final int TYPE_HOLD_POSTURE = 9;
    public static final int TYPE_TANGO_UPDATE_NEEDED = 10;

    /**
     * Package-private and set only inside this package; apps read them through the getters.
     */
    int mType;
    float mValue;
    int mStatus;

    public int getType() {
        return mType;
    }

    public float getValue() {
        return mValue;
    }

    public int getStatus() {
        return mStatus;
    }
}
