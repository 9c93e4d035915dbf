/*
 * Backs a search screen: it fetches pages of works and posts user operations over HTTP, and keeps
 * a local search history and read records in the greenDAO database. Both network calls go through
 * goRequest with a GsonCallback and hand every outcome to the viewer field. Success data goes to
 * the matching viewer method, a server failure goes as its message plus code, and a transport
 * error goes as the message with a null code. The history and read-record methods run their
 * queries on the calling thread.
 */
package com.vellarex.healthy.china.activities.ui.activity;

import android.util.Log;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.framework.generate.greendao.dao.DBReadInfoDao;
import com.vellarex.framework.generate.greendao.dao.SearchDao;
import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;
import com.vellarex.framework.generate.greendao.pojo.Search;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.framework.net.HttpDataResponse;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.healthy.china.activities.entity.Works;
import com.wangjie.androidbucket.mvp.ABInteractor;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class SearchPresenter extends BasePresenter<SearchViewer, ABInteractor> {
    private static final String TAG = SearchPresenter.class.getSimpleName();

    public  void loadData(int pageNO, int type, String keyword){
        String url = "https://www.health-app.example/ws-gj-jkzg/mobile/apply/queryProds/"+pageNO;
        // Hashtable rejects null values, so a null keyword throws NullPointerException here; type
        // is sent as its decimal text.
        Map<String, String> parms = new Hashtable<>();
        parms.put("type", type+"");
        parms.put("keyword", keyword);


        // The page number goes in the URL path, so page 2 ends the path in /2, while type and
        // keyword go as request parameters.
        goRequest(OkHttpUtils.get().url(url).params(parms),
                new GsonCallback<HttpDataResponse<PageInfoBean<Works>>>() {
                    @Override
                    public void onGsonResponse(HttpDataResponse<PageInfoBean<Works>> response) {
                        // Only a type of exactly "success" counts as success; any other type
                        // passes the server's message and code to the viewer.
                        if (response.getType().equals("success")) {
                            viewer.onLoadData(response.getData());

                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Transport failures carry no server code, so null is passed in its place.
                        viewer.onError(error, null);
                    }
                });

    }

    public void addOperation(int type,int articleId, String devicId) {
        String url = "https://www.health-app.example/ws-gj-jkzg/mobile/operation/addOperation";
        // As in loadData, a null devicId makes Hashtable throw NullPointerException.
        Map<String, String> map = new Hashtable<>();
        map.put("type", type+"");
        map.put("articleId", articleId+"");
        map.put("devicId", devicId);
        goRequest(OkHttpUtils.post().url(url).params(map),
                new GsonCallback<HttpBaseResponse>() {
                    @Override
                    public void onGsonResponse(HttpBaseResponse response) {
                        if (response.getType().equals("success")) {
                            viewer.onAddOperation(response.getMessage());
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

    void getHistoryData(){
        DatabaseFactory databaseFactory = DatabaseFactory.getInstance();
        databaseFactory.resetDatabase("db_dk");
        // After resetDatabase is called for "db_dk", at most the five rows with the highest ids
        // are read, newest first.
        List<Search> dbList = databaseFactory.getDaoSession().getSearchDao()
                                            .queryBuilder()
                                            .orderDesc(SearchDao.Properties.Id)
                                            .limit(5).list();
        viewer.onGetHistoryData(dbList);
    }

    void updateDbHistory(String word){
        DatabaseFactory databaseFactory = DatabaseFactory.getInstance();
        Search search = new Search();
        search.setWord(word);
        SearchDao searchDao = databaseFactory.getDaoSession().getSearchDao();
        // A word already stored is not inserted again and keeps its old id, so it does not move
        // up: searching a, b, then a leaves the history as b, a.
        List<Search> list = searchDao.queryBuilder().where(SearchDao.Properties.Word.eq(word)).list();
        if (list==null||list.size()<=0){
            searchDao.insert(search);
        }


    }
    void clearHistoryData(){
        DatabaseFactory databaseFactory = DatabaseFactory.getInstance();
        // Deletes every history row; no viewer callback follows.
        databaseFactory.getDaoSession().getSearchDao().deleteAll();

    }
    public void updateReadCord(Works article, Long activiyEndtTime ) {
        try {
            DBReadInfo dbReadInfo = new DBReadInfo();
            // Rid is the work id as text, so 42 becomes "42"; the lookup below matches on it.
            dbReadInfo.setRid(""+article.getId());
            dbReadInfo.setModeType(Variables.MODE_TYPE_ACTIVITY);
            dbReadInfo.setUrl(article.getUrl());
            dbReadInfo.setTitle(article.getTitle());
            dbReadInfo.setImagePath(article.getImageUrl());
            dbReadInfo.setTime(article.getTime());
            dbReadInfo.setCategory(article.getCategory());
            dbReadInfo.setLikeCnt(article.getLikeCnt());
            dbReadInfo.setReadCut(article.getReadCut());
            dbReadInfo.setVoteCnt(article.getVoteCnt());
            dbReadInfo.setActiviyEndtTime(activiyEndtTime);


            DatabaseFactory databaseFactory = DatabaseFactory.getInstance();
            DBReadInfoDao dbNewsInfoDao = databaseFactory.getDaoSession().getDBReadInfoDao();
            List<DBReadInfo> list = dbNewsInfoDao.queryBuilder().where(
                    DBReadInfoDao.Properties.Rid.eq(dbReadInfo.getRid())
            ).list();

            // Only an existing row is rewritten. Copying its Id makes update target that row, and
            // copying ReadTime keeps the stored read time. With no match, nothing is written.
            if (list!=null&&list.size()>0){
                DBReadInfo dbInfo = list.get(0);
                dbReadInfo.setId(dbInfo.getId());
                dbReadInfo.setReadTime(dbInfo.getReadTime());
                dbNewsInfoDao.update(dbReadInfo);
            }
        }catch (Exception e){
            // Any exception while building or writing the record is logged and swallowed, so
            // callers get none.
            Log.e(TAG, "插入数据库失败: "+e );
        }
    }
}
