/*
 * Covers the about-us page, SetActivity, PasswordModifyActivity and two setting fragments placed
 * in a bare AppCompatActivity. The font size is chosen in a single-choice dialog and stored as
 * body_font. Logout empties the token and restarts the main screen. The password form is rejected
 * when the two new entries differ. The read-history list, filled from the local database, opens
 * the detail screen.
 */
package com.vellarex.tzy_dk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.healthy.china.detail.entity.DetailInfo;
import com.vellarex.healthy.china.detail.ui.DetailActivity;
import com.vellarex.tzy_dk.R;
import com.vellarex.tzy_dk.ServerTest;
import com.vellarex.tzy_dk.ui.fragments.setting.SettingFragment;
import com.vellarex.tzy_dk.ui.fragments.setting.SettingThirdPlatFragment;
import com.vellarex.tzy_dk.ui.main.MainActivity;
import com.vellarex.tzy_dk.ui.setting.aboutus.AboutUsActivity;
import com.vellarex.tzy_dk.ui.setting.password.PasswordModifyActivity;
import com.vellarex.tzy_dk.ui.setting.set.SetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About us and the settings screens that no other screen opens. */
public class SettingScreensTest extends ServerTest {

    private static String text(AppCompatActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = open(AppCompatActivity.class);
        // commitNow adds the fragment at once, and the idle after it lets its views settle before
        // the test finds them by id.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return host;
    }

    /** Chooses this item in the single-choice dialog shown last and presses OK. */
    private static void choose(int position) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The position serves as both position and id, which checks that row before confirmDialog
        // presses OK.
        items.performItemClick(null, position, position);
        confirmDialog();
    }

    @Test
    public void aboutUsLoadsItsPage() {
        AboutUsActivity screen = open(AboutUsActivity.class);
        assertEquals("关于我们", text(screen, R.id.include_title_bar_title_tv));
        WebView page = screen.findViewById(R.id.tab_setting_about_us_webview);
        // The page's URL is read from the last URL the WebView was told to load.
        assertEquals("https://www.app-host.example/ws-gj-jkzg/aboutus.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void setActivityStoresTheFontSizeAndLogsOut() {
        signIn(true, false, false);
        SetActivity screen = open(SetActivity.class);
        // With no stored value the label shows the middle size. Choosing position 4 shows the
        // largest label and stores 4; the fragment test below picks 0 and stores 0, so the stored
        // value equals the list position.
        assertEquals("中", text(screen, R.id.set_body_font_tv));
        screen.findViewById(R.id.set_body_font_rl).performClick();
        choose(4);
        assertEquals("最大", text(screen, R.id.set_body_font_tv));
        assertEquals(4, prefs.getInt("body_font", 2));

        screen.findViewById(R.id.set_logout_btn).performClick();
        confirmDialog();
        assertEquals("", prefs.getString("pre_sessionToken", "?"));
        nextStarted(MainActivity.class);
    }

    @Test
    public void passwordModifyChecksTheFormThenChangesThePassword() {
        signIn(true, false, false);
        PasswordModifyActivity screen = open(PasswordModifyActivity.class);
        ((TextView) screen.findViewById(R.id.password_modify_old_et)).setText("abc123");
        ((TextView) screen.findViewById(R.id.password_modify_new_et)).setText("new456");
        ((TextView) screen.findViewById(R.id.password_modify_new_confirm_et)).setText("new457");
        screen.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        assertEquals("新密码不相符，请确认", ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.password_modify_new_confirm_et)).setText("new456");
        screen.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        // Once the two match, the change goes to the server and the screen finishes itself after
        // the success toast.
        waitFor(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingFragmentShowsVersionAndStoresTheFontSize() {
        AppCompatActivity host = host(new SettingFragment());
        assertEquals("设置", text(host, R.id.include_title_bar_title_tv));
        assertEquals("1.0.0", text(host, R.id.set_version_tv));
        host.findViewById(R.id.set_body_font_rl).performClick();
        choose(0);
        assertEquals("最小", text(host, R.id.set_body_font_tv));
        assertEquals(0, prefs.getInt("body_font", 2));
    }

    @Test
    public void settingThirdPlatFragmentOpensTheReadHistory() {
        DBReadInfo read = new DBReadInfo();
        read.setRid("n1001");
        read.setTitle("春季养生要注意什么");
        read.setModeType(1);
        // The stored read count is 3, and the detail opened from history carries 4, which is one
        // more, with the setting flag set.
        read.setReadCut(3);
        read.setTime(1514772000000L);
        read.setReadTime(System.currentTimeMillis());
        DatabaseFactory.getInstance().getDaoSession().getDBReadInfoDao().insert(read);

        AppCompatActivity host = host(new SettingThirdPlatFragment());
        // This test does not sign in, so the header shows the not-logged-in text.
        assertEquals("未登录", text(host, R.id.fragment_setting_third_username_tv));
        ListView history = host.findViewById(R.id.fragment_setting_third_history_lv);
        assertEquals(1, history.getAdapter().getCount());
        history.performItemClick(null, 0, 0);
        DetailInfo detail = nextStarted(DetailActivity.class).getParcelableExtra(DetailActivity.DETAIL_DATA_TAG);
        assertEquals("n1001", detail.getId());
        assertEquals(4, detail.getReadCut());
        assertTrue(detail.isSetting());

        host.findViewById(R.id.fragment_setting_third_setting_ibtn).performClick();
        nextStarted(SetActivity.class);
    }
}
