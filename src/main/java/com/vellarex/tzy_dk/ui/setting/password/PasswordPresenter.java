/*
 * Sends a password change to the server and reports the result to PasswordViewer. changePwd builds
 * form parameters from the stored username and the old and new passwords, then posts them through
 * goRequest. The callback shows a loading dialog before the request and cancels it afterwards. A
 * "success" type goes to onChangePassword, and any other type or a transport error goes to
 * viewer.onError.
 */
package com.vellarex.tzy_dk.ui.setting.password;

import android.support.v4.util.ArrayMap;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.net.HttpDataResponse;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.wangjie.androidbucket.utils.ABPrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Request;

public class PasswordPresenter extends BasePresenter<PasswordViewer, ABNoneInteractorImpl> {


    private static final String TAG = "PasswordPresenter";

    void changePwd(String oldPwd, String newPwd) {
        Map<String, String> params = new ArrayMap<>();
        // The username comes from preferences under "pre_username". If nothing is stored, an empty
        // string is sent.
        params.put("username", ABPrefsUtil.getInstance().getString("pre_username", ""));
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);
        goRequest(OkHttpUtils.post()
                .url("https://www.vendor.example/ws-gj-jkzg/mobile/user/changePwd")
                .params(params), new GsonCallback<HttpDataResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // onBefore and onAfter pair up, so the loading dialog opened here is closed
                // whatever the outcome.
                viewer.showLoadingDialog("正在提交...");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onGsonResponse(HttpDataResponse response) {
                // Only the exact type "success" counts. Any other value, even one differing only
                // in case, goes to onError with the server's message and code.
                if (response.getType().equals("success")) {
                    viewer.onChangePassword(response.getMessage());
                } else {
                    viewer.onError(response.getMessage(),response.getCode());
                }
            }

            @Override
            public void onError(String error) {
                // A transport or parsing failure has no server code, so null is passed instead.
                viewer.onError(error,null);
            }
        });
    }
}
