package com.vellarex.framework.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载Fragment基类: the subclass builds its view in initView(Bundle) with setContentView and
 * finds its views in mContentView. onVisibleToUserChanged tells when the fragment is really shown
 * to the user (resumed and, inside a ViewPager, the current page), so data can be loaded on first
 * sight instead of on creation.
 */
public abstract class LazyFragment extends BaseFragment {

    protected LayoutInflater inflater;
    protected View mContentView;
    private ViewGroup container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // The view built the first time comes back when a ViewPager recreates the page, with its rows.
        if (mContentView == null) {
            initView(savedInstanceState);
        } else if (mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected void setContentView(@LayoutRes int layoutResID) {
        mContentView = inflater.inflate(layoutResID, container, false);
    }

    /** initView runs before getView() is set, so views are looked up in mContentView too. */
    @Override
    protected View findViewById_(int id) {
        View view = super.findViewById_(id);
        return view == null && mContentView != null ? mContentView.findViewById(id) : view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Before onResume the change is reported by onResume itself.
        if (changed && isResumed()) {
            onVisibleToUserChanged(isVisibleToUser, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onVisibleToUserChanged(true, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onVisibleToUserChanged(false, true);
        }
    }

    /**
     * @param isVisibleToUser        whether the fragment is now shown to the user
     * @param invokeInResumeOrPause  true when the change comes from onResume/onPause, false when
     *                               it comes from a page switch (setUserVisibleHint)
     */
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
    }
}
