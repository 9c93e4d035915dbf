/*
 * Fetches one page of the user's favorites with a GET whose last path segment is the page number,
 * and passes the result to the viewer. Only a response typed 'success' goes to onLoadData, and its
 * data may be null. Any other type goes to onError with the server's message and code, and
 * transport failures go to onError with a null code.
 */
package com.vellarex.tzy_dk.ui.setting.favorites;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.framework.net.HttpDataResponse;
import com.wangjie.androidbucket.mvp.ABInteractor;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 收藏夹
 */

public class FavoritesActivityPresenter extends BasePresenter<FavoritesActivityViewer, ABInteractor> {

    public void loadData(int page) {
        String url = "https://www.service.example/ws-gj-jkzg/mobile/healthNumber/myCollectList/" + page;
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
            public void onError(String msg) {
                viewer.onError(msg, null);
            }
        });
    }
}
