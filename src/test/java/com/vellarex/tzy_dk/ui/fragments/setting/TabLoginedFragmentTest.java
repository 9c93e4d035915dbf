/*
 * Exercises the account tab, tab index 3 of MainActivity, against the stub server. The tests cover
 * the signed-out and signed-in views, the rows that open other screens, binding and unbinding
 * WeChat, the version check, log upload, cache cleaning and logout. Each test reaches the tab
 * through launch or startMain and then showTab, and click idles after each tap so posted work
 * finishes before the checks. The test instance subscribes to EventBus only around the logout tap,
 * so onEvent records just the LoginEvent that logout posts.
 */
package com.vellarex.tzy_dk.ui.fragments.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.event.LoginEvent;
import com.vellarex.framework.generate.greendao.dao.DaoSession;
import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;
import com.vellarex.framework.generate.greendao.pojo.Search;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.healthy.china.login.activity.login.LoginActivity;
import com.vellarex.healthy.china.login.activity.password.change.ChangePasswordActivity;
import com.vellarex.tzy_dk.R;
import com.vellarex.tzy_dk.ServerTest;
import com.vellarex.tzy_dk.ui.main.MainActivity;
import com.vellarex.tzy_dk.ui.setting.aboutus.AboutUsActivity;
import com.vellarex.tzy_dk.ui.setting.binding.authorized.BindingAuthorizedActivity;
import com.vellarex.tzy_dk.ui.setting.binding.phone.BindingPhoneActivity;
import com.vellarex.tzy_dk.ui.setting.favorites.FavoritesActivity;
import com.vellarex.tzy_dk.ui.userinfo.UserInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/** The main screen's account tab. */
public class TabLoginedFragmentTest extends ServerTest {

    /**
     * JUnit builds a new instance for each test, so this list starts empty in every test and only
     * the logout test fills it.
     */
    private final List<LoginEvent> loginEvents = new ArrayList<>();

    @Subscribe
    public void onEvent(LoginEvent event) {
        loginEvents.add(event);
    }

    private String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    @Test
    public void showsTheSignInStateAndOpensItsScreens() {
        // launch keeps the controller so the test can later pause and resume the activity once
        // signIn has changed the stored account.
        ActivityController<MainActivity> controller = launch(MainActivity.class, new Intent(app, MainActivity.class));
        MainActivity main = controller.get();
        showTab(main, 3);
        // Signed out, the logged-in layout is hidden and the login button starts the login screen.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_setting_login_layout).getVisibility());
        click(main, R.id.fragment_setting_login_bt);
        nextStarted(LoginActivity.class);

        signIn(true, false, true);
        // The pause and resume cycle makes the tab re-read the stored account before the signed-in
        // views are checked.
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.fragment_setting_login_bt).getVisibility());
        assertEquals("健康达人", text(main, R.id.fragment_setting_logined_username_tv));
        assertEquals("13800000001", text(main, R.id.fragment_setting_phone_number_tv));
        // With this sign-in, WeChat reads as unbound and QQ as bound.
        assertEquals("未绑定", text(main, R.id.fragment_setting_wechat_statu_tv));
        assertEquals("已绑定", text(main, R.id.fragment_setting_qq_statu_tv));
        assertEquals("1.0.0", text(main, R.id.fragment_setting_logined_version_tv));

        click(main, R.id.fragment_setting_logined_avatar_iv);
        nextStarted(UserInfoActivity.class);
        click(main, R.id.fragment_setting_logined_favorite_rl);
        nextStarted(FavoritesActivity.class);
        click(main, R.id.fragment_setting_logined_change_password_rl);
        nextStarted(ChangePasswordActivity.class);
        click(main, R.id.fragment_setting_logined_about_us_rl);
        nextStarted(AboutUsActivity.class);
    }

    @Test
    public void bindsAndUnbindsWechatButNeverTheOnlyBinding() {
        // With this sign-in the phone is the only binding, so the phone row only shows the warning
        // toast and starts nothing.
        signIn(true, false, false);
        ActivityController<MainActivity> controller = launch(MainActivity.class, new Intent(app, MainActivity.class));
        MainActivity main = controller.get();
        showTab(main, 3);
        click(main, R.id.fragment_setting_binding_phone_rl);
        assertEquals("账号至少要绑定手机号，或者一个社交账号", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        click(main, R.id.fragment_setting_binding_wechat_rl);
        Intent bind = nextStarted(BindingAuthorizedActivity.class);
        // The WeChat row hands the binding screen type 1 in the BINDING_TYPE extra.
        assertEquals(1, bind.getIntExtra(BindingAuthorizedActivity.BINDING_TYPE, 0));
        BindingAuthorizedActivity binding = open(BindingAuthorizedActivity.class, bind);
        binding.findViewById(R.id.binding_btn).performClick();
        // Binding completes asynchronously, so the test polls the stored WeChat flag; the screen
        // then finishes itself.
        waitFor(() -> prefs.getBoolean("pre_bound_weixin", false));
        assertTrue(binding.isFinishing());

        controller.pause().resume();
        idle();
        assertEquals("已绑定", text(main, R.id.fragment_setting_wechat_statu_tv));
        // Once WeChat is bound, the phone row opens the phone screen with the binding-status extra
        // set to true.
        click(main, R.id.fragment_setting_binding_phone_rl);
        assertTrue(nextStarted(BindingPhoneActivity.class).getBooleanExtra(BindingPhoneActivity.BINDING_PHONE_STATU, false));

        // A bound row asks for confirmation first. Confirming unbinds it, and the label changes
        // back without a pause and resume.
        click(main, R.id.fragment_setting_binding_wechat_rl);
        confirmDialog();
        waitFor(() -> !prefs.getBoolean("pre_bound_weixin", true));
        assertEquals("未绑定", text(main, R.id.fragment_setting_wechat_statu_tv));
    }

    @Test
    public void checkVersionOffersTheUpdate() {
        MainActivity main = startMain();
        showTab(main, 3);
        click(main, R.id.fragment_setting_logined_check_version_rl);
        // The check is asynchronous, so the test waits for a showing AlertDialog before it checks
        // the new-version tag icon.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_setting_logined_version_tag_iv).getVisibility());
    }

    @Test
    public void uploadsTheNewestFiveLogs() throws Exception {
        File logDir = new File(Variables.APP_LOG_SDPATH);
        logDir.mkdirs();
        // Seven files named for days 01 to 07 are written. The dialog is expected to list five,
        // newest first (07 down to 03), and file 02 is expected to be deleted.
        for (int day = 1; day <= 7; day++) {
            try (FileWriter w = new FileWriter(new File(logDir, "2099-01-0" + day + ".log"))) {
                w.write("log " + day);
            }
        }
        MainActivity main = startMain();
        showTab(main, 3);
        click(main, R.id.fragment_setting_logined_upload_logs_rl);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, dialog.getListView().getCount());
        assertEquals("2099-01-07.log", dialog.getListView().getItemAtPosition(0));
        assertFalse(new File(logDir, "2099-01-02.log").exists());
        confirmDialog();
        // The upload is asynchronous, so the test waits for the success toast.
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cleanCacheEmptiesTablesAndFoldersAndShowsZero() throws Exception {
        MainActivity main = startMain();
        DaoSession db = DatabaseFactory.getInstance().getDaoSession();
        // Seeds one read-history row, one search row and one cached file, so cleaning has
        // something to remove from each table and from the cache folder.
        DBReadInfo read = new DBReadInfo();
        read.setRid("n1001");
        read.setModeType(1);
        db.getDBReadInfoDao().insert(read);
        db.getSearchDao().insert(new Search(null, "健康"));
        File cached = new File(Variables.APP_CACHE_SDPATH, "page.html");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        showTab(main, 3);

        click(main, R.id.fragment_setting_logined_clean_data_rl);
        confirmDialog();
        assertEquals(0, db.getDBReadInfoDao().count());
        assertEquals(0, db.getSearchDao().count());
        assertFalse(cached.exists());
        // After cleaning, the cache size label reads 0KB.
        assertEquals("0KB", text(main, R.id.fragment_setting_logined_data_cache_tv));
    }

    @Test
    public void logoutClearsTheSessionAndRestartsTheMainScreen() {
        signIn(true, true, false);
        MainActivity main = startMain();
        showTab(main, 3);
        // The subscription covers only the logout tap and confirm. The finally block unregisters
        // even if they fail, so this instance is not left on the default bus for later tests.
        EventBus.getDefault().register(this);
        try {
            click(main, R.id.fragment_setting_logined_logout_btn);
            confirmDialog();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Logout is expected to empty the token, set the logout flag, clear the WeChat binding
        // flag, post exactly one LoginEvent with isLogin false and restart the main screen.
        assertEquals("", prefs.getString("pre_sessionToken", "?"));
        assertTrue(prefs.getBoolean("pre_is_logout", false));
        assertFalse(prefs.getBoolean("pre_bound_weixin", true));
        assertEquals(1, loginEvents.size());
        assertFalse(loginEvents.get(0).isLogin());
        nextStarted(MainActivity.class);
    }
}
