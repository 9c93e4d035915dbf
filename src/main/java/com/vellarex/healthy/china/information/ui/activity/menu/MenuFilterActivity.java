/*
 * Loads the channel menu for a menu type through MenuFilterPresenter and shows it in a
 * RecyclerView. The right title-bar button hands the adapter's current list back to the presenter
 * to store, then closes the screen. The presenter answers through onGetMenuList or onError, which
 * switch the MultipleStatusView between its loading, content, empty, error and no-network states.
 */
package com.vellarex.healthy.china.information.ui.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.healthy.china.information.R;
import com.vellarex.healthy.china.information.adapter.MenuFilterAdapter;
import com.vellarex.healthy.china.information.entity.TopicMenuList;
import com.vellarex.healthy.china.information.ui.presenter.MenuFilterPresenter;
import com.vellarex.healthy.china.information.ui.viewer.MenuFilterViewer;

import java.util.List;

/**
 * 功能介绍:资讯频道更改界面
 */

public class MenuFilterActivity extends BaseActivity implements View.OnClickListener, MenuFilterViewer {
    /**
     * 传递的key
     */
    public static final String MENU_TYPE_KEY = "MENU_TYPE_KEY";
    /**
     * 多状态管理类
     */
    private MultipleStatusView mMultipleStatusView;

    private MenuFilterPresenter presenter;

    private MenuFilterAdapter adapter;

    private RecyclerView recyclerView;

    private ImageButton backBt;
    private ImageButton submitBt;

    private TextView title;
    /**
     * 菜单类型 默认是0
     */
    private int menuType;

    /**
     * Callers open the screen through here so the type travels under MENU_TYPE_KEY, which initData
     * reads back.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MenuFilterActivity.class);
        intent.putExtra(MENU_TYPE_KEY, type);
        context.startActivity(intent);
    }

    /**
     * The init order matters: views must exist before initTitle and initAdapter use them. The
     * presenter and adapter must both exist before initData fires the request whose callback fills
     * the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_filter);
        initPresenter();
        initView();
        initTitle();
        initAdapter();
        initData();
    }

    private void initPresenter() {
        presenter = new MenuFilterPresenter();
        presenter.setViewer(this);
    }

    private void initTitle() {
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.text_infor_mation_menu);

        backBt.setVisibility(View.VISIBLE);
        submitBt.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // A missing extra falls back to type 0, and the value is kept so retry asks for the same
        // type.
        menuType = getIntent().getIntExtra(MENU_TYPE_KEY, 0);
        getMenuList(menuType);
    }

    private void initAdapter() {
        adapter = new MenuFilterAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.activity_menu_filter_multi_views);
        recyclerView = (RecyclerView) findViewById(R.id.menu_filter_rv);

        title = (TextView) findViewById(R.id.include_title_bar_title_tv);

        backBt = (ImageButton) findViewById(R.id.include_title_bar_left_ibtn);
        submitBt = (ImageButton) findViewById(R.id.include_title_bar_right_ibtn);
        backBt.setOnClickListener(this);
        submitBt.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mMultipleStatusView.setOnClickListener(this);
        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultipleStatusView.showLoading();
                getMenuList(menuType);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.include_title_bar_left_ibtn) {
            onBackPressed();
        } else if (id == R.id.include_title_bar_right_ibtn) {
            // Saves the adapter's current list as it stands, then toasts and closes without
            // waiting on any result from the presenter.
            insertDB(adapter.getList());
            showToastMessage("保存成功");
            onBackPressed();
        }
    }

    @Override
    public void getMenuList(int type) {
        // Shows the loading state before every request, so the first load and each retry both
        // start from it.
        mMultipleStatusView.showLoading();
        presenter.getMenuList(type);
    }

    @Override
    public void onGetMenuList(List<TopicMenuList> menuLists) {
        // A null or empty result shows the empty state and leaves the adapter's current rows
        // untouched; otherwise the presenter's formatted list replaces them entirely.
        if (menuLists != null && menuLists.size() > 0) {
            List<TopicMenuList> menuList = presenter.fomatData(menuLists);
            adapter.getList().clear();
            adapter.getList().addAll(menuList);
            adapter.notifyDataSetChanged();
            mMultipleStatusView.showContent();
        } else {
            mMultipleStatusView.showEmpty();
        }
    }

    @Override
    public void insertDB(List<TopicMenuList> menuList) {
        presenter.insertDB(menuList);
    }

    @Override
    public void onError(String errorMessage, String requestCode) {
        super.onError(errorMessage, requestCode);
        // Errors only replace the screen when nothing is loaded yet, so a failed retry after a
        // successful load keeps the shown list.
        if (adapter.getList().size() == 0) {
            // "-2" 表示无网络
            if (!TextUtils.isEmpty(requestCode) && requestCode.equals(Constants.RESULT_CODE_NETWORK))
                mMultipleStatusView.showNoNetwork();
            else
                mMultipleStatusView.showError(errorMessage);
        }
    }


}
