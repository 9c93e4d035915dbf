/*
 * Contract between the detail screen and DetailActivityPresenter: the screen exposes request entry
 * points without a device id, and the presenter reports results through the on* methods.
 */
package com.vellarex.healthy.china.detail.ui;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.healthy.china.detail.entity.DetailInfo;
import com.vellarex.healthy.china.detail.entity.DetailStatu;

/**
 * 资讯详情
 */

public interface DetailActivityViewer extends IBaseViewer {
    void addOperation(String id, int type);

    void addVote(int articleId);

    void addFavorite(String guid);

    void findOperationStatus(String guid);

    /**
     * type repeats the value given to the presenter's addOperation.
     */
    void onAddOperation(String message, int type);

    void onAddFavorite(Boolean data);

    void onAddVote(String message);

    void onFindOperationStatus(DetailStatu data);

    void insertDb(DetailInfo article);
}
