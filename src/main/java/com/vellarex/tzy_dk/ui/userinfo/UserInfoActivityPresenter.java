/*
 * Fetches and updates the signed-in user's profile over HTTP and reports results to a
 * UserInfoActivityViewer. Each public method builds an OkHttp request, hands it to the inherited
 * goRequest, and supplies a GsonCallback that parses the JSON reply. Every callback follows the
 * same pattern: onBefore shows a loading dialog, onAfter cancels it, and onGsonResponse passes the
 * data to a viewer method when the reply's type is "success", otherwise to viewer.onError. The
 * methods share no state beyond the viewer and can be called in any order.
 */
package com.vellarex.tzy_dk.ui.userinfo;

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
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class UserInfoActivityPresenter extends BasePresenter<UserInfoActivityViewer, ABNoneInteractorImpl> {

    private static final String TAG = UserInfoActivityPresenter.class.getSimpleName();

    /**
     * Loads one list of selectable values, chosen by constantType: 0 uses getEduList, 1
     * getPrinceList and 2 getPostList under the user path. constantType is handed back with the
     * list so a single viewer callback can tell which list arrived.
     */
    public void getConstantTypeList(final int constantType){

        // Any constantType other than 0, 1 or 2 leaves this URL in place.
        String url = "https://www.app.example/ws-gj-jkzg/mobile/getEduList";

        switch (constantType){
            case 0://学历
                url = "https://www.app.example/ws-gj-jkzg/mobile/user/getEduList";
                break;
            case 1:
                url = "https://www.app.example/ws-gj-jkzg/mobile/user/getPrinceList";
                break;
            case 2://岗位
                url = "https://www.app.example/ws-gj-jkzg/mobile/user/getPostList";
                break;
        }

        Map<String, String> header = new ArrayMap<>();
        // The token saved under the preference key "pre_sessionToken" is sent as the
        // "sessionToken" header.
        header.put("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken"));

        OkHttpRequestBuilder builder = OkHttpUtils.get().url(url).headers(header);

        goRequest(builder, new GsonCallback<HttpDataResponse<List<ConstantTypeBean>>>() {

            @Override
            public void onGsonResponse(HttpDataResponse<List<ConstantTypeBean>> response) {
                // Only the exact type string "success" counts as success; any other type passes
                // the server's message and code to the viewer.
                if(response.getType().equals("success")){
                    viewer.onGetConstantTypeList(response.getData(), constantType);
                }else{
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Called before the request is sent; a null argument shows the dialog without
                // custom text.
                viewer.showLoadingDialog(null);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onAfter cancels the dialog that onBefore opened.
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onError(String error) {
                // Errors reported by the callback itself carry no server code, so null is passed
                // as the code.
                viewer.onError(error, null);
            }
        });
    }

    /**
     * Sends a partial profile update: empty strings and zero numbers are left out of the form. For
     * example, sex 0 and birthdayLong 0L are omitted, while sex 2 is sent as "2". Because of this,
     * a field can never be set to an empty string or to 0 through this method.
     */
    public void updateUserInfo(final UserInfoBean userInfoBean){
        Map<String, String> params = new ArrayMap<>();
        //头像
        if(!TextUtils.isEmpty(userInfoBean.imgurl)){
            params.put("imgurl", userInfoBean.imgurl);
        }
        //昵称
        if(!TextUtils.isEmpty(userInfoBean.nickName)){
            params.put("nickName", userInfoBean.nickName);
        }
        //性别
        if(userInfoBean.sex != 0){
            // Numbers are sent as their decimal text, so 2 becomes "2".
            params.put("sex", userInfoBean.sex + "");
        }
        //生日
        if(0L != userInfoBean.birthdayLong){
            params.put("birthdayLong", userInfoBean.birthdayLong + "");
        }
        if(0 != userInfoBean.prince){
            params.put("prince", userInfoBean.prince + "");
        }
        if(0 != userInfoBean.educationId){
            params.put("educationId", userInfoBean.educationId + "");
        }
        if(!TextUtils.isEmpty(userInfoBean.post)){
            params.put("post", userInfoBean.post);
        }

        Map<String, String> headers = new ArrayMap<>();
        headers.put("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken"));

        OkHttpRequestBuilder builder = OkHttpUtils.post().url("https://www.app.example/ws-gj-jkzg/mobile/user/updateUserInfo").params(params).headers(headers);
        goRequest(builder, new GsonCallback<HttpBaseResponse>(){

            @Override
            public void onGsonResponse(HttpBaseResponse response) {
                if(response.getType().equals("success")){
                    // On success the viewer gets the same bean that was passed in, not a copy from
                    // the server, and isSuccess is always true here.
                    viewer.onUpdateUser(true, userInfoBean, response.getCode());
                }else{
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
            public void onError(String error) {
                viewer.onError(error, null);
            }
        });
    }

    public void getUserInfo(){
        // No sessionToken header is set here: goRequest adds it, as to every request.
        OkHttpRequestBuilder builder = OkHttpUtils.get().url("https://www.app.example/ws-gj-jkzg/mobile/user/getUserInfo");
        
        goRequest(builder, new GsonCallback<HttpDataResponse<UserInfoBean>>() {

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
                if(response.getType().equals("success")){
                    // The parsed data object of the reply is passed on as the user's profile.
                    viewer.onGetUserInfo(response.getData());
                }else{
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String error) {
                viewer.onError(error, null);
            }
        });
    }

    /**
     * Uploads one file as a multipart POST. The form part is named "file" and keeps the file's own
     * name, and the session token is added with addHeader instead of a header map.
     */
    public void uploadFile(File file){
        OkHttpRequestBuilder builder = OkHttpUtils.post().url("https://www.app.example/ws-gj-jkzg/mobile/attachment/uploadWithoutRecord")
                .addHeader("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken"))
                .addFile("file", file.getName(), file);

        goRequest(builder, new GsonCallback<HttpDataResponse<List<AttachmentBean>>>(){

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The dialog shows an upload message, unlike the other requests, which pass null.
                viewer.showLoadingDialog("正在上传");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onGsonResponse(HttpDataResponse<List<AttachmentBean>> response) {
                if(response.getType().equals("success")){
                    Log.d(TAG, "onGsonResponse: ");
                    // The reply data is a list of attachment beans that describe the uploaded
                    // file.
                    viewer.onUploadFile(response.getData());
                }else{
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String error) {
                viewer.onError(error, null);
            }
        });
    }
}
