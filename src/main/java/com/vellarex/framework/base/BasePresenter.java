/*
 * Gives presenters one request entry point. When offline, it reports an error to the viewer with
 * the network result code and sends nothing. When online, it adds User-Agent, sessionToken and
 * imei headers, the last two read from preferences and empty when unset. It tags the request with
 * the viewer so that BaseActivity.onDestroy can cancel it, then executes it with the given
 * callback.
 */
package com.vellarex.framework.base;

import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.config.variables.Constants;
import com.wangjie.androidbucket.application.ABApplication;
import com.wangjie.androidbucket.mvp.ABBasePresenter;
import com.wangjie.androidbucket.mvp.ABInteractor;
import com.wangjie.androidbucket.utils.ABAppUtil;
import com.wangjie.androidbucket.utils.ABPrefsUtil;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

public class BasePresenter<V extends IBaseViewer, I extends ABInteractor> extends ABBasePresenter<V, I> {

    /**
     * 网络请求，附带通用请求头
     * @param okHttpRequestBuilder
     * @param callback
     */
    public void goRequest(OkHttpRequestBuilder okHttpRequestBuilder,GsonCallback<?> callback){
        if (!ABAppUtil.isOnline(ABApplication.getInstance())) {
            // The callback is never invoked on this path; only the viewer hears about the failure.
            viewer.onError("没有连上网络", Constants.RESULT_CODE_NETWORK);
        } else {
            okHttpRequestBuilder.addHeader("User-Agent", "Android");
            okHttpRequestBuilder.addHeader("sessionToken",ABPrefsUtil.getInstance().getString("pre_sessionToken", ""));
            okHttpRequestBuilder.addHeader("imei",ABPrefsUtil.getInstance().getString("pre_imei",""));
            okHttpRequestBuilder.tag(viewer);//以viewer作为请求的tag，在Activity销毁的时候取消掉请求，避免接口回调发生空指针
            okHttpRequestBuilder.build().execute(callback);
        }
    }
}
