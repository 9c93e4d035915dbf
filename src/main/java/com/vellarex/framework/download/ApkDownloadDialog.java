/*
 * Downloads an APK behind a modal progress dialog and hands it to the system installer. download
 * shows the dialog, fetches the url through OkHttpUtils into a timestamped file in the app's
 * external Downloads directory, and updates the bar from progress callbacks. Either outcome
 * dismisses the dialog and notifies the optional OnDownloadListener. An error also shows a toast,
 * and a success passes the file to installApkFile, which builds an ACTION_VIEW intent for the
 * package installer.
 */
package com.vellarex.framework.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.vellarex.framework.R;
import com.wangjie.androidbucket.log.Logger;
import com.wangjie.androidbucket.utils.ABTimeUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class ApkDownloadDialog {
    private static final String TAG = "ApkDownloadDialog";
    private ProgressDialog progressDialog;
    private Context mContext;
    private OnDownloadListener mOnDownloadListener;
    public ApkDownloadDialog(Context context) {
        progressDialog = new ProgressDialog(context, R.style.DownloadAPKDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载安装");
        // Because the dialog can't be cancelled, it stays up until one of the download callbacks
        // dismisses it.
        progressDialog.setCancelable(false);
        this.mContext = context;
    }

    public void download(String url){
        progressDialog.show();
        // the app's own Downloads folder, not the shared public one
        final String filePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"";
        final String filename = "tzy_"+ ABTimeUtil.millisToStringFilename(System.currentTimeMillis()) +".apk";
        OkHttpUtils//
                .get()//
                .url(url)//
                .build()//
                .execute(new FileCallBack(filePath, filename)//
                {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(TAG, "onError:  id = " + id + " \n call= " + call.request().toString(), e);
                        progressDialog.dismiss();
                        if (mOnDownloadListener != null) {
                            // The listener receives the same onDownloadFinish call on failure and
                            // on success, so it cannot tell the two apart.
                            mOnDownloadListener.onDownloadFinish();
                        }
                        Toast.makeText(mContext, "下载出错了", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        progressDialog.dismiss();
                        if (mOnDownloadListener != null) {
                            mOnDownloadListener.onDownloadFinish();
                        }
                        if (response != null) {
                            // 直接安装apk
                            installApkFile(mContext, response);
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction scaled to the dialog's default maximum of 100, so
                        // 0.42 becomes 42.
                        progressDialog.setProgress((int) (progress * 100));
                    }
                });
    }

    public OnDownloadListener getOnDownloadListener() {
        return mOnDownloadListener;
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        mOnDownloadListener = onDownloadListener;
    }

    public static void installApkFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a provider declared in the manifest whose paths cover this
            // file; otherwise getUriForFile throws IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(context, "com.vellarex.jkzg.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public interface OnDownloadListener{
        void onDownloadFinish();
    }
}
