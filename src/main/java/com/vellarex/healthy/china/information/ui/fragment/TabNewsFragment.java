/*
 * Builds the news tab screen. When the fragment first becomes visible, it asks
 * TabNewsFragmentPresenter for the parent topic list, and the presenter answers through
 * onGetParentTopic or onError. Each returned topic becomes one NewsFragment page in a ViewPager
 * tied to a TabLayout. A MultipleStatusView switches between loading, content, empty, error and
 * no-network states. The tab menu button opens MenuFilterActivity for the topic under the selected
 * tab, and the search field opens SearchActivity.
 */
package com.vellarex.healthy.china.information.ui.fragment;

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
import com.vellarex.healthy.china.information.R;
import com.vellarex.healthy.china.information.adapter.TabPageAdapter;
import com.vellarex.healthy.china.information.entity.TopicMenu;
import com.vellarex.healthy.china.information.ui.activity.menu.MenuFilterActivity;
import com.vellarex.healthy.china.information.ui.presenter.TabNewsFragmentPresenter;
import com.vellarex.healthy.china.information.ui.viewer.TabNewsFragmentViewer;
import com.vellarex.healthy.china.search.ui.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class TabNewsFragment extends LazyFragment implements TabNewsFragmentViewer, View.OnClickListener {

    private ImageButton menuBt;
    /**
     * Created anew for each topic list and null until the first non-null list arrives, which
     * onClick checks before reading topics.
     */
    private TabPageAdapter adapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TabNewsFragmentPresenter presenter;
    /**
     * Cleared as soon as the first visible load starts, so later visibility changes never refetch;
     * retries go through the status view's retry listener instead.
     */
    private boolean isFirstLoad = true;
    private MultipleStatusView mMultipleStatusView;
    private TextView searchTv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_news);
        // The presenter is created before the views and listeners, so any click or visibility
        // change can already send requests through it.
        initPresenter();
        initViews();
        // Listeners are attached last because they use the view fields that initViews looks up.
        initListener();
    }

    private void initListener() {
        this.menuBt.setOnClickListener(this);
        mMultipleStatusView.setOnClickListener(this);
        this.searchTv.setOnClickListener(this);
        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows loading again before re-requesting, so the error view is replaced while
                // the request runs.
                mMultipleStatusView.showLoading();
                getParentTopic();
            }
        });
    }

    private void initViews() {

        setFragmentTitleStr(ResourceUtil.getString(R.string.text_news_information));
        this.menuBt = (ImageButton) mContentView.findViewById(R.id.fragment_news_tab_menu);
        this.mTabLayout = (TabLayout) mContentView.findViewById(R.id.fragment_news_tab_layout);
        this.mViewPager = (ViewPager) mContentView.findViewById(R.id.fragment_news_vp);
        this.mMultipleStatusView = (MultipleStatusView) mContentView.findViewById(R.id.fragment_news_multi_views);
        this.searchTv = (TextView) mContentView.findViewById(R.id.search_tv);

        //将tabLayout与viewpager绑定
        this.mTabLayout.setupWithViewPager(this.mViewPager);

    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // Only the first time the page becomes visible triggers a load; switching back to this tab
        // later does nothing here.
        if (isVisibleToUser && isFirstLoad) {
            //加载数据
            this.mMultipleStatusView.showLoading();
            getParentTopic();
            this.isFirstLoad = false;
        }
    }

    private void initPresenter() {
        this.presenter = new TabNewsFragmentPresenter();
        this.presenter.setViewer(this);
    }

    /**
     * 获取父主题列表
     */
    @Override
    public void getParentTopic() {
        this.presenter.getParentTopic();
    }

    /**
     * 获取父主题列表回调
     */
    @Override
    public void onGetParentTopic(List<TopicMenu> list) {
        // A null list shows the empty view, while an empty non-null list shows content with no
        // tabs.
        if (list != null) {
            this.mMultipleStatusView.showContent();
            List<Fragment> fragments = new ArrayList<>();
            for (TopicMenu topic : list) {
                // Pages are built in list order, so tab position i matches topic i in the adapter,
                // which onClick relies on.
                Fragment fragment = new NewsFragment().setCategory(topic.getTid());
                fragments.add(fragment);
            }
            // Using getChildFragmentManager makes this fragment the owner of the page fragments.
            this.adapter = new TabPageAdapter(getChildFragmentManager(), fragments);
            this.adapter.setTopics(list);
            this.mViewPager.setAdapter(this.adapter);
        } else {
            this.mMultipleStatusView.showEmpty();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_news_tab_menu) {
            // An empty topic list leaves no tab, so none is selected (-1) and there is no topic.
            if (adapter != null && mTabLayout.getSelectedTabPosition() != -1) {
                // The selected tab's position indexes the adapter's topics, which were stored in
                // the same order as the pages.
                TopicMenu topic = adapter.getTopics().get(mTabLayout.getSelectedTabPosition());
                if (topic != null) {
                    MenuFilterActivity.start(getContext(), topic.getTid());
                }
            }
        } else if (id == R.id.search_tv) {
            SearchActivity.start(context, SearchActivity.TYPE_INFORMATION);
        }
    }

    /**
     * 错误回调
     */
    @Override
    public void onError(String message, String code) {
        super.onError(message, code);
        // Once tabs exist, an error leaves the loaded pages on screen instead of replacing them
        // with an error view.
        if (this.mTabLayout.getTabCount() != 0) {
            return;
        }

        // Transport failures arrive from the presenter with a null code, so they fall through to
        // showError with the failure text.
        if (!TextUtils.isEmpty(code) && code.equals(Constants.RESULT_CODE_NETWORK)) {
            this.mMultipleStatusView.showNoNetwork();
        } else {
            this.mMultipleStatusView.showError(message);
        }

    }
}
