/*
 * Presenter for the settings viewer that reads the reading history from the local greenDAO
 * database. getReadHistory queries the newest records by read time and hands the list straight to
 * the viewer through onGetReadHistory on the calling thread.
 */
package com.vellarex.tzy_dk.ui.fragments.setting;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.generate.greendao.dao.DBReadInfoDao;
import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;

import java.util.List;

public class SettingPresenter extends BasePresenter<SettingViewer, ABNoneInteractorImpl> {

    private static final String TAG = "SettingPresenter";

    /**
     * 获取阅读记录
     */
    void getReadHistory() {
        DBReadInfoDao dBReadInfoDao = DatabaseFactory.getInstance().getDaoSession().getDBReadInfoDao();
        // Sorted newest first and capped at 50 rows; with fewer records, all of them are returned.
        List<DBReadInfo> dbReadInfoList = dBReadInfoDao.queryBuilder().orderDesc(DBReadInfoDao.Properties.ReadTime).limit(50)
                .list();
        viewer.onGetReadHistory(dbReadInfoList);
    }

    void getUserInformation(String openId) {
    }


}
