/*
 * View contract for second-level topic menus: getMenuList(id) asks for them, onGetMenuList
 * receives the list, and insertDB takes such a list.
 */
package com.vellarex.healthy.china.information.ui.viewer;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.healthy.china.information.entity.TopicMenuList;

import java.util.List;

public interface MenuFilterViewer extends IBaseViewer {
    //获取二级栏目数据
    void getMenuList(int id);

    void onGetMenuList(List<TopicMenuList> data);

    void insertDB(List<TopicMenuList> topicMenuLists);
}
