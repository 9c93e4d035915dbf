/*
 * Sends the activity-list, like and vote requests to the remote service and passes each outcome to
 * the bound ActivitiesViewer, and writes a works item's current state back into its stored read
 * record. Each request goes through goRequest with a GsonCallback. A parsed response whose type is
 * "success" goes to the viewer's matching on-method, while any other type, or a callback error,
 * goes to viewer.onError. Like and vote post to the same endpoint and differ only in the type
 * parameter and in the loading dialog that vote shows. The database method does its query and
 * update within the call itself and only changes rows that already exist.
 */
package com.vellarex.healthy.china.activities.ui.fragment.activities;

import android.util.Log;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.framework.generate.greendao.dao.DBReadInfoDao;
import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.framework.net.HttpDataResponse;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.healthy.china.activities.entity.Works;
import com.wangjie.androidbucket.mvp.ABInteractor;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ActivitiesPresenter extends BasePresenter<ActivitiesViewer, ABInteractor> {
    /**
     * Tag for the failure log written by updateReadCord.
     */
    private static String TAG = ActivitiesPresenter.class.getSimpleName();

    //获取活动分页信息
    public void getList(int pageNo, int category) {
        // The page number is a path segment, while the category goes as the "type" query
        // parameter; e.g. pageNo 2 and category 5 request .../queryProds/2?type=5.
        String url = "https://service.example/ws-gj-jkzg/mobile/apply/queryProds/" + pageNo;
        goRequest(
                OkHttpUtils.get()
                        .url(url)
                        .addParams("type", category + ""),
                new GsonCallback<HttpDataResponse<PageInfoBean<Works>>>() {


                    @Override
                    public void onGsonResponse(HttpDataResponse<PageInfoBean<Works>> response) {
                        // A type other than "success" is a server-side failure, so its message and
                        // code go to the viewer, which decides how to show them.
                        if (response.getType().equals("success")) {
                            viewer.onGetList(response.getData());
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Callback errors carry no server code, so null is passed and viewers that
                        // test the code fall back to a generic error.
                        viewer.onError(msg, null);
                    }
                });
    }

    //为活动点赞
    public void addLike(final Works works, String devicId) {
        // Shares this endpoint with addVote; only the "type" value tells the server which
        // operation to record.
        String url = "https://service.example/ws-gj-jkzg/mobile/operation/addOperation";
        // Hashtable rejects null values, so a null devicId makes put throw before any request is
        // sent.
        Map<String, String> map = new Hashtable<String, String>();
        map.put("type", "2");//2是点赞
        map.put("articleId", works.getId() + "");
        map.put("devicId", devicId);

        goRequest(
                OkHttpUtils.post()
                        .url(url)
                        .params(map),
                new GsonCallback<HttpBaseResponse>() {

                    @Override
                    public void onGsonResponse(HttpBaseResponse response) {
                        if (response.getType().equals("success")) {
                            // The same works object that was passed in is handed back, so the
                            // viewer can update that item together with the server's message.
                            viewer.onAddLike(works, response.getMessage());
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        viewer.onError(msg, null);
                    }
                });
    }

    //为活动点票
    public void addVote(final Works works, String devicId) {
        String url = "https://service.example/ws-gj-jkzg/mobile/operation/addOperation";
        Map<String, String> map = new Hashtable<String, String>();
        map.put("type", "3");//3是点票
        map.put("articleId", works.getId() + "");
        map.put("devicId", devicId);

        goRequest(
                OkHttpUtils.post()
                        .url(url)
                        .params(map),
                new GsonCallback<HttpBaseResponse>() {

                    // Unlike addLike, a vote shows a loading dialog from before the request is
                    // sent until onAfter runs.
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        viewer.showLoadingDialog("");
                    }

                    @Override
                    public void onAfter(int id) {
                        // Runs after both success and failure, so the dialog is closed either way.
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onGsonResponse(HttpBaseResponse response) {
                        if (response.getType().equals("success")) {
                            viewer.onAddVote(works, response.getMessage());
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        viewer.onError(msg, null);
                    }
                });
    }

    /**
     * 将实体更新到数据库
     *
     * @param article
     */
    public void updateReadCord(Works article, Long activityEndTime) {
        // Any exception from building the record or from the database is caught and only logged,
        // so callers get no sign of failure.
        try {
            DBReadInfo dbReadInfo = new DBReadInfo();
            // The rid is the works id as a string, and it is the key used below to find the
            // existing row.
            dbReadInfo.setRid(article.getId() + "");
            dbReadInfo.setModeType(Variables.MODE_TYPE_ACTIVITY);
            dbReadInfo.setUrl(article.getUrl());
            dbReadInfo.setTitle(article.getTitle());
            dbReadInfo.setImagePath(article.getImageUrl());
            dbReadInfo.setTime(article.getTime()); //原始数据时间
            dbReadInfo.setCategory(article.getCategory());

            dbReadInfo.setReadCut(article.getReadCut());
            dbReadInfo.setLikeCnt(article.getLikeCnt());
            dbReadInfo.setVoteCnt(article.getVoteCnt());
            dbReadInfo.setIsLike(article.isLike());
            dbReadInfo.setIsVote(article.isVote());

            dbReadInfo.setActiviyEndtTime(activityEndTime);
            dbReadInfo.setBrief(article.getBrief());

            DatabaseFactory factory = DatabaseFactory.getInstance();
            DBReadInfoDao dbNewsInfoDao = factory.getDaoSession().getDBReadInfoDao();
            // Matches on rid alone; if several rows share it, only the first is updated.
            List<DBReadInfo> dbInfos = dbNewsInfoDao
                    .queryBuilder()
                    .where(DBReadInfoDao.Properties.Rid.eq(dbReadInfo.getRid()))
                    .list();
            //存在该条记录 则更新
            if (dbInfos != null && dbInfos.size() > 0) {
                DBReadInfo dbInfo = dbInfos.get(0);
                // Copying the row's primary key makes update overwrite that row; the stored read
                // time and url are kept, and every other field takes the works item's current
                // value.
                dbReadInfo.setId(dbInfo.getId());
                dbReadInfo.setReadTime(dbInfo.getReadTime());//保存原阅读时间
                dbReadInfo.setUrl(dbInfo.getUrl());//保存原链接
                dbNewsInfoDao.update(dbReadInfo);
            }
        } catch (Exception e) {
            Log.e(TAG, "插入数据库失败: " + e);
        }
    }
}
