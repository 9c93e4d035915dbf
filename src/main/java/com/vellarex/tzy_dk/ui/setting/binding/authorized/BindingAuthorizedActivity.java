/*
 * Binds a WEIXIN or QQ account to the current user. Callers use start(), which sends the
 * BINDING_TYPE extra. initData reads that extra to pick the title, button text and icon. A button
 * click calls binding(type), which passes umAuthListener to the inherited authGetUserInfo.
 * onComplete turns the returned profile map into an AuthorizedUser and hands it to the presenter,
 * which posts it. On success, onAuthorizedBinding saves a bound flag in preferences and goes back.
 * initView must run before initData, because initData writes into the views.
 */
package com.vellarex.tzy_dk.ui.setting.binding.authorized;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.entity.AuthorizedUser;
import com.vellarex.tzy_dk.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wangjie.androidbucket.log.Logger;

import java.util.Map;

public class BindingAuthorizedActivity extends BaseActivity implements View.OnClickListener, BindingAuthorizedViewer {

    /**
     * These are the values passed in the BINDING_TYPE extra. Any other value matches no case in
     * initData or binding, so the screen gets no title or icon and the button does nothing.
     */
    public static final int BINDING_WECHAT = 1;
    public static final int BINDING_QQ = 2;

    public static final String BINDING_TYPE = "BINDING_TYPE";

    private BindingAuthorizedPresenter presenter;
    private Button bindingBt;
    private ImageView bindingLog;

    private int type;

    private static final String TAG = BindingAuthorizedActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);

        initView();
        initData();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new BindingAuthorizedPresenter();
        presenter.setViewer(this);
    }

    /**
     * @param context
     * @param type    BINDING_WECHAT BINDING_QQ
     */

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, BindingAuthorizedActivity.class);
        intent.putExtra(BINDING_TYPE, type);
        context.startActivity(intent);
    }

    private void initView() {
        showBackView();

        bindingBt = (Button) findViewById(R.id.binding_btn);
        bindingLog = (ImageView) findViewById(R.id.binding_log);

        bindingBt.setOnClickListener(this);
    }

    private void initData() {
        // A missing extra falls back to BINDING_WECHAT.
        type = getIntent().getIntExtra(BINDING_TYPE, BINDING_WECHAT);

        switch (type) {
            case BINDING_WECHAT:
                setTitleBar("绑定微信号");
                bindingBt.setText("去绑定微信");
                Glide.with(context).load(R.mipmap.login_icon_wechat).asBitmap().dontAnimate().centerCrop().into(bindingLog);
                break;
            case BINDING_QQ:
                setTitleBar("绑定QQ号");
                bindingBt.setText("去绑定QQ");
                Glide.with(context).load(R.mipmap.login_icon_qq).asBitmap().dontAnimate().centerCrop().into(bindingLog);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.binding_btn:
                // Uses the type read in initData, not anything stored on the view.
                binding(type);
                break;
        }
    }

    @Override
    public void binding(int type) {
        switch (type) {
            case BINDING_WECHAT:
                //通过微信登录获取信息
                authGetUserInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case BINDING_QQ:
                authGetUserInfo(this, SHARE_MEDIA.QQ, umAuthListener);
                break;
        }
    }

    @Override
    public void authorizedBinding(AuthorizedUser user, SHARE_MEDIA type) {
        presenter.authorizedBinding(user, type);
    }

    @Override
    public void onAuthorizedBinding(String message, SHARE_MEDIA shareMedia) {
        showToastMessage(message);
        // Only WEIXIN and QQ set a flag. Any other media just shows the message and returns.
        switch (shareMedia){
            case WEIXIN:
                prefsUtil.putBoolean("pre_bound_weixin", true).commit();
                break;
            case QQ:
                prefsUtil.putBoolean("pre_bound_qq",true).commit();
                break;
        }
        // The screen is left through the back action only after the flag is committed.
        onBackPressed(); //返回
    }

    /**
     * Created with the instance, before onCreate, so it exists by the time binding() passes it on.
     */
    public UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoadingDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int type, Map<String, String> map) {
            // Only the keys are logged; the values may hold access tokens
            Logger.d(TAG, "第三方授权获取用户信息: " + map.keySet().toString());
            cancelLoadingDialog();
            // Any exception while building or sending the user shows the failure toast. Only the
            // map keys are logged.
            try {
                AuthorizedUser user = new AuthorizedUser();
                user.setOpenId(map.get("uid"));
                user.setNickname(map.get("name"));
                String sex;
                // For example, "男" gives sex "1", and any other value, including a missing key
                // (null), gives "2".
                if ("男".equals(map.get("gender"))) {
                    sex = "1";
                } else {
                    sex = "2";
                }
                user.setSex(sex);
                user.setImgurl(map.get("iconurl"));
                // WEIXIN maps to "1"; QQ or any other media maps to "2".
                user.setType(share_media == SHARE_MEDIA.WEIXIN ? "1" : "2");
                authorizedBinding(user, share_media);
            } catch (Exception e) {
                showToastMessage("第三方授权登录失败");
                Logger.e(TAG, "第三方授权获取用e户信息: " + map.keySet().toString());
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // An error only logs the code and hides the dialog; no toast is shown, and a cancel is
            // handled the same way.
            Logger.d(TAG, "获取用户信息出错：" + i);
            cancelLoadingDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            cancelLoadingDialog();
        }
    };
}
