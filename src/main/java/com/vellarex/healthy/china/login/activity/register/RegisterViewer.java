/*
 * The contract the sign-up screen fulfils: the requests it forwards to the presenter and the
 * replies it receives back.
 */
package com.vellarex.healthy.china.login.activity.register;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.framework.entity.User;

public interface RegisterViewer extends IBaseViewer {
    void register(String userName, String pwd);

    void onRegister(User user);

    void getMessageCode(String phone);

    void onGetMessageCode(String msgCode);
}
