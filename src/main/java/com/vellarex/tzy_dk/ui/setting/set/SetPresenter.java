/*
 * Backs the settings screen with a local log picker and three server calls, checkVersion,
 * uploadLogs and unBinding, each of which shows a loading dialog before the request and cancels it
 * after. uploadLog(Context) lists the ".log" files in the log folder, sorts them by name in
 * descending order, deletes all but the first five, and shows a multi-choice dialog with the first
 * file preselected. Pressing send runs the private uploadLog, which gathers the checked files and
 * posts them through uploadLogs. logFiles, logFilenames and logFileCheckedState are shared between
 * that dialog and the private uploadLog, so uploadLog(Context) must fill them before sending.
 */
package com.vellarex.tzy_dk.ui.setting.set;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.framework.net.HttpDataResponse;
import com.vellarex.tzy_dk.net.HttpVersionResponse;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Presenter for set
 */
public class SetPresenter extends BasePresenter<SetViewer, ABNoneInteractorImpl> {


    private final static String TAG = "SettingPresenter";
    /**
     * Three parallel arrays of equal length. Index i refers to the same log file in each of them.
     */
    private String[] logFilenames;
    private boolean[] logFileCheckedState;
    private File[] logFiles;

    /**
     * 上传日志
     *
     * @param context
     */
    public void uploadLog(Context context) {
        File logDir = new File(Variables.APP_LOG_SDPATH);
        // A missing log folder shows the "no logs" toast, and no dialog opens.
        if (!logDir.exists()) {
            viewer.showToastMessage("暂无日志");
        } else {
            // Only names ending exactly in ".log" are kept, so the suffix match is case-sensitive.
            // listFiles can return null, which the check below treats the same as no files.
            logFiles = logDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".log");
                }
            });
            if (null != logFiles && logFiles.length > 0) {
                // The order is descending by name. For example, a.log, c.log, b.log becomes c.log,
                // b.log, a.log.
                Arrays.sort(logFiles, new Comparator<File>() { //根据文件名进行排序
                    @Override
                    public int compare(File file1, File file2) {
                        return file2.getName().compareTo(file1.getName());
                    }
                });
                // Only the first five files after sorting are kept, and the rest are deleted from
                // disk. With seven files, indexes 0 to 4 stay and 5 and 6 are deleted. The result
                // of each delete is not checked.
                if (logFiles.length > 5) {
                    File[] keptFiles = new File[5];
                    for (int i = 0; i < logFiles.length; i++) {
                        File file = logFiles[i];
                        if (i <= 4) {
                            keptFiles[i] = file;
                        } else {
                            file.delete();
                        }
                    }
                    logFiles = keptFiles;
                }
                initFilenamesAndCheckState(logFiles);
                new AlertDialog.Builder(context)
                        .setTitle("选择日志")
                        .setMultiChoiceItems(logFilenames, logFileCheckedState, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                logFileCheckedState[which] = isChecked;
                            }
                        })
                        .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                uploadLog();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            } else {
                viewer.showToastMessage("暂无日志");
            }
        }
    }

    /**
     * Rebuilds the name and checked-state arrays to match files. Only index 0, the first file
     * after sorting, starts checked: three files give [true, false, false].
     */
    private void initFilenamesAndCheckState(File[] files) {
        int len = files.length;
        logFilenames = new String[len];
        logFileCheckedState = new boolean[len];
        for (int i = 0; i < len; i++) {
            logFilenames[i] = files[i].getName();
            logFileCheckedState[i] = i == 0;
        }
    }

    /**
     * 上传选中的日志
     */
    private void uploadLog() {
        try {
            // The map is keyed by file name. Names within one folder are unique, so no entry
            // replaces another.
            Map<String, File> files = new HashMap<>();
            for (int i = 0; i < logFiles.length; i++) {
                if (logFileCheckedState[i]) {
                    File file = logFiles[i];
                    files.put(file.getName(), file);
                }
            }

            uploadLogs(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 版本检测
     *
     * @param version
     */
    public void checkVersion(String version) {
        Map<String, String> params = new ArrayMap<>();
        params.put("version", version);
        // A fixed device identifier is sent along with the current version string.
        params.put("device", "ajkzg");
        goRequest(OkHttpUtils.post()
                        .url("https://www.vendor.example/mobiledownload/mobile/ClientVersionCheck")
                        .params(params),
                new GsonCallback<HttpVersionResponse>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        viewer.showLoadingDialog("正在检查");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onGsonResponse(HttpVersionResponse response) {
                        String description;
                        boolean mandatory = false;

                        // Any result other than VERSION_NEW is reported as up to date, with
                        // mandatory left false.
                        if (Constants.VERSION_NEW == response.getResult()) {// 10:新版本
                            description = response.getDescription();
                            // TextUtils.isEmpty also covers null, so a missing description gets
                            // the default prompt text.
                            if (TextUtils.isEmpty(description)) {
                                description = "已检测到新版本，是否立即下载升级到新版本";
                            }
                            mandatory = response.isMandatory();

                            viewer.onCheckVersion(true, description, mandatory);
                        } else {
                            description = "当前已是最新版本";
                            viewer.onCheckVersion(false, description, mandatory);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        viewer.onError(error, null);
                    }
                });
    }


    /**
     * 上传日志文件请求
     *
     * @param files
     */
    public void uploadLogs(Map<String, File> files) {
        goRequest(OkHttpUtils.post()
                        .url("https://www.vendor.example/ws-gj-jkzg/mobile/user/uploadLog")
                        .files("file", files),
                new GsonCallback<HttpDataResponse<String>>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        viewer.showLoadingDialog("正在上传");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onGsonResponse(HttpDataResponse<String> response) {
                        // Only the exact type "success" reports the upload as done. Anything else
                        // passes the server's message and code to onError.
                        if (response.getType().equals("success")) {
                            viewer.onUploadLogs(true);
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        viewer.onError(error, null);
                    }
                });
    }

    /**
     * 取消绑定
     *
     * @param type
     */
    public void unBinding(final int type) {
        Map<String, String> params = new HashMap<>();
        // The type is sent as text, so 2 becomes "2".
        params.put("type", "" + type);
        goRequest(OkHttpUtils.post()
                        .url("https://www.vendor.example/ws-gj-jkzg/mobile/user/unbound")
                        .params(params),
                new GsonCallback<HttpBaseResponse>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The loading dialog here is shown with an empty message.
                        viewer.showLoadingDialog("");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onGsonResponse(HttpBaseResponse response) {
                        // This is the reverse of the other calls: only the exact type "error"
                        // fails. Any other type counts as success and goes to onUnBinding with the
                        // original type echoed back.
                        if (response.getType().equals("error")) {
                            viewer.onError(response.getMessage(), response.getCode());
                        } else {
                            viewer.onUnBinding(response.getMessage(), type);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A transport or parsing failure has no server code, so null is passed
                        // instead.
                        viewer.onError(error, null);
                    }

                });
    }
}
