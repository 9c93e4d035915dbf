/*
 * Hosts an update prompt: an Activity with an empty layout that shows a non-cancelable alert built
 * from intent extras. On confirm, the alert starts an APK download that finishes the activity when
 * it completes. start only builds the Intent, and the caller launches it. The force flag decides
 * whether a cancel button exists, so a forced update can leave only through the download path.
 * onCreate also posts a sticky VersionCheckEvent carrying true.
 */
package com.vellarex.framework.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.download.ApkDownloadDialog;
import com.vellarex.framework.entity.VersionCheckEvent;
import com.wangjie.androidbucket.log.Logger;

import org.greenrobot.eventbus.EventBus;

public class VersionUpdateActivity extends BaseActivity {
    private final static String TAG = "VersionUpdateActivity";
    private final static String KEY_BUNDLE = "bundle";

    private static final String KEY_FORCE_UPDATE = "FORCE_UPDATE";
    private static final String KEY_MESSAGE = "message";

    /**
     * Packs the force flag and message text into the extras that onCreate reads back under the
     * same keys.
     */
    public static Intent start(Context context, boolean forceUpdate, String message) {
        Intent starter = new Intent(context, VersionUpdateActivity.class);
        starter.putExtra(KEY_FORCE_UPDATE, forceUpdate);
        starter.putExtra(KEY_MESSAGE, message);
        return starter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.vellarex.framework.R.layout.activity_empty);

        Intent intent = getIntent();
        // A missing flag defaults to false, which shows the cancel button.
        boolean forceUpdate = intent.getBooleanExtra(KEY_FORCE_UPDATE, false);
        String message = intent.getStringExtra(KEY_MESSAGE);
        showDialog(forceUpdate, message, context);
        // Posted sticky, so subscribers that register later still receive it.
        EventBus.getDefault().postSticky(new VersionCheckEvent(true));
    }


    private void showDialog(boolean isForceUpdate, String message, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back presses and outside touches cannot close the alert; only its buttons can.
        builder.setCancelable(false);
        builder.setTitle("版本更新");
        builder.setMessage(message);
        if (!isForceUpdate) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Dismissing the alert alone would leave the empty activity on screen, so the
                    // activity is finished as well.
                    finish();
                }
            });
        }

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int i) {
                Logger.d(TAG, "正在下载新版本...");
                dialogInterface.dismiss();
                // The activity stays alive during the download and ends in onDownloadFinish.
                showDownloadAPKTask(context);
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showDownloadAPKTask(Context context) {
        ApkDownloadDialog downloadDialog = new ApkDownloadDialog(context);
        downloadDialog.download("https://downloads.example/mobiledownload/mobile/ClientVersionUpdate/ajkzg_rls");
        downloadDialog.setOnDownloadListener(new ApkDownloadDialog.OnDownloadListener() {
            @Override
            public void onDownloadFinish() {
                finish();
            }
        });
    }

}
