/*
 * Fetches one page of the recommend feed over HTTP and refreshes stored read records. loadData
 * puts the page number in the request path, and goRequest runs the request with a callback that
 * parses JSON into HttpDataResponse. A response of type "success" passes its page data to
 * onLoadData; any other type, or a request failure, goes to onError. updateReadCord copies an
 * article's fields into a DBReadInfo and writes it only if a record with the same guid already
 * exists.
 */
package com.vellarex.healthy.china.recommend.ui;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.framework.generate.greendao.dao.DBReadInfoDao;
import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;
import com.vellarex.framework.net.HttpDataResponse;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.wangjie.androidbucket.mvp.ABInteractor;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class RecommendFragmentPresenter extends BasePresenter<RecommendFragmentViewer, ABInteractor> {
    public void loadData(int page) {
        String url = "https://www.health-portal.example/ws-gj-jkzg/mobile/recommend/list/" + page;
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
                // Request failures pass a null code, so the fragment shows its generic error view
                // rather than the no-network view.
                viewer.onError(error, null);
            }
        });
    }

    public void updateReadCord(NewsArticle article) {
        DBReadInfo dbNewsInfo = new DBReadInfo();
        dbNewsInfo.setRid(article.getGuid());
        dbNewsInfo.setTitle(article.getTitle());
        dbNewsInfo.setTime(article.getTime());//时间
        dbNewsInfo.setCategory(article.getSiteName());
        dbNewsInfo.setImagePath(article.getImagePath());
        dbNewsInfo.setUrl(article.getUrl());
        dbNewsInfo.setStyle(article.getStyle());
        dbNewsInfo.setReadCut(article.getReadCnt() == 0 ? 0 : article.getReadCnt());
        dbNewsInfo.setLikeCnt(article.getLikeCnt());
        dbNewsInfo.setModeType(Variables.MODE_TYPE_RECOMMEND);
        dbNewsInfo.setBrief(article.getBrief());
        DatabaseFactory databaseFactory = DatabaseFactory.getInstance();
        DBReadInfoDao dbNewsInfoDao = databaseFactory.getDaoSession().getDBReadInfoDao();
        List<DBReadInfo> list = dbNewsInfoDao.queryBuilder().where(DBReadInfoDao.Properties.Rid.eq(dbNewsInfo.getRid())).list();
        // Only existing records are updated; an article with no record gets nothing inserted. This
        // keeps stored fields current without marking new articles as read. The match's id and
        // read time are reused so the update overwrites that same row and keeps its original read
        // time.
        if (list != null && list.size() > 0) {
            DBReadInfo dbInfo = list.get(0);
            dbNewsInfo.setId(dbInfo.getId());
            dbNewsInfo.setReadTime(dbInfo.getReadTime());//已经读取就用原来的阅读时间
            dbNewsInfoDao.update(dbNewsInfo);
        }
    }
}
