/*
 * Fetches the most recent activity and its types from the server and hands the result to
 * TabActivitiesFragmentViewer. A response typed "success" goes to onGetParentTopic with its data,
 * which may still be null. Any other type sends the server's message and code to onError, and a
 * callback error sends its message with a null code.
 */
package com.vellarex.healthy.china.activities.ui.fragment.tabactivities;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.net.HttpDataResponse;
import com.vellarex.healthy.china.activities.entity.Apply;
import com.wangjie.androidbucket.mvp.ABInteractor;
import com.zhy.http.okhttp.OkHttpUtils;

public class TabActivitiesFragmentPresenter extends BasePresenter<TabActivitiesFragmentViewer, ABInteractor> {
    private static String TAG = TabActivitiesFragmentPresenter.class.getSimpleName();

    public void getParentTopic() {
        goRequest(
                OkHttpUtils.get()
                        .url("https://service.example/ws-gj-jkzg/mobile/apply/lastActivity"),
                new GsonCallback<HttpDataResponse<Apply>>() {
                    @Override
                    public void onGsonResponse(HttpDataResponse<Apply> response) {
                        if (response.getType().equals("success")) {
                            viewer.onGetParentTopic(response.getData());
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        viewer.onError(msg, null);
                    }
                });
    }
}
