/*
 * Covers the first screens: the splash hands over to the entrance, and the entrance will not go on
 * before permissions are granted. It also checks that the entrance's background scrolling thread
 * lives only as long as the screen. Thread checks scan the stacks of every live thread, so they
 * count relative to whatever earlier tests left running.
 */
package com.jd.staging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

public class StartTest extends AppTest {
    @Test
    public void splashOpensEntrance() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Advances the paused main looper by one second, so work the splash posted within that
        // time runs before the next activity is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EntranceActivity entrance = follow(splash, EntranceActivity.class);
        assertEquals("我的", ((TextView) entrance.findViewById(R.id.iv_enter_login)).getText().toString());
    }

    @Test
    public void entranceButtonsAskForPermissionsFirst() {
        EntranceActivity entrance = Robolectric.setupActivity(EntranceActivity.class);
        click(entrance, R.id.iv_enter_ar);
        assertEquals("本应用需要读取您的手机配置，请授予权限", lastToast());
        Intent started;
        // Drains every started intent. Intents with no component may appear, but none may open
        // MainActivity.
        while ((started = shadowOf(entrance).getNextStartedActivity()) != null) {
            assertTrue(started.getComponent() == null || !MainActivity.class.getName().equals(started.getComponent().getClassName()));
        }

        grantPermissions();
        click(entrance, R.id.iv_enter_ar);
        follow(entrance, MainActivity.class);
    }

    /** Background scroll threads of entrance screens, this test's and earlier tests' alike. */
    private static long backgroundScrolls() {
        // Matching only nested classes, through the '$' suffix, leaves out threads that are just
        // running EntranceActivity's own methods.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(EntranceActivity.class.getName() + "$"))).count();
    }

    @Test
    public void entranceBackgroundScrollEndsWithTheScreen() {
        long others = backgroundScrolls();
        ActivityController<EntranceActivity> controller = Robolectric.buildActivity(EntranceActivity.class).setup();
        waitFor(() -> backgroundScrolls() == others + 1);
        // Destroying the screen must end its thread, bringing the count back to the baseline.
        controller.pause().stop().destroy();
        waitFor(() -> backgroundScrolls() == others);
    }
}
