package com.vellarex.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class ScreenActivity extends BaseActivity {
    }

    private ScreenActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
    }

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
        assertEquals("[com.vellarex.jkzg.ACTION_SESSIONTOKEN_ERROR, com.vellarex.jkzg.ACTION_LOGIN]",
                broadcastActions().toString());
        // each message is toasted once
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void code10ShowsTheErrorDialogAndOtherCodesOnlyToast() {
        activity.onError("账号已停用", "10");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("账号已停用", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());

        activity.onError("服务器错误", "3");
        activity.onError("超时", null);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("超时", ShadowToast.getTextOfLatestToast());
        assertTrue(broadcastActions().isEmpty());
    }
}
