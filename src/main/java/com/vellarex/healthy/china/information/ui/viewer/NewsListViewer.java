/*
 * View contract for a paged news list: getList requests a page for a category, onGetList and
 * onGetBanner receive the results, and updateReadCord takes a single article.
 */
package com.vellarex.healthy.china.information.ui.viewer;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.entity.PageInfoBean;

import java.util.List;

public interface NewsListViewer extends IBaseViewer {
    //获取列表
    void getList(int pageNo, int category);

    void onGetList(PageInfoBean<NewsArticle> data);

    void updateReadCord(NewsArticle newsArticle);

    void onGetBanner(List<NewsArticle> result);
}
