/*
 * Shows a paged ranking of health numbers with pull-to-refresh and scroll-to-load-more. onCreate
 * wires the presenter, views and refresh handler, then asks for page 1. Every load path goes
 * through loadData to the presenter, which answers with onLoadData or onError. The shared pageNo
 * field holds the next page to request: refresh, retry and a status-view click reset it to 1, and
 * each successful response increments it. A page-1 response clears the adapter's list before
 * appending; later pages append and scroll to the first new row.
 */
package com.vellarex.healthy.china.healthinfo.ui.activity.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.classic.common.MultipleStatusView;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.customviews.LoadMoreListView;
import com.vellarex.framework.customviews.ptr.MyPtrFrameLayout;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.healthy.china.healthinfo.R;
import com.vellarex.healthy.china.healthinfo.adapter.HealthRankingAdapter;
import com.vellarex.healthy.china.healthinfo.entity.HealthyNumber;
import com.vellarex.healthy.china.healthinfo.ui.activity.info.HealthInfoActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 健康号排行详情页
 *
 */
public class HealthNumberRanking extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, HealthNumberRankingViewer, LoadMoreListView.ILoadListener {
    //列表布局
    private LoadMoreListView loadMoreListView;
    //状态视图
    private MultipleStatusView mMultipleStatusView;
    //列表数据
    private HealthRankingAdapter adapter;

    //下拉刷新
    private MyPtrFrameLayout ptrFrameLayout;

    //请求页码
    private int pageNo = 1;

    /**
     * Created in initPresenter; every loadData call goes straight to it, so it must exist before
     * the first request.
     */
    private HealthNumberRankingPresenter presenter;

    /**
     * Header row added above the list items; because of it, list positions are one ahead of
     * adapter indexes, which onItemClick and onLoadData correct for.
     */
    private View header;

    /**
     * 初始化加载
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initPresenter must run before initData, whose loadData call uses
        // presenter, and initView must run before initPtr, which configures the ptrFrameLayout it
        // looks up.
        super.onCreate(savedInstanceState);
        //加载布局
        setContentView(R.layout.activity_health_ranking);
        //初始化presenter
        initPresenter();
        //加载视图
        initView();
        //加载下拉刷新视图
        initPtr();
        //加载数据
        initData();
    }

    private void initPresenter() {
        presenter = new HealthNumberRankingPresenter();
        // Registers this activity so the presenter's callbacks reach onLoadData and onError.
        presenter.setViewer(this);
    }

    /**
     * Opens the ranking screen from any context; no extras are passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HealthNumberRanking.class);
        context.startActivity(intent);
    }

    /**
     * 设置加载中状态，并请求数据
     */
    private void initData() {
        // pageNo is still 1 here, so the first response clears and fills the list.
        mMultipleStatusView.showLoading();
        loadData(pageNo);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //设置标题
        setTitleBar("健康号排行");
        showBackView();
        ptrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.ptr_loadmore_ptrLY);
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.fragment_health_ranking_multi_views);
        loadMoreListView = (LoadMoreListView) findViewById(R.id.ptr_loadmore_lv);
        // Draws a one-pixel divider in the divider colour between rows, with no list padding.
        loadMoreListView.setDivider(getResources().getDrawable(R.color.color_divider_line));
        loadMoreListView.setDividerHeight(1);
        loadMoreListView.setPadding(0, 0, 0, 0);
        adapter = new HealthRankingAdapter(this);
        //设置Item监听
        loadMoreListView.setOnItemClickListener(this);
        // Inflated against the list so it gets list layout params, but not attached here;
        // addHeaderView attaches it.
        header = LayoutInflater.from(this).inflate(R.layout.activity_health_ranking_header, loadMoreListView, false);
        header.setOnClickListener(this);
        // Added before setAdapter; on older Android versions a header cannot be added once an
        // adapter is set.
        loadMoreListView.addHeaderView(header);
        loadMoreListView.setAdapter(adapter);
        mMultipleStatusView.setOnClickListener(this);
        // Retry shows the loading view and restarts from page 1, so stale rows are cleared when
        // the answer arrives.
        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultipleStatusView.showLoading();
                pageNo = 1;
                loadData(pageNo);
            }
        });
        // Scrolling to the bottom calls onLoad, which requests the current pageNo.
        loadMoreListView.setOnLoadListener(this);
    }

    /**
     * 下拉刷新参数配置
     */
    private void initPtr() {
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes onLoadData clear existing rows instead of appending.
                pageNo = 1;
                loadData(pageNo);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list itself is scrolled to the top, not when
                // pulled mid-list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, loadMoreListView, header);
            }
        });
        // Higher resistance makes the pull feel heavier; refresh needs a pull of 1.2 times the
        // header height.
        ptrFrameLayout.setResistance(3.6f);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(200);
        ptrFrameLayout.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the
        // threshold is passed.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
    }

    /**
     * item点击进入健康号详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Subtracts the header count to turn a list position into an adapter index, e.g. position
        // 1 with one header is row 0.
        HealthyNumber healthyNumber = adapter.getList().get(position - loadMoreListView.getHeaderViewsCount());
        // An item with id 0 shows a toast instead of opening the detail screen.
        if (healthyNumber != null && healthyNumber.getId() == 0) {
            showToastMessage("健康号为空");
        } else {
            // Opens the detail screen for the tapped health number's id.
            HealthInfoActivity.start(context, healthyNumber.getId());
        }
    }

    /**
     * 请求错误,展示错误状态,无数据
     */
    @Override
    public void onError(String message, String codeStr) {
        super.onError(message, codeStr);
        // Both the pull-to-refresh and the load-more indicators are stopped so neither keeps
        // spinning after a failure.
        ptrFrameLayout.refreshComplete();
        loadMoreListView.onLoadComplete();
        // The error views replace the list only when nothing is loaded; otherwise existing rows
        // stay visible.
        if (adapter.getList().size() == 0) {
            // The network result code selects the no-network view; any other or null code shows
            // the message as a general error.
            if (!TextUtils.isEmpty(codeStr) && codeStr.equals(Constants.RESULT_CODE_NETWORK)) {
                mMultipleStatusView.showNoNetwork();
            } else {
                mMultipleStatusView.showError(message);
            }
        }
    }

    /**
     * 点击重新加载数据
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the status view reloads from page 1, without switching to the loading view
        // first.
        if (id == R.id.fragment_health_ranking_multi_views) {
            pageNo = 1;
            loadData(pageNo);
        }

    }


    @Override
    public void loadData(int page) {
        // Only forwards the page number; the presenter builds and sends the request.
        presenter.loadData(page);
    }

    /**
     * 请求排行列表成功
     */
    @Override
    public void onLoadData(PageInfoBean<HealthyNumber> list) {
        // A null page payload shows the empty view and leaves pageNo unchanged.
        if (list != null) {
            //获取当前所有数据
            List<HealthyNumber> data = adapter.getList();
            //原始数据
            int postion = adapter.getCount();
            //清空数据
            if (pageNo == 1) {
                // Page 1 replaces all rows, and onReload resets the load-more footer state.
                data.clear();
                loadMoreListView.onReload();
            }
            List<HealthyNumber> dataList = list.getData();
            //判断新数据非空
            if (dataList != null) {
                //合并数据
                data.addAll(dataList);
                loadMoreListView.onReload();
                // Reports how many rows this page added, e.g. 20 items gives a toast with 20.
                showToastMessage("为您加载了" + dataList.size() + "条数据");
            }
            //停止刷新状态
            ptrFrameLayout.refreshComplete();
            //判断加载是否完毕
            if (list.getIsEnd()) {
                // When the server marks the last page, the load-more footer is finished so no
                // further pages are asked for.
                loadMoreListView.onFinish();
            }
            //设置加载完毕视图
            if (dataList == null || dataList.size() < 1) {
                // An empty page shows the empty view; for page 1 it stays, since data is then
                // empty and showContent below is skipped.
                mMultipleStatusView.showEmpty();
            } else if (pageNo > 1) {
                // postion is the row count before appending, and +1 skips the header: with 20 old
                // rows, list position 21 is the first new row.
                loadMoreListView.smoothScrollToPosition(postion + 1);
            }
            //刷新列表
            adapter.notifyDataSetChanged();
            //请求页码+1
            pageNo++;
            //展示内容视图，无数据时保留上面的空视图
            if (data.size() > 0) {
                // After pageNo has been incremented, content is shown whenever any rows exist,
                // replacing an empty or loading view left from earlier.
                mMultipleStatusView.showContent();
            }
        } else {
            // A null payload shows the empty view, even if rows from earlier pages are still in
            // the adapter.
            mMultipleStatusView.showEmpty();
        }
    }

    /**
     * 动态加载
     */
    @Override
    public void onLoad() {
        // pageNo already points at the next page, because it was incremented after the last
        // successful response.
        loadData(pageNo);
    }
}
