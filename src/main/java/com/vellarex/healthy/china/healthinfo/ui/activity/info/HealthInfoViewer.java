/*
 * Declares the view side of the health-number info screen: load requests for a profile by id and
 * for a page of its articles, plus the callbacks that receive each result.
 */
package com.vellarex.healthy.china.healthinfo.ui.activity.info;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.healthy.china.healthinfo.entity.HealthyInfo;

public interface HealthInfoViewer extends IBaseViewer {

    public void loadInfo(int id);

    void loadData(int healthId, int page);

    void onLoadInfo(HealthyInfo info);

    void onLoadData(PageInfoBean<NewsArticle> data);
}
