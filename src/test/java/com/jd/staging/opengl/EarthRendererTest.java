/*
 * Checks the globe renderer and view without a GPU. Frames are drawn on a proxy GL that records
 * only the scale and rotate calls. The view's spinning is detected by looking for its classes on
 * live thread stacks. The view test expects the spin to stop when the view is detached and start
 * again when it is reattached.
 */
package com.jd.staging.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class EarthRendererTest {
    /** Draws one frame on a GL that records the transform calls. */
    private static List<String> frame(EarthRenderer renderer) {
        List<String> calls = new ArrayList<>();
        // Every GL call returns null. That suits only methods that return void or an object; a
        // method returning a primitive would throw on unboxing.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("glRotatef") || method.getName().equals("glScalef")) {
                calls.add(method.getName() + Arrays.toString(args));
            }
            return null;
        });
        renderer.onDrawFrame(gl);
        return calls;
    }

    @Test
    public void rotateAndZoomChangeTheDrawnGlobe() {
        EarthRenderer renderer = new EarthRenderer(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("glScalef[1.0, 1.0, 1.0]", "glRotatef[0.0, 1.0, 0.0, 0.0]", "glRotatef[0.0, 0.0, 1.0, 0.0]"), frame(renderer));
        renderer.rotate(20, 10);
        renderer.zoom(300, 200);
        // The expected angles are half of each drag: 10 gives 5° about x, and 20 gives 10° about
        // y. zoom(300, 200) gives a scale of 300/200 = 1.5.
        assertEquals(Arrays.asList("glScalef[1.5, 1.5, 1.5]", "glRotatef[5.0, 1.0, 0.0, 0.0]", "glRotatef[10.0, 0.0, 1.0, 0.0]"), frame(renderer));
        renderer.zoom(100, 1000);
        // 100/1000 alone would give 0.1, yet the scale is expected to stop at 0.5.
        assertEquals("glScalef[0.5, 0.5, 0.5]", frame(renderer).get(0));
    }

    private static boolean spinning() {
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(SphereSurfaceView.class.getName())));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 seconds), then asserts the condition once
        // more.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theGlobeSpinsWhileItsViewIsAttached() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        SphereSurfaceView globe = new SphereSurfaceView(activity);
        screen.addView(globe);
        waitFor(EarthRendererTest::spinning);
        screen.removeView(globe);
        waitFor(() -> !spinning());
        screen.addView(globe);
        waitFor(EarthRendererTest::spinning);
    }
}
