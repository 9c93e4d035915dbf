package com.vellarex.healthy.china.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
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
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Login, third-party login, register, reset/change password and profile setup, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginAreaTest {

    private StubServer server;
    private ABPrefsUtil prefs;
    private final ArrayList<Boolean> loginEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        prefs = ABPrefsUtil.getInstance();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        loginEvents.add(event.isLogin());
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), done.call());
    }

    private static void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoginActivity openLogin() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void loginChecksFieldsShowsServerRefusalThenSignsInAndItsPrefsAuthoriseLaterRequests() throws Exception {
        LoginActivity a = openLogin();
        click(a, R.id.login_login_btn);
        assertEquals("请填写账号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_username_et, "13800000001");
        click(a, R.id.login_login_btn);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_password_et, "wrong1");
        click(a, R.id.login_login_btn);
        awaitToast("用户名或密码错误");
        assertFalse(a.isFinishing());

        type(a, R.id.login_password_et, "abc123");
        click(a, R.id.login_login_btn);
        await(a::isFinishing);
        assertEquals("[true]", loginEvents.toString());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        String token = prefs.getString("pre_sessionToken");
        assertNotNull(token);
        assertNotEquals("seed-token-1", token);
        assertEquals(1, prefs.getInt("pre_user_id"));
        assertEquals("13800000001", prefs.getString("pre_username"));
        assertEquals("健康达人", prefs.getString("pre_user_nickName"));
        assertEquals("13800000001", prefs.getString("pre_phone_number"));
        assertTrue(prefs.getBoolean("pre_bound_phone"));
        assertFalse(prefs.getBoolean("pre_is_logout", true));

        // getUserInfo sends only goRequest's headers; the server knows only the token login just stored
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        TextView nickname = apply.findViewById(R.id.fragment_user_info_nickname_et);
        await(() -> "健康达人".equals(nickname.getText().toString()));
    }

    @Test
    public void wechatLoginSendsTheSignInProfileToSocialAccountLogin() throws Exception {
        LoginActivity a = openLogin();
        click(a, R.id.authorized_wechat);
        await(() -> !loginEvents.isEmpty());
        assertEquals("[true]", loginEvents.toString());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("weixin", prefs.getString("pre_user_nickName"));
        assertEquals("https://weixin.example/icon.png", prefs.getString("pre_user_imageurl"));
        assertTrue(prefs.getBoolean("pre_bound_weixin"));
        assertFalse(prefs.getBoolean("pre_bound_qq"));
        assertNotNull(prefs.getString("pre_sessionToken"));
    }

    @Test
    public void registerChecksTheSmsCodeThenSignsInAndOpensProfileSetup() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = "13900000009";
        type(a, R.id.register_username_et, phone);
        click(a, R.id.register_code_send_btn);
        TimerButton send = a.findViewById(R.id.register_code_send_btn);
        assertFalse(send.isEnabled());
        await(() -> prefs.getString("pre_register_code") != null && send.getText().toString().endsWith("s"));
        assertEquals(server.smsCode(phone), prefs.getString("pre_register_code"));

        type(a, R.id.register_code_et, "000000".equals(server.smsCode(phone)) ? "111111" : "000000");
        type(a, R.id.register_password_et, "abc123");
        click(a, R.id.register_register_btn);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(loginEvents.isEmpty());

        type(a, R.id.register_code_et, server.smsCode(phone));
        click(a, R.id.register_register_btn);
        await(a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[true]", loginEvents.toString());
        assertEquals(phone, prefs.getString("pre_phone_number"));
        assertEquals(3, prefs.getInt("pre_user_id"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ApplyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void resetPasswordSendsTheSmsThenResetsWithTheCode() throws Exception {
        ReSetPasswordActivity a = Robolectric.buildActivity(ReSetPasswordActivity.class).setup().get();
        String phone = "13800000002";
        type(a, R.id.register_username_et, phone);
        click(a, R.id.register_code_send_btn);
        await(() -> prefs.getInt("pre_user_id") == 2);
        type(a, R.id.register_code_et, server.smsCode(phone));
        type(a, R.id.register_password_et, "newpw88");
        click(a, R.id.register_register_btn);
        await(a::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterAnSmsErrorTheSendButtonWorksAgain() throws Exception {
        ReSetPasswordActivity a = Robolectric.buildActivity(ReSetPasswordActivity.class).setup().get();
        type(a, R.id.register_username_et, "13900000001");
        TimerButton send = a.findViewById(R.id.register_code_send_btn);
        click(a, R.id.register_code_send_btn);
        awaitToast("该手机号未注册");
        await(send::isEnabled);
        assertFalse(send.isStart());
        assertEquals("重新发送", send.getText().toString());
        send.performClick();
        assertFalse(send.isEnabled());
        assertTrue(send.isStart());
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordThenChanges() throws Exception {
        prefs.putString("pre_sessionToken", "seed-token-1").commit();
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(a, R.id.original_password_et, "wrong1");
        type(a, R.id.new_password_et, "xyz789");
        type(a, R.id.confirm_password_et, "xyz789");
        click(a, R.id.submit_btn);
        awaitToast("原密码错误");
        assertFalse(a.isFinishing());
        type(a, R.id.original_password_et, "abc123");
        click(a, R.id.submit_btn);
        await(a::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileSetupFillsTheFormPicksValuesUploadsTheAvatarAndSaves() throws Exception {
        prefs.putString("pre_sessionToken", "seed-token-1").commit();
        ApplyActivity a = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        TextView education = a.findViewById(R.id.fragment_user_info_education_tv);
        await(() -> "本科".equals(education.getText().toString()));
        assertEquals("男", ((TextView) a.findViewById(R.id.fragment_user_info_sex_tv)).getText().toString());
        assertEquals("北京市", ((TextView) a.findViewById(R.id.fragment_user_info_nation_tv)).getText().toString());
        assertEquals("教育", ((TextView) a.findViewById(R.id.fragment_user_info_industry_tv)).getText().toString());

        // the industry list is fetched on the first tap and shown in the picker
        click(a, R.id.fragment_user_info_industry_layout);
        await(() -> ShadowDialog.getLatestDialog() instanceof ConstantTypeListPickerDialog);
        ConstantTypeListPickerDialog industry = (ConstantTypeListPickerDialog) ShadowDialog.getLatestDialog();
        industry.setSelectedPosition(4);
        industry.findViewById(R.id.dialog_constant_picker_positive_tv).performClick();
        assertEquals("媒体", ((TextView) a.findViewById(R.id.fragment_user_info_industry_tv)).getText().toString());

        click(a, R.id.fragment_user_info_birthday_layout);
        Dialog date = ShadowDialog.getLatestDialog();
        ((WheelDatePicker) date.findViewById(R.id.dialog_date_picker_wheel)).setYear(1985);
        date.findViewById(R.id.dialog_date_picker_positive_tv).performClick();
        assertTrue(((TextView) a.findViewById(R.id.fragment_user_info_birthday_tv)).getText().toString().startsWith("1985-"));

        click(a, R.id.fragment_user_info_portrait);
        assertEquals(ImageGridActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        File picked = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ImageItem item = new ImageItem();
        item.path = picked.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(a).receiveResult(new Intent(a, ImageGridActivity.class), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));

        type(a, R.id.fragment_user_info_nickname_et, "新昵称");
        click(a, R.id.person_next_tv);
        await(a::isFinishing);
        assertEquals("新昵称", prefs.getString("pre_user_nickName"));
        String imgurl = prefs.getString("pre_user_imageurl");
        assertTrue(imgurl, imgurl != null && imgurl.endsWith(".png"));

        // a second visit reads back what was saved
        ApplyActivity again = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        TextView industryTv = again.findViewById(R.id.fragment_user_info_industry_tv);
        await(() -> "媒体".equals(industryTv.getText().toString()));
        assertEquals("新昵称", ((TextView) again.findViewById(R.id.fragment_user_info_nickname_et)).getText().toString());
        assertTrue(((TextView) again.findViewById(R.id.fragment_user_info_birthday_tv)).getText().toString().startsWith("1985-"));
    }

    @Test
    public void aRefusedSaveReachesTheScreenWithTheBeanThatWasSent() throws Exception {
        prefs.putString("pre_sessionToken", "expired").commit();
        ApplyActivity a = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        type(a, R.id.fragment_user_info_nickname_et, "新昵称");
        click(a, R.id.person_next_tv);
        await(() -> "新昵称".equals(prefs.getString("pre_user_nickName")));
    }
}
