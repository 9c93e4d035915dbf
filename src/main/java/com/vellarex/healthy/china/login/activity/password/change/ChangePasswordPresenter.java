/*
 * Sends the old and new password as a POST form to the change-password endpoint with the stored
 * sessionToken header, and wraps the call in a loading dialog. The reply is routed to the viewer:
 * an "error" type goes to onError, and anything else goes to onChangePassword with the server
 * message.
 */
package com.vellarex.healthy.china.login.activity.password.change;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.net.HttpDataResponse;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.wangjie.androidbucket.utils.ABPrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordViewer, ABNoneInteractorImpl> {
    public void changePassword(String oldPwd, String newPwd) {
        String url = "https://www.health-app.example/ws-gj-jkzg/mobile/user/changePwd";
        Map<String, String> params = new HashMap<>();
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url).addHeader("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken"));
        OkHttpRequestBuilder okHttpRequestBuilder = postFormBuilder.params(params);
        // Raw HttpDataResponse: only type, message and code are read, and the data payload is
        // ignored.
        goRequest(okHttpRequestBuilder, new GsonCallback<HttpDataResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                viewer.showLoadingDialog("正在修改");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onGsonResponse(HttpDataResponse response) {
                // The test is the reverse of the apply presenter's: any type other than "error"
                // counts as success here.
                if (response.getType().equals("error")) {
                    viewer.onError(response.getMessage(), response.getCode());
                } else {
                    viewer.onChangePassword(response.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                viewer.onError(message, null);
            }
        });
    }

}
