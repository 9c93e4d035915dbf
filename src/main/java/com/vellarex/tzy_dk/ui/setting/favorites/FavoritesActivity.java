/*
 * Shows the user's saved articles in a paged list with pull-to-refresh and load-more, and uses a
 * FavoritesActivityPresenter for the network requests. pageNo holds the next page to fetch.
 * Refresh and retry reset it to 1, each page that arrives with a data list raises it by one, and
 * onLoadData replaces rather than appends whenever it handles page 1. A MultipleStatusView
 * switches between the loading, content, empty, error and no-network states. The screen also
 * listens on EventBus for DetailRedeEvent, so read, like and unfavorite changes made in the detail
 * screen are applied to the items already shown.
 */
package com.vellarex.tzy_dk.ui.setting.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.classic.common.MultipleStatusView;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.customviews.LoadMoreListView;
import com.vellarex.framework.customviews.ptr.MyPtrFrameLayout;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.healthy.china.detail.entity.DetailInfo;
import com.vellarex.healthy.china.detail.entity.DetailRedeEvent;
import com.vellarex.healthy.china.detail.ui.DetailActivity;
import com.vellarex.healthy.china.healthinfo.ui.activity.info.HealthInfoActivity;
import com.vellarex.tzy_dk.R;
import com.vellarex.tzy_dk.ui.adapter.FavoriteAdapter;
import com.wangjie.androidbucket.utils.ABAppUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 收藏夹
 */

public class FavoritesActivity extends BaseActivity implements FavoritesActivityViewer, LoadMoreListView.ILoadListener
        , View.OnClickListener {

    private final static String TAG = FavoritesActivity.class.getSimpleName();
    private MultipleStatusView mMultipleStatusView;
    private MyPtrFrameLayout ptrFrameLayout;
    private LoadMoreListView loadMoreListView;
    private FavoriteAdapter adapter;
    /**
     * Next page to request, starting at 1. It is read again when the response arrives to decide
     * whether to replace the list or append to it.
     */
    private int pageNo = 1;
    private FavoritesActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        initPresenter();
        // The presenter is created first because initPtr schedules an automatic refresh that calls
        // it. The isRegistered check keeps the activity from being registered with EventBus twice.
        init();
        initAdapter();
        initPtr();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FavoritesActivity.class);
        context.startActivity(intent);
    }

    private void initPresenter() {
        presenter = new FavoritesActivityPresenter();
        presenter.setViewer(this);
    }

    private void initAdapter() {
        // onLoadData and onEvent edit the adapter's own list in place through getList, then ask
        // the adapter to redraw.
        adapter = new FavoriteAdapter(this);
        loadMoreListView.setAdapter(adapter);
        adapter.setListener(new FavoriteAdapter.OnAvatarClickListener() {
            @Override
            public void onAvatarClick(int position) {
                NewsArticle sel = adapter.getList().get(position);
                // A null item or a health id of 0 shows a toast instead of opening the health
                // account page.
                if (sel != null && sel.getHealthId() != 0)
                    HealthInfoActivity.start(context, sel.getHealthId());
                else
                    showToastMessage("健康号为空");
            }
        });
    }

    private void init() {
        setTitleBar("收藏夹");
        showBackView();
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.fragment_favorites_multi_views);
        ptrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.ptr_loadmore_ptrLY);
        loadMoreListView = (LoadMoreListView) findViewById(R.id.ptr_loadmore_lv);
        loadMoreListView.setDivider(getResources().getDrawable(R.color.color_divider_line));
        loadMoreListView.setDividerHeight(1);
        loadMoreListView.setPadding(0, 0, 0, 0);

        loadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the tapped article into a DetailInfo and opens the detail screen in
                // favorites mode. The URL set from item.getUrl() is replaced a few lines below by
                // one built from the guid and the app version.
                NewsArticle item = adapter.getList().get(position);
                DetailInfo detailInfo = new DetailInfo();
                detailInfo.setId(item.getGuid());
                detailInfo.setTitle(item.getTitle());
                detailInfo.setTime(item.getTime());
                detailInfo.setCategory(item.getSiteName());
                detailInfo.setImagUrl(item.getImagePath());
                detailInfo.setUrl(item.getUrl());
                detailInfo.setStyle(item.getStyle());
                detailInfo.setReadCut(item.getReadCnt());
                detailInfo.setLikeCnt(item.getLikeCnt());
                detailInfo.setFavorite(item.isFavorite());
                detailInfo.setLike(item.isLike());
                detailInfo.setModeType(Variables.MODE_TYPE_FAVORITE);
                detailInfo.setColor(R.color.color_efaa3c);
                detailInfo.setBackground(R.drawable.shape_recommend_category);
                detailInfo.setUrl("https://www.service.example/ws-gj-jkzg/mobile/pages/inforDetailPage?guid=" + detailInfo.getId() + "&appversion=" + ABAppUtil.getAppVersion());
                detailInfo.setBrief(item.getBrief());
                DetailActivity.start(context, detailInfo);
            }
        });

        loadMoreListView.setOnLoadListener(this);
        // Tapping the status view itself reloads the current pageNo through onClick, while the
        // retry button first resets to page 1 and shows the loading state.
        mMultipleStatusView.setOnClickListener(this);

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
        // Horizontal swipes do not start a pull. Refresh fires on release once the pull passes 1.2
        // times the header height, and the header stays visible while the request runs.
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
                // A pull is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, loadMoreListView, header);
            }
        });

        ptrFrameLayout.setResistance(3.6f);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(200);
        ptrFrameLayout.setDurationToCloseHeader(1000);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);

        // The first load comes from this automatic refresh 100 ms after setup, which goes through
        // onRefreshBegin and loads page 1.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 100);
    }

    @Override
    public void onLoad() {
        // Load-more uses pageNo as it is, because it already points past the last page received.
        loadData(pageNo);
    }

    @Override
    public void loadData(int page) {
        presenter.loadData(page);
    }

    @Override
    public void onLoadData(PageInfoBean<NewsArticle> list) {
        // A null page ends the refresh and shows the empty state without changing the list or
        // pageNo.
        if (list != null) {
            List<NewsArticle> data = adapter.getList();
            // Row count before appending, used below to scroll toward the first new row.
            int postion = adapter.getCount();
            // Page 1 replaces the list; later pages are appended to it.
            if (pageNo == 1) {
                data.clear();
                loadMoreListView.onReload();
            }
            List<NewsArticle> dataList = list.getData();
            if (dataList != null) {
                data.addAll(dataList);
                loadMoreListView.onReload();
                showToastMessage("为您加载了" + dataList.size() + "条数据");
                ptrFrameLayout.refreshComplete();
                // The list stops offering load-more once the server marks this page as the last.
                if (list.getIsEnd()) {
                    loadMoreListView.onFinish();
                }
                Log.d(TAG, "onLoadData:" + pageNo);
                // An empty list after page 1 shows the empty state. For later pages, with 10 rows
                // already shown and page 2 arriving, postion is 10 and the list scrolls to
                // position 11.
                if (data.isEmpty())
                    mMultipleStatusView.showEmpty();
                else if (pageNo > 1)
                    loadMoreListView.smoothScrollToPosition(postion + 1);

                adapter.notifyDataSetChanged();
                // pageNo rises only when a data list arrived, so a response without one requests
                // the same page again next time.
                pageNo++;
                if (!data.isEmpty())
                    mMultipleStatusView.showContent();
            } else {
                // A page without a data list ends load-more and shows the empty state, whether or
                // not earlier pages are on screen.
                loadMoreListView.onFinish();
                ptrFrameLayout.refreshComplete();
                mMultipleStatusView.showEmpty();
            }
        } else {
            ptrFrameLayout.refreshComplete();
            mMultipleStatusView.showEmpty();
        }
    }

    @Override
    public void onError(String message, String codeStr) {
        super.onError(message, codeStr);
        ptrFrameLayout.refreshComplete();
        // Errors change the status view only when nothing is listed yet, so a failed load-more
        // keeps the current items visible. The no-network view appears only when codeStr equals
        // Constants.RESULT_CODE_NETWORK; transport failures from the presenter pass null and show
        // the general error view.
        if (adapter.getList().size() == 0) {
            if (!TextUtils.isEmpty(codeStr) && codeStr.equals(Constants.RESULT_CODE_NETWORK))
                mMultipleStatusView.showNoNetwork();
            else
                mMultipleStatusView.showError(message);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_favorites_multi_views)
            loadData(pageNo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(DetailRedeEvent event) {
        // Only events from favorites mode are applied, and the article is matched by guid.
        if (event != null && event.getType() == Variables.MODE_TYPE_FAVORITE) {
            for (NewsArticle item : adapter.getList()) {
                if (item.getGuid().equals(event.getId())) {
                    // Each event counts as one more read of the article.
                    item.setReadCnt(item.getReadCnt() + 1);
                    // The like count changes only when the like state flips: liking an unliked
                    // article with 5 likes gives 6, and unliking it gives 4.
                    if (item.isLike() != event.isLike()) {
                        item.setLike(event.isLike());
                        item.setLikeCnt(item.getLikeCnt() + (event.isLike() ? 1 : -1));
                    }
                    item.setFavorite(event.isFavorite());
                    if (!item.isFavorite()) {
                        // An article that is no longer a favorite is removed. The loop breaks
                        // right after this, so iteration does not continue over the changed list.
                        adapter.getList().remove(item);
                    }
                    if (adapter.getList() == null || adapter.getList().size() == 0) {
                        mMultipleStatusView.showEmpty();
                    } else {
                        mMultipleStatusView.showContent();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

    }
}
