/*
 * Callbacks that the activities presenter drives, plus the view's own request methods; each
 * on-method receives the result of its matching request, and failures arrive through onError from
 * IBaseViewer.
 */
package com.vellarex.healthy.china.activities.ui.fragment.activities;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.healthy.china.activities.entity.Works;

public interface ActivitiesViewer extends IBaseViewer {

    void getList(int pageNo, int category);
    void onGetList(PageInfoBean<Works> pagesInfo);

    void addLike(Works works);
    void onAddLike(Works works, String message);

    void addVote(Works works);
    void onAddVote(Works works, String message);

    void updateReadCord(Works works);
}
