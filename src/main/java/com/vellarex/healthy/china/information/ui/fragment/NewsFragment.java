/*
 * Shows one channel's articles in a load-more list, with a banner header that onGetBanner adds.
 * NewsListPresenter does the fetching and answers through onGetBanner, onGetList and onError. The
 * first page is requested when the fragment first becomes visible. Pull-to-refresh, retry, and the
 * MenuFilterEvent and LoginEvent handlers reset pageNo to 1 and refetch, while load-more asks for
 * pageNo as it stands. pageNo is shared state: onGetList clears the rows when it is 1 and advances
 * it after each non-null page. Tapping a row or banner page opens DetailActivity, and
 * DetailRedeEvent writes the returned read, like and favorite changes back.
 */
package com.vellarex.healthy.china.information.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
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
import com.vellarex.healthy.china.information.R;
import com.vellarex.healthy.china.information.adapter.BannerImageHolder;
import com.vellarex.healthy.china.information.adapter.NewsListAdapter;
import com.vellarex.healthy.china.information.entity.MenuFilterEvent;
import com.vellarex.healthy.china.information.ui.presenter.NewsListPresenter;
import com.vellarex.healthy.china.information.ui.viewer.NewsListViewer;
import com.wangjie.androidbucket.utils.ABAppUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewsFragment extends LazyFragment implements AdapterView.OnItemClickListener,
        NewsListViewer, View.OnClickListener, LoadMoreListView.ILoadListener, NewsListAdapter.OnAvatarClickListener {

    /**
     * 多状态管理类
     */
    private MultipleStatusView mMultipleStatusView;

    /**
     * 下拉刷新View
     */
    private MyPtrFrameLayout ptrFrameLayout;

    /**
     * 频道id
     */
    private int category;

    /**
     * 分页
     */
    private int pageNo = 1;
    private LoadMoreListView mListView;

    private NewsListAdapter mListAdapter;
    private NewsListPresenter mPresenter;

    private View mHeaderView;
    private ConvenientBanner mBanner;
    private TextView mBannerTitleTv;
    private LinearLayout mBannerPointView;
    /**
     * Guards onVisibleToUserChanged so the first page is requested only the first time the
     * fragment becomes visible.
     */
    private boolean isFirstLoad = true;
    /**
     * Articles shown in the banner. The same list instance is handed to the banner in initBanner,
     * so onGetBanner refills it in place instead of replacing it.
     */
    private List<NewsArticle> bannerList = new ArrayList<>();
    /**
     * 底部圆点
     */
    private int[] mIndicator;
    /**
     * 底部圆点容器
     */
    private ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_news_content);
        init();
        initBanner();
        initPtr();
        initPresenter();
        // EventBus rejects registering the same subscriber twice, so the check guards against
        // that; onDestroy is the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
    }

    private void initPresenter() {
        mPresenter = new NewsListPresenter();
        mPresenter.setViewer(this);
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // Lazy load: the first visible moment shows loading and fetches page 1 (pageNo starts at
        // 1), and later visibility changes do nothing.
        if (isVisibleToUser && isFirstLoad) {
            mMultipleStatusView.showLoading();
            getList(pageNo, category);
            isFirstLoad = false;
        }
    }


    private void init() {
        mMultipleStatusView = (MultipleStatusView) mContentView.findViewById(R.id.fragment_news_multi_views);
        mListView = (LoadMoreListView) mContentView.findViewById(R.id.ptr_loadmore_lv);
        ptrFrameLayout = (MyPtrFrameLayout) mContentView.findViewById(R.id.ptr_loadmore_ptrLY);
        mListView.setDivider(getResources().getDrawable(R.color.color_divider_line));
        mListView.setDividerHeight(1);
        mListView.setPadding(0, 0, 0, 0);
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.header_banner, null);
        // Adding the header before setAdapter and then removing it lets the ListView wrap its
        // adapter for headers. Platform versions before KitKat require this before onGetBanner can
        // add the header back later.
        mListView.addHeaderView(mHeaderView);
        mBanner = (ConvenientBanner) mHeaderView.findViewById(R.id.header_banner_cbanner);
        mBannerTitleTv = (TextView) mHeaderView.findViewById(R.id.banner_sumbury_tv);
        mBannerPointView = (LinearLayout) mHeaderView.findViewById(R.id.banner_indicator_point_layout);
        mListView.removeHeaderView(mHeaderView);
        mListAdapter = new NewsListAdapter(context);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
        mMultipleStatusView.setOnRetryClickListener(this);
        mListView.setOnLoadListener(this);
        // Retry restarts from page 1 with the loading state shown.
        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultipleStatusView.showLoading();
                pageNo = 1;
                getList(pageNo, category);
            }
        });
        mListAdapter.setOnAvatarClickListener(this);
    }

    private void initBanner() {

        // Index 0 is the unselected dot drawable and index 1 the selected one; setPageIndicator
        // and onPageSelected both rely on this order.
        mIndicator = new int[]{R.drawable.shape_indicator_gray, R.drawable.shape_indicator_red};
        mBanner.setPages(new CBViewHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        }, bannerList);
        mBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        mBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes bannerList directly, so it must stay in step with the pages the
                // banner was given.
                NewsArticle bannerimg = bannerList.get(position);
                if (bannerimg != null) {
                    DetailInfo detailInfo = new DetailInfo();
                    detailInfo.setId(bannerimg.getGuid());
                    detailInfo.setTitle(bannerimg.getTitle());
                    detailInfo.setTime(bannerimg.getTime());
                    detailInfo.setCategory(bannerimg.getSiteName());
                    detailInfo.setImagUrl(bannerimg.getImagePath());
                    detailInfo.setUrl(bannerimg.getUrl());
                    detailInfo.setStyle(bannerimg.getStyle());
                    detailInfo.setReadCut(bannerimg.getReadCnt());
                    detailInfo.setLikeCnt(bannerimg.getLikeCnt());
                    detailInfo.setFavorite(bannerimg.isFavorite());
                    detailInfo.setLike(bannerimg.isLike());
                    // MODE_TYPE_INFORMATION_BANNER makes the matching DetailRedeEvent update
                    // bannerList instead of the list rows.
                    detailInfo.setModeType(Variables.MODE_TYPE_INFORMATION_BANNER);
                    detailInfo.setColor(R.color.color_2da1e4);
                    detailInfo.setBackground(R.drawable.shape_blue_frame);
                    // This replaces the URL copied from the article above: the detail screen gets
                    // a page built from the article guid and the app version.
                    detailInfo.setUrl("https://www.news-host.example/ws-gj-jkzg/mobile/pages/inforDetailPage?guid="
                            + detailInfo.getId() + "&appversion=" + ABAppUtil.getAppVersion());
                    detailInfo.setBrief(bannerimg.getBrief());
                    DetailActivity.start(getActivity(), detailInfo);
                }
            }
        });
        setPageIndicator(mIndicator);
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates the title under the banner and repaints the dots: the selected index
                // gets mIndicator[1] and every other one gets mIndicator[0]. For example, with 3
                // dots and position 2, dots 0 and 1 turn gray and dot 2 turns red.
                NewsArticle bannerimg = bannerList.get(position);
                mBannerTitleTv.setText(bannerimg.getTitle());

                for (int i = 0; i < mPointViews.size(); i++) {
                    mPointViews.get(position).setImageResource(mIndicator[1]);
                    if (position != i) {
                        mPointViews.get(i).setImageResource(mIndicator[0]);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * 设置底部圆点
     *
     * @param pageIndicator
     */
    private void setPageIndicator(int[] pageIndicator) {
        // Rebuilds one dot per banner article from scratch, with the first dot drawn as selected;
        // with an empty bannerList the container is left empty.
        mPointViews.clear();
        mBannerPointView.removeAllViews();
        if (bannerList == null || bannerList.size() < 0) {
            return;
        }
        for (int count = 0; count < bannerList.size(); count++) {
            ImageView pointView = new ImageView(getContext());
            pointView.setPadding(5, 0, 5, 0);
            if (mPointViews.isEmpty()) {
                pointView.setImageResource(pageIndicator[1]);
            } else {
                pointView.setImageResource(pageIndicator[0]);
            }
            mPointViews.add(pointView);
            mBannerPointView.addView(pointView);
        }
    }


    private void initPtr() {
        // Horizontal drags are left to the banner pager rather than starting a refresh.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                getList(pageNo, category);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh can start only when the list is scrolled to its top, as checked on
                // mListView rather than on the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);

            }
        });
        ptrFrameLayout.setResistance(3.6f);//阻力
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);//刷新头部系数
        ptrFrameLayout.setDurationToClose(200);//回弹时间
        ptrFrameLayout.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh fires on release after pulling past 1.2 times the
        // header height, and the header stays shown until refreshComplete.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count header views, so the header count is subtracted to index the adapter
        // list. With the banner shown, list position 1 is adapter item 0, and position 0 is the
        // banner itself (a tap its pager does not take, such as on the title), which is no article.
        if (position < mListView.getHeaderViewsCount()) {
            return;
        }
        NewsArticle article = mListAdapter.getList().get(position - mListView.getHeaderViewsCount());
        // Rows without an original URL are not opened, even though the detail URL itself is built
        // from the guid below.
        if (TextUtils.isEmpty(article.getUrl())) {
            showToastMessage("原文链接为空、无法打开详情！");
        } else {
            DetailInfo detailInfo = new DetailInfo();
            detailInfo.setId(article.getGuid());
            detailInfo.setTitle(article.getTitle());
            detailInfo.setTime(article.getTime());
            detailInfo.setCategory(article.getSiteName());
            detailInfo.setImagUrl(article.getImagePath());
            detailInfo.setUrl(article.getUrl());
            detailInfo.setStyle(article.getStyle());
            detailInfo.setReadCut(article.getReadCnt());
            detailInfo.setLikeCnt(article.getLikeCnt());
            detailInfo.setFavorite(article.isFavorite());
            detailInfo.setLike(article.isLike());
            detailInfo.setModeType(Variables.MODE_TYPE_INFORMATION);
            detailInfo.setColor(R.color.color_2da1e4);
            detailInfo.setBackground(R.drawable.shape_blue_frame);
            detailInfo.setUrl("https://www.news-host.example/ws-gj-jkzg/mobile/pages/inforDetailPage?guid="
                    + detailInfo.getId() + "&appversion=" + ABAppUtil.getAppVersion());
            detailInfo.setBrief(article.getBrief());
            DetailActivity.start(getActivity(), detailInfo);
            mListAdapter.notifyDataSetChanged();
        }
    }

    public int getCategory() {
        return category;
    }

    /**
     * Returns this so a caller can set the channel while creating the fragment. It must be set
     * before the first load, which reads category.
     */
    public NewsFragment setCategory(int category) {
        this.category = category;
        return this;
    }

    @Override
    public void onGetBanner(List<NewsArticle> newsArticles) {
        // The header is removed and the banner data cleared first. A null result leaves the list
        // without a banner. A non-null one, even empty, re-adds the header, rebuilds the dots and
        // returns the banner to page 0.
        bannerList.clear();
        mListView.removeHeaderView(mHeaderView);
        if (newsArticles != null) {
            mListView.addHeaderView(mHeaderView);
            mHeaderView.setVisibility(View.VISIBLE);
            bannerList.addAll(newsArticles);
            setPageIndicator(mIndicator);
            mBanner.notifyDataSetChanged();
            mBanner.setcurrentitem(0);
        }
    }

    @Override
    public void getList(int pageNo, int channel) {
        mPresenter.getList(pageNo, channel);
    }

    /**
     * 获取频道list
     *
     * @param pageInfoBean
     */
    @Override
    public void onGetList(PageInfoBean<NewsArticle> pageInfoBean) {
        mMultipleStatusView.showContent();
        List<NewsArticle> data = mListAdapter.getList();
        // postion is the row count before this page is appended. For later pages the list scrolls
        // to postion + 1, so with 20 rows loaded it moves to list position 21.
        int postion = mListAdapter.getCount();
        // Page 1 means a fresh load, so earlier rows are dropped before the new ones are added.
        if (pageNo == 1) {
            data.clear();
            mListView.onReload();
        }
        List<NewsArticle> list = pageInfoBean.getData();
        if (list != null) {
            // Each incoming article is passed to the presenter's read-record update before it is
            // shown.
            for (NewsArticle article : list) {
                updateReadCord(article);
            }
            data.addAll(list);
            mListView.onReload();
            showToastMessage("为您加载了" + list.size() + "条数据");
            ptrFrameLayout.refreshComplete();
            if (pageInfoBean.getIsEnd()) {
                mListView.onFinish();
            }
            // The empty state appears only when neither rows nor banner articles exist, so a
            // banner alone keeps the content view.
            if (data.size() < 1 && bannerList.size() < 1) {
                mMultipleStatusView.showEmpty();
            } else {
                if (pageNo > 1) {
                    mListView.smoothScrollToPosition(postion + 1);
                }
            }
                mListAdapter.notifyDataSetChanged();
                // pageNo moves on only after a non-null page, so the next onLoad asks for the
                // following page. A null data list stops further loading without advancing.
                pageNo++;
        } else {
            mListView.onFinish();
            ptrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void updateReadCord(NewsArticle newsArticle) {
        mPresenter.updateReadCord(newsArticle);
    }

    @Override
    public void onError(String errorMessage, String requestCode) {
        super.onError(errorMessage, requestCode);
        // Ends the pull refresh and tells the list its load attempt is over before switching to an
        // error or no-network state, even when rows are already showing.
        ptrFrameLayout.refreshComplete();
        mListView.onLoadComplete();
        // "-2" 表示无网络
        if (!TextUtils.isEmpty(requestCode) && requestCode.equals(Constants.RESULT_CODE_NETWORK))
            mMultipleStatusView.showNoNetwork();
        else mMultipleStatusView.showError(errorMessage);
    }

    @Override
    public void onClick(View v) {
        getFirstPage();
    }

    /**
     * Resets to page 1 and shows loading at once, but sends the request 100 ms later through the
     * status view's message queue.
     */
    private void getFirstPage() {
        pageNo = 1;
        mMultipleStatusView.showLoading();
        mMultipleStatusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getList(pageNo, category);
            }
        }, 100);
    }

    @Override
    public void onLoad() {
        // Asks for pageNo as it stands, which onGetList has already advanced past the last page
        // received.
        getList(pageNo, category);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MenuFilterEvent event) {
        // Only the visible fragment reloads, so a channel change refreshes the page on screen from
        // page 1.
        if (getUserVisibleHint()) {
            pageNo = 1;
            getList(pageNo, category);
        }
    }

    @Subscribe
    public void onEvent(DetailRedeEvent event) {
        // Applies a return from the detail screen to the visible fragment, searching the list rows
        // or bannerList according to the event type. The first article whose guid matches gets one
        // more read, its like state and count synced (+1 or -1 only when the like state changed)
        // and its favorite flag set. Events of other types, or with no match, still end in a list
        // redraw.
        if (getUserVisibleHint()) {
            if (event != null) {
                if (event.getType() == Variables.MODE_TYPE_INFORMATION) {
                    for (NewsArticle article : mListAdapter.getList()) {
                        if (article.getGuid().equals(event.getId())) {
                            article.setReadCnt(article.getReadCnt() + 1);
                            if (article.isLike() != event.isLike()) {
                                article.setLike(event.isLike());
                                article.setLikeCnt(article.getLikeCnt() + (event.isLike() ? 1 : -1));
                            }
                            article.setFavorite(event.isFavorite());
                            mListAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } else if (event.getType() == Variables.MODE_TYPE_INFORMATION_BANNER) {
                    for (NewsArticle article : bannerList) {
                        if (article.getGuid().equals(event.getId())) {
                            article.setReadCnt(article.getReadCnt() + 1);
                            if (article.isLike() != event.isLike()) {
                                article.setLike(event.isLike());
                                article.setLikeCnt(article.getLikeCnt() + (event.isLike() ? 1 : -1));
                            }
                            article.setFavorite(event.isFavorite());
                            mListAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAvatarClick(int position) {
        // position indexes the adapter list directly, with no header offset.
        NewsArticle article = mListAdapter.getList().get(position);
        // Articles whose health id is 0 show a toast instead of opening HealthInfoActivity.
        if (article != null && article.getHealthId() == 0) {
            showToastMessage("健康号为空");
        } else {
            HealthInfoActivity.start(context, article.getHealthId());
        }
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        // A login event reloads page 1 of the visible fragment, so article data is fetched again
        // after login.
        if (getUserVisibleHint() && event != null) {
            pageNo = 1;
            getList(pageNo, category);
        }
    }

}
