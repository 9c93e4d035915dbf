/*
 * Shows the latest activity as tabs, one page per activity type, with search and share actions,
 * and switches a status view between loading, content, empty, error and no-network states. The
 * first time the fragment becomes visible, it asks TabActivitiesFragmentPresenter for the latest
 * activity, and the presenter answers through onGetParentTopic or onError. A successful answer
 * builds the pages and stores the activity, which the click handlers need before they can search
 * or share. A retry tap on the status view repeats the same request.
 */
package com.vellarex.healthy.china.activities.ui.fragment.tabactivities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.vellarex.framework.base.LazyFragment;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.utils.ResourceUtil;
import com.vellarex.healthy.china.activities.R;
import com.vellarex.healthy.china.activities.adapter.TabPageAdapter;
import com.vellarex.healthy.china.activities.entity.Activity;
import com.vellarex.healthy.china.activities.entity.ActivityType;
import com.vellarex.healthy.china.activities.entity.Apply;
import com.vellarex.healthy.china.activities.ui.activity.SearchActivity;
import com.vellarex.healthy.china.activities.ui.fragment.activities.ActivitiesFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:活动首页
 */

public class TabActivitiesFragment extends LazyFragment implements TabActivitiesFragmentViewer, View.OnClickListener {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private MultipleStatusView mMultipleStatusView;
    private TabPageAdapter adapter;
    private TextView searchTv ;
    private ImageButton shareIb;

    private TabActivitiesFragmentPresenter presenter;
    /**
     * The latest activity from the server; it stays null until a response with an activity and its
     * types arrives, and the click handlers check it and show a toast while it is null.
     */
    private Activity activity;

    /**
     * Keeps the first-visibility fetch from running again; later reloads come only from the retry
     * button.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_activities);
        initPresenter();
        initViews();
        initListener();
    }

    private void initListener() {
        mMultipleStatusView.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        shareIb.setOnClickListener(this);

        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultipleStatusView.showLoading();
                getParentTopic();
            }
        });
    }

    private void initViews() {
        setFragmentTitleStr(ResourceUtil.getString(R.string.text_news_information));
        mTabLayout = (TabLayout) mContentView.findViewById(R.id.fragment_activities_tab_layout);
        mViewPager = (ViewPager) mContentView.findViewById(R.id.fragment_activities_vp);
        mMultipleStatusView = (MultipleStatusView) mContentView.findViewById(R.id.fragment_activities_multi_views);
        searchTv = (TextView) mContentView.findViewById(R.id.search_tv);
        shareIb = (ImageButton) mContentView.findViewById(R.id.fragment_activities_share_ib);

        // Binding the tab layout to the pager means the tabs come from whatever adapter is set
        // later in onGetParentTopic.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // Acts only on the first change to visible; clearing isFirstLoad means hiding and showing
        // the fragment again does not refetch.
        if (isVisibleToUser && isFirstLoad) {
            mMultipleStatusView.showLoading();
            getParentTopic();
            isFirstLoad = false;
        }
    }

    private void initPresenter() {
        presenter = new TabActivitiesFragmentPresenter();
        presenter.setViewer(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId() ;
        if (viewId == R.id.fragment_activities_share_ib){   //点击进行分享
            if (activity == null) {
                showToastMessage("暂无活动");
            } else {
                // The shared link is the sign-up page for the activity id, e.g. id 7 gives
                // .../signUpPage/7, shared with the activity name as title and with its image.
                share(getActivity(),activity.getName(), "https://service.example/ws-gj-jkzg/mobile/pages/signUpPage/" + activity.getId(),activity.getImagePath());
            }
        } else if(viewId == R.id.search_tv){    //点击进行搜索页面
            if (activity == null) {
                showToastMessage("暂无活动");
            } else if (adapter != null && adapter.getTypes() != null && adapter.getTypes().size() > 0) {
                // The selected tab position indexes the adapter's types; this lines up because the
                // pages and the types come from the same list in the same order.
                ActivityType type = adapter.getTypes().get(mTabLayout.getSelectedTabPosition());
                SearchActivity.start(context, activity, Integer.valueOf(type.getValue()));
            }
        }
    }

    @Override
    public void getParentTopic() {
        presenter.getParentTopic();
    }

    @Override
    public void onGetParentTopic(Apply apply) {
        // A missing activity or type list means there is nothing to show; a type list that is
        // present but empty still takes the content branch, with no pages.
        if (apply == null || apply.getActivity() == null || apply.getActivityTypes() == null) {
            mMultipleStatusView.showEmpty();
        } else {
            mMultipleStatusView.showContent();
            List<Fragment> fragments = new ArrayList<>();
            for (ActivityType type : apply.getActivityTypes()) {
                // Each page is an ActivitiesFragment built from one type's numeric value and the
                // shared activity.
                fragments.add(new ActivitiesFragment().newInstance(Integer.valueOf(type.getValue()), apply.getActivity()));
            }
            adapter = new TabPageAdapter(getChildFragmentManager(), fragments);
            adapter.setTypes(apply.getActivityTypes());
            mViewPager.setAdapter(adapter);

            // The activity is stored only after the adapter is set, so search and share keep
            // showing the toast until the tabs exist.
            activity = apply.getActivity();
        }
    }

    @Override
    public void onError(String message, String codeStr) {
        super.onError(message, codeStr);

        // Once tabs exist, a later failure leaves the loaded pages on screen; only an empty screen
        // is switched to an error state.
        if (mTabLayout.getTabCount() == 0) {
            // A code equal to the network constant gets the no-network view; a null code, which
            // the presenter passes for callback errors, gets the error view with the message.
            if (!TextUtils.isEmpty(codeStr) && codeStr.equals(Constants.RESULT_CODE_NETWORK)) {
                mMultipleStatusView.showNoNetwork();
            } else {
                mMultipleStatusView.showError(message);
            }
        }
    }
}
