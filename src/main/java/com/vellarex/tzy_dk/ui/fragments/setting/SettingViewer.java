/*
 * Contract for the settings view: it requests reading history and receives the records back
 * through onGetReadHistory.
 */
package com.vellarex.tzy_dk.ui.fragments.setting;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;

import java.util.List;

public interface SettingViewer extends IBaseViewer {
    /***
     * 获取阅读历史记录
     */
    void getReadHistory();

    void onGetReadHistory(List<DBReadInfo> list);

    void getUserInfo(String openId);


}
