/*
 * Screen contract on top of IBaseViewer: validate the form, send old and new passwords, show the
 * result message.
 */
package com.vellarex.tzy_dk.ui.setting.password;

import com.vellarex.framework.base.IBaseViewer;

/**
 * 修改密码
 */
public interface PasswordViewer extends IBaseViewer {

    boolean validateForm();

    void changPassword(String oldPwd, String newPwd);

    void onChangePassword(String message);
}
