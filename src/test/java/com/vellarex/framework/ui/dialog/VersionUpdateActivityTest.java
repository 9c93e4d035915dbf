/*
 * Opens the update prompt with a force flag and release notes, then works the AlertDialog it
 * shows. In the normal case, confirm must write the package into the app's downloads and start an
 * install intent; in the forced case, the cancel button is hidden.
 */
package com.vellarex.framework.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.vellarex.framework.entity.VersionCheckEvent;
import com.vellarex.tzy_dk.ServerTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class VersionUpdateActivityTest extends ServerTest {

    private VersionUpdateActivity prompt(boolean force) {
        return open(VersionUpdateActivity.class, VersionUpdateActivity.start(app, force, "1.修复已知问题"));
    }

    @Test
    public void confirmDownloadsTheApkToTheAppsDownloadsAndStartsItsInstall() {
        VersionUpdateActivity activity = prompt(false);
        // Opening the prompt leaves a sticky VersionCheckEvent on the default EventBus.
        assertNotNull(EventBus.getDefault().getStickyEvent(VersionCheckEvent.class));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Without force, the cancel button is offered.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda store the started intent, since a lambda cannot
        // assign a local variable.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = nextStarted()) != null);
        assertTrue(activity.isFinishing());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        Uri uri = install[0].getData();
        // The package is handed out through a content URI with this FileProvider authority.
        assertEquals("com.vellarex.jkzg.fileProvider", uri.getAuthority());

        File downloads = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The URI's last segment names the file inside the app's external downloads directory.
        // That file must have a tzy_ name, an .apk suffix and some content.
        File apk = new File(downloads, uri.getLastPathSegment());
        assertTrue(apk.getName().startsWith("tzy_") && apk.getName().endsWith(".apk"));
        assertTrue(apk.length() > 0);
    }

    @Test
    public void forcedUpdateOffersNoCancel() {
        prompt(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
