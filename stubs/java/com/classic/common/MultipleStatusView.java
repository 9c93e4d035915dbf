/*
 * Stand-in for the com.classic.common MultipleStatusView library (not served by any registry),
 * written from this app's callers: a RelativeLayout whose XML children are the content, and that
 * instead shows a loading, empty, error or no-network view. The empty, error and no-network views
 * carry a retry text that calls the retry listener; a tap elsewhere on them reaches the view's
 * own OnClickListener.
 */
package com.classic.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches between the XML children and status views built in code on first use. Each show method
 * creates its view once. showStatusView adds that view as a child, records it in mStatusViews and
 * hides every other child. showContent uses that list to tell status views apart from content.
 */
public class MultipleStatusView extends RelativeLayout {

    private static final String TEXT_EMPTY = "暂无数据";
    private static final String TEXT_ERROR = "加载失败";
    private static final String TEXT_NO_NETWORK = "网络不可用，请检查网络设置";
    private static final String TEXT_RETRY = "点击重试";

    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private View mNoNetworkView;
    private TextView mErrorTextView;
    private final List<View> mStatusViews = new ArrayList<>();
    private OnClickListener mOnRetryClickListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRetryClickListener(OnClickListener onRetryClickListener) {
        mOnRetryClickListener = onRetryClickListener;
    }

    public void showLoading() {
        if (mLoadingView == null) {
            LinearLayout layout = newStatusLayout();
            layout.addView(new ProgressBar(getContext()));
            mLoadingView = layout;
        }
        showStatusView(mLoadingView);
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = newRetryLayout(newText(TEXT_EMPTY));
        }
        showStatusView(mEmptyView);
    }

    public void showError(String message) {
        if (mErrorView == null) {
            mErrorTextView = newText(TEXT_ERROR);
            mErrorView = newRetryLayout(mErrorTextView);
        }
        // A null or empty message shows the default error text, so a later call without a message
        // replaces an earlier custom one.
        mErrorTextView.setText(TextUtils.isEmpty(message) ? TEXT_ERROR : message);
        showStatusView(mErrorView);
    }

    public void showNoNetwork() {
        if (mNoNetworkView == null) {
            mNoNetworkView = newRetryLayout(newText(TEXT_NO_NETWORK));
        }
        showStatusView(mNoNetworkView);
    }

    /**
     * Shows the XML children and hides the status views.
     */
    public void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(mStatusViews.contains(child) ? GONE : VISIBLE);
        }
    }

    private void showStatusView(View statusView) {
        if (statusView.getParent() == null) {
            mStatusViews.add(statusView);
            addView(statusView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == statusView ? VISIBLE : GONE);
        }
    }

    private LinearLayout newStatusLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    private LinearLayout newRetryLayout(TextView messageView) {
        LinearLayout layout = newStatusLayout();
        layout.addView(messageView);
        TextView retryView = newText(TEXT_RETRY);
        retryView.setTextColor(0xFF2DA1E4);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        retryView.setPadding(padding, padding, padding, padding);
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryClickListener != null) {
                    mOnRetryClickListener.onClick(v);
                }
            }
        });
        layout.addView(retryView);
        return layout;
    }

    private TextView newText(String text) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF999999);
        textView.setTextSize(15);
        textView.setText(text);
        return textView;
    }
}
