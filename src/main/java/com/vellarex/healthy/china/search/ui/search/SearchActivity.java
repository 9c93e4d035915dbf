/*
 * Runs the search screen: text in the box switches between a history panel and a paged result
 * list, and Enter, a history tap or retry starts a search that records the keyword, reloads
 * history and requests page 1 through SearchPresenter, with results arriving in the SearchViewer
 * callbacks onLoadData, onGetHistoryData and onError. currentPage and searchKey are shared by
 * these paths: search resets the page to 1 and stores the keyword, each page with data advances
 * currentPage, and load-more asks for the next page with the stored keyword. Row taps open the
 * detail screen, avatar taps open the author's page, and an EventBus subscription copies read,
 * like and favorite changes from the detail screen back into the rows.
 */
package com.vellarex.healthy.china.search.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.customviews.LoadMoreListView;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.framework.generate.greendao.pojo.Search;
import com.vellarex.healthy.china.detail.entity.DetailInfo;
import com.vellarex.healthy.china.detail.entity.DetailRedeEvent;
import com.vellarex.healthy.china.detail.ui.DetailActivity;
import com.vellarex.healthy.china.healthinfo.ui.activity.info.HealthInfoActivity;
import com.vellarex.healthy.china.search.R;
import com.vellarex.healthy.china.search.adapter.SearchHistoryAdapter;
import com.vellarex.healthy.china.search.adapter.SearchListAdapter;
import com.wangjie.androidbucket.utils.ABAppUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends BaseActivity implements SearchViewer,
        View.OnClickListener,
        View.OnKeyListener,
        LoadMoreListView.ILoadListener, SearchListAdapter.OnAvatarClickListener {

    private static final String TAG = SearchActivity.class.getSimpleName();
    /**
     * Intent extra key carrying one of the TYPE_ constants; initData falls back to TYPE_RECOMMEND
     * when the extra is missing.
     */
    public static final String SEARCH_TYPE_TAG = "SEARCH_TYPE_TAG";

    private EditText searchEt;
    private TextView submitTv, historyClearTv;
    private ListView historyLv;
    private LinearLayout historyLayout;
    private LoadMoreListView dataLv;

    private SearchListAdapter adapter;
    private SearchHistoryAdapter searchHistoryAdapter;

    private SearchPresenter presenter;
    private MultipleStatusView mMultipleStatusView;

    /**
     * The type goes with every load request; when a detail is opened, TYPE_RECOMMEND picks the
     * recommend-search mode and any other value picks the information-search mode.
     */
    public static final int TYPE_RECOMMEND = 0;
    public static final int TYPE_INFORMATION = 1;
    public static final int TYPE_ACTIVITY = 2;
    public static final int TYPE_OTHERS = 3;

    /**
     * Next page to request, starting at 1; reset by search and retry, incremented after each page
     * with data, and tested by onError to tell a first load from a load-more.
     */
    private int currentPage = 1;
    private int searchType;
    /** The keyword of the search shown, which load-more pages on. */
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initData();
        initViews();
        initTitleBar();
        initAdapter();
        initListener();
        presenter = new SearchPresenter();
        presenter.setViewer(this);
        getHistoryData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initData() {
        searchType = getIntent().getIntExtra(SEARCH_TYPE_TAG, TYPE_RECOMMEND);
    }

    /**
     * Opens the screen with the given search type, which initData reads back.
     */
    public static void start(Context context, int searchType) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(SEARCH_TYPE_TAG, searchType);
        context.startActivity(intent);
    }

    private void initViews() {
        searchEt = findViewById(R.id.search_search_et);
        submitTv = findViewById(R.id.search_submit_tv);
        historyLv = findViewById(R.id.search_history_lv);
        historyLayout = findViewById(R.id.search_history_ll);
        historyClearTv = findViewById(R.id.search_history_clear_tv);
        dataLv = findViewById(R.id.search_lv);
        dataLv.setDivider(getResources().getDrawable(R.color.color_divider_line));
        dataLv.setDividerHeight(1);
        dataLv.setPadding(0, 0, 0, 0);
        mMultipleStatusView = findViewById(R.id.search_multi_views);
    }

    private void initTitleBar() {
        setTitleBar("搜索");
    }

    private void initAdapter() {
        searchHistoryAdapter = new SearchHistoryAdapter(context);
        adapter = new SearchListAdapter(context);
        historyLv.setAdapter(searchHistoryAdapter);
        dataLv.setAdapter(adapter);
    }

    private void initListener() {
        submitTv.setOnClickListener(this);
        historyClearTv.setOnClickListener(this);
        // Both lists share mItemClick, which tells them apart by the parent view's id.
        historyLv.setOnItemClickListener(mItemClick);
        searchEt.setOnKeyListener(this);
        dataLv.setOnLoadListener(this);
        dataLv.setOnItemClickListener(mItemClick);
        adapter.setOnAvatarClickListener(this);

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box shows history and hides results; any text shows the result list at
                // once, before a search runs, so it may still hold the previous search's rows.
                if (TextUtils.isEmpty(editable)) {
                    historyLayout.setVisibility(View.VISIBLE);
                    dataLv.setVisibility(View.GONE);
                } else {
                    historyLayout.setVisibility(View.GONE);
                    dataLv.setVisibility(View.VISIBLE);
                }

                // The clear button follows the history adapter's count on every text change.
                historyClearTv.setVisibility(searchHistoryAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
            }
        });

        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs a first-page search with the text now in the box, which also records
                // it in history and makes it the new searchKey; unlike Enter, there is no empty
                // check here.
                currentPage = 1;
                String keyWord = searchEt.getText().toString();
                search(keyWord);
            }
        });
    }

    @Override
    public void loadData(String nCurrentPage, String SearchKey, int type) {
        presenter.loadData(nCurrentPage, SearchKey, type);
    }

    @Override
    public void onLoadData(PageInfoBean<NewsArticle> list) {
        closeKeyboard();
        // A null page shows the empty view and leaves both the list and currentPage untouched.
        if (list == null) {
            mMultipleStatusView.showEmpty();
            return;
        }
        List<NewsArticle> data = adapter.getList();
        // On page 1 the list is cleared in place, since the adapter holds this same object, and
        // the load-more view is reset before new rows are added.
        if (currentPage == 1) {
            data.clear();
            dataLv.onReload();
        }
        List<NewsArticle> dataList = list.getData();
        if (dataList != null) {
            // Each incoming article goes to updateReadCord before it is shown.
            for (NewsArticle newsArticle : dataList) {
                updateReadCord(newsArticle);
            }
            data.addAll(dataList);
            dataLv.onLoadComplete();
            if (list.getIsEnd()) {
                dataLv.onFinish();
            }
            adapter.notifyDataSetChanged();
            // Example: after a search, page 1 with 10 items leaves currentPage at 2, so load-more
            // requests page 2 and appends; when isEnd is set, onFinish stops further load-more
            // calls.
            currentPage++;
            dataLv.setVisibility(View.VISIBLE);
            mMultipleStatusView.showContent();
        } else {
            dataLv.onFinish();
            mMultipleStatusView.showEmpty();
        }
    }

    @Override
    public void onLoad() {
        // Load-more uses the keyword the earlier pages were fetched with, not the text now in the
        // box.
        loadData(currentPage + "", searchKey, searchType);
    }

    @Override
    public void getHistoryData() {
        presenter.getHistoryData();
    }

    @Override
    public void onGetHistoryData(List<Search> historyData) {
        // An empty result only hides the clear button; the adapter keeps whatever list it already
        // had.
        if (historyData == null || historyData.size() == 0) {
            historyClearTv.setVisibility(View.GONE);
        } else {
            searchHistoryAdapter.setList(historyData);
            searchHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateHistoryDB(String word) {
        presenter.updateDbHistory(word);
    }

    @Override
    public void clearHistoryData() {
        presenter.clearHistoryData();
    }

    @Override
    public void updateReadCord(NewsArticle article) {
        presenter.updateReadCord(article);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The presenter clears stored history while the adapter's list is emptied locally, so the
        // panel empties without waiting for a reload.
        if (id == R.id.search_history_clear_tv) {
            clearHistoryData();
            searchHistoryAdapter.getList().clear();
            searchHistoryAdapter.notifyDataSetChanged();
        } else if (id == R.id.search_submit_tv) {
            onBackPressed();
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (view.getId() == R.id.search_search_et) {
            // Only the key-up of Enter counts, so one press runs one search. An empty box shows a
            // toast and returns false, letting the event go on; a search consumes it.
            if (KeyEvent.KEYCODE_ENTER == keyCode && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                String keyWord = searchEt.getText().toString();
                if (TextUtils.isEmpty(keyWord)) {
                    showToastMessage("请输入搜索关键字");
                } else {
                    search(keyWord);
                    return true;
                }
            }
        }
        return false;
    }

    private void closeKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0); // 隐藏键盘
        } catch (Exception e) {
            Log.d(TAG, "onClick: 隐藏键盘失败");
        }
    }

    /**
     * The results are hidden behind the loading view first; the keyword is written to history and
     * history re-requested, then page 1 is requested with the keyword kept as searchKey for
     * load-more.
     */
    private void search(String keyWord) {
        dataLv.setVisibility(View.GONE);
        mMultipleStatusView.showLoading();
        updateHistoryDB(keyWord);
        getHistoryData();
        currentPage = 1;
        searchKey = keyWord;
        loadData(currentPage + "", keyWord, searchType);
    }

    @Override
    public void onError(String errorMsg, String retCode) {
        super.onError(errorMsg, retCode);
        // Error views replace only an empty list or a new search's page 1 (its list is hidden), so
        // a failed load-more keeps the rows already shown. A retCode of "-2" selects the no-network
        // view.
        if (currentPage == 1 || adapter.getList().size() == 0) {
            if (!TextUtils.isEmpty(retCode) && retCode.equals(Constants.RESULT_CODE_NETWORK)) {
                mMultipleStatusView.showNoNetwork();
            } else {
                mMultipleStatusView.showError(errorMsg);
            }
            closeKeyboard();
        }
    }

    public AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
            int id = parent.getId();
            if (id == R.id.search_history_lv) {
                // Setting the text with the cursor at its end also switches the panels through the
                // text watcher before the word is searched.
                String keyWord = searchHistoryAdapter.getList().get(position).getWord();
                searchEt.setText(keyWord);
                searchEt.setSelection(searchEt.getText().length());
                search(keyWord);
            } else if (id == R.id.search_lv) {
                // The tapped article is copied into a DetailInfo; the mode type marks which kind
                // of search opened the detail, matching the values onEvent accepts.
                if (adapter.getList() != null && adapter.getList().size() != 0) {
                    NewsArticle search = adapter.getList().get(position);
                    DetailInfo detailInfo = new DetailInfo();
                    detailInfo.setId(search.getGuid());
                    detailInfo.setTitle(search.getTitle());
                    detailInfo.setTime(search.getTime());
                    detailInfo.setCategory(search.getSiteName());
                    detailInfo.setImagUrl(search.getImagePath());
                    detailInfo.setUrl(search.getUrl());
                    detailInfo.setStyle(search.getStyle());
                    detailInfo.setReadCut(search.getReadCnt());
                    detailInfo.setLikeCnt(search.getLikeCnt());
                    detailInfo.setFavorite(search.isFavorite());
                    detailInfo.setLike(search.isLike());
                    detailInfo.setModeType( searchType == TYPE_RECOMMEND ?Variables.MODE_TYPE_RECOMMEND_SEARCH:Variables.MODE_TYPE_INFORMATION_SEARCH);
                    detailInfo.setColor(R.color.color_2da1e4);
                    detailInfo.setBackground(R.drawable.shape_blue_frame);
                    // The article's own URL set above is replaced by one built from the guid and
                    // the app version.
                    detailInfo.setUrl("https://www.healthportal.example/ws-gj-jkzg/mobile/pages/inforDetailPage?guid=" + detailInfo.getId() + "&appversion=" + ABAppUtil.getAppVersion());
                    detailInfo.setBrief(search.getBrief());
                    DetailActivity.start(SearchActivity.this, detailInfo);
                    // Rebinding the rows reruns the adapter's read-history lookup for each row
                    // shown.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onAvatarClick(int position) {
        // The position comes from the adapter's avatar callback and indexes the same list; a
        // health id of 0 means there is no author page, so a toast is shown instead.
        NewsArticle article = adapter.getList().get(position);
        if (article != null && article.getHealthId() == 0) {
            showToastMessage("健康号为空");
        } else {
            HealthInfoActivity.start(context, article.getHealthId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Copies changes made on the detail screen into the matching row: read count plus 1, the like
     * state with its count plus or minus 1 when it differs, and the favorite flag copied over. Only
     * the first row whose guid matches is updated.
     */
    @Subscribe
    public void onEvent(DetailRedeEvent event) {
        if (event != null && event.getType() == Variables.MODE_TYPE_RECOMMEND_SEARCH || event.getType() == Variables.MODE_TYPE_INFORMATION_SEARCH) {
            for (NewsArticle newsArticle : adapter.getList()) {
                if (newsArticle.getGuid().equals(event.getId())) {
                    // Example: an unliked row with 5 reads and 3 likes that receives a liked event
                    // becomes 6 reads and 4 likes, with the favorite flag taken from the event.
                    newsArticle.setReadCnt(newsArticle.getReadCnt() + 1);
                    if (newsArticle.isLike() != event.isLike()) {
                        newsArticle.setLike(event.isLike());
                        newsArticle.setLikeCnt(newsArticle.getLikeCnt() + (event.isLike() ? 1 : -1));
                    }
                    newsArticle.setFavorite(event.isFavorite());
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

}
