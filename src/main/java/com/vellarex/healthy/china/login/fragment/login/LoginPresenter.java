/*
 * Sends the two login requests for a LoginViewer as form POSTs and turns their JSON replies into
 * viewer callbacks. login takes the credentials straight from the viewer's getters, while
 * authorizedLogin takes them from the AuthorizedUser built by the fragment. Both use the same
 * callback shape: a loading dialog opened in onBefore and closed in onAfter. A response whose type
 * is "error" goes to viewer.onError with its message and code, and any other type hands its User
 * to viewer.onLogin.
 */
package com.vellarex.healthy.china.login.fragment.login;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.entity.AuthorizedUser;
import com.vellarex.framework.entity.User;
import com.vellarex.framework.net.HttpDataResponse;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class LoginPresenter extends BasePresenter<LoginViewer, ABNoneInteractorImpl> {
    private static final String TAG = "LoginPresenter";
    /**
     * The viewer must already be set; version is the app version string from the click handler.
     */
    void login(String version) {
        Map<String, String> params = new HashMap<>();
        params.put("username", viewer.getUsername());
        params.put("password", viewer.getPassword());
        // mobileToken is always sent empty, and mobileType is fixed to "1".
        params.put("mobileToken", "");
        params.put("version", version);
        params.put("mobileType", "1");
        goRequest(OkHttpUtils.post()
                        .url("https://www.health-app.example/ws-gj-jkzg/mobile/user/login")
                        .params(params)
                ,
                new GsonCallback<HttpDataResponse<User>>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        viewer.showLoadingDialog("正在登录...");
                    }

					@Override
					public void onAfter(int id) {
						super.onAfter(id);
						viewer.cancelLoadingDialog();
					}

					@Override
					public void onGsonResponse(HttpDataResponse<User> response) {
						// Any type other than "error" counts as success, and getData is passed on
						// as it is.
						if (response.getType().equals("error")) {
							viewer.onError(response.getMessage(), response.getCode());
						} else {
							viewer.onLogin(response.getData());
						}
					}

                    @Override
                    public void onError(String error) {
                        // Request or parsing failures reach the viewer with a null code, unlike
                        // server-reported errors, which pass response.getCode().
                        viewer.onError(error, null);
                    }
                }
        );
    }

    /**
     * Follows the same flow as login, but sends the five AuthorizedUser fields to the
     * social-account endpoint.
     */
    void authorizedLogin(AuthorizedUser authorizedUser) {
        Map<String, String> params = new HashMap<>();
        params.put("openId", authorizedUser.getOpenId());
        params.put("sex", authorizedUser.getSex());
        params.put("imgurl", authorizedUser.getImgurl());
        params.put("nickname", authorizedUser.getNickname());
        params.put("type", authorizedUser.getType());
        goRequest(OkHttpUtils.post().url("https://www.health-app.example/ws-gj-jkzg/mobile/user/socialAccountLogin")
                        .params(params)
                ,
                new GsonCallback<HttpDataResponse<User>>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // A new loading dialog opens here after umAuthListener has closed its own.
                        viewer.showLoadingDialog("正在登录...");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onGsonResponse(HttpDataResponse<User> response) {
                        if (response.getType().equals("error")) {
                            viewer.onError(response.getMessage(), response.getCode());
                        } else {
                            viewer.onLogin(response.getData());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        viewer.onError(error, null);
                    }
                }
        );
    }
}
