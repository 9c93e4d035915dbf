/*
 * Screen that either binds a phone number (phone, SMS code and password) or unbinds it (SMS code
 * only), depending on a boolean extra read at creation. Taps are first checked locally, then
 * passed through the viewer methods to a BindingPhonePresenter. The presenter's callbacks come
 * back here to update prefsUtil and leave the screen. The countdown on the send-code button starts
 * when a code request is sent, and onError stops it when a request fails.
 */
package com.vellarex.tzy_dk.ui.setting.binding.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.customviews.ClearEditText;
import com.vellarex.framework.customviews.timerbutton.TimerButton;
import com.vellarex.framework.utils.AppUtil;
import com.vellarex.tzy_dk.R;
import com.wangjie.androidbucket.utils.ABTextUtil;

/**
 * 绑定手机
 */

public class BindingPhoneActivity extends BaseActivity implements BindingPhoneViewer, View.OnClickListener {

    private BindingPhonePresenter presenter;

    private ClearEditText userNameEt;
    private ClearEditText passwordEt;
    private ClearEditText mCodeEt;
    private Button bindingBtn;
    private TimerButton mCodeSendBtn;
    /**
     * Holds the password row, which is hidden in unbind mode because unbinding sends no password.
     */
    private LinearLayout bindingPasswordLayout;
    //true:解绑手机号 false:绑定手机号
    private boolean bindingPhone = false;
    //绑定or解绑
    public static final String BINDING_PHONE_STATU = "BINDING_PHONE_STATU";

    //3手机号
    public static final int BINDING_TYPE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        // The layout is set before initView looks up its views, and the presenter is created
        // before onCreate returns, so no click can reach a null presenter.
        initView();
        initPresenter();
    }

    /**
     * @param context
     * @param bindingPhone true 解绑：false 绑定
     */
    public static void start(Context context, boolean bindingPhone) {
        Intent intent = new Intent(context, BindingPhoneActivity.class);
        // The flag travels as the BINDING_PHONE_STATU extra and is read back in initView.
        intent.putExtra(BINDING_PHONE_STATU, bindingPhone);
        context.startActivity(intent);
    }

    private void initPresenter() {
        presenter = new BindingPhonePresenter();
        presenter.setViewer(this);
    }

    private void initView() {
        // A missing extra reads as false, so the screen opens in bind mode.
        bindingPhone = getIntent().getBooleanExtra(BINDING_PHONE_STATU, false);
        showBackView();
        bindingPasswordLayout = (LinearLayout) findViewById(R.id.binding_password_rl);
        userNameEt = (ClearEditText) findViewById(R.id.binding_username_et);
        passwordEt = (ClearEditText) findViewById(R.id.binding_password_et);
        bindingBtn = (Button) findViewById(R.id.binding_btn);
        mCodeSendBtn = (TimerButton) findViewById(R.id.binding_code_send_btn);
        mCodeEt = (ClearEditText) findViewById(R.id.binding_code_et);

        if (bindingPhone) {
            setTitleBar("解绑手机号");
            bindingPasswordLayout.setVisibility(View.GONE);
            bindingBtn.setText("验证后解绑手机号");
        } else {
            setTitleBar("绑定手机号");
            bindingPasswordLayout.setVisibility(View.VISIBLE);
            bindingBtn.setText("验证后绑定手机号");
        }

        bindingBtn.setOnClickListener(this);
        mCodeSendBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Requesting a code checks only the phone field; the SMS code and password are not needed
        // yet.
        if (id == R.id.binding_code_send_btn) {
            String mobile = userNameEt.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                showToastMessage("请输入手机号码");
            } else if (!AppUtil.validatePhoneNum(mobile)) {
                showToastMessage("请输入正确的手机号码");
            } else {
                getMessageCode(mobile);
                // The countdown starts as soon as the request is issued, not when it succeeds;
                // onError stops it if the request fails.
                mCodeSendBtn.startTimer();
            }
        } else if (id == R.id.binding_btn) {
            validateForm();
        }
    }

    /**
     * Checks run in order and stop at the first failure: phone present, phone format, SMS code
     * present, then, in bind mode only, the password. Unbind mode skips the password and always
     * sends BINDING_TYPE.
     */
    public void validateForm() {
        String usernameStr = userNameEt.getText().toString();
        String passwordStr = passwordEt.getText().toString();
        String codeStr = mCodeEt.getText().toString();

        if (TextUtils.isEmpty(usernameStr)) {
            showToastMessage("请输入手机号码");
        } else if (!AppUtil.validatePhoneNum(usernameStr)) {
            showToastMessage("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(codeStr)) {
            showToastMessage("请输入短信验证码");
        } else if (!bindingPhone) {
            if (ABTextUtil.isEmpty(passwordStr)) {
                showToastMessage("密码不能为空");
            } else if (!passwordStr.matches("^[0-9A-Za-z]{6,12}$")) {
                passwordEt.setError("请输入6-12位字母、数字");
            } else {
                bindingPhone(usernameStr, codeStr, passwordStr);
            }
        } else {
            unBinding(BINDING_TYPE, codeStr);
        }


    }

    @Override
    public void getMessageCode(String mobile) {
        //1.获取验证码
        presenter.getMessageCode(mobile);
    }

    @Override
    public void onGetMessageCode(String msg) {
        // The write is skipped if the screen is already closing, since the response can arrive
        // after the user has left.
        if (!isFinishing()) {
            //保存验证码
            prefsUtil.putString("pre_register_code", msg).commit();
        }
    }

    //绑定手机号
    @Override
    public void bindingPhone(String number, String smsCode, String passwrod) {
        // The presenter takes the password before the SMS code, the reverse of this method's
        // parameter order.
        presenter.binding(number, passwrod, smsCode);
    }

    @Override
    public void onBindingPhone(String msg) {
        showToastMessage(msg);
        //更新绑定手机号
        prefsUtil.putBoolean("pre_bound_phone", true);
        // The stored number is read and trimmed from the field when the response arrives, not
        // taken from the value passed to bindingPhone.
        prefsUtil.putString("pre_phone_number", userNameEt.getText().toString().trim());
        prefsUtil.commit();
        // Leaves the screen once the bound state and number are saved.
        onBackPressed();
    }

    @Override
    public void unBinding(int type, String smsCode) {
        presenter.unBinding(type, smsCode);
    }

    @Override
    public void onUnBinding(String msg) {
        showToastMessage(msg);
        //更新绑定手机号
        prefsUtil.putBoolean("pre_bound_phone", false);
        // Unbinding marks the account as having no bound phone and sets the stored number to an
        // empty string.
        prefsUtil.putString("pre_phone_number", "");
        prefsUtil.commit();
        onBackPressed();
    }

    @Override
    public void onError(String message, String codeStr) {
        super.onError(message, codeStr);
        // The timer is stopped only if it is running, so errors that arrive with no countdown
        // active, such as a failed bind, leave the button as it is.
        if (mCodeSendBtn.isStart()) {
            mCodeSendBtn.stopTimer();
        }
    }
}
