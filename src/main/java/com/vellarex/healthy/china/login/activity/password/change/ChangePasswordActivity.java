/*
 * Change-password screen. The submit button runs validateForm, which checks the three trimmed
 * inputs in a fixed order and stops at the first problem by setting an error on a field. Only
 * input that passes every check reaches changePassword, which forwards to ChangePasswordPresenter.
 * The reply arrives in onChangePassword, which shows the message as a toast and leaves the screen.
 */
package com.vellarex.healthy.china.login.activity.password.change;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.customviews.ClearEditText;
import com.vellarex.healthy.china.login.R;

public class ChangePasswordActivity extends BaseActivity implements ChangePasswordViewer, View.OnClickListener {
    private ChangePasswordPresenter presenter;
    private ClearEditText originalPasswordEt;
    private ClearEditText newPasswordEt;
    private ClearEditText confirmPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwssword);
        initView();
        initPre();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangePasswordActivity.class));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_btn) {
            validateForm();
        }
    }

    private void initPre() {
        presenter = new ChangePasswordPresenter();
        // setViewer links the presenter back to this activity, so its loading, error and result
        // callbacks reach the screen.
        presenter.setViewer(this);
    }

    private void initView() {
        setTitleBar("修改密码");
        showBackView();
        originalPasswordEt = (ClearEditText) findViewById(R.id.original_password_et);
        newPasswordEt = (ClearEditText) findViewById(R.id.new_password_et);
        confirmPasswordEt = (ClearEditText) findViewById(R.id.confirm_password_et);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void changePassword(String oldPwd, String newPwd) {
        presenter.changePassword(oldPwd, newPwd);
    }

    @Override
    public void onChangePassword(String msg) {
        showToastMessage(msg);
        // Closing through onBackPressed returns to the previous screen once the server accepts the
        // change.
        onBackPressed();
    }


    /**
     * Example: original "abc123" with new and confirm "abc124" passes every check. New and confirm
     * "abcdefghijklmn" (14 characters) pass the length and match checks but fail the final 6–12
     * letters-or-digits pattern, so both new-password fields get the hint. Because of the else-if
     * chain, only one field gets an error per press, except in that last case.
     */
    public void validateForm() {
        String originalPassword = originalPasswordEt.getText().toString().trim();
        String newPassword = newPasswordEt.getText().toString().trim();
        String confirmPassword = confirmPasswordEt.getText().toString().trim();
        if (TextUtils.isEmpty(originalPassword)) {
            originalPasswordEt.setError("请输入原密码");
        } else if (TextUtils.isEmpty(newPassword)) {
            newPasswordEt.setError("请输入新密码");
        } else if (newPassword.length() < 6) {
            newPasswordEt.setError("密码不符合规格");
        } else if (TextUtils.isEmpty(confirmPassword)) {
            confirmPasswordEt.setError("请再次输入新密码");
        } else if (confirmPassword.length() < 6) {
            confirmPasswordEt.setError("密码不符合规格");
        } else if (!newPassword.equals(confirmPassword)) {
            confirmPasswordEt.setError("与新密码不一致、请重新输入");
        } else if (originalPassword.equals(newPassword)) {
            confirmPasswordEt.setError("新密码不能与原密码一样、请重新输入");
        } else if (newPassword.matches("^[0-9A-Za-z]{6,12}$") && originalPassword.matches("^[0-9A-Za-z]{6,12}$")) {
            changePassword(originalPassword, newPassword);
        } else {
            newPasswordEt.setError("请输入6-12位字母、数字");
            confirmPasswordEt.setError("请输入6-12位字母、数字");
        }
    }
}
