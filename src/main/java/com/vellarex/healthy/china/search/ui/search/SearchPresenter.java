package com.vellarex.healthy.china.search.ui.search;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.framework.generate.greendao.dao.DBReadInfoDao;
import com.vellarex.framework.generate.greendao.dao.SearchDao;
import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;
import com.vellarex.framework.generate.greendao.pojo.Search;
import com.vellarex.framework.net.HttpDataResponse;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.wangjie.androidbucket.mvp.ABInteractor;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

/**
 * Presenter for the article search screen: pages search results from the server and keeps the
 * search history in the local Search table.
 */
public class SearchPresenter extends BasePresenter<SearchViewer, ABInteractor> {

    /**
     * Type 0 (SearchActivity.TYPE_RECOMMEND) searches the recommend articles, every other type the
     * information articles. The page is the last path segment, the keyword a query parameter.
     */
    public void loadData(String page, String keyword, int type) {
        String url = (type == SearchActivity.TYPE_RECOMMEND ? HttpServerAPI.URL_RECOMMEND_SEARCH
                : HttpServerAPI.URL_INFORMATION_SEARCH) + "/" + page;
        goRequest(OkHttpUtils.get().url(url).addParams("keyword", keyword),
                new GsonCallback<HttpDataResponse<PageInfoBean<NewsArticle>>>() {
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

    /**
     * The last five words, newest first.
     */
    public void getHistoryData() {
        List<Search> dbList = DatabaseFactory.getInstance().getDaoSession().getSearchDao()
                .queryBuilder()
                .orderDesc(SearchDao.Properties.Id)
                .limit(5).list();
        viewer.onGetHistoryData(dbList);
    }

    /**
     * Adds a word only if no row with that word exists yet, as the activities search does, so each
     * word is kept once where it was first stored.
     */
    public void updateDbHistory(String word) {
        SearchDao searchDao = DatabaseFactory.getInstance().getDaoSession().getSearchDao();
        if (searchDao.queryBuilder().where(SearchDao.Properties.Word.eq(word)).count() == 0) {
            Search search = new Search();
            search.setWord(word);
            searchDao.insert(search);
        }
    }

    public void clearHistoryData() {
        DatabaseFactory.getInstance().getDaoSession().getSearchDao().deleteAll();
    }

    /**
     * 更新阅读足迹记录: only refreshes an existing read record with the article's guid, keeping its
     * id and read time; nothing is inserted.
     */
    public void updateReadCord(NewsArticle news) {
        DBReadInfoDao dbNewsInfoDao = DatabaseFactory.getInstance().getDaoSession().getDBReadInfoDao();
        List<DBReadInfo> list = dbNewsInfoDao.queryBuilder().where(DBReadInfoDao.Properties.Rid.eq(news.getGuid())).list();
        if (list != null && list.size() > 0) {
            DBReadInfo dbInfo = list.get(0);
            DBReadInfo dbNewsInfo = new DBReadInfo();
            dbNewsInfo.setId(dbInfo.getId());
            dbNewsInfo.setReadTime(dbInfo.getReadTime());
            dbNewsInfo.setRid(news.getGuid());
            dbNewsInfo.setTitle(news.getTitle());
            dbNewsInfo.setTime(news.getTime());
            dbNewsInfo.setCategory(news.getSiteName());
            dbNewsInfo.setImagePath(news.getImagePath());
            dbNewsInfo.setUrl(news.getUrl());
            dbNewsInfo.setStyle(news.getStyle());
            dbNewsInfo.setReadCut(news.getReadCnt());
            dbNewsInfo.setLikeCnt(news.getLikeCnt());
            dbNewsInfo.setModeType(Variables.MODE_TYPE_INFORMATION);
            dbNewsInfo.setBrief(news.getBrief());
            dbNewsInfoDao.update(dbNewsInfo);
        }
    }
}
