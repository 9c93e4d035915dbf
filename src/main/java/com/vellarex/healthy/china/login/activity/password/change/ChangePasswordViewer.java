/*
 * Contract for the change-password screen: starting the request and receiving the server's
 * message.
 */
package com.vellarex.healthy.china.login.activity.password.change;

import com.vellarex.framework.base.IBaseViewer;

public interface ChangePasswordViewer extends IBaseViewer {
    void changePassword(String oldPwd, String newPwd);

    void onChangePassword(String msg);
}
