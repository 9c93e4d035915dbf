/*
 * Sends the two server requests behind the password-reset screen and turns each reply into a
 * viewer callback. The reset is a form POST of account id, new password and code, wrapped by a
 * loading dialog. The code request is a GET with the phone number in the path and shows no dialog.
 * Transport failures and replies typed "error" both go to the viewer's onError, which is where the
 * screen stops its countdown.
 */
package com.vellarex.healthy.china.login.activity.password.reset;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.net.HttpDataResponse;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ReSetPasswordPresenter extends BasePresenter<ReSetPasswordViewer, ABNoneInteractorImpl> {


    /**
     * 重置密码
     */
    public void reSetPassword(String userId, String pwd,String pvcode) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("password", pwd);
        params.put("code", pvcode);
        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://www.health-service.example/ws-gj-jkzg/mobile/user/resetPassword")
                .params(params);
        goRequest(builder,new GsonCallback<HttpDataResponse>() {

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
            public void onGsonResponse(HttpDataResponse response) {
                // Only a reply typed "error" is treated as a failure here; any other type counts
                // as a successful reset.
                if (response.getType().equals("error")) {
                    viewer.onError(response.getMessage(), response.getCode());
                } else {
                    viewer.onReSetPassword(response.getMessage());
                }
            }

            @Override
            public void onError(String errorMessage) {
                viewer.onError(errorMessage, null);
            }
        });

    }

    public void getMessageCode(String phone) {
        String url =  "https://www.health-service.example/ws-gj-jkzg/mobile/user/sendSms/" + phone;
        OkHttpRequestBuilder builder = OkHttpUtils.get()
                .url(url);
        goRequest(builder, new GsonCallback<HttpDataResponse<Integer>>() {

            @Override
            public void onGsonResponse(HttpDataResponse<Integer> response) {
                if (response.getType().equals("error")) {
                    viewer.onError(response.getMessage(),response.getCode());
                } else if(response.getType().equals("warning")) {
                    viewer.showToastMessage(response.getMessage());
                } else{
                    // The data of a successful reply is the account id that the screen stores for
                    // the later reset.
                    viewer.onGetMessageCode(response.getData());
                }
            }

            @Override
            public void onError(String errorMessage) {
                viewer.onError(errorMessage, null);
            }
        });
    }
}
