/*
 * Shared base of the app's UI tests under Robolectric. Before the first class, it starts local
 * gateway and login servers that read JSON files, and it points the app's endpoints at them
 * through system properties. Before each test, it uses reflection to reset the static state of the
 * app, the login SDK, the pay SDK and the analytics library. Its helpers start the activities the
 * app asks for, hand back activity results, press dialog buttons and poll the main looper until
 * asynchronous answers arrive.
 */
package com.jd.staging;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.GatewayServer;
import standin.LoginServer;

/**
 * Base of the app's tests: the stand-in servers run on this machine and the app's settings point
 * at them; helpers start screens as Android would and wait for the app's asynchronous answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static GatewayServer gateway;
    protected static LoginServer login;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // The servers are static and this check starts them, and sets the properties, only once
        // per JVM, so every later test class reuses them.
        if (gateway == null) {
            // Data file paths are relative to the working directory the tests run in.
            gateway = new GatewayServer(Paths.get("stubs/data/gateway.json"));
            login = new LoginServer(Paths.get("stubs/data/accounts.json"));
            System.setProperty("jd.gateway.scheme", "http");
            System.setProperty("jd.gateway.host", gateway.host());
            System.setProperty("jd.login.url", login.url());
            // The pay service and analytics use the gateway's host, under "/service/" and "/bury".
            System.setProperty("jd.pay.service.url", "http://" + gateway.host() + "/service/");
            System.setProperty("jd.bury.url", "http://" + gateway.host() + "/bury");
        }
    }

    /** The app keeps process-wide state in statics; each test starts as a new process would. */
    @Before
    public void newProcess() throws Exception {
        // Blocks until an empty task has run on the analytics pool. This gives work left by the
        // previous test a chance to finish before the statics it uses are cleared below.
        com.branorio.bury.RunningContext.threadPool().submit(() -> { }).get();
        // Login, cart, install id and flag fields go back to null, 0 or false before each test.
        reset("com.jd.staging.user.LoginHelper", "sJdLoginHelper", null);
        reset("com.jd.staging.user.LoginHelper", "sClientInfo", null);
        reset("com.jd.user.login.gwloginSdk.api.WLoginHelperApp", "mUserInfo", null);
        reset("com.jd.staging.DemoData", "sCartInfo", null);
        reset("com.jd.staging.common.CartCommon", "sCartCount", 0);
        reset("com.jd.staging.utils.preference.Installation", "sID", null);
        reset("com.jd.staging.utils.AppConfig", "sPending2Order", false);
        reset("com.jd.staging.EntranceActivity", "pendingLaunchVr", false);
        ((java.util.Set<?>) field("com.jd.staging.common.CartCommon", "mList").get(null)).clear();
        // For every listed SDK static, a boolean is set to false and anything else to null,
        // because setting null on a primitive field would throw.
        for (String[] sdkStatic : new String[][]{{"com.talrinor.payment.jdpaysdk.JDPaySetting", "sInitialized"},
                {"com.branorio.bury.db.DBHelper", "sDBHelper"}, {"com.branorio.bury.db.DBHelper", "sContext"},
                {"com.branorio.bury.db.DBHelper", "sDaoMaster"}, {"com.branorio.bury.db.DBHelper", "sDaoSession"},
                {"com.branorio.bury.db.EventLog", "sEventLog"}, {"com.branorio.bury.db.EventLog", "sEventDao"},
                {"com.branorio.bury.db.EventLog", "sAccountLog"}, {"com.branorio.bury.db.AccountLog", "sAccountLog"},
                {"com.branorio.bury.BuryEvent", "sInstance"}, {"com.branorio.bury.BuryUtil", "mBuryModule"}}) {
            Field field = field(sdkStatic[0], sdkStatic[1]);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    /**
     * Makes private fields writable. A renamed class or field throws here and makes every test
     * fail in newProcess.
     */
    private static Field field(String className, String name) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Static fields ignore the target object, so null is passed.
     */
    private static void reset(String className, String name, Object value) throws Exception {
        field(className, name).set(null, value);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What a person does at the system's permission dialog. */
    protected static void grantPermissions() {
        // Grants exactly these four permissions: phone state, external storage and the two
        // location ones.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Runs the main looper until the condition holds (answers from the stand-ins come from other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Allows 10 seconds. Each round runs the main looper's queued tasks, checks the condition,
        // then sleeps 20 ms so answers from other threads can be posted.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // This runs after the condition check, so a condition that already holds passes even
            // when the deadline has gone by.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the next activity that the given one started (past system screens), as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Intents without a component are skipped. Each getNextStartedActivity call removes one,
        // so repeated follows walk through the starts in order.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), expected.getName().equals(intent.getComponent().getClassName()));
        // The new activity gets the same intent, so its extras reach it as they would on a device.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Every view with the id under root, in layout order. */
    protected static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // Visits the tree depth-first with the root before its children, which gives layout order.
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The texts of the TextViews with the id under root. */
    protected static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        for (View view : views(root, id)) {
            // Every matching view must be a TextView, or the cast fails.
            found.add(((TextView) view).getText().toString());
        }
        return found;
    }

    /** Hands the result of a finished activity back to the one that started it, as the system does. */
    protected static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        // The finished activity's own intent ties the result to the original request, and its
        // result code and data go to the caller.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Presses "确定" on the dialog shown last. */
    protected static void confirm() {
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button's handler queued on the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Fails with the id in the message, rather than a null pointer, when the screen lacks the
        // view.
        assertTrue("no view " + id, view != null);
        view.performClick();
    }
}
