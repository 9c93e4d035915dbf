/*
 * Calls the search screen offers: request methods matching SearchPresenter's, plus onLoadData and
 * onGetHistoryData, which the presenter calls with a page of results and the stored words.
 */
package com.vellarex.healthy.china.search.ui.search;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.framework.generate.greendao.pojo.Search;

import java.util.List;

/**
 * Contract between the article search screen and its SearchPresenter.
 */
public interface SearchViewer extends IBaseViewer {
    void loadData(String page, String keyword, int type);

    void onLoadData(PageInfoBean<NewsArticle> data);

    void getHistoryData();

    void onGetHistoryData(List<Search> historyData);

    void updateHistoryDB(String word);

    void clearHistoryData();

    void updateReadCord(NewsArticle article);
}
