/*
 * Collects the old password, the new password and its confirmation, checks them locally, and
 * passes the pair to PasswordPresenter, which posts it to the server. The server's answer comes
 * back through onChangePassword on success, which shows its message and closes the screen. init
 * creates the presenter and sets this activity as its viewer before any click can start a request.
 * validateForm fills oldPwdStr and newPwdStr as a side effect, and onClick reads them only after
 * it returns true.
 */
package com.vellarex.tzy_dk.ui.setting.password;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vellarex.framework.base.BaseActivity;
import com.vellarex.tzy_dk.R;
import com.wangjie.androidbucket.utils.ABTextUtil;

public class PasswordModifyActivity extends BaseActivity implements View.OnClickListener, PasswordViewer {

    private EditText oldPwdEt;
    private EditText newPwdEt;
    private EditText confirmEt;
    /**
     * Set only by validateForm. onClick passes them on after validation succeeds, so they always
     * hold the values that were just checked.
     */
    private String oldPwdStr;
    private String newPwdStr;

    private PasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_modify);

        init();
    }

    private void init() {
        // The viewer is set before any request can start, so the presenter's callbacks always have
        // this screen to report to.
        presenter = new PasswordPresenter();
        presenter.setViewer(this);
        registerPresenter(presenter);

        TextView titleTv = (TextView) findViewById(R.id.include_title_bar_title_tv);
        ImageButton leftIbtn = (ImageButton) findViewById(R.id.include_title_bar_left_ibtn);
        ImageButton rightIbtn = (ImageButton) findViewById(R.id.include_title_bar_right_ibtn);
        oldPwdEt = (EditText) findViewById(R.id.password_modify_old_et);
        newPwdEt = (EditText) findViewById(R.id.password_modify_new_et);
        confirmEt = (EditText) findViewById(R.id.password_modify_new_confirm_et);

        titleTv.setText(R.string.text_password_modify);
        // Both title-bar buttons are shown. The left one closes the screen, and the right one,
        // with a tick icon, submits the form.
        leftIbtn.setVisibility(View.VISIBLE);
        rightIbtn.setVisibility(View.VISIBLE);
        rightIbtn.setImageResource(R.mipmap.ic_tick);
        leftIbtn.setOnClickListener(this);
        rightIbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_title_bar_left_ibtn:
                finish();
                break;
            case R.id.include_title_bar_right_ibtn:
                // A failed validation has already shown its own toast, so nothing else happens
                // here.
                if (validateForm()) {
                    changPassword(oldPwdStr, newPwdStr);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean validateForm() {
        boolean validate = false;
        oldPwdStr = oldPwdEt.getEditableText().toString();
        newPwdStr = newPwdEt.getEditableText().toString();
        String confirmStr = confirmEt.getEditableText().toString();

        if (ABTextUtil.isEmpty(oldPwdStr.trim())) {
            showToastMessage("请输入原密码");
        } else if (ABTextUtil.isEmpty(newPwdStr.trim())) {
            showToastMessage("请输入新密码");
        } else if (ABTextUtil.isEmpty(confirmStr.trim())) {
            showToastMessage("请再次输入新密码");
        } else if (!newPwdStr.equals(confirmStr)) {
            showToastMessage("新密码不相符，请确认");
        } else {
            validate = true;
        }
        return validate;
    }

    @Override
    public void changPassword(String oldPwd, String newPwd) {
        presenter.changePwd(oldPwd, newPwd);
    }

    @Override
    public void onChangePassword(String message) {
        showToastMessage(message);
        finish();
    }
}
