/*
 * Drives the sign-up screen. An SMS code is requested for a phone number, and the code the server
 * returns in its reply is kept in preferences. The form is accepted only when the typed code and
 * phone match what was kept. A valid form goes to the presenter, and a successful reply stores the
 * new session and profile, announces the sign-in and moves on to the apply screen. An error reply
 * shows a toast near the top and stops the code countdown.
 */
package com.vellarex.healthy.china.login.activity.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.customviews.ClearEditText;
import com.vellarex.framework.customviews.timerbutton.TimerButton;
import com.vellarex.framework.entity.User;
import com.vellarex.framework.event.LoginEvent;
import com.vellarex.framework.utils.AppUtil;
import com.vellarex.healthy.china.login.R;
import com.vellarex.healthy.china.login.activity.apply.ApplyActivity;
import com.umeng.analytics.MobclickAgent;
import com.wangjie.androidbucket.utils.ABTextUtil;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity implements RegisterViewer, View.OnClickListener {

    private ClearEditText userNameEt;
    private ClearEditText passwordEt;
    private ClearEditText mCodeEt;
    private Button registerBtn;
    private TextView agreementTv;
    private RegisterPresenter presenter;
    private TimerButton mCodeSendBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initPre();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.register_register_btn) {
            validateForm();
        } else if (id == R.id.register_agreement_tv) {
            // 注册协议：暂无处理
        } else if (id == R.id.register_code_send_btn) {
            // These checks match the submit path's phone checks, so a code is only requested for a
            // number the form would also accept.
            String phone = userNameEt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToastMessage("请输入手机号码");
            } else if(!AppUtil.validatePhoneNum(phone)) {
                showToastMessage("请输入正确的手机号码");
            } else {
                getMessageCode(phone);
                mCodeSendBtn.startTimer();
            }
        }
    }

    private void initPre() {
        presenter = new RegisterPresenter();
        presenter.setViewer(this);
    }

    private void initView() {
        setTitleBar("注册");
        showBackView();
        userNameEt = (ClearEditText) findViewById(R.id.register_username_et);
        passwordEt = (ClearEditText) findViewById(R.id.register_password_et);
        registerBtn = (Button) findViewById(R.id.register_register_btn);
        agreementTv = (TextView) findViewById(R.id.register_agreement_tv);
        mCodeSendBtn = findViewById(R.id.register_code_send_btn);
        mCodeEt = findViewById(R.id.register_code_et);
        registerBtn.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        mCodeSendBtn.setOnClickListener(this);
    }

    @Override
    public void register(String userName, String pwd) {
        presenter.register(userName, pwd);
    }

    @Override
    public void onRegister(User user) {
        // Nothing written below is saved until the commit that follows the last put.
        prefsUtil.putString("pre_username", userNameEt.getText().toString().trim());
        prefsUtil.putString("pre_sessionToken", user.getSessionToken());
        prefsUtil.putBoolean("pre_is_logout", false);
        // the password is not kept on the device: nothing reads it back, and the session token signs in
        prefsUtil.putString("pre_user_password", "");
        prefsUtil.putString("pre_user_role", user.getModuleName());
        prefsUtil.putInt("pre_user_id", user.getUid());
        prefsUtil.putString("pre_user_organization", user.getOrganization());
        prefsUtil.putString("pre_user_level", user.getCategoryLevel());
        prefsUtil.putBoolean("pre_user_command", user.isCommand());
        prefsUtil.putBoolean("pre_is_complete", user.isComplete());
        prefsUtil.putString("pre_user_imageurl", user.getImageurl());
        prefsUtil.putString("pre_user_nickName", user.getNickName());
        prefsUtil.putBoolean("pre_bound_phone", user.getBoundPhone());
        prefsUtil.putBoolean("pre_bound_qq", user.getBoundQQ());
        prefsUtil.putBoolean("pre_bound_weixin", user.getBoundWeixin());
        prefsUtil.putString("pre_phone_number", userNameEt.getText().toString().trim());
        prefsUtil.putString("pre_register_code", ""); // used up: no later attempt takes it
        prefsUtil.commit();

        // The login event is posted after the commit, so any subscriber that reads preferences
        // already finds the new session saved.
        EventBus.getDefault().post(new LoginEvent(true));
        MobclickAgent.onProfileSignIn(user.getUid()+"");
        // Starting the apply screen and finishing this one keeps the back action from returning to
        // the sign-up form.
        ApplyActivity.start(context);
        finish();
    }

    @Override
    public void getMessageCode(String phone) {
        // a code is good only for the number it is sent to, so the one kept before goes
        prefsUtil.putString("pre_register_code", "").putString("pre_register_phone", phone).commit();
        presenter.getMessageCode(phone);
    }

    @Override
    public void onGetMessageCode(String msgCode) {
        if (!isFinishing()) {
            // The code is kept only while the screen is open; validateForm compares the typed code
            // against it.
            prefsUtil.putString("pre_register_code", msgCode).commit();
        }
    }
    public void validateForm() {
        // Fields are read without trimming, so a trailing space in the phone or the code makes the
        // comparisons below fail.
        String usernameStr = userNameEt.getText().toString();
        String passwordStr = passwordEt.getText().toString();
        String codeStr = mCodeEt.getText().toString();
        if (!TextUtils.isEmpty(usernameStr)) {
            if(!AppUtil.validatePhoneNum(usernameStr)) {
                showToastMessage("请输入正确的手机号码");
            } else if(!TextUtils.isEmpty(codeStr)) {
                String code = prefsUtil.getString("pre_register_code");
                // Both must match. If a code was requested for one number and the phone field was
                // then changed to another, the stored phone differs and "验证码不正确" is shown even
                // when the code is right.
                if(codeStr.equals(code) && usernameStr.equals(prefsUtil.getString("pre_register_phone"))) {
                    if(!ABTextUtil.isEmpty(passwordStr)) {
                        // This is the same rule as the reset screen, 6 to 12 letters or digits:
                        // "pass12" passes and "pass1" fails. A failure is shown on the password
                        // field itself rather than as a toast.
                        if (passwordStr.matches("^[0-9A-Za-z]{6,12}$")) {
                            register(usernameStr, passwordStr);
                        } else {
                            passwordEt.setError("请输入6-12位字母、数字");
                        }
                    } else {
                        showToastMessage("密码不能为空");
                    }
                } else {
                    showToastMessage("验证码不正确");
                }
            } else {
                showToastMessage("请输入短信验证码");
            }
        } else {
            showToastMessage("请输入手机号码");
        }
    }

    @Override
    public void onError(String message, String codeStr) {
        // Once the screen is finishing, neither the toast nor the timer is touched.
        if (!isFinishing()) {
            if(message != null){
                //获取屏幕高度
                Display display = getWindowManager().getDefaultDisplay();
                int height = display.getHeight();
                Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
                // The toast sits a ninth of the screen height below the top; a height of 1920
                // gives an offset of 213.
                toast.setGravity(Gravity.TOP, 0, height / 9);//setGravity用来设置Toast显示的位置，相当于xml中的android:gravity或android:layout_gravity
                toast.show();
            }
            // Stopping the countdown lets a new code be requested right after any failure.
            if(mCodeSendBtn.isStart()) {
                mCodeSendBtn.stopTimer();
            }
        }
    }
}
