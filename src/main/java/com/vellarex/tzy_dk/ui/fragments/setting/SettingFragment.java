/*
 * Builds the settings screen as a lazily created fragment. initView inflates the layout, fills in
 * the version, cache size and font label, registers with EventBus, and creates a SetPresenter with
 * this fragment as its viewer. Row clicks lead to the font choice, a version check, cache clearing
 * after a confirmation, log upload, the about page, or logout. Version checks and uploads go
 * through the presenter, which answers through onCheckVersion and onUploadLogs. A sticky
 * VersionCheckEvent toggles the new-version tag, and the body font index is kept in preferences
 * under "body_font".
 */
package com.vellarex.tzy_dk.ui.fragments.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellarex.framework.base.LazyFragment;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.download.ApkDownloadDialog;
import com.vellarex.framework.entity.VersionCheckEvent;
import com.vellarex.framework.utils.AppUtil;
import com.vellarex.tzy_dk.R;
import com.vellarex.tzy_dk.ui.main.MainActivity;
import com.vellarex.tzy_dk.ui.setting.aboutus.AboutUsActivity;
import com.vellarex.tzy_dk.ui.setting.set.SetPresenter;
import com.vellarex.tzy_dk.ui.setting.set.SetViewer;
import com.vellarex.tzy_dk.utils.DataCleanManager;
import com.wangjie.androidbucket.log.Logger;
import com.wangjie.androidbucket.utils.ABAppUtil;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设置界面
 */
public class SettingFragment extends LazyFragment implements View.OnClickListener, SetViewer {
    private static final String TAG = "SetActivity";
    private static final String KEY_TYPE = "TYPE";

    private TextView mVersionTv;
    private TextView mCacheDataTv;
    private TextView mFontSizeTv;

    private SetPresenter mPresenter;
    private String mVersion;
    /**
     * Index into R.array.article_font. While the font dialog is open it can hold an unconfirmed
     * choice, which onDismiss restores from preferences.
     */
    private int fontSizeWhich;
    private ImageView mNewVersionTagIv;
    private TextView mTitleTv;

    public SettingFragment() {
        // Requires empty public constructor
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set);

        // init must follow setContentView because it looks up every view in mContentView.
        init();

        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            // The subscription is sticky, so a VersionCheckEvent posted earlier can be delivered
            // during this call. That is why init, which finds mNewVersionTagIv, has to run first.
            EventBus.getDefault().register(this);
        }

        // checkVersion and uploadLogs both go through mPresenter, so it must exist before the user
        // can tap a row.
        mPresenter = new SetPresenter();
        mPresenter.setViewer(this);
    }

    private void init() {
        mVersion = ABAppUtil.getAppVersion();
        mVersionTv = (TextView) mContentView.findViewById(R.id.set_version_tv);
        mVersionTv.setText(mVersion);
        mCacheDataTv = (TextView) mContentView.findViewById(R.id.set_data_cache_tv);
        mFontSizeTv = (TextView) mContentView.findViewById(R.id.set_body_font_tv);
        mNewVersionTagIv = (ImageView) mContentView.findViewById(R.id.activity_setting_version_tag_iv);
        mTitleTv = (TextView) mContentView.findViewById(R.id.include_title_bar_title_tv);
        mContentView.findViewById(R.id.set_body_font_rl).setOnClickListener(this);
        mContentView.findViewById(R.id.set_check_version_rl).setOnClickListener(this);
        mContentView.findViewById(R.id.set_upload_logs_rl).setOnClickListener(this);
        mContentView.findViewById(R.id.set_about_us_rl).setOnClickListener(this);
        mContentView.findViewById(R.id.set_clean_data_rl).setOnClickListener(this);
        Button logoutBtn = (Button) mContentView.findViewById(R.id.set_logout_btn);
        logoutBtn.setOnClickListener(this);
        // Sizes the cache folders on the calling thread while the view is being built.
        mCacheDataTv.setText(getCacheFilesSize());
        // 获取字体大小，默认为第3项
        fontSizeWhich = ABPrefsUtil.getInstance().getInt("body_font", 2);
        showBodyFontText(fontSizeWhich);
        mTitleTv.setText("设置");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_body_font_rl:
                // 设置字体
                showSetFontDialog();
                break;
            case R.id.set_check_version_rl:
                checkVersion(mVersion);
                break;
            case R.id.set_clean_data_rl:
                // Clearing happens only after the user confirms; the null cancel listener just
                // closes the dialog.
                new AlertDialog.Builder(context)
                        .setMessage(getString(R.string.text_dialog_clean_cache))
                        .setNegativeButton(R.string.text_cancel, null)
                        .setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cleanCache();
                            }
                        }).create().show();
                break;
            case R.id.set_upload_logs_rl:
                uploadLogs();
                break;
            case R.id.set_about_us_rl:
                startActivity(new Intent(context, AboutUsActivity.class));
                break;
            case R.id.set_logout_btn:
                AppUtil.logoutApp(context, MainActivity.class);
                break;
        }
    }


    /**
     * Adds up four folders: the external cache, external Downloads files, the app's SD folder and
     * the database directory built from /data/data/<package>/databases. The total is formatted by
     * DataCleanManager. Any exception during sizing or formatting returns "0KB" rather than a
     * partial sum.
     */
    private String getCacheFilesSize() {
        String size = "0KB";
        try {
            long extra = DataCleanManager.getFolderSize(context.getExternalCacheDir());
            long files = DataCleanManager.getFolderSize(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
            long customFile = DataCleanManager.getFolderSize(new File(Variables.APP_SDPATH));
            long database = DataCleanManager.getFolderSize(new File("/data/data/" + context.getPackageName()
                    + "/databases"));
            size = DataCleanManager.getFormatSize(extra + files + customFile + database);
            Log.d(TAG, "getCacheFilesSize: extra=" + extra + " files= "
                    + files + " customFile= " + customFile + " database= " + database);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private void cleanCache() {
        // The size is recomputed after cleaning so the label shows what remains.
        DataCleanManager.cleanApplicationData(context, Variables.APP_CACHE_SDPATH, Variables.APP_LOG_SDPATH);
        mCacheDataTv.setText(getCacheFilesSize());
    }

    // 上传日志
    @Override
    public void uploadLogs() {
        mPresenter.uploadLog(getActivity());
    }

    @Override
    public void onUploadLogs(boolean result) {
        // A failed upload shows nothing here.
        if (result) {
            showToastMessage("上传成功");
        }
    }

    @Override
    public void checkVersion(String version) {
        mPresenter.checkVersion(version);
    }

    @Override
    public void onCheckVersion(boolean isNew, String description, boolean mandatory) {
        // A new version shows the tag and the update dialog. Otherwise the description is shown as
        // a toast and the tag is hidden.
        if (isNew) {
            mNewVersionTagIv.setVisibility(View.VISIBLE);
            showDialog(mandatory, description);
        } else {
            showToastMessage(description);
            mNewVersionTagIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void unBinding(int type) {

    }

    @Override
    public void onUnBinding(String msg, int type) {

    }


    private void showDialog(boolean isForceUpdate, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog can't be dismissed by back or an outside touch. For a forced update there is
        // no cancel button, so confirming and downloading is the only way out.
        builder.setCancelable(false);
        builder.setTitle("版本更新");
        builder.setMessage(message);
        if (!isForceUpdate) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // Confirming closes the dialog and then starts an ApkDownloadDialog for the fixed release
        // URL.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Logger.d(TAG, "正在下载新版本...");
                dialogInterface.dismiss();
                showDownloadAPKTask(context);
            }
        });
        builder.create().show();
    }

    /**
     * 显示下载Apk的Dialog
     *
     * @param context Context
     */
    private void showDownloadAPKTask(Context context) {
        new ApkDownloadDialog(context).download("https://app-updates.example/mobiledownload/mobile/ClientVersionUpdate/ajkzg_rls");
    }

    /**
     * 显示设置字号的Dialog
     */
    private void showSetFontDialog() {
        // Picking an item only updates fontSizeWhich; OK is what shows and stores it. The dismiss
        // listener fires after any button, including OK.
        new AlertDialog.Builder(context).setTitle(getString(R.string.text_body_font))
                .setSingleChoiceItems(R.array.article_font, fontSizeWhich, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        fontSizeWhich = i;
                    }
                }).setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showBodyFontText(fontSizeWhich);
                // The positive handler runs before onDismiss, and commit writes synchronously. The
                // reload on dismiss therefore reads the value just confirmed, so a confirmed
                // choice is kept.
                prefsUtil.putInt("body_font", fontSizeWhich).commit();
            }
        }).setNegativeButton(R.string.text_cancel, null).setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Only a confirmed size stays: a cancelled choice goes back to the stored one.
                fontSizeWhich = prefsUtil.getInt("body_font", 2);
            }
        }).create().show();
    }

    /**
     * 显示字号的内容
     */
    private void showBodyFontText(int which) {
        // which must be a valid index into article_font; a stored index outside the array throws
        // ArrayIndexOutOfBoundsException here.
        String[] fonts = getResources().getStringArray(R.array.article_font);
        mFontSizeTv.setText(fonts[which]);
    }

    /**
     * Being sticky, this also receives the last event posted before registration. mNewVersionTagIv
     * is set up in init before then.
     */
    @Subscribe(sticky = true)
    public void onEvent(VersionCheckEvent event) {
        mNewVersionTagIv.setVisibility(event.hasNew ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the destroyed fragment stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
