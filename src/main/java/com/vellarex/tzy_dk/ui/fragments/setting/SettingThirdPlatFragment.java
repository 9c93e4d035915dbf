/*
 * Shows the signed-in user's avatar and name from saved preferences, along with a list of
 * reading-history records, and opens the profile, settings or detail screen when the user taps.
 * initView builds the presenter and looks up the views. History is requested through
 * SettingPresenter, which returns the records through onGetReadHistory to refill the adapter.
 * Login state is re-read on every resume while the tab is visible. History loads the first time
 * the tab becomes visible and again on each later visible resume.
 */
package com.vellarex.tzy_dk.ui.fragments.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellarex.framework.base.LazyFragment;
import com.vellarex.framework.customviews.CircleImageView;
import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;
import com.vellarex.healthy.china.detail.entity.DetailInfo;
import com.vellarex.healthy.china.detail.ui.DetailActivity;
import com.vellarex.tzy_dk.R;
import com.vellarex.tzy_dk.entity.UserPlatform;
import com.vellarex.tzy_dk.ui.adapter.ReadHistoryListAdapter;
import com.vellarex.tzy_dk.ui.setting.set.SetActivity;
import com.vellarex.tzy_dk.ui.userinfo.UserInfoActivity;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import java.util.List;

public class SettingThirdPlatFragment extends LazyFragment implements View.OnClickListener, SettingViewer, AdapterView.OnItemClickListener {
    private static final String TAG = SettingThirdPlatFragment.class.getSimpleName();

    /**
     * Lets onVisibleToUserChanged load history only on the first time the tab becomes visible;
     * onResume handles later refreshes.
     */
    private boolean isFirstLoad = true;

    private ListView historyLv;
    private CircleImageView mAvatarIv;
    private TextView mUsernameTv;
    private ReadHistoryListAdapter adapter;
    private UserPlatform mUserPlatform;

    private SettingPresenter settingPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.tab_setting_third_platform);
        init();
    }

    private void init() {
        settingPresenter = new SettingPresenter();
        settingPresenter.setViewer(this);
        // Registers the presenter with the base fragment so its lifecycle follows this fragment.
        registerPresenter(settingPresenter);
        historyLv = (ListView) mContentView.findViewById(R.id.fragment_setting_third_history_lv);
        mAvatarIv = (CircleImageView) mContentView.findViewById(R.id.fragment_setting_third_avatar_iv);
        mUsernameTv = (TextView) mContentView.findViewById(R.id.fragment_setting_third_username_tv);

        historyLv.setOnItemClickListener(this);

        mAvatarIv.setOnClickListener(this);
        mUsernameTv.setOnClickListener(this);

        mContentView.findViewById(R.id.fragment_setting_third_username_tv).setOnClickListener(this);
        mContentView.findViewById(R.id.fragment_setting_third_setting_ibtn).setOnClickListener(this);

        adapter = new ReadHistoryListAdapter(getContext());
        historyLv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh while the fragment is resumed but hidden, for example as an off-screen
        // pager page.
        if (getUserVisibleHint()) {
            checkUserLogin();
            getReadHistory();
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        if (isVisibleToUser && isFirstLoad) {
            getReadHistory();
            isFirstLoad = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_setting_third_username_tv:
            case R.id.fragment_setting_third_avatar_iv:
                UserInfoActivity.start(context);
                break;
            case R.id.fragment_setting_third_setting_ibtn:
                SetActivity.start(context, 0);
                break;
        }
    }

    /**
     * The user counts as logged out if the saved username or session token is empty, or if the
     * logout flag is set.
     */
    private void checkUserLogin() {
        ABPrefsUtil prefsUtil = ABPrefsUtil.getInstance();
        String userName = prefsUtil.getString("pre_username");
        int userID = prefsUtil.getInt("pre_user_id", 0);
        String sessionToken = prefsUtil.getString("pre_sessionToken");
        boolean isLogout = prefsUtil.getBoolean("pre_is_logout");
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(sessionToken) || isLogout) {
            mUsernameTv.setText("未登录");
            // Cancels any pending avatar load so that a late network result cannot overwrite the
            // default image.
            Glide.clear(mAvatarIv);
            mAvatarIv.setImageResource(R.mipmap.user_tx);
        } else {
            String imageUrl = prefsUtil.getString("pre_user_imageurl");
            // With no saved nickname, the user id is shown as text; for example, id 42 shows "42",
            // and a missing id shows "0".
            String nickName = prefsUtil.getString("pre_user_nickName", "" + userID);
            mUsernameTv.setText(nickName);
            // The default avatar is used both while loading and on failure, so the view never
            // stays blank.
            Glide.with(context).load(imageUrl).asBitmap().dontAnimate().centerCrop().placeholder(R.mipmap.user_tx)
                    .error(R.mipmap.user_tx).into(mAvatarIv);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes the adapter's own list, so it matches the rows the adapter renders.
        DBReadInfo readInfo = adapter.getList().get(position);
        DetailInfo detailInfo = new DetailInfo();
        detailInfo.setId(readInfo.getRid());
        detailInfo.setTitle(readInfo.getTitle());
        detailInfo.setTime(readInfo.getTime());
        detailInfo.setCategory(readInfo.getCategory());
        detailInfo.setImagUrl(readInfo.getImagePath());
        detailInfo.setUrl(readInfo.getUrl());
        // Null fields in the database record fall back to 0 or false so that the detail object
        // never gets nulls for counts or flags.
        detailInfo.setStyle(readInfo.getStyle() != null ? readInfo.getStyle() : 0);
        // Adds one to the read count for this open; a null count becomes 1.
        detailInfo.setReadCut(readInfo.getReadCut() != null ? readInfo.getReadCut() + 1 : 1);
        detailInfo.setLikeCnt(readInfo.getLikeCnt() != null ? readInfo.getLikeCnt() : 0);
        detailInfo.setVoteCnt(readInfo.getVoteCnt() != null ? readInfo.getVoteCnt() : 0);
        detailInfo.setLike(readInfo.getIsLike() == null ? false : readInfo.getIsLike());
        detailInfo.setVote(readInfo.getIsVote() != null ? readInfo.getIsVote() : false);
        detailInfo.setActiviyEndtTime(readInfo.getActiviyEndtTime());
        detailInfo.setModeType(readInfo.getModeType());
        // Marks that the detail screen was opened from this settings tab.
        detailInfo.setSetting(true);
        detailInfo.setBrief(readInfo.getBrief());
        // Mode types 2 and 5 share the blue style; other values leave color and background unset.
        switch (readInfo.getModeType()) {
            case 1:
                detailInfo.setColor(R.color.color_efaa3c);
                detailInfo.setBackground(R.drawable.shape_recommend_category);
                break;
            case 2:
                detailInfo.setColor(R.color.color_2da1e4);
                detailInfo.setBackground(R.drawable.shape_blue_frame);
                break;
            case 5:
                detailInfo.setColor(R.color.color_2da1e4);
                detailInfo.setBackground(R.drawable.shape_blue_frame);
                break;
        }
        DetailActivity.start(getContext(), detailInfo);
    }

    @Override
    public void getReadHistory() {
        Log.d(TAG, "getReadHistory: 222222");
        settingPresenter.getReadHistory();
    }

    @Override
    public void onGetReadHistory(List<DBReadInfo> list) {
        Log.d(TAG, "getReadHistory: 33333");
        // Refills the adapter's list in place rather than swapping it, so the adapter keeps the
        // same list it already holds; clearing first drops stale rows.
        List<DBReadInfo> data = adapter.getList();
        data.clear();
        data.addAll(list);
        Log.d(TAG, "getReadHistory: 444==" + data.size());
        adapter.notifyDataSetChanged();

    }

    @Override
    public void getUserInfo(String openId) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
