/*
 * Robolectric tests of BaseActivity through a bare subclass. They cover how onError reacts to each
 * code with toasts, broadcasts or a dialog, that sharing still reports success when its image
 * cannot load, and that a disconnected network counts as none. Each test gets a freshly set-up
 * activity and destroys it afterwards.
 */
package com.vellarex.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.vellarex.framework.net.NETChannel;
import com.vellarex.framework.net.constant.NetCommuType;
import com.vellarex.tzy_dk.ServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Empty, so the tests see BaseActivity's own behavior; BasePresenterTest reuses it as a
     * viewer.
     */
    public static class ScreenActivity extends BaseActivity {
    }

    private ActivityController<ScreenActivity> controller;
    private ScreenActivity activity;

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so it can show toasts and
        // dialogs.
        controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        activity = controller.get();
    }

    /** Destroyed, so its network listener leaves this test's Application and the next activity registers it anew. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Collects, in order, the actions of every intent the Application has broadcast, so the test
     * can compare them as one string.
     */
    private List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void sessionAndLoginCodesToastAndBroadcast() {
        activity.onError("登录已过期", "5");
        activity.onError("请先登录", "6");
        // Codes 5 and 6 each send their own broadcast, in the order the errors arrived.
        assertEquals("[com.vellarex.jkzg.ACTION_SESSIONTOKEN_ERROR, com.vellarex.jkzg.ACTION_LOGIN]",
                broadcastActions().toString());
        // each message is toasted once
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void code10ShowsTheErrorDialogAndOtherCodesOnlyToast() {
        activity.onError("账号已停用", "10");
        // Idling the main looper runs the queued work, so the dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("账号已停用", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());
        // a later code-10 error shows its own text
        dialog.dismiss();
        activity.onError("余额不足", "10");
        shadowOf(Looper.getMainLooper()).idle();
        // The text is read from the first dialog object, so this passes only if the second code-10
        // error writes its message into that same dialog.
        assertEquals("余额不足", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        activity.onError("服务器错误", "3");
        activity.onError("超时", null);
        // Code 3 and a null code only toast; the count is 2 because the code-10 errors showed no
        // toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("超时", ShadowToast.getTextOfLatestToast());
        assertTrue(broadcastActions().isEmpty());
    }

    @Test
    public void shareStillGoesWhenItsImageFailsToLoad() {
        activity.share(activity, "标题", "描述", "https://news.example/1", "file:///no/such/image.png");
        // The result comes later, so the test polls until the success toast appears; the image
        // path names no file.
        ServerTest.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDisconnectedNetworkCountsAsNone() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The network listener the activity registered receives this broadcast, and NETChannel
        // must report commu_null even though a WiFi info object is present.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetCommuType.commu_null, NETChannel.getInstance().getDataNetworkType());
    }
}
