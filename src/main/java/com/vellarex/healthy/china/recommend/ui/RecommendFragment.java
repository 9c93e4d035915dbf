/*
 * A lazily loaded fragment shows a paged feed of recommended articles with pull-to-refresh and
 * load-more. It delegates fetching to RecommendFragmentPresenter and gets results back through the
 * RecommendFragmentViewer callbacks. pageNo is the shared cursor: refresh, retry and login reset
 * it to 1, each delivered data list advances it, and onLoadData clears the adapter list only when
 * it is 1. The first time the fragment becomes visible it runs the initial load. Item taps open a
 * detail screen, avatar taps open the author's health account page, and EventBus events patch
 * read, like and favourite values in place.
 */
package com.vellarex.healthy.china.recommend.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.vellarex.framework.base.LazyFragment;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.customviews.LoadMoreListView;
import com.vellarex.framework.customviews.ptr.MyPtrFrameLayout;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.framework.event.LoginEvent;
import com.vellarex.healthy.china.detail.entity.DetailInfo;
import com.vellarex.healthy.china.detail.entity.DetailRedeEvent;
import com.vellarex.healthy.china.detail.ui.DetailActivity;
import com.vellarex.healthy.china.healthinfo.ui.activity.info.HealthInfoActivity;
import com.vellarex.healthy.china.healthinfo.ui.activity.ranking.HealthNumberRanking;
import com.vellarex.healthy.china.recommend.R;
import com.vellarex.healthy.china.recommend.adapter.RecommendAdapter;
import com.vellarex.healthy.china.search.ui.search.SearchActivity;
import com.wangjie.androidbucket.utils.ABAppUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecommendFragment extends LazyFragment implements LoadMoreListView.ILoadListener, RecommendFragmentViewer, View.OnClickListener {
    private MultipleStatusView mMultipleStatusView;
    private MyPtrFrameLayout ptrFrameLayout;
    private LoadMoreListView lv;
    private RecommendAdapter adapter;
    private int pageNo = 1;
    private RecommendFragmentPresenter presenter;
    private TextView searchTv;
    /**
     * Makes sure the initial load in onVisibleToUserChanged runs only once per fragment instance.
     */
    private boolean isFirstLoad = true;//是否是第一次加载

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_recommend);
        // Order matters: the presenter must exist before any load, and init must find lv,
        // ptrFrameLayout and the status view before initAdapter and initPtr use them.
        initPresenter();
        init();
        initAdapter();
        initPtr();
        // Checking first avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // On the first visible moment this shows the loading view and requests pageNo, which is
        // still 1 here.
        if (isVisibleToUser && isFirstLoad) {
            mMultipleStatusView.showLoading();
            loadData(pageNo);
            isFirstLoad = false;
        }
    }

    private void initPresenter() {
        presenter = new RecommendFragmentPresenter();
        presenter.setViewer(this);
    }

    private void initAdapter() {
        adapter = new RecommendAdapter(getContext());
        lv.setAdapter(adapter);

        adapter.setListener(new RecommendAdapter.OnAvatarClickListener() {
            @Override
            public void onAvatarClick(int position) {
                NewsArticle article = adapter.getList().get(position);

                // A health id of 0 means there is no account to open, so a toast is shown instead.
                if(article!=null&&article.getHealthId()==0)
                {
                    showToastMessage("健康号为空");
                }else {

                    HealthInfoActivity.start(context, article.getHealthId());
                }
            }
        });
    }

    private void init() {
        mMultipleStatusView = (MultipleStatusView) mContentView.findViewById(R.id.fragment_recommend_multi_views);
        ptrFrameLayout = (MyPtrFrameLayout) mContentView.findViewById(R.id.ptr_loadmore_ptrLY);
        lv = (LoadMoreListView) mContentView.findViewById(R.id.ptr_loadmore_lv);
        mContentView.findViewById(R.id.health_number_ranking).setOnClickListener(this);
        lv.setDivider(getResources().getDrawable(R.color.color_divider_line));
        lv.setDividerHeight(1);
        lv.setPadding(0, 0, 0, 0);
        searchTv = (TextView) mContentView.findViewById(R.id.search_tv);
        searchTv.setOnClickListener(this);
        // Copies the tapped article into a DetailInfo tagged with the recommend mode. That tag is
        // how events coming back from the detail screen are matched in onEvent.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsArticle recommend = adapter.getList().get(position);
                DetailInfo detailInfo = new DetailInfo();
                detailInfo.setId(recommend.getGuid());
                detailInfo.setTitle(recommend.getTitle());
                detailInfo.setTime(recommend.getTime());//时间
                detailInfo.setCategory(recommend.getSiteName());
                detailInfo.setImagUrl(recommend.getImagePath());
                detailInfo.setUrl(recommend.getUrl());
                detailInfo.setStyle(recommend.getStyle());
                detailInfo.setReadCut(recommend.getReadCnt());
                detailInfo.setLikeCnt(recommend.getLikeCnt());
                detailInfo.setFavorite(recommend.isFavorite());
                detailInfo.setLike(recommend.isLike());
                detailInfo.setModeType(Variables.MODE_TYPE_RECOMMEND);
                detailInfo.setColor(R.color.color_2da1e4);
                detailInfo.setBackground(R.drawable.shape_blue_frame);
                // This replaces the url copied from the article with a detail-page address built
                // from the article guid and the app version.
                detailInfo.setUrl("https://www.health-portal.example/ws-gj-jkzg/mobile/pages/inforDetailPage?guid=" + detailInfo.getId() + "&appversion=" + ABAppUtil.getAppVersion() + "");
                detailInfo.setBrief(recommend.getBrief());
                DetailActivity.start(getActivity(), detailInfo);
            }
        });
        lv.setOnLoadListener(this);
        mMultipleStatusView.setOnClickListener(this);
        // Retry resets to page 1 so that onLoadData clears the list before adding rows.
        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultipleStatusView.showLoading();
                pageNo = 1;
                loadData(pageNo);
            }
        });
    }

    private void initPtr() {
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                loadData(pageNo);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv, header);
            }
        });
        // Pull-to-refresh settings: with pullToRefresh off, the refresh fires on release after
        // pulling past 1.2 header heights. The header stays shown while the refresh runs.
        ptrFrameLayout.setResistance(3.6f); // 阻尼系数
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(200);
        ptrFrameLayout.setDurationToCloseHeader(1000);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onLoad() {
        loadData(pageNo);
    }

    @Override
    public void loadData(int page) {
        presenter.loadData(page);
    }

    @Override
    public void onLoadData(PageInfoBean<NewsArticle> list) {
        if (list != null) {
            List<NewsArticle> data = adapter.getList();
            // The count is read before clearing or adding, so on later pages it is the index of
            // the first new row.
            int postion = adapter.getCount();
            if (pageNo == 1) {
                data.clear();
                lv.onReload();
            }
            List<NewsArticle> dataList = list.getData();

            if (dataList != null) {
                for (NewsArticle newsArticle : dataList) {
                    updateReadCord(newsArticle);
                }
                data.addAll(dataList);
                lv.onReload();
                showToastMessage("为您加载了" + dataList.size() + "条数据");
                ptrFrameLayout.refreshComplete();
                // When the server marks the page as the last one, onFinish stops further load-more
                // requests.
                if (list.getIsEnd()) {
                    lv.onFinish();
                }
                // The content shows first, so that with no rows at all the empty view stays.
                mMultipleStatusView.showContent();
                if (data.size() < 1) {
                    mMultipleStatusView.showEmpty();
                } else if (pageNo > 1) {
                    lv.smoothScrollToPosition(postion + 1);
                }
                adapter.notifyDataSetChanged();
                // The cursor only advances when a data list arrived.
                pageNo++;
            } else {
                lv.onFinish();
                ptrFrameLayout.refreshComplete();
            }
        } else {
            // A missing page body shows the empty view even if rows from earlier pages are still
            // in the list.
            lv.onFinish();
            ptrFrameLayout.refreshComplete();
            mMultipleStatusView.showEmpty();
        }
    }

    @Override
    public void updateReadCord(NewsArticle article) {
        presenter.updateReadCord(article);
    }

    @Override
    public void onError(String message, String codeStr) {
        super.onError(message, codeStr);
        ptrFrameLayout.refreshComplete();
        lv.onLoadComplete();
        // The status view replaces the list only when nothing is loaded. If rows are already
        // shown, a failed refresh or load-more keeps them and just stops the indicators. Only a
        // code matching the network constant gets the no-network view.
        if (adapter.getList().size() == 0) {
            if (!TextUtils.isEmpty(codeStr) && codeStr.equals(Constants.RESULT_CODE_NETWORK)) {
                mMultipleStatusView.showNoNetwork();
            } else {
                mMultipleStatusView.showError(message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_recommend_multi_views) {
            // Tapping the status view reloads the current pageNo without resetting it, unlike the
            // retry button.
            loadData(pageNo);
        } else if (id == R.id.search_tv) {
            SearchActivity.start(context, SearchActivity.TYPE_INFORMATION);
        } else if (id == R.id.health_number_ranking) {
            HealthNumberRanking.start(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(DetailRedeEvent event) {
        // Events are handled only while the fragment's user-visible hint is true.
        if (getUserVisibleHint()) {
            if (event != null && event.getType() == Variables.MODE_TYPE_RECOMMEND || event.getType() == Variables.MODE_TYPE_FAVORITE) {

                // Finds the first article with the event's guid and adds one to its read count.
                // The favourite flag is always copied; the like flag and count change only when
                // the like state differs.
                for (NewsArticle article : adapter.getList()) {
                    if (article.getGuid().equals(event.getId())) {
                        article.setReadCnt(article.getReadCnt() + 1);
                        // A changed like state is copied over, with one like more or one less.
                        if (article.isLike() != event.isLike()) {
                            article.setLike(event.isLike());
                            article.setLikeCnt(article.getLikeCnt() + (event.isLike() ? 1 : -1));
                        }
                        article.setFavorite(event.isFavorite());
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        // A login reloads from page 1 while the fragment is visible, so the list is rebuilt for
        // the new session.
        if (getUserVisibleHint()) {
            if (event != null) {
                pageNo = 1;
                loadData(pageNo);
            }
        }
    }
}
