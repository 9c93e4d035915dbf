/*
 * Runs the version-check intent service twice, first with the installed version name equal to the
 * server's and then with an older one. Exactly one update prompt is expected, carrying the
 * server's release notes as its message.
 */
package com.vellarex.tzy_dk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.vellarex.framework.ui.dialog.VersionUpdateActivity;
import com.vellarex.tzy_dk.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The version check at start: the server's version is 1.1.0. */
public class VersionCheckServiceTest extends ServerTest {

    private void check(String appVersion) {
        // The version name is written into the package info kept for this app, so the service sees
        // it as the installed version when it runs.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = appVersion;
        // handleIntent runs the service's work on the calling thread, but the prompt is still
        // waited for afterwards.
        Robolectric.buildIntentService(VersionCheckService.class, new Intent(app, VersionCheckService.class))
                .create().handleIntent();
    }

    @Test
    public void opensTheUpdatePromptOnlyForAnOlderVersion() throws Exception {
        check("1.1.0");
        check("1.0.0");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent prompt = nextStarted(VersionUpdateActivity.class);
        assertEquals("1.修复已知问题\n2.优化阅读体验", prompt.getStringExtra("message"));
        // The pause and idle give a late prompt from the up-to-date check time to show up, so the
        // final null check can catch one.
        Thread.sleep(300);
        idle();
        assertNull("the up-to-date check opened something", shadowOf(app).getNextStartedActivity());
    }
}
