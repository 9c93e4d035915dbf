/*
 * Sends a third-party profile to the server's binding endpoint as a form POST and reports the
 * outcome to the viewer. Five fields are copied from AuthorizedUser, and goRequest from
 * BasePresenter runs the request with a GsonCallback. onBefore shows the loading dialog and
 * onAfter hides it. A response of type "error" goes to viewer.onError with its message and code.
 * Any other response goes to onAuthorizedBinding, with the SHARE_MEDIA given by the caller.
 */
package com.vellarex.tzy_dk.ui.setting.binding.authorized;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.entity.AuthorizedUser;
import com.vellarex.framework.net.HttpBaseResponse;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class BindingAuthorizedPresenter extends BasePresenter<BindingAuthorizedViewer, ABNoneInteractorImpl> {

    /**
     * Called by the activity's authorizedBinding; setViewer must have run first, since every
     * callback uses viewer.
     */
    void authorizedBinding(final AuthorizedUser user, final SHARE_MEDIA type) {
        Map<String, String> params = new HashMap<>();
        params.put("openId", user.getOpenId());
        params.put("sex", user.getSex());
        params.put("imgurl", user.getImgurl());
        params.put("nickname", user.getNickname());
        params.put("type", user.getType());

        PostFormBuilder builder = OkHttpUtils.post().url("https://www.app-host.example/ws-gj-jkzg/mobile/user/socialBound");

        goRequest(builder.params(params), new GsonCallback<HttpBaseResponse>() {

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
                // Only the exact type "error" counts as failure; any other type is treated as
                // success.
                if (response.getType().equals("error")) {
                    viewer.onError(response.getMessage(), response.getCode());
                } else {
                    // The media comes from the captured parameter, not from the response, so the
                    // activity saves the flag for the platform it asked about.
                    viewer.onAuthorizedBinding(response.getMessage(),type);
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Network or parse failures have no server code, so null is passed.
                viewer.onError(errorMessage, null);
            }
        });
    }
}
