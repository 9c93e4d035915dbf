/*
 * Drives the forgot-password screen: the user asks for an SMS code for a phone number, then
 * submits that code with a new password. The presenter carries both requests to the server and
 * reports back through the viewer callbacks. Requesting the code is what stores the account id in
 * preferences, and submitting the reset reads that id back, so the send step has to come first for
 * the reset to name the right account.
 */
package com.vellarex.healthy.china.login.activity.password.reset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.customviews.ClearEditText;
import com.vellarex.framework.customviews.timerbutton.TimerButton;
import com.vellarex.framework.utils.AppUtil;
import com.vellarex.healthy.china.login.R;
import com.wangjie.androidbucket.utils.ABTextUtil;

/**
 * <p>
 * Description 找回密码界面
 * </p>
 */
public class ReSetPasswordActivity extends BaseActivity implements ReSetPasswordViewer, View.OnClickListener {

    private ClearEditText userNameEt;
    private ClearEditText passwordEt;
    private ClearEditText mCodeEt;
    private TextView submitBtn;
    private ReSetPasswordPresenter presenter;
    private TimerButton mCodeSendBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwssword);
        initView();
        initPre();
    }

    public static void start(Context context){
        context.startActivity(new Intent(context, ReSetPasswordActivity.class));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.register_register_btn) {
            validateForm();
        } else if (id == R.id.register_code_send_btn) {
            // The phone is checked before any request is made, and the countdown starts only once
            // the request has been sent, so an empty or malformed number leaves the send button
            // usable.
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
        // The presenter's callbacks call back through the viewer, so it must be attached here
        // before any request can run.
        presenter = new ReSetPasswordPresenter();
        presenter.setViewer(this);
    }

    private void initView() {
        setTitleBar("忘记密码");
        showBackView();
        userNameEt = findViewById(R.id.register_username_et);
        passwordEt = findViewById(R.id.register_password_et);
        submitBtn = findViewById(R.id.register_register_btn);
        mCodeSendBtn = findViewById(R.id.register_code_send_btn);
        mCodeEt = findViewById(R.id.register_code_et);
        submitBtn.setOnClickListener(this);
        mCodeSendBtn.setOnClickListener(this);
    }

    @Override
    public void reSetPassword(String userId, String pwd, String pvcode) {
        presenter.reSetPassword(userId, pwd, pvcode);
    }

    @Override
    public void onReSetPassword(String msg) {
        // The server's message is shown first, then the screen closes through the back action.
        showToastMessage(msg);
        onBackPressed();
    }

    @Override
    public void getMessageCode(String phone) {
        presenter.getMessageCode(phone);
    }

    @Override
    public void onGetMessageCode(int userId) {
        // The id from the code request is kept only while the screen is still open; it is the
        // value validateForm later sends as the account id.
        if (!isFinishing()) {
            prefsUtil.putInt("pre_user_id", userId).commit();
        }
    }

    public void validateForm() {
        String usernameStr = userNameEt.getText().toString().trim();
        String passwordStr = passwordEt.getText().toString().trim();
        String pvcodeStr = mCodeEt.getText().toString().trim();
        // The account id comes from preferences, not from the phone field, so the reset targets
        // whichever account the last code request returned.
        int userId = prefsUtil.getInt("pre_user_id");
        if (!TextUtils.isEmpty(usernameStr)) {
            if(!AppUtil.validatePhoneNum(usernameStr)) {
                showToastMessage("请输入正确的手机号码");
            } else if(!TextUtils.isEmpty(pvcodeStr)) {
                if(!ABTextUtil.isEmpty(passwordStr)) {
                    // Only letters and digits, 6 to 12 of them: "abc123" passes, while "abc12"
                    // (five characters) and "abc_123" fail.
                    if (passwordStr.matches("^[0-9A-Za-z]{6,12}$")) {
                        reSetPassword("" + userId, passwordStr, pvcodeStr);
                    } else {
                        showToastMessage("请输入6-12位字母、数字");
                    }
                } else {
                    showToastMessage("密码不能为空");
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
        super.onError(message, codeStr);
        // Stopping the countdown after any failure lets the user ask for a new code straight away.
        if(mCodeSendBtn.isStart()) {
            mCodeSendBtn.stopTimer();
        }
    }
}
