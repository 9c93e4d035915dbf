/*
 * Immutable event whose single flag is fixed when it is constructed.
 */
package com.vellarex.framework.event;

/**
 * 登录状态改变：登录成功为 true，注销为 false
 */
public class LoginEvent {

    private boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
