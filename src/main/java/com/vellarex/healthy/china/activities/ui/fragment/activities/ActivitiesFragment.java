/*
 * Shows one activity's works as a paged list under a header image, loading pages through an
 * ActivitiesPresenter into a WorksListAdapter. newInstance must set category and activity before
 * initView runs, because both the adapter and the header image read the activity. The first load
 * starts when the fragment first becomes visible. Pull-to-refresh, the retry button and login
 * events restart at page 1, and load-more asks for the current pageNo, which onGetList advances
 * after each page of data. Likes, votes and detail-screen events change counts in place and redraw
 * the list.
 */
package com.vellarex.healthy.china.activities.ui.fragment.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.vellarex.framework.base.LazyFragment;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.customviews.LoadMoreListView;
import com.vellarex.framework.customviews.ptr.MyPtrFrameLayout;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.framework.event.LoginEvent;
import com.vellarex.framework.utils.CommonUtil;
import com.vellarex.healthy.china.activities.R;
import com.vellarex.healthy.china.activities.adapter.WorksListAdapter;
import com.vellarex.healthy.china.activities.entity.Activity;
import com.vellarex.healthy.china.activities.entity.Works;
import com.vellarex.healthy.china.detail.entity.DetailInfo;
import com.vellarex.healthy.china.detail.entity.DetailRedeEvent;
import com.vellarex.healthy.china.detail.ui.DetailActivity;
import com.wangjie.androidbucket.utils.ABAppUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 参与活动编辑的作品列表
 */

public class ActivitiesFragment extends LazyFragment implements AdapterView.OnItemClickListener, ActivitiesViewer, View.OnClickListener, LoadMoreListView.ILoadListener , WorksListAdapter.WorksListener {
    /**
     * Next page to request; while it is 1, the next reply replaces the list instead of extending
     * it.
     */
    private int pageNo = 1;
    private MultipleStatusView mMultipleStatusView;
    private LoadMoreListView mListView;
    private MyPtrFrameLayout ptrFrameLayout;
    private WorksListAdapter mListAdapter;
    private View mHeaderView;
    private int category;
    private ActivitiesPresenter mPresenter;
    private boolean isFirstLoad = true;
    private Activity activity;
    private ImageView activitiesIv;



    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_activities_content);
        init();
        initPtr();
        initPresenter();
        //注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initPresenter() {
        mPresenter = new ActivitiesPresenter();
        mPresenter.setViewer(this);
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // Only the first visible moment triggers a load; later visibility changes leave the list
        // as it is.
        if (isVisibleToUser && isFirstLoad) {
            mMultipleStatusView.showLoading();
            getList(pageNo, category);
            isFirstLoad = false;
        }
    }

    private void init() {
        mMultipleStatusView = (MultipleStatusView) mContentView.findViewById(R.id.fragment_activities_multi_views);
        mListView = (LoadMoreListView) mContentView.findViewById(R.id.ptr_loadmore_lv);
        ptrFrameLayout = (MyPtrFrameLayout) mContentView.findViewById(R.id.ptr_loadmore_ptrLY);
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.handed_image, null);
        // The header takes ListView row 0, so every work sits one row further down in click and
        // scroll positions.
        mListView.addHeaderView(mHeaderView);
        activitiesIv = (ImageView) mHeaderView.findViewById(R.id.fragment_activities_iv);
        activitiesIv.setOnClickListener(this);


        // activity must already be set by newInstance; if it is null, the image load below throws
        // NullPointerException.
        mListAdapter = new WorksListAdapter(getActivity(),activity);
        mListView.setAdapter(mListAdapter);
        mListAdapter.setWorksListener(this);
        mListView.setOnItemClickListener(this);
        mMultipleStatusView.setOnRetryClickListener(this);
        mListView.setOnLoadListener(this);
        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultipleStatusView.showLoading();
                // Retry restarts from the first page, so its reply replaces the list rather than
                // appending to it.
                pageNo=1;
                getList(pageNo, category);


            }
        });

        Glide.with(context).load(activity.getImagePath())
                .asBitmap()
                .dontAnimate()
                .placeholder(R.mipmap.banner_loading)
                .error(R.mipmap.banner_error)
                .centerCrop()
                .into(activitiesIv);

    }

    private void initPtr() {
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo=1;
                getList(pageNo, category);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        // The header must be pulled to 1.2 times its height against a resistance of 3.6. With
        // pull-to-refresh off, the refresh fires on release, and the header stays shown while it
        // runs.
        ptrFrameLayout.setResistance(3.6f);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(200);
        ptrFrameLayout.setDurationToCloseHeader(1000);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting the header count maps a tapped row to its work: with one header, row 1 is
        // work 0.
        Works article =  mListAdapter.getList().get(position - mListView.getHeaderViewsCount());
        DetailInfo detailInfo = new DetailInfo();
        detailInfo.setId(article.getId()+"");
        detailInfo.setTitle(article.getTitle());
        detailInfo.setTime(article.getTime());
        detailInfo.setCategory(article.getCategory());
        detailInfo.setImagUrl(article.getImageUrl());
        // The detail URL carries the work id in its path and the device token and app version as
        // query parameters.
        detailInfo.setUrl("https://www.health-app.example/ws-gj-jkzg/mobile/pages/worksDetailPage/" + article.getId() +
                "?" + "devicId=" + CommonUtil.getDeviceToken(context) +
                "&" + "appversion=" + ABAppUtil.getAppVersion());
        detailInfo.setReadCut(article.getReadCut());
        detailInfo.setLikeCnt(article.getLikeCnt());
        detailInfo.setVoteCnt(article.getVoteCnt());
        detailInfo.setLike(article.isLike());
        detailInfo.setVote(article.isVote());
        detailInfo.setActiviyEndtTime(activity.getEndtTime());
        detailInfo.setModeType(Variables.MODE_TYPE_ACTIVITY);
        detailInfo.setColor(R.color.color_2da1e4);
        detailInfo.setBackground(R.drawable.shape_blue_frame);
        detailInfo.setBrief(article.getBrief());

        //启动详情
        DetailActivity.start(getContext(), detailInfo);
    }

    public int getCategory() {
        return this.category;
    }

    /**
     * Sets the fields on this existing instance and returns it; no new fragment is created.
     */
    public ActivitiesFragment newInstance(int category, Activity activity) {
        this.category = category;
        this.activity = activity;
        return this;
    }

    @Override
    public void getList(int pageNO, int category) {
        mPresenter.getList(pageNO, category);
    }

    @Override
    public void onGetList(PageInfoBean<Works> pageInfoBean) {
        mMultipleStatusView.showContent();
        List<Works> data = mListAdapter.getList();
        // Read before any clear or append, so it is the count from before this page.
        int postion = mListAdapter.getCount();

        //如果旧数据存在，则清空原有内存
        if(pageNo == 1){
            data.clear();
            // pageNo is 1 on the first load, after a refresh, after a retry or after a login
            // event.
            mListView.onReload();
        }

        List<Works> list = pageInfoBean.getData();
        if (list != null) {
            for (Works works : list) {
                //更新SQL中的浏览数和阅读阅读数
                updateReadCord(works);
            }
            data.addAll(list);
            mListView.onReload();
            //刷新成功
            ptrFrameLayout.refreshComplete();
            //最后一页则不再加载更多
            if (pageInfoBean.getIsEnd()){
                mListView.onFinish();
            }
            if (data.size()>=1&&pageNo>1){
                // On later pages the list scrolls to the first new work. If the adapter counted 10
                // works before, that work is row 11, because the header holds row 0.
                mListView.smoothScrollToPosition(postion+1);
            }
            mListAdapter.notifyDataSetChanged();
            // pageNo advances only when data arrived, so after a null list the next load asks for
            // the same page again.
            pageNo++;
        } else {
            // A null data list is treated as the end of the list.
            mListView.onFinish();
            //刷新失败
            ptrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void updateReadCord(Works article) {
        mPresenter.updateReadCord(article, activity.getEndtTime());
    }

    @Override
    public void addLike(Works works) {
        mPresenter.addLike(works, CommonUtil.getDeviceToken(context));
    }

    @Override
    public void onAddLike(Works works, String message) {
        works.setLike(true);
        // The count is raised locally by one, with no refetch, before the work goes to
        // updateReadCord.
        works.setLikeCnt(works.getLikeCnt()+1);
        updateReadCord(works);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void addVote(Works works) {
        mPresenter.addVote(works, CommonUtil.getDeviceToken(context));
    }

    @Override
    public void onAddVote(Works works, String message) {
        works.setVote(true);
        works.setVoteCnt(works.getVoteCnt()+1);
        updateReadCord(works);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String message, String codeStr) {
        // Both loading indicators stop first, so a failed refresh or load-more does not keep
        // spinning.
        ptrFrameLayout.refreshComplete();
        mListView.onLoadComplete();
        // With an empty code, a non-null message is only toasted and the status view is left
        // unchanged.
        if (message != null && TextUtils.isEmpty(codeStr)) {
            showToastMessage(message);
        }
        if (TextUtils.isEmpty(codeStr)) {
            return;
        }
        // A non-empty code must be numeric; Integer.parseInt throws NumberFormatException on any
        // other text.
        int code = Integer.parseInt(codeStr);
        switch (code) {
            case Constants.ERROR_CODE_NETWORK:
                mMultipleStatusView.showNoNetwork();
                break;
            case Constants.ERROR_CODE_SESSION:
                showToastMessage(message);
                //需要重新登录
                exit("com.vellarex.jkzg.ACTION_START_LOGIN");
                break;

            default:
                // Any code other than network or session shows the message in the error state.
                mMultipleStatusView.showError(message);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_activities_iv) {
            DetailInfo detailInfo = new DetailInfo();
            detailInfo.setId(activity.getId()+"");
            detailInfo.setTitle(activity.getName());
            detailInfo.setTime(activity.getCreateTime());
            detailInfo.setImagUrl(activity.getImagePath());
            detailInfo.setUrl("https://www.health-app.example/ws-gj-jkzg/mobile/pages/signUpPage/" + activity.getId() +
                    "?" + "appversion=" + ABAppUtil.getAppVersion());
            // The activity header has no counters of its own, so all three start at zero.
            detailInfo.setReadCut(0);
            detailInfo.setLikeCnt(0);
            detailInfo.setVoteCnt(0);
            detailInfo.setModeType(Variables.MODE_TYPE_ACTIVITY);
            detailInfo.setColor(R.color.color_2da1e4);
            detailInfo.setBackground(R.drawable.shape_blue_frame);
            detailInfo.setActiviy(true);

            //启动详情
            DetailActivity.start(getContext(), detailInfo);
        }
    }

    @Override
    public void onLoad() {
        getList(pageNo, category);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLike(Works works) {
        // A work already liked sends no second request.
        if (!works.isLike()){
            addLike(works);
        }
    }

    @Override
    public void onVote(Works works) {
        if (!works.isVote()){
            addVote(works);
        }
    }

    //通知回调
    @Subscribe
    public void onEvent(DetailRedeEvent event) {
        //避免不同Fragment同时调用相互影响
        if (getUserVisibleHint()) {
            //判断是哪个Fragment回调的
            if (event != null && event.getType() == Variables.MODE_TYPE_ACTIVITY
                    || event.getType() == Variables.MODE_TYPE_FAVORITE) {
                // The event is matched to a work by comparing the event id with the work id as
                // text, so "42" matches id 42.
                List<Works> list = mListAdapter.getList();
                for (Works works : list) {
                    if (event.getId().equals(works.getId()+"")) {
                        // When the event's flag differs from the work's, the work takes it: the
                        // like count goes up or down by one, the vote count up by one.
                        if(event.isLike() != works.isLike()){
                            works.setLike(event.isLike());
                            //更新点赞数
                            works.setLikeCnt(works.getLikeCnt()+(event.isLike()?1:-1));
                        }
                        if(event.isVote() != works.isVote()){
                            works.setVote(true);
                            //更新投票数
                            works.setVoteCnt(works.getVoteCnt()+1);
                        }

                        // Each matching event counts as one more read, whether or not the like or
                        // vote changed.
                        works.setReadCut(works.getReadCut()+1);
                        mListAdapter.notifyDataSetChanged();
                        // Only the first matching work is updated.
                        return;
                    }
                }
            }
            // With no matching work, or an event of another mode, the list is still redrawn.
            mListAdapter.notifyDataSetChanged();
        }
    }

    //登录回调
    @Subscribe
    public void onEvent(LoginEvent event) {
        if (getUserVisibleHint()) {
            if(event != null) {
                // After a login the list is fetched again from the first page.
                pageNo = 1;
                getList(pageNo, category);
            }
        }
    }
}
