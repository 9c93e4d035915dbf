/*
 * Sends the sign-up screen's two server requests and maps each reply onto the viewer. The sign-up
 * is a form POST of user name and password, wrapped by a loading dialog; the code request is a GET
 * with the phone number in the path. Here only a reply typed "success" counts as success. Every
 * other type, and any transport failure, goes to the viewer's onError, where the screen stops its
 * countdown.
 */
package com.vellarex.healthy.china.login.activity.register;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.entity.MessageCode;
import com.vellarex.framework.entity.User;
import com.vellarex.framework.net.HttpDataResponse;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class RegisterPresenter extends BasePresenter<RegisterViewer, ABNoneInteractorImpl> {

    /**
     * 注册
     *
     * @param userName 用户名
     * @param pwd      密码
     */
    public void register(String userName, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", pwd);
        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://www.health-service.example/ws-gj-jkzg/mobile/user/register")
                .params(params);
        goRequest(builder,new GsonCallback<HttpDataResponse<User>>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The dialog opens before the request goes out, and onAfter closes it again.
                viewer.showLoadingDialog("正在提交");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onGsonResponse(HttpDataResponse<User> response) {
                if (response.getType().equals("success")) {
                    // The server's message is shown first; the viewer then stores the returned
                    // user and leaves the screen.
                    viewer.showToastMessage(response.getMessage());
                    viewer.onRegister(response.getData());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String errorMessage) {
                viewer.onError(errorMessage, null);
            }
        });

    }

    public void getMessageCode(String phone) {
        String url =  "https://www.health-service.example/ws-gj-jkzg/mobile/user/RegistersendSms/" + phone;
        OkHttpRequestBuilder builder = OkHttpUtils.get()
                .url(url);
        goRequest(builder, new GsonCallback<HttpDataResponse<MessageCode>>() {

            @Override
            public void onGsonResponse(HttpDataResponse<MessageCode> response) {
                if (response.getType().equals("success")) {
                    // The reply carries the code itself, which the screen keeps so it can check
                    // the user's entry against it.
                    viewer.onGetMessageCode(response.getData().msgCode);
                } else{
                    viewer.onError(response.getMessage(),response.getCode());
                }

            }

            @Override
            public void onError(String errorMessage) {
                // Transport failures pass a null code along with the message.
                viewer.onError(errorMessage, null);
            }
        });
    }
}
