/*
 * Loads the topic filter menu for a given type from the server and keeps the user's topic
 * selections in the local DBTopicMenu table. getMenuList hands the parsed menu groups to the
 * viewer. fomatData copies saved check states onto a freshly loaded menu, calling queryDB for each
 * group's stored rows. insertDB replaces the whole table with the current selections and then
 * posts a MenuFilterEvent.
 */
package com.vellarex.healthy.china.information.ui.presenter;

import android.util.Log;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.generate.greendao.dao.DBTopicMenuDao;
import com.vellarex.framework.generate.greendao.pojo.DBTopicMenu;
import com.vellarex.framework.net.HttpDataResponse;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.healthy.china.information.entity.MenuFilterEvent;
import com.vellarex.healthy.china.information.entity.TopicMenu;
import com.vellarex.healthy.china.information.entity.TopicMenuList;
import com.vellarex.healthy.china.information.ui.viewer.MenuFilterViewer;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MenuFilterPresenter extends BasePresenter<MenuFilterViewer, ABNoneInteractorImpl> {
    private static String TAG = MenuFilterPresenter.class.getSimpleName();

    /*
     * 获取菜单类表
     */
    public void getMenuList(int type) {
        // The type is appended as the topic query parameter, so type 3 gives a URL ending in
        // ?topic=3.
        String url = "https://api.example/ws-gj-jkzg/mobile/information/topicFilter?topic=" + type;

        goRequest(OkHttpUtils//
                .get()//
                .url(url), new GsonCallback<HttpDataResponse<List<TopicMenuList>>>() {
            @Override
            public void onGsonResponse(HttpDataResponse<List<TopicMenuList>> response) {
                /**数据访问结果*/
                if (response.getType().equals("success")) {
                    // Only a "success" response type reaches onGetMenuList; any other type is
                    // passed on as an error with the server's message and code.
                    viewer.onGetMenuList(response.getData());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());

                }
            }

            @Override
            public void onError(String error) {
                // Transport or parse failures carry no result code, so null is passed as the code.
                viewer.onError(error, null);
            }
        });
    }

    /*
    * 格式化选择数据，同数据库中的选择数据对比
    * */
    public List<TopicMenuList> fomatData(List<TopicMenuList> menuLists) {
        List<DBTopicMenu> dbList;

        // Groups are matched to stored rows by group id, which insertDB saves as each row's type.
        for (TopicMenuList menuList : menuLists) {
            /*
            * dbList 是同一类型ID下的所有主题
            * */
            dbList = queryDB(menuList.getId());
            /*
            * 再次遍历该主题数据中某个单独的主题
            * */
            List<TopicMenu> itemTopicMenu = menuList.getTopics();
            for (int i = 0; i < itemTopicMenu.size(); i++) {
                TopicMenu topicItem = itemTopicMenu.get(i);
                for (DBTopicMenu dbtopicitem : dbList) {
                    Log.d(TAG, "fomatData: " + dbtopicitem.getName() + "=====" + dbtopicitem.getCheck());
                    // Every stored row is compared, so if two rows share a tid the later one's
                    // check state wins; topics with no stored row keep the state they arrived
                    // with.
                    if (topicItem.getTid().equals(dbtopicitem.getTid())) {
                        topicItem.setCheck(dbtopicitem.getCheck());
                    }
                }
            }
        }
        // The input list is changed in place and returned as the same object.
        return menuLists;
    }

    /*
    * 插入数据到数据库
    * */
    public void insertDB(List<TopicMenuList> menuLists) {
        DBTopicMenu dbTopicMenu;
        try {
            // Clearing first removes rows of every type, so the table ends up holding only the
            // groups passed in.
            clearMenuDB();
            DatabaseFactory db = DatabaseFactory.getInstance();
            DBTopicMenuDao topicMenuDao = db.getDaoSession().getDBTopicMenuDao();


            for (TopicMenuList menuList : menuLists) {
                for (TopicMenu topic : menuList.getTopics()) {
                    dbTopicMenu = new DBTopicMenu();
                    dbTopicMenu.setType(menuList.getId());
                    dbTopicMenu.setTid(topic.getTid());
                    dbTopicMenu.setName(topic.getName());
                    dbTopicMenu.setCheck(topic.getCheck());
                    topicMenuDao.insert(dbTopicMenu);
                }

            }

            // Posted only after all rows are inserted; an exception anywhere skips the event and
            // is only logged.
            EventBus.getDefault().post(new MenuFilterEvent());
        } catch (Exception e) {
            Log.e(TAG, "insertDB: 菜单数据插入数据库失败" + e);
        }


    }

    /*
    * 在数据库中取出符合当前条件的数据
    * */
    public List<DBTopicMenu> queryDB(int type) {
        List<DBTopicMenu> dbTopicMenu = null;
        try {
            DatabaseFactory db = DatabaseFactory.getInstance();
            DBTopicMenuDao topicMenuDao = db.getDaoSession().getDBTopicMenuDao();
            dbTopicMenu = topicMenuDao.queryBuilder().where(DBTopicMenuDao.Properties.Type.eq(type)).list();

        } catch (Exception e) {
            Log.e(TAG, "queryDB: 菜单数据查询数据库失败");
        }
        // Returns null when the query throws.
        return dbTopicMenu;
    }

    /**
     * 清空信息菜单数据库
     */
    void clearMenuDB() {
        DatabaseFactory db = DatabaseFactory.getInstance();
        DBTopicMenuDao topicMenuDao = db.getDaoSession().getDBTopicMenuDao();
        topicMenuDao.deleteAll();
    }
}
