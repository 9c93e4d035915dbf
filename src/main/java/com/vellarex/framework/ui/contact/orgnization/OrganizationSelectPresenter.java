/*
 * Fetches the organization list with a GET request, parses it via GsonCallback into an
 * HttpDataResponse, and reports back to the viewer: data on success, otherwise an error.
 */
package com.vellarex.framework.ui.contact.orgnization;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.entity.ContactOrgs;
import com.vellarex.framework.net.HttpDataResponse;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

/**
 * 组织选择Presenter
 */

public class OrganizationSelectPresenter extends BasePresenter<OrganizationSelectViewer, ABNoneInteractorImpl> {

    /**
     * 获取组织列表
     */
    void getOrgList() {
        goRequest(OkHttpUtils.get().url("https://api.example/ws-gj-jkzg/mobile/contact/list"),
                new GsonCallback<HttpDataResponse<List<ContactOrgs>>>() {
            @Override
            public void onGsonResponse(HttpDataResponse<List<ContactOrgs>> response) {
                // Only an exact "success" type delivers data; any other type goes to onError with
                // the server's message and code.
                if (response.getType().equals("success")) {
                    viewer.onGetORGList(response.getData());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String message) {
                // Transport or parse failures carry no server code, so null is passed.
                viewer.onError(message, null);
            }
        });
    }
}
