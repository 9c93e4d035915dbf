/*
 * Contract between the login presenter and screen: the presenter pulls credentials and pushes
 * results through it, while the screen forwards actions to the presenter.
 */
package com.vellarex.healthy.china.login.fragment.login;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.framework.entity.AuthorizedUser;
import com.vellarex.framework.entity.User;

/**
 * 登录视图接口。
 *
 */
public interface LoginViewer extends IBaseViewer {

	// 获取用户名、密码
	String getUsername();
	String getPassword();

	// 验证表单元素是否合法。
	boolean validateForm();

	// 登录
	void login(String version);

	// 登录成功回调
	void onLogin(User user);

	// 授权登录
	void authorizedLogin(AuthorizedUser authorizedUser);

}
