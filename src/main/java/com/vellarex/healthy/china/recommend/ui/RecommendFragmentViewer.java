/*
 * Callbacks the presenter uses to drive the recommend screen: page requests, delivery of a loaded
 * page, and refresh of an article's read record.
 */
package com.vellarex.healthy.china.recommend.ui;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.entity.PageInfoBean;

public interface RecommendFragmentViewer extends IBaseViewer {
    void loadData(int page);

    void onLoadData(PageInfoBean<NewsArticle> list);

    void updateReadCord(NewsArticle article);
}
