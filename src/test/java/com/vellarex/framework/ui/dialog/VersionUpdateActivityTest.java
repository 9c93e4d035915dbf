package com.vellarex.framework.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.vellarex.framework.entity.VersionCheckEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // as on a device, the public Downloads folder lies in the external storage root
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private VersionUpdateActivity open(boolean force) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = VersionUpdateActivity.start(app, force, "1.修复已知问题");
        return Robolectric.buildActivity(VersionUpdateActivity.class, intent).setup().get();
    }

    @Test
    public void confirmDownloadsTheApkToDownloadsAndStartsItsInstall() throws Exception {
        VersionUpdateActivity activity = open(false);
        assertNotNull(EventBus.getDefault().getStickyEvent(VersionCheckEvent.class));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("com.vellarex.jkzg.fileProvider", uri.getAuthority());

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File apk = new File(downloads, uri.getLastPathSegment());
        assertTrue(apk.getName().startsWith("tzy_") && apk.getName().endsWith(".apk"));
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            assertEquals("assets/version.txt", zip.getNextEntry().getName());
        }
    }

    @Test
    public void forcedUpdateOffersNoCancel() {
        open(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
