/*
 * Drives the signed-in settings screen: it shows the user's avatar and name, their phone, WeChat
 * and QQ binding status, the app version and a cache size, and routes each row tap to an activity,
 * dialog or presenter call. `initView` inflates the layout, wires the click listeners and
 * registers with EventBus. `onResume` then re-reads the login and binding preferences, so changes
 * made in launched activities show up on return. Presenter results come back through the
 * `SetViewer` callbacks (`onCheckVersion`, `onUploadLogs`, `onUnBinding`), and third-party logout
 * results arrive in `authListener`, which clears the matching binding flag and refreshes the
 * labels.
 */
package com.vellarex.tzy_dk.ui.fragments.setting;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.base.LazyFragment;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.customviews.CircleImageView;
import com.vellarex.framework.download.ApkDownloadDialog;
import com.vellarex.framework.entity.VersionCheckEvent;
import com.vellarex.framework.event.LoginEvent;
import com.vellarex.framework.generate.greendao.dao.DaoSession;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.framework.utils.CommonUtil;
import com.vellarex.healthy.china.login.activity.login.LoginActivity;
import com.vellarex.healthy.china.login.activity.password.change.ChangePasswordActivity;
import com.vellarex.tzy_dk.R;
import com.vellarex.tzy_dk.ui.main.MainActivity;
import com.vellarex.tzy_dk.ui.setting.aboutus.AboutUsActivity;
import com.vellarex.tzy_dk.ui.setting.binding.authorized.BindingAuthorizedActivity;
import com.vellarex.tzy_dk.ui.setting.binding.phone.BindingPhoneActivity;
import com.vellarex.tzy_dk.ui.setting.favorites.FavoritesActivity;
import com.vellarex.tzy_dk.ui.setting.set.SetPresenter;
import com.vellarex.tzy_dk.ui.setting.set.SetViewer;
import com.vellarex.tzy_dk.ui.userinfo.UserInfoActivity;
import com.vellarex.tzy_dk.utils.DataCleanManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wangjie.androidbucket.log.Logger;
import com.wangjie.androidbucket.utils.ABAppUtil;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for `SetPresenter`: each request method forwards to the presenter, and the
 * presenter answers through the matching `on...` callback.
 */
public class TabLoginedFragment extends LazyFragment implements SetViewer, View.OnClickListener {
    private SetPresenter mPresenter;

    private CircleImageView avatarIv;
    private TextView usernameTv;
    private TextView versionTv;
    private ImageView versionTagIv;
    private TextView dataCacheTv;

    private Button loginBt, logOutBt;
    private LinearLayout isLoginLayout;

    private TextView phoneNumberTv;
    private TextView wechatStatuTv;
    private TextView qqStatuTv;

    /**
     * Binding flags cached by `initData` from preferences; the binding branches of `onClick` read
     * them to stop the user from removing the account's last binding.
     */
    private boolean bindingPhone;
    private boolean bindingQQ;
    private boolean bindingWechat;

    /**
     * App version read once in `init`; it is both displayed and sent as the current version when
     * checking for updates.
     */
    private String mVersion;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_logined);
        init();

        // The guard avoids a double registration if the view is built again while this instance is
        // still registered; it is paired with the unregister in `onDestroyView`.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Refreshing on every resume picks up logins, bindings and profile edits made in the
     * activities this screen starts.
     */
    @Override
    public void onResume() {
        super.onResume();

        initData();
        checkUserLogin();
    }

    /**
     * Reads the three binding flags and the phone number from preferences and renders them; it is
     * called again after unbinding so the labels follow the stored state.
     */
    private void initData() {
        bindingPhone = prefsUtil.getBoolean("pre_bound_phone", false);
        bindingQQ = prefsUtil.getBoolean("pre_bound_qq", false);
        bindingWechat = prefsUtil.getBoolean("pre_bound_weixin", false);

        String phoneNumber = prefsUtil.getString("pre_phone_number", "");
        // A bound phone shows its number; anything unbound shows the blue "not bound" text, and
        // `Html.fromHtml` is what applies the font colour.
        phoneNumberTv.setText(Html.fromHtml(bindingPhone ? phoneNumber : "<font color='#45adf6'>未绑定</font>"));

        wechatStatuTv.setText(Html.fromHtml(bindingWechat ? "已绑定" : "<font color='#45adf6'>未绑定</font>"));
        qqStatuTv.setText(Html.fromHtml(bindingQQ ? "已绑定" : "<font color='#45adf6'>未绑定</font>"));
    }

    /**
     * Must run after `setContentView`, because every lookup goes through `mContentView`.
     */
    private void init() {
        mPresenter = new SetPresenter();
        mPresenter.setViewer(this);

        mVersion = ABAppUtil.getAppVersion();

        avatarIv = (CircleImageView) mContentView.findViewById(R.id.fragment_setting_logined_avatar_iv);
        usernameTv = (TextView) mContentView.findViewById(R.id.fragment_setting_logined_username_tv);
        versionTagIv = (ImageView) mContentView.findViewById(R.id.fragment_setting_logined_version_tag_iv);
        versionTv = (TextView) mContentView.findViewById(R.id.fragment_setting_logined_version_tv);
        dataCacheTv = (TextView) mContentView.findViewById(R.id.fragment_setting_logined_data_cache_tv);

        phoneNumberTv = (TextView) mContentView.findViewById(R.id.fragment_setting_phone_number_tv);
        wechatStatuTv = (TextView) mContentView.findViewById(R.id.fragment_setting_wechat_statu_tv);
        qqStatuTv = (TextView) mContentView.findViewById(R.id.fragment_setting_qq_statu_tv);

        loginBt = (Button) mContentView.findViewById(R.id.fragment_setting_login_bt);
        logOutBt = (Button) mContentView.findViewById(R.id.fragment_setting_logined_logout_btn);
        isLoginLayout = (LinearLayout) mContentView.findViewById(R.id.fragment_setting_login_layout);

        mContentView.findViewById(R.id.fragment_setting_logined_check_version_rl).setOnClickListener(this);
        mContentView.findViewById(R.id.fragment_setting_logined_clean_data_rl).setOnClickListener(this);
        mContentView.findViewById(R.id.fragment_setting_logined_about_us_rl).setOnClickListener(this);
        mContentView.findViewById(R.id.fragment_setting_logined_upload_logs_rl).setOnClickListener(this);
        mContentView.findViewById(R.id.fragment_setting_logined_change_password_rl).setOnClickListener(this);
        mContentView.findViewById(R.id.fragment_setting_logined_logout_btn).setOnClickListener(this);

        mContentView.findViewById(R.id.fragment_setting_logined_favorite_rl).setOnClickListener(this);

        mContentView.findViewById(R.id.fragment_setting_binding_phone_rl).setOnClickListener(this);
        mContentView.findViewById(R.id.fragment_setting_binding_weibo_rl).setOnClickListener(this);
        mContentView.findViewById(R.id.fragment_setting_binding_wechat_rl).setOnClickListener(this);
        mContentView.findViewById(R.id.fragment_setting_binding_qq_rl).setOnClickListener(this);

        avatarIv.setOnClickListener(this);
        // The cache size is computed only here, once per view creation; after that it changes only
        // when the clean-cache dialog is confirmed.
        dataCacheTv.setText(getCacheFilesSize());
        versionTv.setText(mVersion);

        loginBt.setOnClickListener(this);
    }

    /**
     * Switches the header between the signed-in and guest layouts using
     * `CommonUtil.checkUserLogin()` and the stored profile values.
     */
    private void checkUserLogin() {
        if (CommonUtil.checkUserLogin()) { // 已登录
            String imageUrl = prefsUtil.getString("pre_user_imageurl");
            String nickName = prefsUtil.getString("pre_user_nickName", "");
            int uId = prefsUtil.getInt("pre_user_id", 0);

            // An empty nickname falls back to the numeric id: with nickName "" and uId 42 the
            // label reads "42".
            usernameTv.setText(TextUtils.isEmpty(nickName) ? "" + uId : nickName);
            Glide.with(context).load(imageUrl)
                    .asBitmap().dontAnimate().centerCrop()
                    .error(R.mipmap.user_tx)
                    .placeholder(R.mipmap.user_tx)
                    .into(avatarIv);

            usernameTv.setVisibility(View.VISIBLE);
            loginBt.setVisibility(View.GONE);
            isLoginLayout.setVisibility(View.VISIBLE);
            logOutBt.setVisibility(View.VISIBLE);
            // The avatar opens the user-info screen only when signed in; the guest branch removes
            // the listener, overriding the one set in `init`.
            avatarIv.setOnClickListener(this);
        } else {
            Glide.with(context).load(R.mipmap.user_tx)
                    .asBitmap().dontAnimate().centerCrop()
                    .into(avatarIv);
            usernameTv.setVisibility(View.GONE);
            loginBt.setVisibility(View.VISIBLE);
            isLoginLayout.setVisibility(View.GONE);
            logOutBt.setVisibility(View.GONE);
            avatarIv.setOnClickListener(null);
        }
    }

    /**
     * Adds up four folders: external cache, external Downloads, the app's SD path and the app's
     * databases directory. Any exception leaves the default "0KB".
     */
    private String getCacheFilesSize() {
        String size = "0KB";
        try {
            final long extra = DataCleanManager.getFolderSize(context.getExternalCacheDir());
            final long files = DataCleanManager.getFolderSize(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
            final long customFile = DataCleanManager.getFolderSize(new File(Variables.APP_SDPATH));
            final long database = DataCleanManager.getFolderSize(new File("/data/data/" + context.getPackageName() + "/databases"));

            // For example, 2048 + 0 + 1024 + 4096 gives 7168, which `getFormatSize` turns into the
            // display string.
            final long cacheSize = extra + files + customFile + database;

            size = DataCleanManager.getFormatSize(cacheSize);
            Logger.d("CacheFiles", "getCacheFilesSize: extra=" + extra + " files= " + files + " customFile= " + customFile + " database= " + database);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Empties three DAO tables, then passes the app's cache and log SD paths to
     * `DataCleanManager`. The result is always the literal "0KB", so the label resets whether or
     * not the deletion succeeded.
     */
    private String cleanCache() {
        String size = "0KB";
        try {
            final DaoSession db = DatabaseFactory.getInstance().getDaoSession();
            db.getDBTopicMenuDao().deleteAll();
            db.getDBReadInfoDao().deleteAll();
            db.getSearchDao().deleteAll();

            // Runs after the table deletes, inside the same try block. An exception from a delete
            // skips this step, and the label is still set to "0KB".
            DataCleanManager.cleanApplicationData(context, Variables.APP_CACHE_SDPATH, Variables.APP_LOG_SDPATH);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    @Override
    public void uploadLogs() {
        mPresenter.uploadLog(context);
    }

    @Override
    public void onUploadLogs(boolean result) {
        if (result) {
            showToastMessage("上传成功");
        }
    }

    @Override
    public void checkVersion(String version) {
        mPresenter.checkVersion(version);
    }

    /**
     * A new version shows the badge and the update dialog. Otherwise the presenter's description
     * is shown as a toast and the badge is hidden.
     */
    @Override
    public void onCheckVersion(boolean isNew, String description, boolean mandatory) {
        if (isNew) {
            versionTagIv.setVisibility(View.VISIBLE);
            showDialog(mandatory, description);
        } else {
            showToastMessage(description);
            versionTagIv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the update prompt. The dialog cannot be cancelled by back or an outside touch, so a
     * forced update leaves only the download button.
     */
    private void showDialog(boolean isForceUpdate, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("版本更新");
        builder.setMessage(message);
        // The cancel button is added only for optional updates.
        if (!isForceUpdate) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                // Dismisses first, then starts the APK download dialog on the same context.
                showDownloadAPKTask(context);
            }
        });
        builder.create().show();
    }

    private void showDownloadAPKTask(Context context) {
        new ApkDownloadDialog(context).download("https://updates.example/mobiledownload/mobile/ClientVersionUpdate/ajkzg_rls");
    }

    /**
     * Because the subscription is sticky, registering in `initView` delivers the last posted
     * version-check result right away, so the badge is correct before any manual check.
     */
    @Subscribe(sticky = true)
    public void onEvent(VersionCheckEvent event) {
        versionTagIv.setVisibility(event.hasNew ? View.VISIBLE : View.GONE);
    }

    /**
     * Unregisters here, matching the registration made when the view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches every registered row and button by view id; ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_setting_logined_avatar_iv:// 个人中心
                UserInfoActivity.start(context);
                break;
            case R.id.fragment_setting_login_bt:// 登录
                LoginActivity.start(context);
                break;
            case R.id.fragment_setting_logined_favorite_rl:// 我的收藏
                FavoritesActivity.start(context);
                break;
            case R.id.fragment_setting_binding_phone_rl: // 绑定：手机
                // A bound phone with no social account is the only remaining binding, so the tap
                // is refused with a toast instead of opening the phone screen.
                if (bindingPhone && !bindingWechat && !bindingQQ) {
                    showToastMessage("账号至少要绑定手机号，或者一个社交账号");
                    return;
                }
                BindingPhoneActivity.start(context, bindingPhone);

                break;
            case R.id.fragment_setting_binding_wechat_rl: // 绑定：微信
                // A bound WeChat account leads to an unbind confirmation, unless it is the only
                // binding left; an unbound one opens the authorization screen to bind it.
                if (bindingWechat) {
                    if (!bindingPhone && bindingWechat && !bindingQQ) {
                        showToastMessage("账号至少要绑定手机号，或者一个社交账号");
                        return;
                    }

                    new AlertDialog.Builder(context).setMessage(getString(R.string.text_unbinding_wechat))
                            .setNegativeButton(R.string.text_cancel, null).setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unBinding(BindingAuthorizedActivity.BINDING_WECHAT);
                        }
                    }).create().show();
                } else {
                    BindingAuthorizedActivity.start(context, BindingAuthorizedActivity.BINDING_WECHAT);
                }
                break;
            case R.id.fragment_setting_binding_qq_rl: // 绑定：QQ
                // Same rule as WeChat: QQ can be unbound only while a phone or WeChat binding
                // remains.
                if (bindingQQ) {
                    if (!bindingPhone && !bindingWechat && bindingQQ) {
                        showToastMessage("账号至少要绑定手机号，或者一个社交账号");
                        return;
                    }
                    new AlertDialog.Builder(context).setMessage(getString(R.string.text_unbinding_qq))
                            .setNegativeButton(R.string.text_cancel, null).setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unBinding(BindingAuthorizedActivity.BINDING_QQ);
                        }
                    }).create().show();
                } else {
                    BindingAuthorizedActivity.start(context, BindingAuthorizedActivity.BINDING_QQ);
                }
                break;
            case R.id.fragment_setting_logined_change_password_rl: // 修改密码
                ChangePasswordActivity.start(context);
                break;
            case R.id.fragment_setting_logined_check_version_rl: // 版本更新
                // Sends the version read in `init`; the result arrives in `onCheckVersion`.
                checkVersion(mVersion);
                break;
            case R.id.fragment_setting_logined_upload_logs_rl: // 上传日志
                uploadLogs();
                break;

            case R.id.fragment_setting_logined_clean_data_rl: // 清理缓存
                new AlertDialog.Builder(context).setMessage(getString(R.string.text_dialog_clean_cache))
                        .setNegativeButton(R.string.text_cancel, null).setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The label is set from `cleanCache`'s return value only after the user
                        // confirms.
                        dataCacheTv.setText(cleanCache());
                    }
                }).create().show();
                break;
            case R.id.fragment_setting_logined_about_us_rl:// 关于我们
                startActivity(new Intent(context, AboutUsActivity.class));
                break;
            // Casts the host to `BaseActivity`, which `logoutApp` and `logoutSuccess` need for
            // `authLogout` and `startActivity`.
            case R.id.fragment_setting_logined_logout_btn:
                logoutApp((BaseActivity) getActivity(), MainActivity.class);
                break;
        }
    }

    @Override
    public void unBinding(int type) {
        mPresenter.unBinding(type);
    }

    /**
     * Called after the presenter's unbind request: shows its message, then logs out of the
     * matching social platform through `authListener`.
     */
    @Override
    public void onUnBinding(String msg, int type) {
        showToastMessage(msg);
        BaseActivity activity = (BaseActivity) getActivity();
        switch (type) {
            case BindingAuthorizedActivity.BINDING_WECHAT: // 要解绑 微信键
                // The platform logout finishes asynchronously; its `onComplete` is what clears the
                // stored flag.
                activity.authLogout(activity, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case BindingAuthorizedActivity.BINDING_QQ: // 要解绑 QQ键
                activity.authLogout(activity, SHARE_MEDIA.QQ, authListener);
                break;
        }

        // This refresh runs before `authListener` clears the flag, so the label can still read
        // bound until `onComplete` calls `initData` again.
        initData();
    }

    /**
     * Asks for confirmation before any state is touched; declining leaves the session as it is.
     */
    public void logoutApp(final BaseActivity context, final Class mClass) {
        new AlertDialog.Builder(context).setTitle("警告")
                .setMessage("确认是否退出登录（注销）？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        logoutSuccess(context, mClass, true);
                        // Also reports the sign-off to the analytics agent, after the local logout
                        // steps have run.
                        MobclickAgent.onProfileSignOff();
                    }
                }).show();
    }

    /**
     * Shared by unbinding and logout. Only `onComplete` acts: it sets the finished platform's
     * bound flag to false, commits, and refreshes the labels. Start, error and cancel leave the
     * flags unchanged.
     */
    private UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // Platforms other than QQ and WeChat fall through the switch, but the labels are still
        // refreshed.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> userData) {
            switch (platform) {
                case QQ:
                    prefsUtil.putBoolean("pre_bound_qq", false);
                    prefsUtil.commit();
                    break;
                case WEIXIN:
                    prefsUtil.putBoolean("pre_bound_weixin", false);
                    prefsUtil.commit();
                    break;
            }

            initData();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Clears the stored credentials and profile, marks the session as logged out, logs out of any
     * bound social platform, and broadcasts the change. It then restarts at the given activity
     * class.
     */
    private void logoutSuccess(BaseActivity activity, Class mClass, boolean isFinish) {
        NotificationManager notiManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        ABPrefsUtil prefsUtil = ABPrefsUtil.getInstance();
        prefsUtil.putBoolean("pre_auto_login", false);
        prefsUtil.putBoolean("pre_is_logout", true);
        prefsUtil.putString("pre_user_password", "");
        prefsUtil.putInt("pre_user_id", 0);
        prefsUtil.putString("pre_user_imageurl", "");
        prefsUtil.putString("pre_user_nickName", "");
        prefsUtil.putString("pre_sessionToken", "");

        // These flags are read before the commit below; the blanked values from above do not touch
        // the binding keys.
        if (prefsUtil.getBoolean("pre_bound_weixin", false)) {
            activity.authLogout(activity, SHARE_MEDIA.WEIXIN, authListener);
        }

        if (prefsUtil.getBoolean("pre_bound_qq", false)) {
            activity.authLogout(activity, SHARE_MEDIA.QQ, authListener);
        }

        // One commit saves every field cleared above. The binding flags are cleared separately, by
        // `authListener`'s own commit.
        prefsUtil.commit();

        // Posts `LoginEvent(false)` to EventBus subscribers, so other screens can react to the
        // logout.
        EventBus.getDefault().post(new LoginEvent(false));

        Intent intent = new Intent(activity, mClass);
        // `FLAG_ACTIVITY_NEW_TASK` is set on the intent that opens the target class.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

        // Notifications are cancelled only when `isFinish` is true; `logoutApp` always passes
        // true.
        if (isFinish)
            notiManager.cancelAll();
    }
}
