/*
 * Contract between the phone-binding screen and its presenter: each request method is paired with
 * an on- callback that the presenter calls on success.
 */
package com.vellarex.tzy_dk.ui.setting.binding.phone;

import com.vellarex.framework.base.IBaseViewer;

/**
 * 绑定手机号
 */

public interface BindingPhoneViewer extends IBaseViewer {
    void getMessageCode(String mobile);

    void onGetMessageCode(String msg);

    void bindingPhone(String number, String smsCode, String passwrod);

    void onBindingPhone(String msg);

    void unBinding(int type, String smsCode);

    void onUnBinding(String msg);
}
