/*
 * Runs an update check on the IntentService worker thread each time the service is started. It
 * sends the installed version and a fixed device tag as query parameters to the version-check
 * endpoint, and a GsonCallback parses the reply into HttpVersionResponse. When the result marks a
 * newer version, it opens VersionUpdateActivity with the server's description (or a default
 * prompt) and the mandatory flag. Errors are only logged.
 */
package com.vellarex.tzy_dk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.ui.dialog.VersionUpdateActivity;
import com.vellarex.tzy_dk.net.HttpVersionResponse;
import com.wangjie.androidbucket.log.Logger;
import com.wangjie.androidbucket.utils.ABAppUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

public class VersionCheckService extends IntentService {
    private static final String TAG = "VersionCheckService";
    private Context mContext;

    public VersionCheckService() {
        super(" VersionCheckService ");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before onHandleIntent, so mContext is already set when the callback builds
        // the update intent.
        mContext = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        checkVersion();
    }

    private void checkVersion() {
        String version = ABAppUtil.getAppVersion();
        Map<String, String> params = new ArrayMap<>();
        params.put("version", version);
        params.put("device", "ajkzg");
        OkHttpUtils.get().url("https://app-updates.example/mobiledownload/mobile/ClientVersionCheck")
                .params(params).build().execute(new GsonCallback<HttpVersionResponse>() {
            @Override
            public void onGsonResponse(HttpVersionResponse response) {
                int result = response.getResult();
                // 10 means a newer version is available
                if (Constants.VERSION_NEW == result) {
                    String description = response.getDescription();
                    if (TextUtils.isEmpty(description)) {
                        // The server sent no description, so a fixed prompt is used instead; it
                        // asks whether to download and upgrade to the new version now.
                        description = "已检测到新版本，是否立即下载升级到新版本";
                    }
                    boolean mandatory = response.isMandatory();
                    Intent intent = VersionUpdateActivity.start(mContext, mandatory, description);
                    // NEW_TASK is needed because the activity is started from a Service context
                    // rather than an Activity. CLEAR_TOP drops any activities stacked above an
                    // existing instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(String error) {
                Logger.e(TAG, "onError: " + error);
            }
        });

    }


}
