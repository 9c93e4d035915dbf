/*
 * Contract for the favorites screen: loadData requests one page, and onLoadData receives it,
 * possibly null.
 */
package com.vellarex.tzy_dk.ui.setting.favorites;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.entity.PageInfoBean;

/**
 * 收藏夹
 */

public interface FavoritesActivityViewer extends IBaseViewer {
    void loadData(int page);

    void onLoadData(PageInfoBean<NewsArticle> list);
}
