package com.jd.staging;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would, from the manifest's launcher activity, with the stand-in servers
 * running here; grants the permissions it asks for as a user would at the system dialog, follows
 * the screens it opens and prints each one with the texts it shows. Not part of the test suite:
 * run it by name (see README).
 */
public class Launcher extends AppTest {
    /**
     * Stops a chain of screens that keeps opening new ones after 10.
     */
    private static final int MAX_SCREENS = 10;

    @Test
    public void launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> launchers = app().getPackageManager().queryIntentActivities(main, 0);
        // Follows the first launcher activity the manifest declares. With none, get(0) throws.
        Intent next = new Intent(main).setClassName(app(), launchers.get(0).activityInfo.name);
        for (int screen = 0; next != null && screen < MAX_SCREENS; screen++) {
            Activity activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            // Lets up to a second of delayed main-thread work run, such as timers that move on to
            // the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor(() -> true);
            print(activity);
            next = null;
            Intent started;
            while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                // A start with no component is taken as a system request, such as the permission
                // dialog, and is answered by granting.
                if (started.getComponent() == null) {
                    System.out.println("  [system] " + started.getAction() + ": granted");
                    grantPermissions();
                } else if (next == null) {
                    next = started;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and their whole subtree are left out. Empty texts are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
