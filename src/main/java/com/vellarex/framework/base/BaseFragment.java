/*
 * Fragment counterpart of BaseActivity, with the same loading dialog, error routing and share
 * flow, all bound to the host activity. context is taken from the host in onCreate, while
 * prefsUtil and NETChannel are set up in onActivityCreated, so dialogs and broadcasts need the
 * fragment attached. Unlike the activity, it neither registers in the activity stack nor cancels
 * requests when destroyed. It only cancels its loading dialog and dismisses its error dialog.
 */
package com.vellarex.framework.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.customviews.LoadingDialog;
import com.vellarex.framework.net.NETChannel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.wangjie.androidbucket.application.ABApplication;
import com.wangjie.androidbucket.log.Logger;
import com.wangjie.androidbucket.present.ABSupportFragment;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

/**
 * 项目Fragment基类
 */
public class BaseFragment extends ABSupportFragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * The host activity captured in onCreate; it is not cleared afterwards, so later calls still
     * use that activity.
     */
    public Context context;
    public ABPrefsUtil prefsUtil;

    private LoadingDialog loadingDialog;

    /**
     * Starts empty and is changed only by setFragmentTitleStr; getFragmentTitleStr returns it
     * without reading the view.
     */
    private String fragmentTitleStr = "";

    //错误
    private AlertDialog errorDialog;

    /**
     * Shared by every share started from this fragment; each result is only toasted and logged.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            showToastMessage("分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToastMessage("分享失败啦");
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToastMessage("分享取消了");
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs once the host activity exists, so prefsUtil is null until this point.
        super.onActivityCreated(savedInstanceState);
        this.prefsUtil = ABPrefsUtil.getInstance();
        //初始化网络环境
        NETChannel.init();
    }

    /**
     * Searches only this fragment's own view, and returns null instead of throwing before the view
     * is created or after it is destroyed.
     */
    protected View findViewById_(int id){
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    /**
     * Returns early when the fragment is detached or its host is finishing. Without a code, a
     * non-null message is toasted. A null message is swapped for a single space so that the dialog
     * and toasts below never receive null; for example, onError(null, "10") opens the dialog with
     * a blank message.
     */
    public void onError(String message, String codeStr) {
        if (getActivity() == null || getActivity().isFinishing()) { return; }
        if (message != null && TextUtils.isEmpty(codeStr)){
            showToastMessage(message);
        }
        if (message == null) {
            message = " ";
        }
        if (!TextUtils.isEmpty(codeStr)){
            // codeStr must be a decimal integer, or NumberFormatException is thrown. Codes 5 and 6
            // broadcast after the toast. Code 10 uses one dialog built once, given each error's
            // text.
            int code = Integer.parseInt(codeStr);
            switch (code){
                case Constants.ERROR_CODE_SESSION:
                    showToastMessage(message);
                    exit("com.vellarex.jkzg.ACTION_SESSIONTOKEN_ERROR");
                    break;
                case Constants.ERROR_CODE_LOGIN:
                    showToastMessage(message);
                    exit("com.vellarex.jkzg.ACTION_LOGIN");
                    break;
                case 10: //弹出错误提示框
                    if (errorDialog == null){
                        errorDialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).create();
                    }
                    errorDialog.setMessage(message);
                    errorDialog.show();
                    break;
                default:
                    showToastMessage(message);
            }
        }
    }

    /**
     * Needs context, so it only works after onCreate; the broadcast carries only the action.
     */
    public void exit(String action){
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * Works like the activity version but checks attachment through getActivity; a null message
     * leads to the default loading text.
     */
    @Override
    public void showLoadingDialog(String message) {
        if (getActivity() == null || getActivity().isFinishing()) { return; }
        if (message == null){
            showLoadingDialog();
        }else {
            getInstance(context,message).show();
        }
    }



    /**
     * Has no attachment check, so context must already be set.
     */
    public void showLoadingDialog(){
        getInstance(context,null).show();
    }


    /**
     * Keeps the instance so the next show reuses it.
     */
    @Override
    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    /**
     * One dialog per fragment, created with the context of the first call; null or empty content
     * restores the default text on every call.
     */
    private LoadingDialog getInstance(Context context, String content) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (!TextUtils.isEmpty(content)) {
            loadingDialog.setMessage(content);
        } else {
            loadingDialog.setMessage("正在加载");
        }
        return loadingDialog;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // the dialogs are bound to the activity, which may outlive this fragment
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }

    public String getFragmentTitleStr() {
        return fragmentTitleStr;
    }

    /**
     * Updates the title view only when it sits inside this fragment's own view, then stores the
     * text in either case; getActivity must be non-null for the package name lookup.
     */
    protected void  setFragmentTitleStr(String fragmentTitleStr) {
        TextView titleTv = (TextView) findViewById_(getResources().getIdentifier("include_title_bar_title_tv", "id", getActivity().getPackageName()));
        if (titleTv != null){
            titleTv.setText(fragmentTitleStr);
        }
        this.fragmentTitleStr = fragmentTitleStr;
    }

    @Override
    public void showToastMessage(String msg) {
        Toast.makeText(ABApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * 分享
     * @param activity
     * @param title    param2:微信标题文字
     * @param url      分享链接
     * @param image     param3:分享的图标
     */
    public void share(Activity activity,String title, final String url, final String image){
        // Only the exact font tag pair is stripped from the title; for example, "<font
        // color='red'>New</font> offer" becomes "New offer".
        final String replaceStartTxt = "<font color='red'>";
        final String replaceEndTxt = "</font>";
        if(TextUtils.isEmpty(url)){
            showToastMessage("没有链接地址!");
            return;
        }
        if(!TextUtils.isEmpty(title)){
            title = title.replaceAll(replaceStartTxt, "").replaceAll(replaceEndTxt, "");
        }
        final String finalTitle = title;
        // Unlike the activity version, the title also serves as the description and the text. The
        // install check uses the activity argument, while the share itself uses the host activity.
        new ShareAction(getActivity())
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMShareAPI umShareAPI = UMShareAPI.get(activity);
                        if (umShareAPI.isInstall(activity,share_media)){
                            final    ShareAction shareAction = new ShareAction(getActivity());
                            //声明网络媒体的对象
                            final UMWeb  web = new UMWeb(url);
                            web.setTitle(finalTitle);//标题
                            web.setDescription(finalTitle);//描述
                            shareAction.withMedia(web)
                                    .withText(finalTitle)
                                    .setPlatform(share_media)
                                    .setCallback(umShareListener);

                            // With an image URL, sending happens only after Glide delivers the
                            // 100x100 bitmap, or fails, when the icon_share mipmap is used.
                            // Otherwise that mipmap is used and sending is immediate.
                            if (!TextUtils.isEmpty(image)){
                                Glide.with(context).load(image)
                                        .asBitmap().into(new SimpleTarget<Bitmap>(100, 100) {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        web.setThumb(new UMImage(context, resource));
                                        shareAction.share();
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        // the image can't be had: shared with the icon_share mipmap instead
                                        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("icon_share", "mipmap", context.getPackageName()));
                                        web.setThumb(new UMImage(context, bmp));
                                        shareAction.share();
                                    }
                                });
                            }else {
                                // The icon_share mipmap is looked up by name in the host's
                                // package.
                                Bitmap bmp = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("icon_share", "mipmap", getActivity().getPackageName()));
                                web.setThumb(new UMImage(context, bmp));
                                shareAction.share();
                            }
                        }else {
                            // Any other uninstalled platform gets no message.
                            if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                showToastMessage("请先安装微信客户端");
                                Logger.i(TAG, "请先安装微信客户端");
                            } else if (share_media == SHARE_MEDIA.QQ){
                                showToastMessage("请先安装QQ客户端");
                                Logger.i(TAG, "请先安装QQ客户端");
                            }
                        }
                    }
                }).open();
    }
}
