/*
 * Drives the sign-in, WeChat sign-in, registration, password reset, password change and
 * profile-setup screens against the per-test server replacement started by ServerTest, then
 * asserts on toasts, on whether each screen finishes, and on what lands in the ABPrefsUtil prefs.
 * The test instance joins the default EventBus before each test and leaves it afterwards, so every
 * LoginEvent posted while a screen runs is recorded in loginEvents. Local field checks show their
 * toast as soon as click has drained the main looper. Server answers come on other threads, so
 * they are awaited with waitFor, which steps the looper until a condition holds or fails after
 * about 5 s.
 */
package com.vellarex.healthy.china.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.vellarex.framework.customviews.timerbutton.TimerButton;
import com.vellarex.framework.event.LoginEvent;
import com.vellarex.framework.ui.dialog.ConstantTypeListPickerDialog;
import com.vellarex.healthy.china.login.activity.apply.ApplyActivity;
import com.vellarex.healthy.china.login.activity.login.LoginActivity;
import com.vellarex.healthy.china.login.activity.password.change.ChangePasswordActivity;
import com.vellarex.healthy.china.login.activity.password.reset.ReSetPasswordActivity;
import com.vellarex.healthy.china.login.activity.register.RegisterActivity;
import com.vellarex.tzy_dk.ServerTest;
import com.vellarex.tzy_dk.receiver.HttpErrorReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The login area's screens against the server replacement. */
public class LoginAreaTest extends ServerTest {

    /**
     * JUnit builds a new instance for each test method, so this list starts empty in every test;
     * "[true]" in the asserts means exactly one LoginEvent arrived and it reported a sign-in.
     */
    private final ArrayList<Boolean> loginEvents = new ArrayList<>();

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Without this the EventBus singleton would keep the instance registered, and it would go
        // on receiving LoginEvents in later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        // Records only the isLogin flag, in arrival order.
        loginEvents.add(event.isLogin());
    }

    private static void awaitToast(String text) {
        // A missing toast fails after waitFor's limit, and the message names the last toast shown.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int id) {
        // Reads the current text of a TextView or EditText by id, for comparing with expected
        // strings.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text without running the looper; the next click drains anything the change queued.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // The click handler runs synchronously; idle then runs what it posted, so toasts from
        // local checks can be read at once.
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * The order matters: empty account, then empty password, both refused on the device; then a
     * wrong password refused by the server; and only then the right one.
     */
    @Test
    public void loginChecksFieldsShowsRefusalThenSignsInAndLaterRequestsSendItsToken() throws Exception {
        LoginActivity a = open(LoginActivity.class);
        click(a, R.id.login_login_btn);
        // This toast is asserted straight after click, without waitFor, because the empty-account
        // check sends no request.
        assertEquals("请填写账号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_username_et, "13800000001");
        click(a, R.id.login_login_btn);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_password_et, "wrong1");
        click(a, R.id.login_login_btn);
        // The wrong password reaches the server, and the refusal comes back asynchronously, so it
        // is awaited.
        awaitToast("用户名或密码错误");
        // A refused sign-in keeps the screen open for another try.
        assertFalse(a.isFinishing());

        type(a, R.id.login_password_et, "abc123");
        click(a, R.id.login_login_btn);
        // The screen finishing is the sign of a successful sign-in; the event, the toast and the
        // prefs are checked only after that.
        waitFor(a::isFinishing);
        assertEquals("[true]", loginEvents.toString());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The default equals the seed token, so this passes only if a token was stored and it is
        // not the seed's.
        assertNotEquals("seed-token-1", prefs.getString("pre_sessionToken", "seed-token-1"));
        assertEquals(1, prefs.getInt("pre_user_id"));
        // Five stored values are joined into one string so a single assert shows them all;
        // pre_is_logout is read with default true, so a missing key fails the test.
        assertEquals("13800000001 健康达人 13800000001 true false", prefs.getString("pre_username") + " "
                + prefs.getString("pre_user_nickName") + " " + prefs.getString("pre_phone_number") + " "
                + prefs.getBoolean("pre_bound_phone") + " " + prefs.getBoolean("pre_is_logout", true));
        assertEquals("", prefs.getString("pre_user_password")); // the password is not kept

        // getUserInfo carries only goRequest's headers, and the server knows only the token login just stored
        ApplyActivity apply = open(ApplyActivity.class);
        // The nickname can only appear after getUserInfo is answered, which needs the token stored
        // at sign-in.
        waitFor(() -> "健康达人".equals(text(apply, R.id.fragment_user_info_nickname_et)));
    }

    /**
     * The WeChat button signs in with no fields to fill, so the test waits for the LoginEvent and
     * not for a toast.
     */
    @Test
    public void wechatLoginSendsTheSignInProfileToSocialAccountLogin() throws Exception {
        LoginActivity a = open(LoginActivity.class);
        click(a, R.id.authorized_wechat);
        waitFor(() -> !loginEvents.isEmpty());
        assertEquals("[true]", loginEvents.toString());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Nickname, avatar URL and the WeChat and QQ flags come from the sign-in profile that is
        // sent to the social-account login; only WeChat is marked bound.
        assertEquals("weixin https://weixin.example/icon.png true false", prefs.getString("pre_user_nickName") + " "
                + prefs.getString("pre_user_imageurl") + " " + prefs.getBoolean("pre_bound_weixin") + " "
                + prefs.getBoolean("pre_bound_qq"));
        assertEquals(3, prefs.getInt("pre_user_id"));
        // Finishing is awaited after the event, because the event and the toast can arrive before
        // the screen closes.
        waitFor(a::isFinishing);
    }

    /**
     * A code is checked against both the phone number it was sent to and its own value; only the
     * matching pair signs in.
     */
    @Test
    public void registerRefusesAWrongSmsCodeThenSignsInAndOpensProfileSetup() throws Exception {
        RegisterActivity a = open(RegisterActivity.class);
        String phone = "13900000009";
        type(a, R.id.register_username_et, phone);
        // The send button is disabled in the click itself, before the server answers.
        click(a, R.id.register_code_send_btn);
        TimerButton send = a.findViewById(R.id.register_code_send_btn);
        assertFalse(send.isEnabled());
        // Waits for both signs of the answer: the app has cached the code, and the timer text
        // reads like "59s".
        waitFor(() -> !prefs.getString("pre_register_code", "").isEmpty() && send.getText().toString().matches("\\d+s"));
        // The stub records the code it issued per number, so the test reads it back instead of
        // guessing it.
        String code = server.smsCode(phone);
        assertEquals(code, prefs.getString("pre_register_code"));

        // the code is good only for the number it was sent to
        type(a, R.id.register_username_et, "13900000008");
        type(a, R.id.register_code_et, code);
        type(a, R.id.register_password_et, "abc123");
        click(a, R.id.register_register_btn);
        // Asserted without waiting, so the mismatch is found without another answer from the
        // server.
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts stops the next assert from passing on this same toast.
        ShadowToast.reset();

        type(a, R.id.register_username_et, phone);
        // Picks a six-digit value that is sure to differ from the real code: if the code were
        // "000000", "111111" is sent instead.
        type(a, R.id.register_code_et, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.register_register_btn);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

        type(a, R.id.register_code_et, code);
        click(a, R.id.register_register_btn);
        // The right number and code register and sign in, which finishes the screen.
        waitFor(a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[true]", loginEvents.toString());
        assertEquals(phone, prefs.getString("pre_phone_number"));
        assertEquals(3, prefs.getInt("pre_user_id"));
        assertEquals("", prefs.getString("pre_user_password") + prefs.getString("pre_register_code"));
        // After registering, the app opens profile setup, and its intent must be the next one
        // started.
        nextStarted(ApplyActivity.class);
    }

    /**
     * The first send fails for a number the server does not know; the button must then be usable
     * again before a real reset.
     */
    @Test
    public void resetPasswordSendButtonWorksAgainAfterAnErrorThenResetsWithTheCode() throws Exception {
        ReSetPasswordActivity a = open(ReSetPasswordActivity.class);
        TimerButton send = a.findViewById(R.id.register_code_send_btn);
        type(a, R.id.register_username_et, "13900000001");
        // performClick is used without idle here, so the countdown has started before the sleep.
        send.performClick();
        Thread.sleep(200); // the countdown's first tick is queued before the error's reset, as with a real server
        awaitToast("该手机号未注册");
        // After the error the timer is reset, and the button is enabled again with its resend
        // label.
        waitFor(send::isEnabled);
        assertEquals("重新发送", send.getText().toString());

        String phone = "13800000002";
        type(a, R.id.register_username_et, phone);
        click(a, R.id.register_code_send_btn);
        // The second send disables the button again right away.
        assertFalse(send.isEnabled());
        // The send-code answer counts as arrived once user id 2, the account of this number, is
        // stored.
        waitFor(() -> prefs.getInt("pre_user_id") == 2);
        // The code the stub issued for this number is typed in, so the reset is accepted.
        type(a, R.id.register_code_et, server.smsCode(phone));
        type(a, R.id.register_password_et, "newpw88");
        click(a, R.id.register_register_btn);
        waitFor(a::isFinishing);
        // The success toast is read only after the screen has finished.
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordThenChanges() throws Exception {
        // The seed token makes the change request run as seed user 1, whose password the login
        // test signs in with.
        prefs.putString("pre_sessionToken", "seed-token-1").commit();
        ChangePasswordActivity a = open(ChangePasswordActivity.class);
        type(a, R.id.original_password_et, "wrong1");
        type(a, R.id.new_password_et, "xyz789");
        type(a, R.id.confirm_password_et, "xyz789");
        click(a, R.id.submit_btn);
        // A wrong old password is refused by the server, and the screen stays open.
        awaitToast("原密码错误");
        assertFalse(a.isFinishing());
        // The new and confirm fields keep their values; only the old password is corrected.
        type(a, R.id.original_password_et, "abc123");
        click(a, R.id.submit_btn);
        waitFor(a::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Loads the saved profile, changes the industry, birthday, avatar and nickname, saves, then
     * opens the screen again to check what was stored.
     */
    @Test
    public void profileSetupFillsTheFormPicksValuesUploadsTheAvatarAndSaves() throws Exception {
        // The profile requests need a signed-in token.
        prefs.putString("pre_sessionToken", "seed-token-1").commit();
        ApplyActivity a = open(ApplyActivity.class);
        // The education text is filled from the server's profile answer, so it marks the loaded
        // form; sex, nation and industry are then checked together.
        waitFor(() -> "本科".equals(text(a, R.id.fragment_user_info_education_tv)));
        assertEquals("男 北京市 教育", text(a, R.id.fragment_user_info_sex_tv) + " "
                + text(a, R.id.fragment_user_info_nation_tv) + " " + text(a, R.id.fragment_user_info_industry_tv));

        click(a, R.id.fragment_user_info_industry_layout); // the list is fetched on the first tap
        // The dialog appears only after the industry list has been fetched.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConstantTypeListPickerDialog);
        ConstantTypeListPickerDialog industry = (ConstantTypeListPickerDialog) ShadowDialog.getLatestDialog();
        // Choosing position 4 gives the industry asserted below.
        industry.setSelectedPosition(4);
        // The positive button writes the choice into the form at once; no waiting is needed.
        industry.findViewById(R.id.dialog_constant_picker_positive_tv).performClick();
        assertEquals("媒体", text(a, R.id.fragment_user_info_industry_tv));

        // The date dialog opens in the click, with no request.
        click(a, R.id.fragment_user_info_birthday_layout);
        Dialog date = ShadowDialog.getLatestDialog();
        ((WheelDatePicker) date.findViewById(R.id.dialog_date_picker_wheel)).setYear(1985);
        // Only the year is changed, so only the "1985-" prefix is checked.
        date.findViewById(R.id.dialog_date_picker_positive_tv).performClick();
        assertTrue(text(a, R.id.fragment_user_info_birthday_tv).startsWith("1985-"));

        click(a, R.id.fragment_user_info_portrait);
        // Consumes the picker's start intent; the picker itself is not run.
        nextStarted(ImageGridActivity.class);
        ImageItem item = new ImageItem();
        // A small temporary file with a .png name stands for the picked image, so the upload has
        // real bytes to send.
        File picked = File.createTempFile("avatar", ".png");
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        item.path = picked.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Returns the picked item to the screen the way the image picker's result would.
        shadowOf(a).receiveResult(new Intent(a, ImageGridActivity.class), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));

        type(a, R.id.fragment_user_info_nickname_et, "新昵称");
        // Saving uploads the avatar and sends the form; the screen finishes once both are
        // accepted.
        click(a, R.id.person_next_tv);
        waitFor(a::isFinishing);
        assertEquals("新昵称", prefs.getString("pre_user_nickName"));
        // The stored avatar URL keeps the uploaded file's extension.
        assertTrue(prefs.getString("pre_user_imageurl", "").endsWith(".png"));

        ApplyActivity again = open(ApplyActivity.class); // reads back what was saved
        // The second screen fills its form from the server, so it shows what the save stored, not
        // the first screen's fields.
        waitFor(() -> "媒体".equals(text(again, R.id.fragment_user_info_industry_tv)));
        assertEquals("新昵称", text(again, R.id.fragment_user_info_nickname_et));
        assertTrue(text(again, R.id.fragment_user_info_birthday_tv).startsWith("1985-"));
    }

    /**
     * The ServerTest setup registers an HttpErrorReceiver; removing it keeps the screen from being
     * signed out while the refusal is observed.
     */
    @Test
    public void aRefusedSaveShowsTheRefusalKeepsTheScreenAndCachesNothing() throws Exception {
        // the session-token receiver would sign out at once and clear what the screen writes
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.broadcastReceiver instanceof HttpErrorReceiver)
                RuntimeEnvironment.getApplication().unregisterReceiver(w.broadcastReceiver);
        // The server refuses the "expired" token; the seeded nickname shows whether a refused save
        // overwrote the cache.
        prefs.putString("pre_sessionToken", "expired").putString("pre_user_nickName", "健康达人").commit();
        ApplyActivity a = open(ApplyActivity.class);
        // The toast count is used rather than its text, because the profile load and the save show
        // the same refusal.
        waitFor(() -> ShadowToast.shownToastCount() == 1); // getUserInfo is refused as well
        type(a, R.id.fragment_user_info_nickname_et, "新昵称");
        click(a, R.id.person_next_tv);
        // The second toast belongs to the refused save.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The new nickname is not cached, and the screen stays open.
        assertEquals("健康达人", prefs.getString("pre_user_nickName"));
        assertFalse(a.isFinishing());
    }
}
