/*
 * Runs the UX layer under Robolectric with a real layout and a listener that records every
 * exception event. The tests check that pose status, point counts, device events, an out-of-date
 * service and accelerometer readings each raise or dismiss the right exception on screen, in
 * notifications and as events. Nothing queued on the main looper runs until idle() is called, so
 * every check on views comes after one.
 */
package com.google.atap.tango.ux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.atap.tangoservice.TangoErrorException;
import com.google.atap.tangoservice.TangoEvent;
import com.google.atap.tangoservice.experimental.TangoMesher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TangoUxTest {
    /**
     * Every event the listener receives, in arrival order; lastEvent reads the newest.
     */
    private final List<UxExceptionEvent> mEvents = new ArrayList<>();
    private Application mApp;
    private TangoUx mTangoUx;
    private TangoUxLayout mLayout;

    @Before
    public void setUp() {
        // JUnit runs this before each test, on a new test instance, so each test starts with a new
        // TangoUx, layout and event list.
        mApp = RuntimeEnvironment.getApplication();
        mTangoUx = new TangoUx(mApp);
        mLayout = new TangoUxLayout(mApp);
        mTangoUx.setLayout(mLayout);
        mTangoUx.setUxExceptionEventListener(mEvents::add);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes the layout's first child holds one TextView per exception currently shown, from top
     * to bottom.
     */
    private List<String> shownExceptions() {
        List<String> texts = new ArrayList<>();
        ViewGroup lines = (ViewGroup) mLayout.getChildAt(0);
        for (int i = 0; i < lines.getChildCount(); i++) {
            texts.add(((TextView) lines.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Counts the notifications posted and still present; the tests expect one per raised
     * exception.
     */
    private int notifications() {
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    private UxExceptionEvent lastEvent() {
        return mEvents.get(mEvents.size() - 1);
    }

    @Test
    public void startShowsTheConnectionScreenUntilTheFirstValidPose() {
        mTangoUx.start(new TangoUx.StartParams());
        idle();
        assertTrue(mLayout.isConnectionScreenShowing());
        mTangoUx.updatePoseStatus(ExceptionHelper.POSE_VALID);
        idle();
        assertFalse(mLayout.isConnectionScreenShowing());

        // A second start that is stopped before any valid pose must also leave the connection
        // screen hidden.
        mTangoUx.stop();
        mTangoUx.start(new TangoUx.StartParams());
        idle();
        mTangoUx.stop();
        idle();
        assertFalse(mLayout.isConnectionScreenShowing());
    }

    @Test
    public void poseCountAndEventsRaiseAndDismissExceptions() {
        mTangoUx.start(new TangoUx.StartParams());
        // An invalid pose raises the motion-tracking exception with status 1, one notification and
        // one line of text.
        mTangoUx.updatePoseStatus(ExceptionHelper.POSE_INVALID);
        idle();
        assertEquals(UxExceptionEvent.TYPE_MOTION_TRACK_INVALID, lastEvent().getType());
        assertEquals(1, lastEvent().getStatus());
        assertEquals(1, notifications());
        assertEquals(List.of("跟踪丢失，请缓慢移动设备"), shownExceptions());

        mTangoUx.updatePoseStatus(ExceptionHelper.POSE_VALID);
        // With the pose valid again, that exception is dismissed. A count of 12 points then raises
        // the distance exception, and the under-exposed event with value "1" raises the darkness
        // one.
        mTangoUx.updateXyzCount(12);
        TangoEvent dark = new TangoEvent();
        dark.eventKey = "FisheyeUnderExposed";
        dark.eventValue = "1";
        mTangoUx.updateTangoEvent(dark);
        idle();
        assertEquals(List.of("离物体太近或太远", "光线太暗"), shownExceptions());
        assertEquals(2, notifications());
        // Four events in all: the first raise, its dismissal and the two new raises.
        assertEquals(3 + 1, mEvents.size());

        // Value "0" clears the darkness exception and a count of 5000 clears the distance one,
        // leaving no text and no notifications. The last dismissal carries status 0 and NaN as its
        // value.
        dark.eventValue = "0";
        mTangoUx.updateTangoEvent(dark);
        mTangoUx.updateXyzCount(5000);
        idle();
        assertEquals(List.of(), shownExceptions());
        assertEquals(0, notifications());
        assertEquals(0, lastEvent().getStatus());
        assertTrue(Float.isNaN(lastEvent().getValue()));
    }

    @Test
    public void tangoOutOfDateRaisesItsException() {
        // This needs no start call: the out-of-date exception is raised and shown directly.
        mTangoUx.showTangoOutOfDate();
        idle();
        assertEquals(UxExceptionEvent.TYPE_TANGO_UPDATE_NEEDED, lastEvent().getType());
        assertEquals(List.of("请更新 Tango 服务"), shownExceptions());
    }

    @Test
    public void holdPostureAndShakeReachTheLayout() {
        SensorManager sensors = (SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
        // The shadow sensor manager only reports sensors that were added to it, so the
        // accelerometer goes in before start.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        mTangoUx.setHoldPosture(TangoUx.TYPE_HOLD_POSTURE_FORWARD);
        mTangoUx.start(new TangoUx.StartParams());
        idle();
        View bubbleLevel = mLayout.getChildAt(3);
        assertEquals(View.VISIBLE, bubbleLevel.getVisibility());
        // The layout is not attached to a window, so the layout, the level and the bubble are
        // given bounds by hand before any reading can move the bubble.
        mLayout.layout(0, 0, 480, 800);
        bubbleLevel.layout(0, 0, 240, 60);
        View bubble = ((ViewGroup) bubbleLevel).getChildAt(0);
        bubble.layout(100, 20, 140, 40);

        // This reading has a magnitude of about 9.4, close to gravity, and it must shift the
        // bubble sideways.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{4f, 8.5f, 1f}).build());
        idle();
        assertNotEquals(0f, bubble.getTranslationX());

        // A much larger reading, with a magnitude of about 21.8, shows the second child and sends
        // a shaking event.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{15f, 15f, 5f}).build());
        idle();
        assertEquals(View.VISIBLE, mLayout.getChildAt(1).getVisibility());
        assertEquals(UxExceptionEvent.TYPE_SHAKING, lastEvent().getType());
    }

    @Test(expected = TangoErrorException.class)
    public void meshingWithoutATangoDeviceRaisesTheTangoException() {
        new TangoMesher(meshVector -> {
        }).getMesh();
    }
}
