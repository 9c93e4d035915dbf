/*
 * Sends the three phone-binding requests (SMS code, bind, unbind) through the inherited goRequest
 * and routes each result back to the viewer. A response whose type is 'error' goes to
 * viewer.onError with the server's message and code, and any other type is treated as success.
 * Transport failures reach onError with a null code. Bind and unbind show a loading dialog in
 * onBefore and close it in onAfter; the SMS request shows none.
 */
package com.vellarex.tzy_dk.ui.setting.binding.phone;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.entity.MessageCode;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.framework.net.HttpDataResponse;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 绑定手机
 */

public class BindingPhonePresenter extends BasePresenter<BindingPhoneViewer, ABNoneInteractorImpl> {

    public void getMessageCode(String mobile) {
        // The mobile number becomes the last path segment of a GET request, so no form body is
        // sent.
        String url = "https://www.service.example/ws-gj-jkzg/mobile/user/boundSendSms/" + mobile;
        OkHttpRequestBuilder okHttpRequestBuilder = OkHttpUtils.get().url(url);
        goRequest(okHttpRequestBuilder, new GsonCallback<HttpDataResponse<MessageCode>>() {
            @Override
            public void onGsonResponse(HttpDataResponse<MessageCode> response) {
                if (response.getType().equals("error")) {
                    viewer.onError(response.getMessage(), response.getCode());
                } else {
                    // Only the msgCode field of the payload is passed on, and the activity stores
                    // it.
                    viewer.onGetMessageCode(response.getData().msgCode);
                }
            }

            @Override
            public void onError(String msg) {
                viewer.onError(msg, null);
            }
        });
    }

    //绑定
    public void binding(String phone, String password, String smsCode) {
        String url = "https://www.service.example/ws-gj-jkzg/mobile/user/boundPhone";
        // The form fields are named phone, password and code; the SMS code is sent under the name
        // code.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", smsCode);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        // params attaches the map as form fields of the POST body.
        goRequest(postFormBuilder.params(params), new GsonCallback<HttpBaseResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The dialog opened here is closed in onAfter below.
                viewer.showLoadingDialog("");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onGsonResponse(HttpBaseResponse response) {
                if (response.getType().equals("error")) {
                    viewer.onError(response.getMessage(), response.getCode());
                } else {
                    viewer.onBindingPhone(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                viewer.onError(msg, null);
            }
        });
    }

    //解绑
    public void unBinding(int type, String smsCode) {
        String url = "https://www.service.example/ws-gj-jkzg/mobile/user/unbound";
        Map<String, String> params = new HashMap<>();
        // The int is sent as its decimal text, so BINDING_TYPE 3 becomes "3".
        params.put("type", type + "");
        params.put("code", smsCode);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        goRequest(postFormBuilder.params(params), new GsonCallback<HttpBaseResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                viewer.showLoadingDialog("");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onGsonResponse(HttpBaseResponse response) {
                if (response.getType().equals("error")) {
                    viewer.onError(response.getMessage(), response.getCode());
                } else {
                    viewer.onUnBinding(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                // This failure path also closes the loading dialog itself before reporting the
                // error.
                viewer.cancelLoadingDialog();
                viewer.onError(msg, null);
            }
        });
    }
}
