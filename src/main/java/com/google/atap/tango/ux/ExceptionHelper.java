package com.google.atap.tango.ux;

import android.os.Handler;
import android.os.Looper;

import com.google.atap.tangoservice.TangoEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns what the app and the sensors report into raised and dismissed UX exceptions, each type at
 * most once at a time, and tells its listener (from any thread).
 */
class ExceptionHelper {
    /** Pose status codes as the Tango service reports them. */
    static final int POSE_VALID = 1;
    static final int POSE_INVALID = 2;
    /** Fewer depth points than this in one frame raise TYPE_FEW_DEPTH_POINTS. */
    static final int MIN_XYZ_COUNT = 1000;
    /** A shake is dismissed this long after it was last seen. */
    static final long SHAKE_DISMISS_MS = 2000;

    interface ExceptionHelperListener {
        void onExceptionDetected(TangoExceptionInfo exceptionInfo);

        void onExceptionDismissed(TangoExceptionInfo exceptionInfo);
    }

    private final ExceptionHelperListener mListener;
    /**
     * Keyed by type, so a type is raised only once until it is dismissed. The insertion order
     * makes getCurrentExceptions list them in the order they were raised.
     */
    private final Map<Integer, TangoExceptionInfo> mCurrent = new LinkedHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks can cancel a pending dismissal.
     */
    private final Runnable mDismissShaking = () -> dismiss(UxExceptionEvent.TYPE_SHAKING);
    private boolean mStopped;

    ExceptionHelper(ExceptionHelperListener listener) {
        mListener = listener;
    }

    synchronized List<TangoExceptionInfo> getCurrentExceptions() {
        // A copy, so callers can iterate while other threads change the map.
        return new ArrayList<>(mCurrent.values());
    }

    void handlePoseStatusAvailable(int poseStatus) {
        // Other statuses leave the current state unchanged.
        if (poseStatus == POSE_INVALID) {
            raise(UxExceptionEvent.TYPE_MOTION_TRACK_INVALID, poseStatus);
        } else if (poseStatus == POSE_VALID) {
            dismiss(UxExceptionEvent.TYPE_MOTION_TRACK_INVALID);
        }
    }

    void handleXyzCountAvailable(int xyzCount) {
        // For example, 800 points raise with value 800, and 1200 points dismiss.
        if (xyzCount < MIN_XYZ_COUNT) {
            raise(UxExceptionEvent.TYPE_FEW_DEPTH_POINTS, xyzCount);
        } else {
            dismiss(UxExceptionEvent.TYPE_FEW_DEPTH_POINTS);
        }
    }

    /**
     * Exposure and feature events: a value of 0 or "false" dismisses, any other raises.
     */
    void handleTangoEvent(TangoEvent event) {
        int type;
        if (event.eventKey == null) {
            return;
        } else if (event.eventKey.endsWith("OverExposed")) {
            type = UxExceptionEvent.TYPE_OVER_EXPOSED;
        } else if (event.eventKey.endsWith("UnderExposed")) {
            type = UxExceptionEvent.TYPE_UNDER_EXPOSED;
        } else if (event.eventKey.equals("TooFewFeaturesTracked")) {
            type = UxExceptionEvent.TYPE_FEW_FEATURES;
        } else {
            return;
        }
        float value;
        try {
            value = Float.parseFloat(event.eventValue);
        } catch (RuntimeException e) {
            // Unparsable text other than "false" becomes NaN, which is not 0, so it raises.
            value = "false".equalsIgnoreCase(event.eventValue) ? 0 : Float.NaN;
        }
        // Only exact zero dismisses; negative values raise too.
        if (value == 0) {
            dismiss(type);
        } else {
            raise(type, value);
        }
    }

    void handleTangoOutOfDate() {
        raise(UxExceptionEvent.TYPE_TANGO_UPDATE_NEEDED, Float.NaN);
    }

    void onShaking() {
        raise(UxExceptionEvent.TYPE_SHAKING, Float.NaN);
        // Each shake pushes the dismissal back, so it runs SHAKE_DISMISS_MS after the last shake.
        mHandler.removeCallbacks(mDismissShaking);
        mHandler.postDelayed(mDismissShaking, SHAKE_DISMISS_MS);
    }

    void onLyingOnSurfaceChanged(boolean isDeviceLying) {
        if (isDeviceLying) {
            raise(UxExceptionEvent.TYPE_LYING_ON_SURFACE, Float.NaN);
        } else {
            dismiss(UxExceptionEvent.TYPE_LYING_ON_SURFACE);
        }
    }

    void onHoldPostureChanged(int posture, boolean isValid) {
        if (isValid) {
            dismiss(UxExceptionEvent.TYPE_HOLD_POSTURE);
        } else {
            raise(UxExceptionEvent.TYPE_HOLD_POSTURE, posture);
        }
    }

    /**
     * Tango needs the ART runtime; the older Dalvik VM reports a version starting with "1.".
     */
    void checkForIncompatibleVM() {
        // A missing property reads as empty and raises nothing.
        if (System.getProperty("java.vm.version", "").startsWith("1.")) {
            raise(UxExceptionEvent.TYPE_INCOMPATIBLE_VM, Float.NaN);
        }
    }

    /**
     * Forgets the raised exceptions without telling the listener (the owner resets its views).
     */
    synchronized void stop() {
        // From now on raise does nothing for this instance, and dismiss finds the map empty.
        mStopped = true;
        mHandler.removeCallbacks(mDismissShaking);
        mCurrent.clear();
    }

    private void raise(int type, float value) {
        TangoExceptionInfo info;
        synchronized (this) {
            if (mStopped || mCurrent.containsKey(type)) {
                return;
            }
            info = new TangoExceptionInfo(type, value);
            mCurrent.put(type, info);
        }
        // The listener is called outside the lock, so a slow listener does not stall other
        // threads' raises or dismissals.
        mListener.onExceptionDetected(info);
    }

    private void dismiss(int type) {
        TangoExceptionInfo info;
        synchronized (this) {
            // Dismissing a type that was never raised does nothing and does not tell the listener.
            info = mCurrent.remove(type);
        }
        if (info != null) {
            mListener.onExceptionDismissed(info);
        }
    }
}
