/*
 * Shows one health account's page: a header with avatar, name, introduction, badge and four tabs
 * of channel entries, above a paged list of articles. Control runs from onCreate through initData
 * to the presenter's loadInfo. onLoadInfo builds the header and then asks for article page 1, and
 * onLoadData merges each page and advances pageNo. Later pages load when the outer scroll view
 * stops at the bottom, guarded by isLoading and isEnd. Three MultipleStatusView containers show
 * the loading, empty or error state for the header, the tab entries and the article list
 * separately, and EventBus events from the detail screen update the listed articles.
 */
package com.vellarex.healthy.china.healthinfo.ui.activity.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.customviews.BaseListView;
import com.vellarex.framework.customviews.CircleImageView;
import com.vellarex.framework.customviews.NoneScrollViewLoadMoreListView;
import com.vellarex.framework.customviews.SmartScrollView;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.healthy.china.detail.entity.DetailInfo;
import com.vellarex.healthy.china.detail.entity.DetailRedeEvent;
import com.vellarex.healthy.china.detail.ui.DetailActivity;
import com.vellarex.healthy.china.healthinfo.R;
import com.vellarex.healthy.china.healthinfo.adapter.HealthInfoAdapter;
import com.vellarex.healthy.china.healthinfo.adapter.HealthMenuAdapter;
import com.vellarex.healthy.china.healthinfo.entity.HealthyInfo;
import com.vellarex.healthy.china.healthinfo.entity.HealthyTabMenu;
import com.vellarex.healthy.china.healthinfo.ui.fragment.TabMenuFragment;
import com.wangjie.androidbucket.utils.ABAppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HealthInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, HealthInfoViewer {

    private HealthInfoPresenter presenter;
    /**
     * Intent extra key for the account id; start puts the id here and initData reads it back, with
     * 0 as the default.
     */
    public static final String HEALTH_NUMBER_ID = "HEALTH_NUMBER_ID";

    private MultipleStatusView mMultipleListView;
    private MultipleStatusView mMultipleInfoView;

    private NoneScrollViewLoadMoreListView mListView;
    private HealthInfoAdapter adapter;
    /**
     * The next article page to request. It is reset to 1 for a fresh load and advanced by
     * onLoadData after each page that carries a data array.
     */
    private int pageNo = 1;
    private ImageView healthInfoVip;

    private SmartScrollView scrollview;
    private BaseListView menuList;
    private HealthMenuAdapter menuAdapter;
    private TextView healthInfoDescribe;
    private TextView healthInfoName;
    private CircleImageView healthInfoIcon;
    private TabLayout tabLayout;
    private MultipleStatusView mMultipleMenuView;
    /**
     * Taken from the last page response; once it is true, scroll stops no longer request pages.
     */
    private boolean isEnd = false;
    /**
     * True while an article page request is pending, so the scroll handler asks for no page twice.
     */
    private boolean isLoading = false;
    /**
     * The android.text clipboard type, used through setText to copy menu strings.
     */
    private ClipboardManager cmb;
    private int healthNumberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthinfo);
        initPresenter();
        initView();
        initData();
        // The check avoids EventBus's exception on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initPresenter() {
        presenter = new HealthInfoPresenter();
        presenter.setViewer(this);
    }

    private void initData() {
        // A missing extra gives 0, and that value is still sent to the server as the account id.
        healthNumberId = getIntent().getIntExtra(HEALTH_NUMBER_ID, 0);
        mMultipleInfoView.showLoading();
        loadInfo(healthNumberId);
    }

    /**
     * Builds the intent that carries the id extra initData reads.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, HealthInfoActivity.class);
        intent.putExtra(HEALTH_NUMBER_ID, id);
        context.startActivity(intent);
    }

    private void initView() {
        setTitleBar("");
        showBackView();
        cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        healthInfoVip = (ImageView) findViewById(R.id.activity_health_info_vip);
        scrollview = (SmartScrollView) findViewById(R.id.activity_health_info_scrollview);
        mMultipleListView = (MultipleStatusView) findViewById(R.id.fragment_health_multi_views);
        mMultipleInfoView = (MultipleStatusView) findViewById(R.id.fragment_health_info_multi_views);
        mMultipleMenuView = (MultipleStatusView) findViewById(R.id.fragment_health_menu_multi_views);
        mListView = (NoneScrollViewLoadMoreListView) findViewById(R.id.ptr_loadmore_lv);
        mListView.setDivider(getResources().getDrawable(R.color.color_divider_line));
        mListView.setDividerHeight(1);
        mListView.setPadding(18, 0, 18, 0);
        adapter = new HealthInfoAdapter(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(adapter);
        mMultipleListView.setOnClickListener(this);
        // A retry on the article list restarts from page 1, so onLoadData clears the old rows
        // before filling.
        mMultipleListView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultipleListView.showLoading();
                pageNo = 1;
                loadData(healthNumberId, pageNo);
            }
        });

        // A retry on the header reloads the profile, and when it succeeds onLoadInfo also reloads
        // article page 1.
        mMultipleInfoView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultipleInfoView.showLoading();
                loadInfo(healthNumberId);
            }
        });
    }

    /**
     * Runs on each successful profile load. The tab listener and the menu click handler capture
     * info, so tab switches always show the lists from this response.
     */
    private void initHeaderView(final HealthyInfo info) {

        healthInfoVip.setVisibility(info.isAddV() ? View.VISIBLE : View.GONE);

        List<Fragment> fragmentList = new ArrayList<>();
        //添加Fragment对象
        fragmentList.add(new TabMenuFragment().newInstance(info.getListWeixin()));
        fragmentList.add(new TabMenuFragment().newInstance(info.getListApp()));
        fragmentList.add(new TabMenuFragment().newInstance(info.getListSina()));
        fragmentList.add(new TabMenuFragment().newInstance(info.getListSite()));
        List<String> fragmentTypes = new ArrayList<>();
        fragmentTypes.add("微信号");
        fragmentTypes.add("APP");
        fragmentTypes.add("微博");
        fragmentTypes.add("网页");

        menuList = (BaseListView) findViewById(R.id.activity_health_info_list);
        menuList.setDivider(getResources().getDrawable(R.color.color_divider_line));
        menuList.setDividerHeight(1);
        menuList.setPadding(18, 0, 18, 0);
        menuAdapter = new HealthMenuAdapter(this);
        menuList.setAdapter(menuAdapter);
        // Tapping a name always copies the name, while tapping the content acts according to the
        // entry's type.
        menuAdapter.setOnMenuClick(new HealthMenuAdapter.OnMenuClick() {
            @Override
            public void onClickName(HealthyTabMenu menu) {
                if (menu != null && !TextUtils.isEmpty(menu.getWechatName())) {
                    cmb.setText(menu.getWechatName());
                    showToastMessage("已复制到剪切板");
                }
            }

            @Override
            public void onClickContent(HealthyTabMenu menu) {
                if (menu != null && !TextUtils.isEmpty(menu.getWechatNum())) {
                    // Type 1 copies wechatNum; types 2, 3 and 4 open it as a URI with ACTION_VIEW;
                    // any other type copies it as well. An empty wechatNum does nothing at all.
                    switch (menu.getType()) {
                        case HealthyTabMenu.WECHAT_TYPE:
                            cmb.setText(menu.getWechatNum());
                            showToastMessage("已复制到剪切板");
                            break;
                        case HealthyTabMenu.WEIBO_TYPE:
                        case HealthyTabMenu.APP_TYPE:
                        case HealthyTabMenu.WEB_TYPE:

                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(menu.getWechatNum()));
                            startActivity(intent);
                            break;
                        default:
                            cmb.setText(menu.getWechatNum());
                            showToastMessage("已复制到剪切板");
                            break;
                    }

                }
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.activity_health_info_tabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The listener is added before the tabs. Adding the first tab with selected set to true
        // therefore fires onTabSelected and fills the menu with the WeChat list at once.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 3 follow the order the tabs are added below, so reordering the
                // tabs means changing this mapping too.
                if (tab.getPosition() == 0) {
                    menuAdapter.setList(info.getListWeixin());
                } else if (tab.getPosition() == 1) {
                    menuAdapter.setList(info.getListApp());
                } else if (tab.getPosition() == 2) {
                    menuAdapter.setList(info.getListSina());
                } else if (tab.getPosition() == 3) {
                    menuAdapter.setList(info.getListSite());
                }
                // A null or empty list for the selected tab switches the menu area to its empty
                // view.
                if (menuAdapter.getList() == null || menuAdapter.getList().size() == 0) {
                    mMultipleMenuView.showEmpty();
                } else {
                    mMultipleMenuView.showContent();
                }
                menuAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Clearing first stops tabs from piling up when the header is built again after a retry.
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText("微信号"), true);
        tabLayout.addTab(tabLayout.newTab().setText("APP"));
        tabLayout.addTab(tabLayout.newTab().setText("微博"));
        tabLayout.addTab(tabLayout.newTab().setText("网页"));

        healthInfoIcon = (CircleImageView) findViewById(R.id.activity_health_info_icon);
        healthInfoName = (TextView) findViewById(R.id.activity_health_info_name);
        healthInfoDescribe = (TextView) findViewById(R.id.activity_health_info_describe);

        // Loads the avatar from the healthIcon value as a bitmap. The default portrait shows while
        // loading and stays if the load fails.
        Glide.with(context)
                .load(info.getRemark())
                .asBitmap()
                .dontAnimate()
                .placeholder(R.mipmap.icon_portrait_default)
                .error(R.mipmap.icon_portrait_default)
                .centerCrop()
                .into(healthInfoIcon);
        healthInfoName.setText(info.getName());
        healthInfoDescribe.setText(info.getIntroduce());

        // Paging is driven by the outer scroll view's scroll-stop events, not by the article list
        // itself.
        scrollview.setOnScrollListener(new SmartScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrollStopped() {
                // Loads the next page only when scrolling stops at the bottom, no page request is
                // pending and the last response did not mark the end. pageNo was already advanced
                // by the previous successful load.
                if (scrollview.isAtBottom() && !isEnd && !isLoading) {
                    mListView.reload();
                    loadData(healthNumberId, pageNo);
                }
            }

            @Override
            public void onScrolling() {
            }
        });
    }

    /**
     * ListView的item点击事件接口
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        int vId = parent.getId();
        // Only the article list reacts here; the menu list works through its adapter's own click
        // callbacks.
        if (vId == R.id.ptr_loadmore_lv) {
            // Copies the article's fields into a DetailInfo for the detail screen, and the mode
            // type set below is what onEvent later matches.
            NewsArticle article = adapter.getList().get(position);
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
            detailInfo.setModeType(Variables.MODE_TYPE_HEALTHINFO);
            detailInfo.setColor(R.color.color_2da1e4);
            detailInfo.setBackground(R.drawable.shape_blue_frame);
            // This second setUrl replaces the article's URL with a detail page address built from
            // the guid and the app version.
            detailInfo.setUrl("https://www.health-news.example/ws-gj-jkzg/mobile/pages/inforDetailPage?guid=" + detailInfo.getId() + "&appversion=" + ABAppUtil.getAppVersion());
            detailInfo.setBrief(article.getBrief());
            DetailActivity.start(this, detailInfo);


        }
    }

    @Override
    public void onError(String error, String codeStr) {
        super.onError(error, codeStr);
        isLoading = false;
        mListView.onFinish();
        if (adapter.getList().size() == 0) {
            if (!TextUtils.isEmpty(codeStr) && codeStr.equals(Constants.RESULT_CODE_NETWORK)) {
                mMultipleInfoView.showNoNetwork();
            } else {
                mMultipleInfoView.showError(error);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the article list's status container itself reloads page 1, the same as its retry
        // button.
        if (id == R.id.fragment_health_multi_views) {
            // 点击多视图状态切换布局
            mMultipleListView.showLoading();
            pageNo = 1;
            loadData(healthNumberId, pageNo);
        }
    }

    @Override
    public void loadInfo(int id) {
        presenter.loadInfo(id);
    }

    @Override
    public void onLoadInfo(HealthyInfo info) {
        // A success that carries no data shows the header's empty state and requests no articles.
        if (info == null) {
            mMultipleInfoView.showEmpty();
            return;
        }
        mMultipleInfoView.showContent();
        initHeaderView(info);
        // The header comes first, so articles are fetched only after the profile has been shown.
        pageNo = 1;
        loadData(healthNumberId, pageNo);
    }

    @Override
    public void loadData(int healthId, int page) {
        // Set before the request so that a scroll stop during it starts no second one; onLoadData
        // and onError clear it.
        isLoading = true;
        presenter.loadData(healthId, page);
    }

    /**
     * Merges one article page into the adapter's list. Page 1 clears the old rows first; later
     * pages append and scroll to just after the old rows. For example, with 20 rows shown and
     * pageNo at 2, postion is 20, the list scrolls to position 21, and pageNo becomes 3.
     */
    @Override
    public void onLoadData(PageInfoBean<NewsArticle> list) {
        isLoading = false;
        if (list != null) {
            // isEnd follows the server flag on every non-null page, so a later response can also
            // set it back to false.
            isEnd = list.getIsEnd();
            List<NewsArticle> data = adapter.getList();
            int postion = adapter.getCount();
            if (pageNo == 1) {
                data.clear();
                mListView.onReload();
            }
            List<NewsArticle> dataList = list.getData();
            if (dataList != null) {
                data.addAll(dataList);
                mListView.onReload();
                // The toast reports how many rows arrived, including 0.
                showToastMessage("为您加载了" + dataList.size() + "条数据");
                if (list.getIsEnd()) {
                    mListView.onFinish();
                }

                if (dataList.size() < 1) {
                    mListView.onFinish();
                    mMultipleListView.showEmpty();
                } else if (pageNo > 1) {
                    mListView.smoothScrollToPosition(postion + 1);
                }
                adapter.notifyDataSetChanged();
                // pageNo advances even after an empty page, so the next scroll stop asks for the
                // page after it.
                pageNo++;
                // An empty first page keeps the empty view shown above.
                if (data.size() > 0) {
                    mMultipleListView.showContent();
                }
            } else {
                // A page with no data array stops the footer but keeps the rows already shown, and
                // only an empty list shows the empty view.
                mListView.onFinish();
                if (data.isEmpty()) {
                    mMultipleListView.showEmpty();
                }
            }


        } else {
            mListView.onFinish();
            mMultipleListView.showEmpty();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(DetailRedeEvent event) {
        if (event != null && event.getType() == Variables.MODE_TYPE_HEALTHINFO) {
            for (NewsArticle article : adapter.getList()) {
                if (article.getGuid().equals(event.getId())) {
                    article.setReadCnt(article.getReadCnt() + 1);
                    // When the like flags differ, the article takes the event's flag and its count
                    // rises or falls by one.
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
