/*
 * Checks MainActivity's start-up and tab handling against the stub server. At start it expects
 * four tabs with the first one checked, the recommend fragment shown and its list filled, the
 * version-check service started and a request for three permissions. Back then goes to the home
 * screen and leaves the activity running. Further tests cover switching between tabs, how often
 * the permission request is repeated, and storing the IMEI once phone-state access is granted.
 * shown and permissionRequests read the fragment manager and the started-activity queue to make
 * these checks.
 */
package com.vellarex.tzy_dk.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.vellarex.healthy.china.information.ui.fragment.TabNewsFragment;
import com.vellarex.healthy.china.recommend.ui.RecommendFragment;
import com.vellarex.tzy_dk.R;
import com.vellarex.tzy_dk.ServerTest;
import com.vellarex.tzy_dk.service.VersionCheckService;
import com.vellarex.tzy_dk.ui.fragments.setting.TabLoginedFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The start: MainActivity and its tabs. */
public class MainActivityTest extends ServerTest {

    /**
     * Fragments of tabs shown earlier can stay in the manager while hidden. The visible tab is
     * therefore the single fragment in main_content_fl that is not hidden; it is null if there is
     * none, and the assertion fails if there are two.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_content_fl && !fragment.isHidden()) {
                assertTrue("one tab at a time", visible == null);
                visible = fragment;
            }
        }
        return visible;
    }

    @Test
    public void startShowsTheFourTabsAndTheRecommendList() {
        MainActivity main = startMain();
        RadioGroup tabs = main.findViewById(R.id.include_main_tab_rg);
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            names[i] = ((RadioButton) tabs.getChildAt(i)).getText().toString();
        }
        assertArrayEquals(new String[]{"推荐", "资讯", "活动", "我的"}, names);
        assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
        assertTrue(shown(main) instanceof RecommendFragment);
        ListView list = main.findViewById(R.id.ptr_loadmore_lv);
        // The recommend list fills asynchronously, so the test waits for an adapter with at least
        // one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        assertEquals(VersionCheckService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The start-up permission request names three permissions.
        assertEquals(3, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
        // Back press starts a HOME-category intent and does not finish the activity.
        main.onBackPressed();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aTabSwitchShowsThatTabsFragment() {
        MainActivity main = startMain();
        showTab(main, 3);
        assertTrue(shown(main) instanceof TabLoginedFragment);
        showTab(main, 1);
        assertTrue(shown(main) instanceof TabNewsFragment);
        // Returning to tab 3 shows its fragment again after tab 1 was visible.
        showTab(main, 3);
        assertTrue(shown(main) instanceof TabLoginedFragment);
    }

    /** The permission requests started since the last call. */
    private List<Intent> permissionRequests() {
        List<Intent> requests = new ArrayList<>();
        // Drains the whole started-activity queue and keeps only the permission-request intents.
        // Other started activities are discarded, so each call sees only what started since the
        // previous call.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
                requests.add(i);
            }
        }
        return requests;
    }

    @Test
    public void theAnswerToThePermissionRequestDoesNotBringItBackAtOnce() {
        ActivityController<MainActivity> main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        List<Intent> requests = permissionRequests();
        assertEquals(1, requests.size());
        int denied = PackageManager.PERMISSION_DENIED;
        // The result is delivered while the activity is paused, as when a permission dialog covers
        // it. The resume that follows must not ask again, but the next pause and resume cycle asks
        // once more.
        main.pause();
        // The result intent carries the requested names and one result per name, here all three
        // denied.
        shadowOf(main.get()).receiveResult(requests.get(0), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                        shadowOf(main.get()).getLastRequestedPermission().requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{denied, denied, denied}));
        main.resume();
        assertEquals(0, permissionRequests().size());
        main.pause().resume();
        assertEquals(1, permissionRequests().size());
    }

    @Test
    public void theImeiIsStoredOnlyWithPhoneStateGranted() {
        MainActivity main = startMain();
        // Sets the device id that the telephony service will report as the IMEI.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("866000000000001");
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE};
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;

        // Phone state is reported denied here, so nothing is stored.
        main.onRequestPermissionsResult(200, asked, new int[]{granted, denied, granted});
        assertEquals("", prefs.getString("pre_imei", ""));

        // Both the real grant and the reported result change together before the second call, so
        // this test does not tell which of the two the activity checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main.onRequestPermissionsResult(200, asked, new int[]{denied, granted, denied});
        assertEquals("866000000000001", prefs.getString("pre_imei", ""));
    }
}
