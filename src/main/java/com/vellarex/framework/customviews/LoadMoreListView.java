/*
 * ListView with a hidden footer row that appears while the next page loads. Its own scroll
 * listener calls load when scrolling stops with the last row shown. load calls
 * ILoadListener.onLoad once, and no further call comes until the caller reports back through
 * onLoadComplete, onReload or onFinish. isFinish blocks loading until onReload.
 */
package com.vellarex.framework.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellarex.framework.R;

/**
 * ListView that asks its {@link ILoadListener} for the next page when scrolled to the last row.
 * The footer (loadmore_footer) and its calls are those of NoneScrollViewLoadMoreListView:
 * onReload() hides the footer and allows loading again, onFinish() removes it and stops loading.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private View footerView;
    private TextView loadTextTv;
    private ProgressBar progressBar;

    private ILoadListener loadListener;
    /**
     * Set from load until the caller reports back; if no report comes, no further page is ever
     * requested.
     */
    private boolean isLoading;
    private boolean isFinish;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.loadmore_footer, null);
        loadTextTv = (TextView) footerView.findViewById(R.id.load_more_tv);
        progressBar = (ProgressBar) footerView.findViewById(R.id.load_more_pb);
        loadTextTv.setText("正在加载");
        footerView.setVisibility(GONE);
        footerView.setClickable(true);
        addFooterView(footerView);
        // The list listens to its own scrolling; an outside setOnScrollListener replaces this
        // listener, and load is then never triggered.
        setOnScrollListener(this);
    }

    public void setOnLoadListener(ILoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer row while it is attached, so the last position is the
        // footer. With 20 rows plus the footer the count is 21, and load runs once position 20 is
        // visible.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            load();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void load() {
        // These guards keep to one request at a time, none after onFinish, and none without a
        // listener.
        if (isLoading || isFinish || loadListener == null) {
            return;
        }
        isLoading = true;
        progressBar.setVisibility(VISIBLE);
        footerView.setVisibility(VISIBLE);
        loadListener.onLoad();
    }

    /**
     * 本页加载完成（成功或出错）：隐藏底部
     */
    public void onLoadComplete() {
        isLoading = false;
        footerView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    /**
     * 重新开始加载（第一页）：隐藏底部，可继续加载更多
     */
    public void onReload() {
        isLoading = false;
        isFinish = false;
        // onFinish removes the footer; adding it back only when no footer is attached keeps it
        // from being added twice.
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView);
        }
        footerView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    /**
     * 没有更多：移除底部，不再加载
     */
    public void onFinish() {
        isLoading = false;
        isFinish = true;
        footerView.setVisibility(GONE);
        removeFooterView(footerView);
    }

    public interface ILoadListener {
        void onLoad();
    }
}
