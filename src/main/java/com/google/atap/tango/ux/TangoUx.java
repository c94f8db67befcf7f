/*
 * Coordinates a user-experience layer for the Tango service. Apps feed pose status, Xyz counts,
 * service events and motion readings in from any thread. An ExceptionHelper turns these into
 * exception detected and dismissed callbacks. A main-looper Handler then applies every UI change
 * to the weakly held TangoUxLayout and, on API 21+, to an ExceptionNotificationManager. start()
 * and stop() are serialized by a lock: start() creates a fresh ExceptionHelper and queues
 * MSG_START, while stop() clears mIsRunning first, discards queued messages and queues MSG_STOP.
 * The hold-posture setting drives the motion detector, the bubble level and whether device roll
 * reaches the layout.
 */
package com.google.atap.tango.ux;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.atap.tango.uxsupportlibrary.R;
import com.google.atap.tangoservice.TangoEvent;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Top-level entry-point into Tango UX functionality. This handles tasks like
 * displaying common layouts and Tango exception handling.
 */
public class TangoUx {
    /**
     * Bound to the main looper by its constructor, so every handle* method below runs on the main
     * thread no matter which thread calls the public methods.
     */
    private UiHandler mUiHandler = new UiHandler();
    private MotionDetectionHelper mMotionDetector;
    /**
     * Held weakly so TangoUx does not keep a discarded layout alive; every reader calls get() and
     * skips its work when that returns null. Only handleSetUxLayout assigns it.
     */
    private WeakReference<TangoUxLayout> mWeakTangoUxLayout;
    /**
     * Volatile because the update methods and motion callbacks read it without mLock; only start()
     * and stop() write it, under the lock.
     */
    private volatile boolean mIsRunning = false;
    /**
     * Serializes start() and stop() only; the update methods, showTangoOutOfDate and
     * setHoldPosture do not take it.
     */
    private final Lock mLock = new ReentrantLock();
    private final String mVersion;
    /**
     * Chooses where the exception enable state lives: true uses mExceptionNotificationManager,
     * false uses the current layout. The constructor overwrites it from the API level.
     */
    private boolean mIsLollipopOrUp = true;

    private ExceptionNotificationManager mExceptionNotificationManager;
    /**
     * Volatile and copied into a local before use everywhere, because stop() can set it to null
     * from another thread between a null check and the call.
     */
    private volatile ExceptionHelper mExceptionHelper;
    private volatile UxExceptionEventListener mUxExceptionEventListener;

    /**
     * Written by setHoldPosture on the caller's thread and read on the main thread when
     * hold-posture, start and layout messages are handled, so handlers see the latest value rather
     * than the one current when the message was queued.
     */
    private volatile int mHoldPostureType;

    public static final int TYPE_HOLD_POSTURE_NONE = 0;                 // no bubble ring
    public static final int TYPE_HOLD_POSTURE_FORWARD = 1;
    public static final int TYPE_HOLD_POSTURE_UP = 2;
    public static final int TYPE_HOLD_POSTURE_DOWN = 3;

    private static final String TAG = TangoUx.class.getSimpleName();

    /**
     * True on API level 21 (Lollipop) and above.
     */
    protected static boolean isLollipopOrUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Initialize Tango UX functionality.
     * @param context A context associated with this application.
     */
    public TangoUx(Context context) {
        mMotionDetector = new MotionDetectionHelper(context);

        // Keeps only the text before the first colon of the version resource: a value of the form
        // "X:Y" gives "X", and a value without a colon is kept whole.
        mVersion = context.getResources().getString(R.string.ux_library_version).split(":")[0];
        mExceptionNotificationManager = new ExceptionNotificationManager(context);

        this.mIsLollipopOrUp = isLollipopOrUp();
    }

    /**
     * Are exceptions enabled.
     *
     * @return True if enabled.
     */
    public boolean areExceptionsEnabled() {
        // On API 21+ the answer comes from the notification manager; below that it comes from the
        // current layout and stays false when no layout is set or it has been collected.
        boolean enabled = false;

        if (this.mIsLollipopOrUp) {
            enabled = this.mExceptionNotificationManager != null &&
                    this.mExceptionNotificationManager.areExceptionsEnabled();
        } else {
            if (this.mWeakTangoUxLayout != null) {
                TangoUxLayout layout = this.mWeakTangoUxLayout.get();
                if (layout != null) {
                    enabled = layout.isExceptionsEnabled();
                }
            }
        }

        return enabled;
    }

    /**
     * Enable/disable exceptions
     *
     * @param enabled True for enabled.
     */
    public void setExceptionsEnabled(boolean enabled) {
        // Applied directly on the caller's thread, not through the handler; below API 21 it does
        // nothing when no live layout is attached.
        if (this.mIsLollipopOrUp) {
            if (this.mExceptionNotificationManager != null) {
                this.mExceptionNotificationManager.setExceptionsEnabled(enabled);
            }
        } else {
            if (this.mWeakTangoUxLayout != null) {
                TangoUxLayout layout = this.mWeakTangoUxLayout.get();
                if (layout != null) {
                    layout.setExceptionsEnabled(enabled);
                }
            }
        }
    }

    /**
     * Sets the layout used by TangoUx. TangoUx does not take care of adding or removing this
     * layout. Check {@link TangoUxLayout} for details.
     *
     * @param tangoUxLayout The TangoUxLayout to be used by TangoUx.
     */
    public void setLayout(TangoUxLayout tangoUxLayout) {
        mUiHandler.sendSetUxLayout(tangoUxLayout);
    }

    /**
     * Update TangoUX with the latest pose status.
     *
     * @param poseStatus The pose status code.
     */
    public void updatePoseStatus(int poseStatus) {
        // Input arriving before start() or after stop() is dropped entirely.
        if(!mIsRunning) {
            return;
        }

        ExceptionHelper exceptionHelper = mExceptionHelper;
        if(exceptionHelper != null) {
            // The helper is fed on the caller's thread; only the layout update is posted to the
            // main thread.
            exceptionHelper.handlePoseStatusAvailable(poseStatus);
        }

        mUiHandler.sendUpdatePose(poseStatus);
    }

    /**
     * Update TangoUX with the number of Xyz messages received.
     *
     * @param xyzCount The number of valid Xyz messages received.
     */
    public void updateXyzCount(int xyzCount) {
        if(!mIsRunning) {
            return;
        }

        ExceptionHelper exceptionHelper = mExceptionHelper;
        if(exceptionHelper != null) {
            // Counts go only to the exception helper; no UI message is posted for them.
            exceptionHelper.handleXyzCountAvailable(xyzCount);
        }
    }

    /**
     * Add an event to be processed by the UX system.
     *
     * @param event A non-null TangoEvent.
     */
    public void updateTangoEvent(TangoEvent event) {
        if(!mIsRunning) {
            return;
        }

        ExceptionHelper exceptionHelper = mExceptionHelper;
        if(exceptionHelper != null) {
            exceptionHelper.handleTangoEvent(event);
        }
    }

    /**
     * Unlike the update methods, this works while not running. It lazily creates a helper if none
     * exists, and a later start() stops that helper and replaces it.
     */
    public void showTangoOutOfDate() {
        ExceptionHelper exceptionHelper = mExceptionHelper;
        if(exceptionHelper == null) {
            exceptionHelper = mExceptionHelper = new ExceptionHelper(mExceptionListener);
        }

        exceptionHelper.handleTangoOutOfDate();
    }

    /**
     * Set a listener for {@link com.google.atap.tango.ux.UxExceptionEvent}s. 
     * @param uxExceptionEventListener The listener
     */
    public void setUxExceptionEventListener(
            UxExceptionEventListener uxExceptionEventListener) {
        mUxExceptionEventListener = uxExceptionEventListener;
    }

    /**
     * Set the hold posture for motion related UX rules.
     * See <code>TYPE_HOLD_POSTURE_XXX</code>
     * @param type is the new hold posture type.
     */
    public void setHoldPosture(int type) {
        // Repeating the current type does nothing. The message carries the previous type because
        // the handler reads the new one from mHoldPostureType; e.g. going from FORWARD (1) to UP
        // (2) queues arg1 = 1.
        if(type != mHoldPostureType) {
            int previousHoldPostureType = mHoldPostureType;
            mHoldPostureType = type;
            mUiHandler.sendSetHoldPosture(previousHoldPostureType);
        }
    }

    /**
     * Config params for UX.
     */
    public static class StartParams {
        /**
         * When true, start() resets the layout with its connection screen shown.
         */
        public boolean showConnectionScreen = true;
    }

    /**
     * Resumes the TangoUx system.
     *
     * @param startParams Additional config parameters for Tango UX.
     */
    public void start(StartParams startParams) {
        mLock.lock();
        try {

            // A second start() while running is a no-op, so the existing helper and its exception
            // state are kept.
            if (mIsRunning) {
                return;
            }

            // A helper can exist here while not running, e.g. one created by showTangoOutOfDate().
            // It is stopped, and MSG_STOP is queued ahead of MSG_START so the UI tears down before
            // restarting.
            if(mExceptionHelper != null) {
                mExceptionHelper.stop();
                mUiHandler.sendStop();
            }

            mExceptionHelper = new ExceptionHelper(mExceptionListener);
            mUiHandler.sendStart(startParams);
            // Set last, so input and motion callbacks are accepted only once the new helper
            // exists.
            mIsRunning = true;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Stops the TangoUx system.
     */
    public void stop() {
        mLock.lock();
        try {
            // Cleared first so updates and motion callbacks arriving during teardown are dropped.
            mIsRunning = false;
            
            if(mExceptionHelper != null) {
                mExceptionHelper.stop();
            }            
            
            if(mMotionDetector != null) {
                mMotionDetector.stop();
            }
            // Discards queued UI work except layout assignments, so a pending setLayout still
            // takes effect. MSG_STOP is queued after this call, so it is not discarded.
            mUiHandler.removeMessages();
            mExceptionHelper = null;
            mUiHandler.sendStop();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Gets the version of this SDK.
     *
     * @return The version string.
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * Helper methods for sending various messages to the UI thread. This also helps components that
     * have callbacks on a non-UI thread.
     */
    private class UiHandler extends Handler {
        /**
         * Codes carried in Message.what; they only need to be distinct within this handler.
         */
        private static final int MSG_SET_LAYOUT = 0;
        private static final int MSG_UPDATE_POSE = 1;
        private static final int MSG_HOLD_POSTURE = 2;
        private static final int MSG_START = 3;
        private static final int MSG_STOP = 4;
        private static final int MSG_EXCEPTION_DETECTED = 5;
        private static final int MSG_EXCEPTION_DISMISSED = 6;
        private static final int MSG_ENABLE_EXCEPTIONS = 7;

        public UiHandler() {
            super(Looper.getMainLooper());
        }

        public void sendSetUxLayout(TangoUxLayout tangoUxLayout) {
            sendMessage(obtainMessage(MSG_SET_LAYOUT, tangoUxLayout));
        }

        public void sendUpdatePose(int poseStatusCode) {
            // The status code travels in arg1.
            sendMessage(obtainMessage(MSG_UPDATE_POSE, poseStatusCode, 0 /*unused*/));
        }

        public void sendSetHoldPosture(int previousPostureType) {
            sendMessage(obtainMessage(MSG_HOLD_POSTURE, previousPostureType, 0 /*unused*/));
        }

        public void sendStart(StartParams startParams) {
            sendMessage(obtainMessage(MSG_START, startParams));
        }

        public void sendStop() {
            sendMessage(obtainMessage(MSG_STOP));
        }

        public void sendExceptionDetected(TangoExceptionInfo exceptionInfo) {
            sendMessage(obtainMessage(MSG_EXCEPTION_DETECTED, exceptionInfo));
        }

        public void sendExceptionDismissed(TangoExceptionInfo exceptionInfo) {
            sendMessage(obtainMessage(MSG_EXCEPTION_DISMISSED, exceptionInfo));
        }

        public void sendSetExceptionsEnabled(boolean enabled) {
            // The boolean is boxed into msg.obj and cast back to Boolean in handleMessage.
            sendMessage(obtainMessage(MSG_ENABLE_EXCEPTIONS, enabled));
        }

        /**
         * MSG_SET_LAYOUT is not removed here.
         */
        public void removeMessages() {
            removeMessages(MSG_HOLD_POSTURE);
            removeMessages(MSG_START);
            removeMessages(MSG_STOP);
            removeMessages(MSG_UPDATE_POSE);
            removeMessages(MSG_EXCEPTION_DETECTED);
            removeMessages(MSG_EXCEPTION_DISMISSED);
            removeMessages(MSG_ENABLE_EXCEPTIONS);
        }

        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;

            switch (type) {
                case MSG_SET_LAYOUT:
                    TangoUxLayout layout = (TangoUxLayout) msg.obj;
                    handleSetUxLayout(layout);
                    break;

                case MSG_UPDATE_POSE:
                    int poseStatus = msg.arg1;
                    handleUpdatePose(poseStatus);
                    break;

                case MSG_HOLD_POSTURE:
                    int previousType = msg.arg1;
                    handleSetHoldPosture(previousType);
                    break;

                case MSG_START:
                    StartParams startParams = (StartParams) msg.obj;
                    handleStart(startParams);
                    break;

                case MSG_STOP:
                    handleStop();
                    break;

                case MSG_EXCEPTION_DETECTED:
                    TangoExceptionInfo exceptionInfo = (TangoExceptionInfo) msg.obj;
                    handleExceptionDetected(exceptionInfo);
                    break;

                case MSG_EXCEPTION_DISMISSED:
                    exceptionInfo = (TangoExceptionInfo) msg.obj;
                    handleExceptionDismissed(exceptionInfo);
                    break;

                case MSG_ENABLE_EXCEPTIONS:
                    Boolean exceptionEnabled = (Boolean) msg.obj;
                    handleSetExceptionEnabled(exceptionEnabled);
                    break;

                default:
                    // Any what value not defined above throws on the main thread.
                    throw new RuntimeException("unknown msg " + type);
            }
        }

        /**
         * Detaches the old layout before attaching the new one. The old layout's connection-screen
         * visibility is carried into the new layout's reset, so swapping layouts keeps the screen
         * shown or hidden. Passing null only detaches.
         */
        private void handleSetUxLayout(TangoUxLayout tangoUxLayout) {
            boolean showing = false;
            if (mWeakTangoUxLayout != null) {
                TangoUxLayout layout = mWeakTangoUxLayout.get();
                // Cleared up front; it is set again below only when a non-null layout is given.
                mWeakTangoUxLayout = null;
                // The previous layout may already have been garbage collected.
                if (layout != null) {
                    showing = layout.isConnectionScreenShowing();
                    layout.hideConnectionLayout(false);
                    layout.resetExceptionsLayout();
                    layout.setTangoUx(null);
                }
            }

            if (tangoUxLayout != null) {
                mWeakTangoUxLayout = new WeakReference<TangoUxLayout>(tangoUxLayout);
                tangoUxLayout.setTangoUx(TangoUx.this);

                ExceptionHelper exceptionHelper = TangoUx.this.mExceptionHelper;
                boolean hasHoldPosture = TangoUx.this.mHoldPostureType !=
                        TangoUx.TYPE_HOLD_POSTURE_NONE;

                // After the reset, the helper's current exceptions are pushed so the new layout
                // shows exceptions detected before it was attached.
                tangoUxLayout.reset(showing, hasHoldPosture);
                if(exceptionHelper != null) {
                    tangoUxLayout.setCurrentExceptions(exceptionHelper.getCurrentExceptions());
                }
            }
        }

        private void handleUpdatePose(int poseStatusCode) {
            if (mWeakTangoUxLayout != null) {
                TangoUxLayout layout = mWeakTangoUxLayout.get();
                if (layout != null) {
                    layout.onPoseAvailable(poseStatusCode);
                }
            }
        }

        /**
         * Order: the detector gets the new posture, the helper is told of the change with the
         * previous type and valid=true, the bubble level is toggled, and last the orientation
         * listener is re-evaluated because it depends on the posture.
         */
        private void handleSetHoldPosture(int previousType) {
            if(TangoUx.this.mMotionDetector != null) {
                TangoUx.this.mMotionDetector.setHoldPosture(TangoUx.this.mHoldPostureType);
            }

            ExceptionHelper exceptionHelper = TangoUx.this.mExceptionHelper;
            if(exceptionHelper != null) {
                exceptionHelper.onHoldPostureChanged(previousType, true);
            }

            if (mWeakTangoUxLayout != null) {
                TangoUxLayout layout = mWeakTangoUxLayout.get();
                if (layout != null) {
                    boolean hasHoldPosture = TangoUx.this.mHoldPostureType !=
                            TangoUx.TYPE_HOLD_POSTURE_NONE;
                    layout.setBubbleLevelEnabled(hasHoldPosture);
                }
            }

            setDeviceOrientationListener();
        }

        private void handleStart(StartParams startParams) {
            // Read once so the detector and the layout reset use the same posture even if
            // setHoldPosture runs meanwhile on another thread.
            int holdPosture = TangoUx.this.mHoldPostureType;
            if (TangoUx.this.mMotionDetector != null) {
                TangoUx.this.mMotionDetector.setHoldPosture(holdPosture);
                TangoUx.this.mMotionDetector.start(TangoUx.this.mMotionDetectionListener);
            }

            if (mWeakTangoUxLayout != null) {
                TangoUxLayout layout = mWeakTangoUxLayout.get();
                if (layout != null) {
                    boolean hasHoldPosture = holdPosture != TYPE_HOLD_POSTURE_NONE;
                    // Unlike a layout swap, start takes connection-screen visibility from
                    // StartParams.
                    layout.reset(startParams.showConnectionScreen, hasHoldPosture);
                }
            }

            setDeviceOrientationListener();
            // Copied into a local and checked: if stop() ran on another thread after MSG_START
            // was queued, removeMessages() normally drops this message, but a start already being
            // handled can see a null helper.
            ExceptionHelper exceptionHelper = TangoUx.this.mExceptionHelper;
            if (exceptionHelper != null) {
                exceptionHelper.checkForIncompatibleVM();
            }
        }

        /**
         * Leaves the motion detector alone because stop() already stopped it on the caller's
         * thread. The layout reference is kept, so the same layout is reused on the next start.
         */
        private void handleStop() {
            if(mWeakTangoUxLayout != null) {
                TangoUxLayout layout = mWeakTangoUxLayout.get();
                if(layout != null) {
                    layout.resetExceptionsLayout();
                    layout.hideConnectionLayout(false);
                }
            }

            if(TangoUx.this.mIsLollipopOrUp) {
                if (TangoUx.this.mExceptionNotificationManager != null) {
                    TangoUx.this.mExceptionNotificationManager.reset();
                }
            }
        }

        private void handleExceptionDetected(TangoExceptionInfo exceptionInfo) {
            if(mWeakTangoUxLayout != null) {
                TangoUxLayout layout = mWeakTangoUxLayout.get();
                if(layout != null) {
                    layout.onExceptionDetected(exceptionInfo);
                }
            }

            // The layout gets the exception at every API level; the notification manager only on
            // API 21+.
            if(TangoUx.this.mIsLollipopOrUp) {
                if (TangoUx.this.mExceptionNotificationManager != null) {
                    TangoUx.this.mExceptionNotificationManager.onExceptionDetected(exceptionInfo);
                }
            }

            UxExceptionEventListener listener = TangoUx.this.mUxExceptionEventListener;
            // The listener gets status 1 with the exception's type and value, except for
            // hold-posture exceptions, which are shown but not reported.
            if (listener != null && triggerUxExceptionEvent(exceptionInfo)) {
                UxExceptionEvent event = new UxExceptionEvent();
                event.mType = exceptionInfo.mType;
                event.mValue = exceptionInfo.mValue;
                event.mStatus = 1;
                listener.onUxExceptionEvent(event);
            }
        }

        private void handleExceptionDismissed(TangoExceptionInfo exceptionInfo) {
            if(mWeakTangoUxLayout != null) {
                TangoUxLayout layout = mWeakTangoUxLayout.get();
                if(layout != null) {
                    layout.onExceptionDismissed(exceptionInfo);
                }
            }

            if(TangoUx.this.mIsLollipopOrUp) {
                if (TangoUx.this.mExceptionNotificationManager != null) {
                    TangoUx.this.mExceptionNotificationManager.onExceptionDismissed(exceptionInfo);
                }
            }

            UxExceptionEventListener listener = TangoUx.this.mUxExceptionEventListener;
            // Dismissals are reported for every type, including hold posture, with status 0 and
            // value NaN.
            if (listener != null) {
                UxExceptionEvent event = new UxExceptionEvent();
                event.mType = exceptionInfo.mType;
                event.mValue = Float.NaN;
                event.mStatus = 0;
                listener.onUxExceptionEvent(event);
            }
        }

        private void handleSetExceptionEnabled(boolean enabled) {
            if(TangoUx.this.mIsLollipopOrUp) {
                if(TangoUx.this.mExceptionNotificationManager != null) {
                    TangoUx.this.mExceptionNotificationManager.setExceptionsEnabled(enabled);
                }
            } else {
                if(mWeakTangoUxLayout != null) {
                    TangoUxLayout layout = mWeakTangoUxLayout.get();
                    if(layout != null) {
                        layout.setExceptionsEnabled(enabled);
                    }
                }
            }
        }

        /**
         * Events are raised for every exception type except TYPE_HOLD_POSTURE.
         */
        private boolean triggerUxExceptionEvent(TangoExceptionInfo exceptionInfo) {
            // Also false for null info, so a null detection still reaches the layout and
            // notifications but raises no event.
            return exceptionInfo != null && UxExceptionEvent.TYPE_HOLD_POSTURE != exceptionInfo.mType;
        }
        
        /**
         * Roll is forwarded to the layout only while a live layout shows its connection screen, a
         * detector exists and the posture is not NONE. For example, posture UP with the connection
         * screen hidden detaches the listener.
         */
        private void setDeviceOrientationListener() {
            if(TangoUx.this.mWeakTangoUxLayout != null) {
                TangoUxLayout layout = TangoUx.this.mWeakTangoUxLayout.get();
                if(layout != null && TangoUx.this.mMotionDetector != null &&
                        TangoUx.this.mHoldPostureType != TangoUx.TYPE_HOLD_POSTURE_NONE &&
                        layout.isConnectionScreenShowing()) {
                    TangoUx.this.mMotionDetector.setDeviceOrientationListener(
                            TangoUx.this.mDeviceOrientationListener);
                    return;
                }
            }

            if(TangoUx.this.mMotionDetector != null) {
                TangoUx.this.mMotionDetector.setDeviceOrientationListener(null);
            }            
        }
    }

    /**
     * Called by the motion detector, possibly off the main thread. Each callback is ignored when
     * not running and copies the helper into a local because stop() can clear it.
     */
    private MotionDetectionHelper.MotionDetectionListener mMotionDetectionListener =
            new MotionDetectionHelper.MotionDetectionListener() {
                @Override
                public void onShaking() {
                    if(mIsRunning) {
                        ExceptionHelper helper = mExceptionHelper;
                        if (helper != null) {
                            helper.onShaking();
                        }
                        if (mWeakTangoUxLayout != null) {
                            TangoUxLayout layout = mWeakTangoUxLayout.get();
                            if (layout != null) {
                                // Called directly, not through the handler, on whichever thread
                                // the detector reports on.
                                layout.onShakeDetected();
                            }
                        }
                    }
                }

                @Override
                public void onLyingOnSurfaceChanged(boolean isDeviceLying) {
                    if(mIsRunning) {
                        ExceptionHelper helper = mExceptionHelper;
                        if (helper != null) {
                            helper.onLyingOnSurfaceChanged(isDeviceLying);
                        }
                    }
                }

                @Override
                public void onHoldPostureChanged(int posture, boolean isValid) {
                    if(mIsRunning) {
                        ExceptionHelper helper = mExceptionHelper;
                        if (helper != null) {
                            helper.onHoldPostureChanged(posture, isValid);
                        }
                    }
                }
            };

    /**
     * Registered only by setDeviceOrientationListener, so it fires only while the conditions
     * checked there last held.
     */
    private MotionDetectionHelper.DeviceOrientationListener mDeviceOrientationListener =
            new MotionDetectionHelper.DeviceOrientationListener() {
        @Override
        public void onDeviceOrientationChanged(float roll) {
            if(mWeakTangoUxLayout != null) {
                TangoUxLayout layout = mWeakTangoUxLayout.get();
                if(layout != null) {
                    layout.onDeviceOrientationChanged(roll);
                }
            }
        }
    };

    /**
     * Helper callbacks are posted to the main thread, so the helper can report from any thread.
     */
    private ExceptionHelper.ExceptionHelperListener mExceptionListener = new
            ExceptionHelper.ExceptionHelperListener() {
        @Override
        public void onExceptionDetected(TangoExceptionInfo exceptionInfo) {
           mUiHandler.sendExceptionDetected(exceptionInfo);
        }

        @Override
        public void onExceptionDismissed(TangoExceptionInfo exceptionInfo) {
            mUiHandler.sendExceptionDismissed(exceptionInfo);
        }
    };
    
    /**
     * Detaches roll updates when the connection layout is dismissed. setDeviceOrientationListener
     * reattaches the listener on the next start, layout or posture change if the screen is showing
     * again by then.
     */
    void connectionLayoutDismissed() {
        if(mMotionDetector != null) {
            mMotionDetector.setDeviceOrientationListener(null);
        }
    }
}
