/*
 * Renders the footer row of a load-more list. It inflates a layout holding a progress bar and a
 * text label, and a LoadMoreContainer drives it through the LoadMoreUIHandler callbacks. The inner
 * root starts hidden. onLoading shows the spinner with loading text, and onLoadFinish hides the
 * spinner and then either shows an end-of-data message or collapses the footer. onWaitToLoadMore
 * and onLoadError swap in a fixed prompt without a spinner.
 */
package com.vellarex.framework.customviews.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellarex.framework.R;

public class LoadMoreRecyclerFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private ProgressBar mProgressBar;
    private TextView mTextView;
    private LinearLayout mRootView;

    public LoadMoreRecyclerFooterView(Context context) {
        super(context);
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.loadmore_recycler_footer, this);
        mTextView = (TextView) findViewById(R.id.load_more_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.load_more_pb);
        mRootView = (LinearLayout) findViewById(R.id.load_more_footer_view);
        // Starts collapsed, so a list shows no footer until the first load begins.
        mRootView.setVisibility(GONE);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        mRootView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.cube_views_load_more_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        mProgressBar.setVisibility(View.GONE);
        // While more pages remain, the footer collapses; only the final page leaves a message, and
        // that message differs between an empty result and a finished one.
        if (!hasMore) {
            if (empty) {
                mRootView.setVisibility(View.INVISIBLE);
                mTextView.setText(R.string.cube_views_load_more_loaded_empty);
            } else {
                setVisibility(View.VISIBLE);
                mTextView.setText(R.string.cube_views_load_more_loaded_no_more);
            }
        } else {
            mRootView.setVisibility(GONE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        mRootView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText("点击刷新");
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        // Only the text and spinner change here; the root keeps the visibility the last callback
        // gave it, so the message shows only if the footer was already visible.
        mTextView.setText("获取数据失败，请重试");
        mProgressBar.setVisibility(GONE);
    }

    public void dismissLoadView() {
        mRootView.setVisibility(GONE);
    }

}
