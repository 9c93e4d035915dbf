/*
 * Base activity that sets up shared services when it is created and tears them down when it is
 * destroyed. It also gives subclasses a reusable loading dialog, error routing, title bar helpers,
 * and Umeng share and third-party login calls. onCreate registers the activity with
 * ActivityStackManager and initialises NETChannel. onDestroy undoes both steps, releases
 * UMShareAPI and cancels OkHttp requests tagged with this activity, which BasePresenter.goRequest
 * does when this activity is its viewer. onError turns a message and a numeric code string into a
 * toast, a broadcast action for the session or login case, or a reused alert dialog. Share and
 * auth results arrive through onActivityResult, which must keep forwarding to UMShareAPI.
 */
package com.vellarex.framework.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.customviews.LoadingDialog;
import com.vellarex.framework.net.NETChannel;
import com.vellarex.framework.utils.ActivityStackManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.wangjie.androidbucket.application.ABApplication;
import com.wangjie.androidbucket.log.Logger;
import com.wangjie.androidbucket.present.ABAppCompatActivity;
import com.wangjie.androidbucket.utils.ABPrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 项目Activity基类
 */
public class BaseActivity extends ABAppCompatActivity implements IBaseViewer {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Set to this activity in onCreate and null before it; the dialog, error and broadcast methods
     * use it as their context.
     */
    public Context context;

    /**
     * Preferences helper singleton, available to subclasses once super.onCreate has run.
     */
    public ABPrefsUtil prefsUtil;

    //加载提示框
    private LoadingDialog loadingDialog;

    //错误
    private AlertDialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.prefsUtil = ABPrefsUtil.getInstance();
        //添加到activity队列
        ActivityStackManager.getInstance().pushActivity(this);
        //初始化网络环境
        NETChannel.init();
    }

    /**
     * Setting null leaves the window with no background drawable, so any area the content view
     * does not paint is left undrawn.
     */
    public void clearWindowBackground() {
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * A null or empty message leads to the default loading text, and any other text replaces it on
     * the one shared dialog. Nothing is shown while the activity is finishing.
     */
    @Override
    public void showLoadingDialog(String message) {
        if (context == null) { return; }
        if(!isFinishing()) {
            if (message == null){
                showLoadingDialog();
            } else {
                getInstance(context,message).show();
            }

        }
    }

    /**
     * Unlike the overload it does not test isFinishing, and it always shows the default loading
     * text.
     */
    public void showLoadingDialog(){
        if (context!=null){
            getInstance(context,null).show();
        }
    }

    /**
     * Cancels without discarding, so the next showLoadingDialog reuses the same instance.
     */
    @Override
    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    /**
     * Each step undoes something set up earlier: the UMShareAPI instance, the stack entry from
     * onCreate, the network listener, the requests tagged with this activity by
     * BasePresenter.goRequest, and the loading dialog. The dialog is dropped so that a later show
     * would build a fresh one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        //从activity队列删除
        ActivityStackManager.getInstance().popActivity(this);
        NETChannel.getInstance().unRegisterNetworkListener();
        OkHttpUtils.getInstance().cancelTag(this);
        if (loadingDialog != null){
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Routing depends on codeStr. A null or empty code with a message gives only a toast. A
     * session or login code gives a toast and a broadcast, code 10 gives the shared alert dialog,
     * and any other code gives a toast. For example, onError("Timeout", "") toasts Timeout, while
     * onError(null, "") shows nothing.
     */
    @Override
    public void onError(String message, String codeStr) {
        if (!isFinishing()){
            if (message != null && TextUtils.isEmpty(codeStr)){
                showToastMessage(message);
            }
            if (!TextUtils.isEmpty(codeStr)){
                // codeStr must be a decimal integer; "abc" throws NumberFormatException out of
                // onError.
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
                        // The dialog is built once per activity and takes each error's text.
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
    }

    /**
     * Sends a broadcast carrying only the action, so the result is up to whatever receivers are
     * registered for it; this activity itself is not finished here.
     */
    public void exit(String action){
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    @Override
    public void showToastMessage(String msg) {
        // This toast is made with the application context, so it does not hold this activity.
        Toast.makeText(ABApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 自定义标题栏的背景
     *
     * @param resid
     */
    public void setTitleBarBackground(int resid) {
        // The title bar is found by resource name at run time, so the content view must include a
        // RelativeLayout with id include_title_bar_layout; the result is used without a null test.
        RelativeLayout titleBarLayout = (RelativeLayout) findViewById(getResources().getIdentifier("include_title_bar_layout", "id", getPackageName()));
        titleBarLayout.setBackgroundResource(resid);
    }

    /**
     * 设置自定义标题栏文本
     *
     * @param text
     */
    public void setTitleBar(@NonNull String text) {
        // The TextView is looked up by name, and layouts without it are left unchanged.
        TextView titleTv = (TextView) findViewById(getResources().getIdentifier("include_title_bar_title_tv", "id", getPackageName()));
        if (titleTv != null) {
            titleTv.setText(text);
            titleTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置自定义标题栏文本
     *
     * @param resId
     */
    public void setTitleBar(@StringRes int resId) {
        TextView titleTv = (TextView) findViewById(getResources().getIdentifier("include_title_bar_title_tv", "id", getPackageName()));
        if (titleTv != null) {
            titleTv.setText(resId);
            titleTv.setVisibility(View.VISIBLE);
        }
    }

    //自定义标题栏返回按钮事件
    public void showBackView() {
        // The click calls onBackPressed, so a subclass that overrides it changes what this button
        // does too.
        ImageButton leftIbtn = (ImageButton) findViewById(getResources().getIdentifier("include_title_bar_left_ibtn", "id", getPackageName()));
        if (leftIbtn != null) {
            leftIbtn.setVisibility(View.VISIBLE);
            leftIbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }


    /**
     * The dialog is built once with the first context given and reused afterwards. Null or empty
     * content resets the text to the default loading message, so a custom message never carries
     * over to the next call.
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


    //友盟统计SDK
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause; a subclass overriding either method must
        // call super to keep the pair balanced.
        MobclickAgent.onResume(this);        // 友盟统计SDK
    }

    //友盟统计SDK
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);        // 友盟统计SDK
    }

    //分享与三方登录=======================================start
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // Every share started by share() reports here; the platform is only logged, and the user
        // sees a toast.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            showToastMessage("分享成功");
        }

        // t may be null, and only its message is logged.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToastMessage("分享失败");
            if (t != null) {
                Logger.e("分享失败", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToastMessage("分享取消");
        }
    };

    /**
     * 分享
     *
     * @param activity
     * @param title     分享标题
     * @param content   分享描述文字
     * @param url       分享链接
     * @param image     分享的图标
     */
    public void share(Activity activity, String title, String content, final String url, final String image) {
        // Only this exact font tag pair is removed. For example, "<font color='red'>Sale</font>
        // now" becomes "Sale now", while any other markup stays.
        final String replaceStartTxt = "<font color='red'>";
        final String replaceEndTxt = "</font>";
        // Without a link there is nothing to share, so the board is never opened.
        if(TextUtils.isEmpty(url)){
            showToastMessage("没有链接地址!");
            return;
        }
        if(!TextUtils.isEmpty(title)){
            title = title.replaceAll(replaceStartTxt, "").replaceAll(replaceEndTxt, "");
        }
        if(!TextUtils.isEmpty(content)){
            content = content.replaceAll(replaceStartTxt, "").replaceAll(replaceEndTxt, "");
        }
        final String finalTitle = title;
        final String finalContent = content;
        // The board lists only the WEIXIN and WEIXIN_CIRCLE platforms. The install check uses the
        // activity argument, while the share itself is built on this activity.
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMShareAPI umShareAPI = UMShareAPI.get(activity);
                        if (umShareAPI.isInstall(activity, share_media)) {
                            final ShareAction shareAction = new ShareAction(BaseActivity.this);
                            final UMWeb web = new UMWeb(url);
                            web.setTitle(finalTitle); //标题
                            web.setDescription(finalContent); //描述
                            shareAction.withMedia(web)
                                    .withText(finalContent)
                                    .setPlatform(share_media)
                                    .setCallback(umShareListener);
                            // With an image URL, sending waits for Glide to deliver a 100x100
                            // bitmap, or to fail, when the icon_share mipmap is the thumbnail.
                            // Without one, that mipmap is the thumbnail and sending is immediate.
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
                                        Bitmap bmp = BitmapFactory.decodeResource(BaseActivity.this.getResources(), getResources().getIdentifier("icon_share", "mipmap", getPackageName()));
                                        web.setThumb(new UMImage(BaseActivity.this.context, bmp));
                                        shareAction.share();
                                    }
                                });
                            }else {
                                Bitmap bmp = BitmapFactory.decodeResource(BaseActivity.this.getResources(), getResources().getIdentifier("icon_share", "mipmap", getPackageName()));
                                web.setThumb(new UMImage(BaseActivity.this.context, bmp));
                                shareAction.share();
                            }
                        } else {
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

    /**
     * 第三方登录注销用户信息
     * @param activity
     * @param share_media
     * @param umAuthListener
     */
    public void authLogout(final BaseActivity activity, SHARE_MEDIA share_media, UMAuthListener umAuthListener){
        // Removes the stored authorisation for the platform and reports the outcome to
        // umAuthListener. When the client is missing, only a toast is shown. Any exception is
        // logged and swallowed, so the listener may never be called.
        try {
            UMShareAPI umShareAPI = UMShareAPI.get(activity);
            if (umShareAPI.isInstall(activity, share_media)) {
                umShareAPI.deleteOauth(activity, share_media, umAuthListener);
            }else {
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    activity.showToastMessage("请先安装微信客户端");
                    Logger.d(TAG, "请先安装微信客户端");
                }else if (share_media == SHARE_MEDIA.QQ){
                    activity.showToastMessage("请先安装QQ客户端");
                    Logger.d(TAG, "请先安装QQ客户端");
                }
            }
        }catch (Exception e){
            Logger.d(TAG, "第三方授权注销出错：" + e.getMessage());
        }
    }

    /**
     * 第三方登录获取用户信息
     * @param activity
     * @param share_media
     * @param umAuthListener
     */
    public void authGetUserInfo(final BaseActivity activity, SHARE_MEDIA share_media, UMAuthListener umAuthListener){
        // Follows the same checks as authLogout, but asks the SDK for the user's platform profile,
        // which is delivered to umAuthListener; with a missing client or an exception, the
        // listener may not be called.
        try {
            UMShareAPI umShareAPI = UMShareAPI.get(activity);
            if (umShareAPI.isInstall(activity, share_media)) {
                umShareAPI.getPlatformInfo(activity, share_media, umAuthListener);
            }else {
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    activity.showToastMessage("请先安装微信客户端");
                    Logger.d(TAG, "请先安装微信客户端");
                }else if (share_media == SHARE_MEDIA.QQ){
                    activity.showToastMessage("请先安装QQ客户端");
                    Logger.d(TAG, "请先安装QQ客户端");
                }
            }
        }catch (Exception e){
            Logger.d(TAG, "第三方授权获取用户信息出错：" + e.getMessage());
        }
    }

    //分享与三方登录结束========================end=================================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so that UMShareAPI can complete share and authorisation flows that return to
        // this activity and call their listeners.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
