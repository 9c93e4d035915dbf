/*
 * Shows one item in an X5 web view, driven by the DetailInfo passed through start(). onCreate
 * builds the presenter, binds the views, reads the parcelled item and then loads its URL with a
 * session header. Share, vote, favorite and like taps, plus likes coming from the page through
 * LikeListner, check login and hand off to the presenter. The presenter reports back through the
 * on* callbacks, which update the shared detailInfo and the buttons. Leaving the screen posts a
 * DetailRedeEvent carrying the final like, vote and favorite state, and a LoginEvent subscription
 * reloads that state after the user signs in.
 */
package com.vellarex.healthy.china.detail.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellarex.framework.base.BaseX5WebViewActivity;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.customviews.X5WebView;
import com.vellarex.framework.event.LoginEvent;
import com.vellarex.framework.utils.AppUtil;
import com.vellarex.framework.utils.CommonUtil;
import com.vellarex.framework.utils.NumberFormatUtil;
import com.vellarex.framework.utils.ResourceUtil;
import com.vellarex.healthy.china.detail.R;
import com.vellarex.healthy.china.detail.entity.DetailInfo;
import com.vellarex.healthy.china.detail.entity.DetailRedeEvent;
import com.vellarex.healthy.china.detail.entity.DetailStatu;
import com.vellarex.healthy.china.login.activity.login.LoginActivity;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 详情页面
 */
public class DetailActivity extends BaseX5WebViewActivity implements View.OnClickListener, DetailActivityViewer, BaseX5WebViewActivity.LikeListner {


    /**
     * Intent extra key written by start() and read back in initData().
     */
    public static final String DETAIL_DATA_TAG = "DETAIL_DATA_TAG";
    private static final String TAG = DetailActivity.class.getSimpleName();


    private X5WebView webView;

    private DetailActivityPresenter presenter;

    private DetailInfo detailInfo;

    private Toolbar toolbar;

    private TextView categoryTv, nubmerTv;

    private TextView likeTv;
    private ImageButton shareIb;
    private ImageButton toolbarShareIb;
    private LinearLayout menuLayout;

    private Button voteBt;

    private ImageButton favoriteIb, likeIb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_detail);

        // Order matters: initData may call insertDb, which needs the presenter; it also writes to
        // views bound in initView; loadWebview relies on detailInfo being set by initData.
        initPresenter();
        initView();
        initData();
        loadWebview();


        // The guard is there because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }


    private void initPresenter() {
        presenter = new DetailActivityPresenter();
        presenter.setViewer(this);
    }

    /**
     * Entry point for other screens; the item is put into the Intent as a Parcelable under
     * DETAIL_DATA_TAG.
     */
    public static void start(Context context, DetailInfo detailInfo) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(DETAIL_DATA_TAG, detailInfo);
        context.startActivity(intent);
    }


    /**
     * 初始化控件
     */
    private void initView() {
        webView = (X5WebView) findViewById(R.id.detail_webView);
        toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        categoryTv = (TextView) findViewById(R.id.detail_category_tv);
        nubmerTv = (TextView) findViewById(R.id.detail_nubmer_tv);
        shareIb = (ImageButton) findViewById(R.id.detail_share_ib);
        toolbarShareIb = (ImageButton) findViewById(R.id.toolbar_share);
        menuLayout = (LinearLayout) findViewById(R.id.detail_menu_layout);
        voteBt = (Button) findViewById(R.id.login_vote_btn);
        favoriteIb = (ImageButton) findViewById(R.id.detail_favorite_ib);
        likeIb = (ImageButton) findViewById(R.id.detail_like_ib);
        likeTv = (TextView) findViewById(R.id.detail_favorite_tv);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        shareIb.setOnClickListener(this);

        toolbarShareIb.setOnClickListener(this);

        voteBt.setOnClickListener(this);

        likeIb.setOnClickListener(this);

        favoriteIb.setOnClickListener(this);

        // Makes the base activity deliver like requests from the page to onLike().
        setLikeListner(this);

        initWebViewSetting();



    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Null when the activity was started without the extra; it then leaves the screen, shows a
        // "failed to get details" toast, and returns before any view is filled.
        detailInfo = getIntent().getParcelableExtra(DETAIL_DATA_TAG);
        if (detailInfo == null) {
            onBackPressed();
            showToastMessage("详情获取失败");
            return;
        }

        // The activity mode hides the bottom menu and shows the toolbar share button and the vote
        // button instead; other modes show the menu and hide the toolbar share.
        if (detailInfo.getModeType() == Variables.MODE_TYPE_ACTIVITY) {
            menuLayout.setVisibility(View.GONE);
            toolbarShareIb.setVisibility(View.VISIBLE);
            voteBt.setVisibility(View.VISIBLE);
        } else {
            menuLayout.setVisibility(View.VISIBLE);
            toolbarShareIb.setVisibility(View.GONE);

        }

        // An item that is already voted gets a disabled, grey vote button labelled as voted.
        if (detailInfo.isVote()) {
            voteBt.setText("已投票");
            voteBt.setEnabled(false);
            voteBt.setBackgroundResource(R.color.color_b1b1b1);
        }

        // 检测点赞和收藏状态
        checkLikeAndFavoriteState();

        // getColor() and getBackground() hold resource ids, so they are resolved through
        // getResources() and setBackgroundResource rather than used as raw values.
        categoryTv.setTextColor(getResources().getColor(detailInfo.getColor()));
        categoryTv.setBackgroundResource(detailInfo.getBackground());
        categoryTv.setText(detailInfo.getCategory());
        categoryTv.setVisibility(TextUtils.isEmpty(detailInfo.getCategory()) ? View.INVISIBLE : View.VISIBLE);

        // Adds one for the current view; for example a stored readCut of 99 is shown as 100
        // through the read-count format string.
        nubmerTv.setText(String.format(ResourceUtil.getString(R.string.format_readcount), NumberFormatUtil.getInstance().formatNumber(detailInfo.getReadCut() + 1)));

        likeTv.setText(AppUtil.fomatCount(detailInfo.getLikeCnt()));

        // The isActiviy flag is separate from the mode check above: when true it hides the vote
        // button and no read record is saved.
        if (detailInfo.isActiviy()) {
            voteBt.setVisibility(View.GONE);
        } else {
            // 保存阅读记录
            insertDb(detailInfo);
        }

    }

    /**
     * 检测点赞和收藏状态
     */
    private void checkLikeAndFavoriteState() {
        // Liking is one-way in the UI: a liked item disables the like button, but the unliked
        // branch never re-enables it, whereas favorite only swaps its image.
        if (detailInfo.isLike()) {
            likeIb.setEnabled(false);
            likeIb.setImageResource(R.drawable.selector_bg_like_pre);
        } else {
            likeIb.setImageResource(R.drawable.selector_bg_like_nor);
        }

        if (detailInfo.isFavorite()) {
            favoriteIb.setImageResource(R.drawable.selector_bg_favorite_pre);
        } else {
            favoriteIb.setImageResource(R.drawable.selector_bg_favorite_nor);
        }

    }

    @Override
    protected X5WebView getWebView() {
        return webView;
    }

    private void loadWebview() {
        if (detailInfo == null) {
            return;
        }
        Map<String, String> headers = new ArrayMap<>();
        // The stored session token is sent as a request header; when none is stored, the literal
        // "Android" is used.
        headers.put("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken", "Android"));
        loadWorksUrl(detailInfo.getUrl(), headers);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The toolbar home arrow goes through activityBack so the state event is posted just
            // as it is for the hardware back key.
            case android.R.id.home:
                activityBack();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        // Back is handled only on key-up with no repeat, so one press runs activityBack once; the
        // key-down and every other key still go to super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && event.getRepeatCount() == 0) {
            activityBack();
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;

    }

    /**
     * 页面 back返回
     */
    private void activityBack() {
        onBackPressed();
        // Posts the possibly changed like, vote and favorite flags with the id and mode so that
        // subscribers elsewhere can refresh their copy of this item.
        EventBus.getDefault().post(new DetailRedeEvent(detailInfo.getId(), detailInfo.getModeType(), detailInfo.isLike(), detailInfo.isVote(), detailInfo.isFavorite()));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both share buttons share one handler, using the item's title, brief, URL and image.
        if (id == R.id.detail_share_ib || id == R.id.toolbar_share) {
            share(this, detailInfo.getTitle(), detailInfo.getBrief(), detailInfo.getUrl(), detailInfo.getImagUrl());
        } else if (id == R.id.login_vote_btn) {
            // Nothing happens once voted; otherwise a login is required, then the current time in
            // milliseconds is compared with the end time, and the string id is parsed to an int
            // for the vote request.
            if (!detailInfo.isVote()) {
                if (!CommonUtil.checkUserLogin()) {
                    showToastMessage("请先登录");
                    LoginActivity.start(this);
                } else {
                    if (new Date().getTime() > detailInfo.getActiviyEndtTime()) {
                        showToastMessage("活动已结束···");
                    } else {
                        addVote(Integer.valueOf(detailInfo.getId()));
                    }
                }
            }
        } else if (id == R.id.detail_favorite_ib) {
            if (!CommonUtil.checkUserLogin()) {
                showToastMessage("请先登录");
                LoginActivity.start(this);
            } else {
                addFavorite(detailInfo.getId());
            }
        } else if (id == R.id.detail_like_ib) {
            if (!CommonUtil.checkUserLogin()) {
                showToastMessage("请先登录");
                LoginActivity.start(this);
            } else {
                // The like button sends operation type 4, while a like from the page in onLike
                // sends type 2.
                addOperation(detailInfo.getId(), 4);
            }

        }
    }

    /**
     * 保存到本地数据库
     */
    @Override
    public void insertDb(DetailInfo detailInfo) {
        presenter.insertReadCord(detailInfo);
    }

    @Override
    public void addVote(int articleId) {
        presenter.addVote(articleId, CommonUtil.getDeviceToken(this.context));
    }

    @Override
    public void onAddVote(String message) {

        // Runs after the presenter reports success: the item is marked voted, its count is raised
        // by one, the button is locked, and the updated item is saved again.
        detailInfo.setVote(true);
        detailInfo.setVoteCnt(detailInfo.getVoteCnt() + 1);
        voteBt.setText("已投票");
        voteBt.setEnabled(false);
        voteBt.setBackgroundResource(R.color.color_b1b1b1);
        insertDb(detailInfo);
    }

    @Override
    public void addFavorite(String id) {
        // Sends "2" when the item is already a favorite and "1" otherwise; the resulting state
        // comes back through onAddFavorite.
        String favoriteType = detailInfo.isFavorite() ? "2" : "1";
        presenter.addFavorite(id, CommonUtil.getDeviceToken(this.context), favoriteType);
    }

    @Override
    public void onAddFavorite(Boolean statu) {
        detailInfo.setFavorite(statu);
        checkLikeAndFavoriteState();
    }

    @Override
    public void addOperation(String id, int type) {
        presenter.addOperation(id, type, CommonUtil.getDeviceToken(this.context));
    }

    @Override
    public void onAddOperation(String message, int type) {
        // The type is ignored here, so any successful operation marks the item liked, raises its
        // like count by one and saves it again.
        detailInfo.setLike(true);
        detailInfo.setLikeCnt(detailInfo.getLikeCnt() + 1);
        likeTv.setText(AppUtil.fomatCount(detailInfo.getLikeCnt()));
        likeIb.setEnabled(false);

        insertDb(detailInfo);

        checkLikeAndFavoriteState();
    }

    @Override
    public void findOperationStatus(String guid) {
        presenter.findOperationStatus(guid);
    }

    @Override
    public void onFindOperationStatus(DetailStatu statu) {
        // A null status is ignored and the current flags stay unchanged.
        if (statu != null) {
            detailInfo.setLike(statu.isLike());
            detailInfo.setFavorite(statu.isCollect());
            checkLikeAndFavoriteState();
        }

    }

    @Override
    public void onError(String message, String codeStr) {
        // Nothing is shown once the activity is finishing. With no code, only a non-null message
        // is toasted; with the session error code, the message is shown and exit is called with
        // the start-login action; any other code just shows the message.
        if (!isFinishing()) {
            if (message != null && TextUtils.isEmpty(codeStr)) {
                showToastMessage(message);
            }
            if (!TextUtils.isEmpty(codeStr)) {
                int code = Integer.parseInt(codeStr);
                switch (code) {
                    case Constants.ERROR_CODE_SESSION:
                        showToastMessage(message);
                        exit("com.vellarex.jkzg.ACTION_START_LOGIN");
                        break;
                    default:
                        showToastMessage(message);
                        break;
                }
            }
        }
    }


    @Override
    public void onLike() {
        if (!CommonUtil.checkUserLogin()) {
            LoginActivity.start(this);
            showToastMessage("请先登录");
        } else{
            // An already liked item is skipped; otherwise the page's lighten() JavaScript function
            // is called before the like request is sent.
            if (!detailInfo.isLike()) {
                getWebView().loadUrl("javascript:lighten()");
                addOperation(detailInfo.getId(), 2);
            }}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEvent(LoginEvent event) {
        // After a successful login, the like and favorite state for this item is fetched again,
        // but only when an item with a non-empty id is loaded.
        if (event != null && event.isLogin() && detailInfo != null && !TextUtils.isEmpty(detailInfo.getId())) {
            findOperationStatus(detailInfo.getId());
        }
    }


}
