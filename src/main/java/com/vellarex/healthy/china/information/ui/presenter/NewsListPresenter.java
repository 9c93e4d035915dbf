/*
 * Fetches a page of news for a category, filtered by the topic ids the user has checked in the
 * DBTopicMenu table, and passes the banner images and article list to the viewer. Before each
 * request, queryMemuIds builds the comma-separated topicIds parameter from those checked rows.
 * updateReadCord refreshes an existing reading-history row in DBReadInfo with an article's current
 * fields.
 */
package com.vellarex.healthy.china.information.ui.presenter;

import android.util.Log;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.generate.greendao.dao.DBReadInfoDao;
import com.vellarex.framework.generate.greendao.dao.DBTopicMenuDao;
import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;
import com.vellarex.framework.generate.greendao.pojo.DBTopicMenu;
import com.vellarex.framework.net.HttpDataResponse;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.healthy.china.information.entity.PageData;
import com.vellarex.healthy.china.information.ui.viewer.NewsListViewer;
import com.wangjie.androidbucket.mvp.ABInteractor;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsListPresenter extends BasePresenter<NewsListViewer, ABInteractor> {
    private static String TAG = NewsListPresenter.class.getSimpleName();
    public void getList(final int pageNo, int category) {
        // Page number and category are path segments, so page 2 of category 7 gives a URL ending
        // in /informationList/2/7.
        String url = "https://api.example/ws-gj-jkzg/mobile/information/informationList/" + pageNo + "/" + category;

        goRequest(OkHttpUtils//
                .get()//
                .addParams("topicIds",queryMemuIds(category))//
                .url(url), new GsonCallback<HttpDataResponse<PageData>>() {
            @Override
            public void onGsonResponse(HttpDataResponse<PageData> response) {
                /**数据访问结果*/
                if (response.getType().equals("success")) {
                    // The banner is delivered before the list, both taken from the same response
                    // data.
                    viewer.onGetBanner(response.getData().getImages());
                    viewer.onGetList(response.getData().getList());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());

                }
            }

            @Override
            public void onError(String error) {
                viewer.onError(error, null);
            }
        });
    }
    /**
     * 在数据库取值
     */
    public String queryMemuIds(int type) {
        List<DBTopicMenu> dbTopicMenu;
        String topicIds="";
        try {
            DatabaseFactory db = DatabaseFactory.getInstance();
            DBTopicMenuDao topicMenuDao = db.getDaoSession().getDBTopicMenuDao();
            StringBuffer sbIds = new StringBuffer();
            dbTopicMenu = new ArrayList<>();
            // For category 4596 the checked rows of every type are used; any other category limits
            // them to rows of that type.
            if(4596==type){
                dbTopicMenu = topicMenuDao.queryBuilder().where(DBTopicMenuDao.Properties.Check.eq(true)).list();
            }else{
                dbTopicMenu = topicMenuDao.queryBuilder().where(DBTopicMenuDao.Properties.Type.eq(type),
                        DBTopicMenuDao.Properties.Check.eq(true)).list();
            }
            for (int i = 0;i<dbTopicMenu.size();i++){
                DBTopicMenu menu = dbTopicMenu.get(i);
                // Example: checked tids 12 and 34 build "12,34,", and on the last row the trailing
                // comma is cut off to give "12,34".
                sbIds.append(menu.getTid()+",");
                // With no checked rows the loop never runs and the result stays an empty string.
                if(sbIds.length()>0&&i==dbTopicMenu.size()-1){
                     topicIds = sbIds.substring(0,sbIds.length()-1);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "queryDB: 菜单数据查询数据库失败");
            // A failed query returns null rather than an empty string.
            return null;
        }
        return topicIds;
    }
    /*
    * 更新阅读足迹记录
    * */
    public void updateReadCord(NewsArticle news) {
        DBReadInfo dbNewsInfo = new DBReadInfo();
        dbNewsInfo.setRid(news.getGuid());
        dbNewsInfo.setTitle(news.getTitle());
        dbNewsInfo.setTime(news.getTime());
        dbNewsInfo.setCategory(news.getSiteName());
        dbNewsInfo.setImagePath(news.getImagePath());
        dbNewsInfo.setUrl(news.getUrl());
        dbNewsInfo.setStyle(news.getStyle());
        dbNewsInfo.setReadCut(news.getReadCnt() == 0 ? 0 : news.getReadCnt());
        dbNewsInfo.setLikeCnt(news.getLikeCnt());
        dbNewsInfo.setModeType(Variables.MODE_TYPE_INFORMATION);
        dbNewsInfo.setBrief(news.getBrief());

        DatabaseFactory db = DatabaseFactory.getInstance();
        DBReadInfoDao dbNewsInfoDao = db.getDaoSession().getDBReadInfoDao();
        // Rows are matched by rid, which holds the article's guid.
        List<DBReadInfo> list = dbNewsInfoDao.queryBuilder().where(DBReadInfoDao.Properties.Rid.eq(dbNewsInfo.getRid())).list();
        // Only an existing record is rewritten; an article with no history row gets no new row
        // here.
        if (list != null && list.size() > 0) {

            DBReadInfo dbInfo = list.get(0);
            // Copying the stored id makes update target that row, and the stored readTime is
            // carried over because the new object does not set one.
            dbNewsInfo.setId(dbInfo.getId());
            dbNewsInfo.setReadTime(dbInfo.getReadTime());
            dbNewsInfoDao.update(dbNewsInfo);
        }
    }

}
