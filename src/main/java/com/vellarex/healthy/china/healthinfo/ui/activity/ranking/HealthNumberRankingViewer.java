/*
 * Declares the ranking screen's contract: loadData asks for a page, and onLoadData receives the
 * parsed page.
 */
package com.vellarex.healthy.china.healthinfo.ui.activity.ranking;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.healthy.china.healthinfo.entity.HealthyNumber;

public interface HealthNumberRankingViewer extends IBaseViewer {
    public void loadData(int page);

    public void onLoadData(PageInfoBean<HealthyNumber> list);
}
