/*
 * Backs the article detail screen in two ways. First, it saves each opened article as a row in the
 * local read-history table through greenDAO, on the calling thread. Second, it sends operation,
 * vote, favourite and status-lookup requests as form POSTs through the inherited goRequest, with a
 * GsonCallback parsing each reply. A reply counts as success only when its type field equals
 * "success"; the matching on* method of the viewer then gets the payload, and otherwise
 * viewer.onError gets the server's message and code.
 */
package com.vellarex.healthy.china.detail.ui;

import android.util.Log;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.generate.greendao.dao.DBReadInfoDao;
import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.framework.net.HttpDataResponse;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.healthy.china.detail.entity.DetailInfo;
import com.vellarex.healthy.china.detail.entity.DetailStatu;
import com.wangjie.androidbucket.mvp.ABInteractor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 新闻详情逻辑
 */

public class DetailActivityPresenter extends BasePresenter<DetailActivityViewer, ABInteractor> {

    private static final String TAG = DetailActivityPresenter.class.getSimpleName();

    /**
     * Inserts or updates one read-history row keyed by the article's id, which is stored as rid.
     * It copies the article's fields and stamps readTime. It then inserts a new row if no row has
     * that rid, or else overwrites the first matching row. Any exception is logged and swallowed,
     * so the caller cannot tell whether the write happened.
     */
    public void insertReadCord(DetailInfo article) {
        try {
            Log.d(TAG, "getReadHistory  detailInfo: 2222");
            DBReadInfo dbReadInfo = new DBReadInfo();
            dbReadInfo.setRid(article.getId());
            dbReadInfo.setModeType(article.getModeType());
            dbReadInfo.setUrl(article.getUrl());
            dbReadInfo.setTitle(article.getTitle());
            dbReadInfo.setImagePath(article.getImagUrl());
            dbReadInfo.setTime(article.getTime());
            dbReadInfo.setCategory(article.getCategory());
            dbReadInfo.setStyle(article.getStyle());
            dbReadInfo.setLikeCnt(article.getLikeCnt());
            dbReadInfo.setReadCut(article.getReadCut());
            dbReadInfo.setVoteCnt(article.getVoteCnt());
            dbReadInfo.setIsLike(article.isLike());
            dbReadInfo.setIsVote(article.isVote());
            dbReadInfo.setActiviyEndtTime(article.getActiviyEndtTime());
            // readTime is set to the current epoch milliseconds on every call, so a reread
            // article's row carries its latest open time.
            dbReadInfo.setReadTime(new Date().getTime());
            dbReadInfo.setBrief(article.getBrief());
            // 根据id查询数据库(在数据库中查询数据)

            DatabaseFactory databaseFactory = DatabaseFactory.getInstance();
            DBReadInfoDao dbNewsInfoDao = databaseFactory.getDaoSession().getDBReadInfoDao();

            // Rows are matched on rid (the article id), not on the table's own primary key id.
            List<DBReadInfo> list = dbNewsInfoDao.queryBuilder(
            ).where(DBReadInfoDao.Properties.Rid.eq(dbReadInfo.getRid())).list();
            // 不存在则插入数据到数据库(更新数据库的数据)
            if (list == null || list.size() == 0) {
                dbNewsInfoDao.insert(dbReadInfo);
                Log.d(TAG, "getReadHistory  detailInfo: 33333");
            } else {
                // 更新
                DBReadInfo dbInfo = list.get(0);
                // Copying the existing row's primary key onto the new object makes update
                // overwrite that row instead of adding a second entry for the same article. If
                // several rows share the rid, only the first is overwritten.
                dbReadInfo.setId(dbInfo.getId());
                dbNewsInfoDao.update(dbReadInfo);
                Log.d(TAG, "getReadHistory  detailInfo: 444444");
            }
            Log.d(TAG, "getReadHistory  detailInfo: 55555");
        } catch (Exception e) {
            Log.d(TAG, "getReadHistory  detailInfo: 666666");
            Log.e(TAG, "插入数据库失败: " + e);
        }
    }

    /**
     * Posts an operation of the given type for one article and device. The same type is passed
     * back in onAddOperation so the viewer can tell which operation finished. No loading dialog is
     * shown for this request.
     */
    public void addOperation(final String id, final int type, String devicId) {
        String url = "https://www.healthapp.example/ws-gj-jkzg/mobile/operation/addOperation";
        // Hashtable rejects null values, so a null id or devicId throws NullPointerException here,
        // before any request is sent.
        Map<String, String> map = new Hashtable<>();
        map.put("type", "" + type);
        map.put("articleId", id);
        map.put("devicId", devicId);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);

        goRequest(postFormBuilder.params(map), new GsonCallback<HttpBaseResponse>() {
            @Override
            public void onGsonResponse(HttpBaseResponse response) {
                // Only the exact type "success" counts as success. Any other type goes to
                // viewer.onError with the server's message and code.
                if (response.getType().equals("success")) {
                    viewer.onAddOperation(response.getMessage(), type);
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String e) {
                // Transport or parsing failures carry no server code, so null is passed as the
                // code.
                viewer.onError(e, null);
            }
        });
    }

    /**
     * Uses the same endpoint and parameter names as addOperation, but fixes type to "3" and takes
     * an int article id. It also covers the request with a loading dialog, shown in onBefore and
     * closed in onAfter.
     */
    public void addVote(int articleId, String devicId) {
        String url = "https://www.healthapp.example/ws-gj-jkzg/mobile/operation/addOperation";
        Map<String, String> map = new Hashtable<>();
        map.put("type", "3");
        map.put("articleId", "" + articleId);
        map.put("devicId", devicId);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);

        goRequest(postFormBuilder.params(map), new GsonCallback<HttpBaseResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                viewer.showLoadingDialog("");
            }

            @Override
            public void onAfter(int id) {
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onGsonResponse(HttpBaseResponse response) {
                if (response.getType().equals("success")) {
                    viewer.onAddVote(response.getMessage());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String e) {
                viewer.onError(e, null);
            }
        });
    }

    /**
     * Posts a favourite operation for the given guid and device, forwarding the type string
     * unchanged. On success, the Boolean data field of the reply, not a message, is handed to
     * onAddFavorite.
     */
    public void addFavorite(String guid, String devicId, final String type) {
        Map<String, String> ht = new Hashtable<>();
        ht.put("guid", guid);
        ht.put("devicId", devicId);
        ht.put("type", type);

        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url("https://www.healthapp.example/ws-gj-jkzg/mobile/operation/collectOperation");
        goRequest(postFormBuilder.params(ht), new GsonCallback<HttpDataResponse<Boolean>>() {
            @Override
            public void onGsonResponse(HttpDataResponse<Boolean> response) {
                if (response.getType().equals("success")) {
                    viewer.onAddFavorite(response.getData());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String e) {
                viewer.onError(e, null);
            }
        });
    }

    /**
     * 状态查询
     *
     * @param guid 文章id
     */
    public void findOperationStatus(final String guid) {
        Map<String, String> ht = new Hashtable<>();
        ht.put("guid", guid);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url("https://www.healthapp.example/ws-gj-jkzg/mobile/operation/findOperationStatus");
        // The reply's data is deserialized as a DetailStatu and passed to onFindOperationStatus.
        // Like addVote, this request is covered by a loading dialog.
        goRequest(postFormBuilder.params(ht), new GsonCallback<HttpDataResponse<DetailStatu>>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                viewer.showLoadingDialog("");
            }

            @Override
            public void onAfter(int id) {
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onGsonResponse(HttpDataResponse<DetailStatu> response) {
                if (response.getType().equals("success")) {
                    viewer.onFindOperationStatus(response.getData());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String e) {
                viewer.onError(e, null);
            }
        });
    }

}
