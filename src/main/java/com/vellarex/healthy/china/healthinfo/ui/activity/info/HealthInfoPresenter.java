/*
 * Fetches a health account's profile and its article pages with GET requests and reports the
 * results to the viewer. Gson parses each response into HttpDataResponse. A type of "success"
 * passes the data to onLoadInfo or onLoadData, and any other type passes the server message and
 * code to onError. A transport failure passes its message with a null code, which the activity
 * treats as an error rather than no network.
 */
package com.vellarex.healthy.china.healthinfo.ui.activity.info;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.framework.net.HttpDataResponse;
import com.vellarex.healthy.china.healthinfo.entity.HealthyInfo;
import com.wangjie.androidbucket.mvp.ABInteractor;
import com.zhy.http.okhttp.OkHttpUtils;

public class HealthInfoPresenter extends BasePresenter<HealthInfoViewer, ABInteractor> {


    /**
     * The id goes into the path unchanged, so a 0 from a missing extra is sent as it is.
     */
    public void loadInfo(int id) {
        String url = "https://www.health-news.example/ws-gj-jkzg/mobile/healthNumber/findHealthDetailById/" + id;
        goRequest(OkHttpUtils.get().url(url), new GsonCallback<HttpDataResponse<HealthyInfo>>() {
            @Override
            public void onGsonResponse(HttpDataResponse<HealthyInfo> response) {
                if (response.getType().equals("success")) {
                    viewer.onLoadInfo(response.getData());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String error) {
                viewer.onError(error, null);
            }

        });
    }


    public void loadData(int healthId, int page) {
        // The page number goes into the path and the account id into the query; the activity
        // starts paging at 1.
        String url = "https://www.health-news.example/ws-gj-jkzg/mobile/healthNumber/healthArticleList/" + page + "?healthId=" + healthId;
        goRequest(OkHttpUtils.get().url(url), new GsonCallback<HttpDataResponse<PageInfoBean<NewsArticle>>>() {
            @Override
            public void onGsonResponse(HttpDataResponse<PageInfoBean<NewsArticle>> response) {
                if (response.getType().equals("success")) {
                    viewer.onLoadData(response.getData());
                } else {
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
