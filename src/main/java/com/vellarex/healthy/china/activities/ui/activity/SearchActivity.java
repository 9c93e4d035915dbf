/*
 * Searches the works of one activity by keyword and shows the results in a paged list, with a
 * stored search history shown while the search box is empty. A search records the keyword, reloads
 * the history and asks SearchPresenter for page 1; the presenter answers through onLoadData or
 * onError, and currentPage, shared by search, retry and load-more, decides whether a result
 * replaces or extends the list. Like and vote taps come from WorksListAdapter, are sent through
 * addOperation and update the work locally at once. A DetailRedeEvent posted on the EventBus
 * brings a work's like, vote and read changes back from the detail screen, which is why the screen
 * registers in onCreate and unregisters in onDestroy.
 */
package com.vellarex.healthy.china.activities.ui.activity;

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
import com.vellarex.framework.entity.PageInfoBean;
import com.vellarex.framework.generate.greendao.pojo.Search;
import com.vellarex.framework.utils.CommonUtil;
import com.vellarex.healthy.china.activities.R;
import com.vellarex.healthy.china.search.adapter.SearchHistoryAdapter;
import com.vellarex.healthy.china.activities.adapter.WorksListAdapter;
import com.vellarex.healthy.china.activities.entity.Activity;
import com.vellarex.healthy.china.activities.entity.Works;
import com.vellarex.healthy.china.detail.entity.DetailInfo;
import com.vellarex.healthy.china.detail.entity.DetailRedeEvent;
import com.vellarex.healthy.china.detail.ui.DetailActivity;
import com.wangjie.androidbucket.utils.ABAppUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends BaseActivity implements SearchViewer, View.OnClickListener,
        View.OnKeyListener, LoadMoreListView.ILoadListener, WorksListAdapter.WorksListener {

    private static final String TAG = SearchActivity.class.getSimpleName();

    public static final String SEARCH_ACTIVITY_INFO_TAG ="SEARCH_ACTIVITY_INFO_TAG";

    public static final String SEARCH_TYPE_TAG = "SEARCH_TYPE_TAG";

    private EditText searchEt;
    private TextView submitTv;

    private ListView historyLv;
    private LinearLayout historyLayout;
    private LoadMoreListView dataLv;

    private TextView historyClearTv;

    /**
     * Next page to request; set to 1 before a fresh search and incremented after each page with
     * data, so it also marks whether a response is the first page.
     */
    private int currentPage = 1;

    private SearchPresenter presenter;

    private SearchHistoryAdapter searchHistoryAdapter;

    private WorksListAdapter adapter;

    private MultipleStatusView mMultipleStatusView;

    /**
     * Passed unchanged to every load request; defaults to 0 when the starting Intent has no value.
     */
    private int searchType;

    /**
     * Supplies the end time used for tap checks, read records and the detail screen.
     */
    private Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // initData runs before initAdapter because the adapter needs the activity read from the
        // Intent; the presenter is set up before getHistoryData, which calls it.
        initData();
        initViews();
        initTitleBar();
        initAdapter();
        initListener();
        presenter = new SearchPresenter();
        presenter.setViewer(this);
        getHistoryData();
        // EventBus rejects registering a subscriber twice, hence the check.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void initData() {
        activity = getIntent().getParcelableExtra(SEARCH_ACTIVITY_INFO_TAG);
        searchType = getIntent().getIntExtra(SEARCH_TYPE_TAG,0);
    }

    /**
     * Puts in both extras that initData reads; the Activity goes in as a Parcelable extra.
     */
    public static void start(Context context, Activity activity, int searchType) {
        Intent starter = new Intent(context,SearchActivity.class);
        starter.putExtra(SEARCH_ACTIVITY_INFO_TAG,activity);
        starter.putExtra(SEARCH_TYPE_TAG,searchType);
        context.startActivity(starter);
    }
    private void initViews() {
        searchEt = findViewById(R.id.search_search_et);
        submitTv = findViewById(R.id.search_submit_tv);

        historyLv = findViewById(R.id.search_history_lv);
        historyLayout = findViewById(R.id.search_history_ll);
        historyClearTv = findViewById(R.id.search_history_clear_tv);
        dataLv = findViewById(R.id.search_lv);
        dataLv.setDivider(getResources().getDrawable(R.color.color_divider_line));
        // Divider height is in pixels.
        dataLv.setDividerHeight(8);
        dataLv.setPadding(0, 0, 0, 0);
        mMultipleStatusView = findViewById(R.id.search_multi_views);

    }

    private void initTitleBar() {
        setTitleBar("搜索");
    }

    private void initAdapter() {
        searchHistoryAdapter = new SearchHistoryAdapter(context);
        adapter = new WorksListAdapter(context, activity);
        historyLv.setAdapter(searchHistoryAdapter);
        dataLv.setAdapter(adapter);
        adapter.setWorksListener(this);
    }

    private void initListener() {
        submitTv.setOnClickListener(this);
        historyClearTv.setOnClickListener(this);
        historyLv.setOnItemClickListener(mItemClick);
        searchEt.setOnKeyListener(this);
        dataLv.setOnLoadListener(this);
        dataLv.setOnItemClickListener(mItemClick);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box shows history and hides results; any text shows the results list.
                if (TextUtils.isEmpty(s)) {
                    historyLayout.setVisibility(View.VISIBLE);
                    dataLv.setVisibility(View.GONE);
                } else {
                    historyLayout.setVisibility(View.GONE);
                    dataLv.setVisibility(View.VISIBLE);
                }
                // Hides the clear control when there is no history to clear.
                historyClearTv.setVisibility(searchHistoryAdapter.getCount() == 0?View.GONE:View.VISIBLE);
            }
        });
        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts over from page 1 with whatever text is in the box now.
                currentPage = 1;
                String keyWord = searchEt.getText().toString();
                search(keyWord);
            }
        });
    }

    @Override
    public void loadData(int page, int searchType, String keyWord) {
        presenter.loadData(page, searchType, keyWord);
    }

    @Override
    public void onLoadData(PageInfoBean<Works> list) {
        // The keyboard is hidden on every response, including later pages.
        closeKeyboard();
        if (list != null) {
            List<Works> data = adapter.getList();
            // A first-page response replaces the rows and resets the load-more footer; later pages
            // append.
            if (currentPage == 1) {
                data.clear();
                dataLv.onReload();
            }
            List<Works> dataList = list.getData();
            if (dataList != null) {
                for (Works works : dataList) {
                    // Each incoming work is passed to the presenter with the activity end time
                    // before it is shown.
                    updateReadCord(works);
                }
                data.addAll(dataList);
                dataLv.onLoadComplete();
                if (list.getIsEnd()) {
                    dataLv.onFinish();
                }
                adapter.notifyDataSetChanged();
                // After page 1 arrives currentPage becomes 2, so the next onLoad asks for page 2.
                currentPage++;
                dataLv.setVisibility(View.VISIBLE);
                mMultipleStatusView.showContent();
            } else {
                // A page with null data also stops load-more, and shows the empty state when no
                // earlier page is loaded.
                dataLv.onFinish();
                if (data.isEmpty()) {
                    mMultipleStatusView.showEmpty();
                }
            }
        } else {
            // A null response shows the empty view even if earlier pages are on screen.
            mMultipleStatusView.showEmpty();
        }
    }

    @Override
    public void onLoad() {
        // Load-more uses the box's text at that moment together with the current page.
        String keyWord = searchEt.getText().toString();
        loadData(currentPage, searchType, keyWord);
    }

    @Override
    public void updateReadCord(Works article) {
        presenter.updateReadCord(article,activity.getEndtTime());
    }

    @Override
    public void addOperation(int type, int articleId) {
        // Every operation carries the device token; this screen sends type 2 for likes and type 3
        // for votes.
        presenter.addOperation(type, articleId, CommonUtil.getDeviceToken(context));
    }

    @Override
    public void onAddOperation(String message) {

    }


    @Override
    public void getHistoryData() {
        presenter.getHistoryData();
    }

    @Override
    public void onGetHistoryData(List<Search> historyData) {
        // An empty result only hides the clear control; the history adapter's list is not
        // replaced.
        if (historyData == null || historyData.size() == 0) {
            historyClearTv.setVisibility(View.GONE);
        } else {
            searchHistoryAdapter.setList(historyData);
            searchHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateHistoryDB(String keyWord) {
        presenter.updateDbHistory(keyWord);
    }

    @Override
    public void clearHistoryData() {
        presenter.clearHistoryData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_history_clear_tv) {
            // The stored history is cleared through the presenter, then the adapter's live list is
            // emptied so the screen matches at once.
            clearHistoryData();
            searchHistoryAdapter.getList().clear();
            searchHistoryAdapter.notifyDataSetChanged();
        } else if (id == R.id.search_submit_tv) {
            onBackPressed();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean flag = false;
        int id = v.getId();
        if (id == R.id.search_search_et) {
            // Acts only on the Enter key's release, so one press triggers one search.
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_UP){
                String keyWord = searchEt.getText().toString();
                if (TextUtils.isEmpty(keyWord)) {
                    showToastMessage("请输入搜索关键字");
                }else {
                    search(keyWord);
                    // The key is consumed only when a search was started; an empty keyword shows a
                    // prompt and lets the event continue.
                    flag = true;
                }
            }
        }
        return flag;
    }

    private void closeKeyboard() {
        // Failures to hide the keyboard are only logged; they never stop the caller.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
        } catch (Exception e) {
            Log.d(TAG, "onClick: 隐藏键盘失败");

        }
    }

    /**
     * Shows loading, saves the keyword to history and reloads history before the request.
     */
    private void search(String keyWord) {
        dataLv.setVisibility(View.GONE);
        mMultipleStatusView.showLoading();
        updateHistoryDB(keyWord);
        getHistoryData();
        // Reset before loading so onLoadData treats the answer as a first page and clears the old
        // rows.
        currentPage = 1;
        loadData(currentPage, searchType, keyWord);
    }

    @Override
    public void onError(String message, String codeStr) {
        // Errors are shown only for a first page, which search() and retry request. When later
        // pages fail, the rows already shown stay and nothing is reported.
        if (currentPage == 1 && !isFinishing()) {
            // A message without a code is shown as a toast only.
            if (message != null && TextUtils.isEmpty(codeStr)) {
                showToastMessage(message);
            }
            if (!TextUtils.isEmpty(codeStr)) {
                // The code string must be numeric; it picks among the no-network view, a toast
                // plus exit to login for a session error, or the error view with the message.
                int code = Integer.parseInt(codeStr);
                switch (code) {
                    case Constants.ERROR_CODE_NETWORK:
                        mMultipleStatusView.showNoNetwork();
                        break;
                    case Constants.ERROR_CODE_SESSION:
                        showToastMessage(message);
                        exit("com.vellarex.jkzg.ACTION_START_LOGIN");
                        break;
                    default:
                        mMultipleStatusView.showError(message);
                        break;
                }
            }
            closeKeyboard();
        }
    }

    @Override
    public void onLike(Works works) {
        // Only a work not yet liked is sent; the flag and count change locally at once, e.g. 12
        // likes become 13, and the redraw shows the button checked with no listener.
        if (!works.isLike()){
            addOperation(2,works.getId());
            works.setLike(true);
            works.setLikeCnt(works.getLikeCnt()+1);
            updateReadCord(works);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVote(Works works) {
        // Same as onLike for votes, using operation type 3, e.g. 4 votes become 5.
        if (!works.isVote()){
            addOperation(3,works.getId());
            works.setVote(true);
            works.setVoteCnt(works.getVoteCnt()+1);
            updateReadCord(works);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * One listener serves both lists, told apart by the parent's view id.
     */
    public AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int listId = parent.getId();
            if (listId == R.id.search_history_lv) {
                // A history tap fills the box, puts the cursor at the end and runs the search.
                String keyWord = searchHistoryAdapter.getList().get(position).getWord();
                searchEt.setText(keyWord);
                searchEt.setSelection(searchEt.getText().length());
                search(keyWord);
            } else if (listId == R.id.search_lv) {
                // A result tap copies the work's fields into a DetailInfo and opens the detail
                // screen.
                Works article = adapter.getList().get(position);
                DetailInfo detailInfo = new DetailInfo();
                detailInfo.setId(article.getId()+"");
                detailInfo.setTitle(article.getTitle());
                detailInfo.setTime(article.getTime());
                detailInfo.setCategory(article.getCategory());
                detailInfo.setImagUrl(article.getImageUrl());
                // The detail page address is built from the work id, the device token and the app
                // version.
                detailInfo.setUrl("https://www.health-portal.example/ws-gj-jkzg/mobile/pages/worksDetailPage/" + article.getId() + "?devicId=" + CommonUtil.getDeviceToken(context)+"&appversion="+ABAppUtil.getAppVersion());
                detailInfo.setReadCut(article.getReadCut());
                detailInfo.setLikeCnt(article.getLikeCnt());
                detailInfo.setVoteCnt(article.getVoteCnt());
                detailInfo.setLike(article.isLike());
                detailInfo.setVote(article.isVote());
                // The end time and the activity mode type go along so the detail screen can apply
                // the same limits and post events of this type back.
                detailInfo.setActiviyEndtTime(activity.getEndtTime());
                detailInfo.setModeType(Variables.MODE_TYPE_ACTIVITY);
                detailInfo.setColor(R.color.color_2da1e4);
                detailInfo.setBackground(R.drawable.shape_blue_frame);
                detailInfo.setBrief(article.getBrief());
                DetailActivity.start(SearchActivity.this, detailInfo);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate so the bus stops delivering to a finished
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(DetailRedeEvent event) {
        // Only activity-mode events change data; others just redraw.
        if (event != null && event.getType() == Variables.MODE_TYPE_ACTIVITY) {
            for (Works works: adapter.getList()) {
                // Ids are compared as strings, so event id "57" matches a work whose id is 57.
                if (!event.getId().equals(works.getId()+"")){
                    continue;
                }
                // A like difference gives the work the event's flag and one like more or less.
                if (event.isLike()!=works.isLike()){
                    works.setLike(event.isLike());
                    // E.g. an event with like true for a work at 10 likes and not liked sets it
                    // liked with 11; like false for a liked work at 10 gives 10 - 1 = 9.
                    works.setLikeCnt(works.getLikeCnt()+(event.isLike()?1:-1));
                }
                // A vote difference marks the work voted and adds one vote.
                if (event.isVote()!=works.isVote()){
                    works.setVote(true);
                    works.setVoteCnt(works.getVoteCnt()+1);
                }
                // The matching work's read count always goes up by one, and the loop stops at the
                // first match.
                works.setReadCut(works.getReadCut()+1);
                break;
            }
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
