/*
 * Presenter for the apply screen that issues four HTTP calls through the inherited goRequest:
 * fetching one of three option lists, reading and updating the user profile, and uploading a file.
 * Each call builds an OkHttpUtils request, in most cases with the sessionToken header read from
 * preferences, and passes a GsonCallback that shows the viewer's loading dialog in onBefore and
 * cancels it in onAfter. A parsed response whose type is "success" goes to the matching viewer
 * callback. Any other type, or a failure reported through onError, reaches viewer.onError with the
 * message and the server code, or with null when no code exists.
 */
package com.vellarex.healthy.china.login.activity.apply;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.entity.AttachmentBean;
import com.vellarex.framework.entity.ConstantTypeBean;
import com.vellarex.framework.entity.UserInfoBean;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.framework.net.HttpDataResponse;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.wangjie.androidbucket.utils.ABPrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ApplyActivityPresenter extends BasePresenter<ApplyActivityViewer, ABNoneInteractorImpl> {

    /**
     * Log tag, used only by the debug line in uploadFile.
     */
    private static final String TAG = ApplyActivityPresenter.class.getSimpleName();

    /**
     * constantType picks the endpoint: 0, 1 and 2 map to the three list paths, and any other value
     * keeps the URL assigned before the switch. The same number is handed back with the result, so
     * the viewer knows which list the data belongs to.
     */
    public void getConstantTypeList(final int constantType) {
        String url = "https://www.health-app.example/ws-gj-jkzg/mobile/getEduList";
        switch (constantType) {
            case 0:
                url = "https://www.health-app.example/ws-gj-jkzg/mobile/user/getEduList";
                break;
            case 1:
                url = "https://www.health-app.example/ws-gj-jkzg/mobile/user/getPrinceList";
                break;
            case 2:
                url = "https://www.health-app.example/ws-gj-jkzg/mobile/user/getPostList";
                break;
            default:
                break;
        }
        Map<String, String> header = new ArrayMap<>();
        // Reads the session token stored under "pre_sessionToken" and sends it as the sessionToken
        // header.
        header.put("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken"));
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        OkHttpRequestBuilder okHttpRequestBuilder = getBuilder.headers(header);
        goRequest(okHttpRequestBuilder, new GsonCallback<HttpDataResponse<List<ConstantTypeBean>>>() {

            @Override
            public void onGsonResponse(HttpDataResponse<List<ConstantTypeBean>> response) {
                // Only an exact "success" type counts as success. The list goes to the viewer
                // together with the requested constantType.
                if (response.getType().equals("success")) {
                    viewer.onGetConstantTypeList(response.getData(), constantType);
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Passes null as the dialog text, unlike uploadFile, which supplies its own text;
                // onAfter dismisses the dialog again.
                viewer.showLoadingDialog(null);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onError(String message) {
                // Failure path that carries only a message, so null is passed as the code.
                viewer.onError(message, null);
            }
        });
    }

    /**
     * Sends only fields that carry a value. Empty strings and zero numbers are left out of the
     * form, so sex == 0 or birthdayLong == 0 sends no parameter at all, and this call cannot set a
     * field to empty or zero. Numbers become strings by concatenation with "".
     */
    public void updateUserInfo(final UserInfoBean userInfoBean) {
        String url = "https://www.health-app.example/ws-gj-jkzg/mobile/user/updateUserInfo";
        Map<String, String> params = new ArrayMap<>();
        if (!TextUtils.isEmpty(userInfoBean.imgurl)) {
            params.put("imgurl", userInfoBean.imgurl);
        }
        if (!TextUtils.isEmpty(userInfoBean.nickName)) {
            params.put("nickName", userInfoBean.nickName);
        }
        if (userInfoBean.sex != 0) {
            params.put("sex", "" + userInfoBean.sex);
        }
        if (0 != userInfoBean.birthdayLong) {
            params.put("birthdayLong", "" + userInfoBean.birthdayLong);
        }
        if (userInfoBean.prince != 0) {
            params.put("prince", "" + userInfoBean.prince);
        }
        if (userInfoBean.educationId != 0) {
            params.put("educationId", "" + userInfoBean.educationId);
        }
        if (!TextUtils.isEmpty(userInfoBean.post)) {
            params.put("post", userInfoBean.post);
        }
        Map<String, String> header = new ArrayMap<>();
        header.put("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken"));
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        // The form parameters and the header are attached to the same POST builder before it is
        // handed to goRequest.
        OkHttpRequestBuilder okHttpRequestBuilder = postFormBuilder.params(params).headers(header);
        goRequest(okHttpRequestBuilder, new GsonCallback<HttpBaseResponse>() {

            @Override
            public void onGsonResponse(HttpBaseResponse response) {
                if (response.getType().equals("success")) {
                    // On success the viewer gets back the same userInfoBean that was sent, so it
                    // can apply those values locally; the response code fills the message
                    // argument.
                    viewer.onUpdateUser(true, userInfoBean, response.getCode());
                } else {
                    // On failure the viewer is told twice: first onUpdateUser with false and the
                    // server message, then the general onError.
                    viewer.onUpdateUser(false, userInfoBean, response.getMessage());
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                viewer.showLoadingDialog(null);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onError(String message) {
                viewer.onError(message, null);
            }
        });
    }

    /**
     * Plain GET with no extra parameters; the returned profile object goes to onGetUserInfo.
     */
    public void getUserInfo() {
        String url = "https://www.health-app.example/ws-gj-jkzg/mobile/user/getUserInfo";
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        goRequest(getBuilder, new GsonCallback<HttpDataResponse<UserInfoBean>>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                viewer.showLoadingDialog(null);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onGsonResponse(HttpDataResponse<UserInfoBean> response) {
                if (response.getType().equals("success")) {
                    viewer.onGetUserInfo(response.getData());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String message) {
                viewer.onError(message, null);
            }
        });
    }

    /**
     * Uploads one file as the form file part "file", named after the file on disk. The server
     * replies with a list of attachment records, which is passed unchanged to onUploadFile.
     */
    public void uploadFile(File file) {
        String url = "https://www.health-app.example/ws-gj-jkzg/mobile/attachment/uploadWithoutRecord";
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url)
                .addHeader("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken"))
                .addFile("file", file.getName(), file);
        goRequest(postFormBuilder, new GsonCallback<HttpDataResponse<List<AttachmentBean>>>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Of the requests here, the upload is the only one that gives the loading dialog a
                // text.
                viewer.showLoadingDialog("正在上传");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onGsonResponse(HttpDataResponse<List<AttachmentBean>> response) {
                if (response.getType().equals("success")) {
                    Log.d(TAG, "onGsonResponse: ");
                    viewer.onUploadFile(response.getData());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String message) {
                viewer.onError(message, null);
            }
        });
    }

}
