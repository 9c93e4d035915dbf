/*
 * Declares what a search screen offers its presenter. It covers the requests it starts, such as
 * page loads, history updates, read records and operations, and the results handed back: a data
 * page, the stored history, or an operation's message.
 */
package com.vellarex.healthy.china.activities.ui.activity;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.framework.generate.greendao.pojo.Search;
import com.vellarex.healthy.china.activities.entity.Works;

import java.util.List;

public interface SearchViewer extends IBaseViewer {
    public void loadData(int pageNO,int type,String keyword);

    void onLoadData(PageInfoBean<Works> data);
    void getHistoryData();

    void onGetHistoryData(List<Search> dbSearchList);

    void updateHistoryDB(String word);

    public void updateReadCord(Works article);
    public  void addOperation(int type,int articleId);

    void clearHistoryData();
    public void onAddOperation(String message);
}
