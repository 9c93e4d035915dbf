/*
 * The contract the reset screen fulfils: two requests it forwards to the presenter and the two
 * replies it receives back.
 */
package com.vellarex.healthy.china.login.activity.password.reset;

import com.vellarex.framework.base.IBaseViewer;

public interface ReSetPasswordViewer extends IBaseViewer {
    void reSetPassword(String userId,String pwd,String pvcode);
    void onReSetPassword(String msg);
    void getMessageCode(String phone);
    void onGetMessageCode(int userId);
}
