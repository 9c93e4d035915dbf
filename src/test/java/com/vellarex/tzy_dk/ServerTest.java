package com.vellarex.tzy_dk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.RadioGroup;

import com.vellarex.framework.base.BaseActivity;
import com.vellarex.tzy_dk.ui.main.MainActivity;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the tzy_dk tests: a fresh server replacement per test (it sets stub.server), and the waits and steps
 * the screens need.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;
    protected Application app;
    protected ABPrefsUtil prefs;

    /** The server replacement, and the device id the app sends as devicId. */
    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = ABPrefsUtil.getInstance();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
    }

    /**
     * Stops the test's screens (Glide drops their image loads) and takes their windows away, so nothing that arrives
     * late lays them out in the next test; then stops the server. A BaseActivity is only taken off the event bus, not
     * destroyed: the network listener that it unregisters there is a static singleton still registered with an
     * earlier test's Application. Other hosts are destroyed, and their fragments leave the event bus with them.
     */
    @After
    public void closeScreensAndStopServer() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity activity = opened.get(i).pause().stop().get();
            if (!(activity instanceof BaseActivity)) {
                opened.get(i).destroy();
                continue;
            }
            activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
        server.stop();
        System.clearProperty("stub.server");
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts the activity (created, started, resumed, visible); it is closed after the test. */
    protected <T extends Activity> ActivityController<T> launch(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        opened.add(controller);
        return controller;
    }

    protected <T extends Activity> T open(Class<T> activity, Intent intent) {
        return launch(activity, intent).get();
    }

    protected <T extends Activity> T open(Class<T> activity) {
        return open(activity, new Intent(app, activity));
    }

    /**
     * Runs the main looper's due tasks. Bounded: the pull-to-refresh header reposts itself until the clock moves, so an
     * unbounded idle would never end while it scrolls.
     */
    public static void idle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !main.isIdle(); i++) {
            main.runOneTask();
        }
    }

    /** Moves the clock 20 ms and runs what is due. */
    private static void step() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        idle();
    }

    /**
     * Answers come on OkHttp's threads: steps the main looper until the condition holds (at most 5 s), then until the
     * animations it started are over (at most 2 s more).
     */
    public static void waitFor(BooleanSupplier condition) {
        boolean holds = condition.getAsBoolean();
        for (int i = 0; i < 250 && !holds; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            step();
            holds = condition.getAsBoolean();
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), holds);
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            step();
        }
    }

    /** Seed user 1 signed in, stored as the login screen stores it; phone, WeChat and QQ flags as given. */
    protected void signIn(boolean phone, boolean wechat, boolean qq) {
        prefs.putString("pre_username", "13800000001").putString("pre_sessionToken", "seed-token-1")
                .putBoolean("pre_is_logout", false).putInt("pre_user_id", 1).putString("pre_user_nickName", "健康达人")
                .putString("pre_user_imageurl", "").putBoolean("pre_bound_phone", phone)
                .putString("pre_phone_number", phone ? "13800000001" : "")
                .putBoolean("pre_bound_weixin", wechat).putBoolean("pre_bound_qq", qq).commit();
    }

    protected MainActivity startMain() {
        MainActivity main = open(MainActivity.class);
        idle();
        return main;
    }

    /** Checks the main screen's tab at this index (0 recommend … 3 account). */
    protected static void showTab(MainActivity main, int index) {
        RadioGroup tabs = main.findViewById(R.id.include_main_tab_rg);
        tabs.getChildAt(index).performClick();
        idle();
    }

    /** The next activity started, leaving out the permission requests MainActivity makes on each resume; or null. */
    protected Intent nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /** The next started activity's intent, which must be of that class. */
    protected Intent nextStarted(Class<?> expected) {
        Intent intent = nextStarted();
        assertTrue("started " + intent, intent != null && expected.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Presses the positive button of the dialog shown last. */
    protected static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
