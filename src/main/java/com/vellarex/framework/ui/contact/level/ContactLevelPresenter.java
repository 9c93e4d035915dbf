/*
 * Fetches the contact level list over HTTP and hands the outcome to the viewer.
 */
package com.vellarex.framework.ui.contact.level;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.entity.ContactLevel;
import com.vellarex.framework.net.HttpDataResponse;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class ContactLevelPresenter extends BasePresenter<ContactLevelViewer, ABNoneInteractorImpl> {

    void getList(){
        goRequest(OkHttpUtils
                .get()
                .url("https://server.example/ws-gj-jkzg/mobile/contact/level"), new GsonCallback<HttpDataResponse<List<ContactLevel>>>() {
            @Override
            public void onGsonResponse(HttpDataResponse<List<ContactLevel>> response) {
                // Only a response whose type is the string success delivers its data; any other
                // type passes the server's message and code to onError.
                if (response.getType().equals("success")){
                    viewer.onGetLevelList(response.getData());
                }else {
                    viewer.onError(response.getMessage(),response.getCode());
                }
            }

            @Override
            public void onError(String error) {
                // Failures reported here carry only a message, so the code is passed as null.
                viewer.onError(error, null);
            }
        });
    }
}
