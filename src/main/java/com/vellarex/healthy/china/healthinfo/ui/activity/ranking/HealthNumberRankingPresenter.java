/*
 * Fetches one page of the health-number ranking over HTTP and hands the parsed result to the
 * viewer. A response whose type is "success" goes to onLoadData; any other type, and a transport
 * failure, both go to viewer.onError, the latter with a null code.
 */
package com.vellarex.healthy.china.healthinfo.ui.activity.ranking;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.framework.net.HttpDataResponse;
import com.vellarex.healthy.china.healthinfo.entity.HealthyNumber;
import com.wangjie.androidbucket.mvp.ABInteractor;
import com.zhy.http.okhttp.OkHttpUtils;

public class HealthNumberRankingPresenter extends BasePresenter<HealthNumberRankingViewer, ABInteractor> {

    public void loadData(int page) {
        // The page number is the last path segment, e.g. page 2 ends the path with /2.
        String url = "https://www.healthapp.example/ws-gj-jkzg/mobile/healthNumber/healthNumberRanking/" + page;
        goRequest(OkHttpUtils.get().url(url), new GsonCallback<HttpDataResponse<PageInfoBean<HealthyNumber>>>() {
            @Override
            public void onGsonResponse(HttpDataResponse<PageInfoBean<HealthyNumber>> response) {
                if (response.getType().equals("success")) {
                    viewer.onLoadData(response.getData());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String error) {
                // A null code makes the activity show its general error view rather than the
                // no-network view.
                viewer.onError(error, null);
            }
        });
    }
}
