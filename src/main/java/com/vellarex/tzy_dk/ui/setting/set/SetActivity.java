/*
 * Settings screen that shows the app version, the cache size and the chosen body font size, and
 * routes taps to password change, version check, log upload, the about page, cache clearing and
 * logout. The version check and log upload go through SetPresenter, which reports back via
 * onCheckVersion and onUploadLogs. A sticky VersionCheckEvent from EventBus also toggles the
 * new-version badge. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. The font choice is an index into R.array.article_font and is stored in preferences
 * under "body_font", with 2 as the default.
 */
package com.vellarex.tzy_dk.ui.setting.set;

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

import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.download.ApkDownloadDialog;
import com.vellarex.framework.entity.VersionCheckEvent;
import com.vellarex.framework.generate.greendao.dao.DaoSession;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.framework.utils.AppUtil;
import com.vellarex.healthy.china.login.activity.password.change.ChangePasswordActivity;
import com.vellarex.tzy_dk.R;
import com.vellarex.tzy_dk.ui.main.MainActivity;
import com.vellarex.tzy_dk.ui.setting.aboutus.AboutUsActivity;
import com.vellarex.tzy_dk.utils.DataCleanManager;
import com.wangjie.androidbucket.log.Logger;
import com.wangjie.androidbucket.utils.ABAppUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *
 * 设置页
 *
 */
public class SetActivity extends BaseActivity implements View.OnClickListener, SetViewer {

    private static final String TAG = "SetActivity";
    //class 间传值 key
    private static final String KEY_TYPE = "TYPE";
    /**
     * Set once in init and reused by the click handlers and callbacks below.
     */
    private TextView mVersionTv;
    private ImageView mNewVersionTagIv;
    private TextView mCacheDataTv;
    private SetPresenter mPresenter;
    private String mVersion;
    private TextView mFontSizeTv;
    /**
     * Index of the selected font size. It matches the stored "body_font" value except while the
     * font dialog is open, when it tracks the highlighted choice.
     */
    private int fontSizeWhich;

    /**
     * 开始本 Activity
     *
     * @param context Context
     */
    public static void start(Context context, int type) {
        // A type of 0 keeps the logout button visible, and any other value hides it (see init).
        Intent starter = new Intent(context, SetActivity.class);
        starter.putExtra(KEY_TYPE, type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // init must run before EventBus registration. A sticky event is delivered during register
        // and sets the visibility of mNewVersionTagIv, which init assigns.
        init();

        EventBus.getDefault().register(this);
        mPresenter = new SetPresenter();
        mPresenter.setViewer(this);
    }

    /**
     * 初始化
     */
    private void init() {
        showBackView();
        setTitleBar("设置");
        // The same version string is shown here and later sent to the server by the version check.
        mVersion = ABAppUtil.getAppVersion();
        mVersionTv = (TextView) findViewById(R.id.set_version_tv);
        mVersionTv.setText(mVersion);
        mCacheDataTv = (TextView) findViewById(R.id.set_data_cache_tv);
        mFontSizeTv = (TextView) findViewById(R.id.set_body_font_tv);
        mNewVersionTagIv = (ImageView) findViewById(R.id.activity_setting_version_tag_iv);
        findViewById(R.id.set_body_font_rl).setOnClickListener(this);//设置字体大小
        findViewById(R.id.set_check_version_rl).setOnClickListener(this);//检查版本
        findViewById(R.id.set_upload_logs_rl).setOnClickListener(this);//提交日志
        findViewById(R.id.set_about_us_rl).setOnClickListener(this);//关于
        findViewById(R.id.set_clean_data_rl).setOnClickListener(this);//清除缓存
        findViewById(R.id.set_change_password_rl).setOnClickListener(this);//修改密码
        Button logoutBtn = (Button) findViewById(R.id.set_logout_btn);
        logoutBtn.setOnClickListener(this);
        // The size is computed when the screen opens. It is reset to "0KB" only by cleanCache, not
        // recomputed.
        mCacheDataTv.setText(getCacheFilesSize());//显示缓存大小
        // With no stored preference, index 2 is used, and showBodyFontText displays the matching
        // label.
        this.fontSizeWhich = prefsUtil.getInt("body_font", 2);
        showBodyFontText(fontSizeWhich);

        // A missing extra reads as 0, so opening this screen without start() keeps the logout
        // button.
        int type = getIntent().getIntExtra(KEY_TYPE, 0);
        if (type != 0) {
            logoutBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_change_password_rl:
                ChangePasswordActivity.start(this);
                break;
            case R.id.set_body_font_rl:
                showSetFontDialog();
                break;
            case R.id.set_check_version_rl://检查版本
                checkVersion(mVersion);
                break;
            case R.id.set_clean_data_rl://清除缓存
                // Clearing asks for confirmation first. Only the positive button runs cleanCache,
                // and the negative button just closes the dialog.
                new AlertDialog.Builder(context)
                        .setMessage(getString(R.string.text_dialog_clean_cache))
                        .setNegativeButton(R.string.text_cancel, null)
                        .setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cleanCache();
                            }
                        })
                        .create().show();
                break;
            case R.id.set_upload_logs_rl://提交日志
                uploadLogs();
                break;
            case R.id.set_about_us_rl://关于
                startActivity(new Intent(context, AboutUsActivity.class));
                break;
            case R.id.set_logout_btn:
                AppUtil.logoutApp(context, MainActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 缓存文件夹大小
     *
     * @return 文件夹大小
     */
    private String getCacheFilesSize() {
        // "0KB" is returned if reading any of the folders throws. Otherwise the result is the
        // formatted sum of four locations: the external cache dir, the external Downloads files
        // dir, Variables.APP_SDPATH and the app's databases folder.
        String size = "0KB";
        try {
            long extra = DataCleanManager.getFolderSize(context.getExternalCacheDir());
            long files = DataCleanManager.getFolderSize(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
            long customFile = DataCleanManager.getFolderSize(new File(Variables.APP_SDPATH));
            // The databases path is built from the package name, for example
            // "/data/data/<package>/databases".
            long database = DataCleanManager.getFolderSize(new File("/data/data/" + context.getPackageName() + "/databases"));
            size = DataCleanManager.getFormatSize(extra + files + customFile + database);
            Log.d(TAG, "getCacheFilesSize: extra=" + extra + " files= " + files + " customFile= " + customFile + " database= " + database);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 清除缓存文件夹
     */
    private void cleanCache() {
        //dao清除缓存
        DaoSession db = DatabaseFactory.getInstance().getDaoSession();
        // Three DAO tables are emptied before the file caches are cleaned. The label is then set
        // straight to "0KB" instead of being measured again.
        db.getDBTopicMenuDao().deleteAll();
        db.getDBReadInfoDao().deleteAll();
        db.getSearchDao().deleteAll();//清除搜索条件

        //删除文件缓存
        DataCleanManager.cleanApplicationData(context, Variables.APP_CACHE_SDPATH, Variables.APP_LOG_SDPATH);
        mCacheDataTv.setText("0KB");
    }

    @Override
    public void uploadLogs() {
        mPresenter.uploadLog(context);
    }

    @Override
    public void onUploadLogs(boolean result) {
        // The presenter calls this only with true. Upload failures arrive through onError instead,
        // so a false result shows nothing here.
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
        // With a new version, the badge is shown and the update dialog opens. Otherwise the "up to
        // date" description is toasted and the badge is hidden.
        if (isNew) {//有新版本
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


    /**
     * 升级提示框
     *
     * @param isForceUpdate 是否强制升级
     * @param message       需要显示的消息
     */
    private void showDialog(boolean isForceUpdate, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be cancelled by the back key or an outside tap. For a forced update,
        // with no cancel button added, the only way out is the download button.
        builder.setCancelable(false);
        builder.setTitle("版本更新");
        builder.setMessage(message);
        // The cancel button is added only when the update is optional.
        if (!isForceUpdate) {
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Logger.d(TAG, "正在下载新版本...");
                dialogInterface.dismiss();
                // The confirm dialog is dismissed first, then the download dialog for the fixed
                // APK address starts.
                showDownloadAPKTask(context);
            }
        });
        builder.create().show();
    }

    /**
     * 显示自定义下载apk文件的Dialog
     *
     * @param context
     */
    private void showDownloadAPKTask(Context context) {
        ApkDownloadDialog dialog = new ApkDownloadDialog(context);
        dialog.download("https://www.vendor.example/mobiledownload/mobile/ClientVersionUpdate/ajkzg_rls");
    }


    /**
     * 展示字体选择对话框
     */
    private void showSetFontDialog() {
        // The dialog opens with the current fontSizeWhich preselected.
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.text_body_font))
                .setSingleChoiceItems(R.array.article_font, fontSizeWhich, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is stored in fontSizeWhich as soon as it is tapped. Cancel
                        // leaves the label and preferences untouched, and the dismiss listener
                        // puts the index back to the stored size.
                        fontSizeWhich = which;
                    }
                })
                .setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only OK updates the label and persists the index. commit() writes the
                        // preference synchronously.
                        showBodyFontText(fontSizeWhich);
                        prefsUtil.putInt("body_font", fontSizeWhich).commit();
                    }
                })
                .setNegativeButton(R.string.text_cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // This also runs after OK. There it reads back the value just committed,
                        // so fontSizeWhich is unchanged.
                        fontSizeWhich = prefsUtil.getInt("body_font", 2);
                    }
                })
                .create().show();
    }

    private void showBodyFontText(int which) {
        // which must be a valid index into article_font, and the label is read from the same array
        // the dialog lists.
        String[] fonts = getResources().getStringArray(R.array.article_font);
        mFontSizeTv.setText(fonts[which]);
    }

    @Subscribe(sticky = true)
    public void onEvent(VersionCheckEvent event) {
        mNewVersionTagIv.setVisibility(event.hasNew ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
