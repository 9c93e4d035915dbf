package com.vellarex.tzy_dk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.RadioGroup;

import com.vellarex.tzy_dk.ui.main.MainActivity;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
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

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = ABPrefsUtil.getInstance();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("stub.server");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers come on OkHttp's threads: runs the main looper, its clock 20 ms on each turn, until the condition holds (at most 5 s). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.getAsBoolean());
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Checks the main screen's tab at this index (0 recommend … 3 account). */
    protected static void showTab(MainActivity main, int index) {
        RadioGroup tabs = main.findViewById(R.id.include_main_tab_rg);
        tabs.getChildAt(index).performClick();
        idle();
    }

    /** The next started activity's intent, which must be of that class. */
    protected Intent nextStarted(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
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
