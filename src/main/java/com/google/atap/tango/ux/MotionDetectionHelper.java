/*
 * Reads the accelerometer and, on each reading, reports shaking, then changes in lying flat, then
 * changes in whether the requested hold posture is met, then the roll. A shaking reading ends the
 * check early, so only the shake is reported for it. The lying and posture results are reported
 * only when they change. They start as unknown, so the first reading after start or after a
 * posture change is always reported.
 */
package com.google.atap.tango.ux;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the accelerometer: shaking (acceleration far from gravity), lying on a surface (gravity
 * along the screen's axis), whether the phone is held in the asked posture, and its roll.
 */
class MotionDetectionHelper implements SensorEventListener {
    /** Acceleration beyond gravity, in m/s², that counts as a shake. */
    static final float SHAKE_THRESHOLD = 6f;
    /** Share of gravity along one axis that counts as lying flat or held in a posture. */
    static final float AXIS_SHARE = 0.8f;

    interface MotionDetectionListener {
        void onShaking();

        void onLyingOnSurfaceChanged(boolean isDeviceLying);

        void onHoldPostureChanged(int posture, boolean isValid);
    }

    interface DeviceOrientationListener {
        void onDeviceOrientationChanged(float roll);
    }

    private final SensorManager mSensorManager;
    private MotionDetectionListener mListener;
    /**
     * The volatile fields are set from the caller's thread and read on the sensor callback.
     */
    private volatile DeviceOrientationListener mOrientationListener;
    private volatile int mHoldPosture = TangoUx.TYPE_HOLD_POSTURE_NONE;
    private Boolean mLying;
    private Boolean mPostureValid;

    MotionDetectionHelper(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    void setHoldPosture(int holdPosture) {
        mHoldPosture = holdPosture;
        // Clearing the last result makes the next reading report the new posture.
        mPostureValid = null;
    }

    void setDeviceOrientationListener(DeviceOrientationListener listener) {
        mOrientationListener = listener;
    }

    void start(MotionDetectionListener listener) {
        mListener = listener;
        mLying = null;
        mPostureValid = null;
        Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered, so the listener is never called.
        if (accelerometer != null) {
            mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    void stop() {
        mSensorManager.unregisterListener(this);
        mListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Copying the listener keeps this reading working even if stop clears it at the same
        // moment.
        MotionDetectionListener listener = mListener;
        if (listener == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float g = SensorManager.GRAVITY_EARTH;
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        // At rest, (0, 0, 9.81) has a magnitude of about g and passes. A jolt of (0, 0, 17)
        // differs from g by about 7.2, which is over 6, so it counts as a shake.
        if (Math.abs(magnitude - g) > SHAKE_THRESHOLD) {
            listener.onShaking();
            return;
        }
        // 0.8 g is about 7.85 m/s², so a phone lying screen-up, reading z of about 9.81, counts as
        // lying.
        boolean lying = Math.abs(z) > AXIS_SHARE * g;
        if (mLying == null || mLying != lying) {
            mLying = lying;
            listener.onLyingOnSurfaceChanged(lying);
        }
        int posture = mHoldPosture;
        if (posture != TangoUx.TYPE_HOLD_POSTURE_NONE) {
            boolean valid;
            if (posture == TangoUx.TYPE_HOLD_POSTURE_FORWARD) {
                // Gravity along +y means the phone is held upright, so FORWARD needs y over about
                // 7.85.
                valid = y > AXIS_SHARE * g;
            } else if (posture == TangoUx.TYPE_HOLD_POSTURE_UP) {
                valid = z < -AXIS_SHARE * g;
            } else {
                // Any other posture value falls to this branch and needs z over about 7.85.
                valid = z > AXIS_SHARE * g;
            }
            if (mPostureValid == null || mPostureValid != valid) {
                mPostureValid = valid;
                listener.onHoldPostureChanged(posture, valid);
            }
        }
        DeviceOrientationListener orientationListener = mOrientationListener;
        if (orientationListener != null) {
            // Held upright, (0, 9.81, 0) gives a roll of 0°, and tilted onto its side, (9.81, 0,
            // 0) gives 90°.
            orientationListener.onDeviceOrientationChanged((float) Math.toDegrees(Math.atan2(x, y)));
        }
    }

    /**
     * Accuracy changes are ignored, and readings are used as they come.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
