/*
 * Requests the parent topic list from the server and reports it to the TabNewsFragmentViewer. A
 * "success" response hands its data to onGetParentTopic, any other response forwards the server's
 * message and code to onError, and a transport failure calls onError with a null code.
 */
package com.vellarex.healthy.china.information.ui.presenter;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.net.HttpDataResponse;
import com.vellarex.healthy.china.information.entity.TopicMenu;
import com.vellarex.healthy.china.information.ui.viewer.TabNewsFragmentViewer;
import com.wangjie.androidbucket.mvp.ABInteractor;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class TabNewsFragmentPresenter extends BasePresenter<TabNewsFragmentViewer, ABInteractor> {
    private static String TAG = TabNewsFragmentPresenter.class.getSimpleName();
    /**
     * 获取父主题
     */
    public void getParentTopic() {
        String url = "https://api.example/ws-gj-jkzg/mobile/information/parentTopic";
        goRequest(OkHttpUtils//
                .get()//
                .url(url), new GsonCallback<HttpDataResponse<List<TopicMenu>>>() {
            @Override
            public void onGsonResponse(HttpDataResponse<List<TopicMenu>> response) {
                /**数据访问结果*/
                if (response.getType().equals("success")) {
                    // The data may be null, which the fragment turns into its empty view.
                    viewer.onGetParentTopic(response.getData());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());

                }
            }

            @Override
            public void onError(String error) {
                // A null code leads the fragment to its general error view with this text rather
                // than the no-network view.
                viewer.onError(error, null);
            }
        });
    }
}
