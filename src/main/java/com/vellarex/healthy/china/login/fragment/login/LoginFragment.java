/*
 * Drives the login screen: it reads an account and password from two input fields, or gets a
 * profile from a third-party sign-in through the host activity, and hands either one to a
 * LoginPresenter. The presenter calls back onLogin with the server's User. On success the profile
 * and session token are written to prefsUtil, a LoginEvent(true) is posted on the EventBus and the
 * sign-in is reported to MobclickAgent. The saved username is read back on the next init to
 * prefill the field.
 */
package com.vellarex.healthy.china.login.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.base.BaseFragment;
import com.vellarex.framework.customviews.ClearEditText;
import com.vellarex.framework.entity.AuthorizedUser;
import com.vellarex.framework.entity.User;
import com.vellarex.framework.event.LoginEvent;
import com.vellarex.framework.utils.ResourceUtil;
import com.vellarex.healthy.china.login.R;
import com.vellarex.healthy.china.login.activity.password.reset.ReSetPasswordActivity;
import com.vellarex.healthy.china.login.activity.register.RegisterActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wangjie.androidbucket.log.Logger;
import com.wangjie.androidbucket.utils.ABAppUtil;
import com.wangjie.androidbucket.utils.ABTextUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends BaseFragment implements LoginViewer, View.OnClickListener {
    private static final String TAG = "LoginFragment";
    private ClearEditText usernameEt;
    private ClearEditText passwordEt;
    private Button loginBtn;
    /**
     * Created in init and bound to this fragment as its viewer, so it stays null until
     * onActivityCreated has run.
     */
    private LoginPresenter mPresenter;
    private TextView mForgotPwdTv; //忘记密码
    private TextView registerTv;   //注册


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the fragment's context field rather than the passed inflater, and with a
        // null parent, so the layout's root gets no layout parameters from container.
        LayoutInflater localInflater = LayoutInflater.from(context);
        return localInflater.inflate(R.layout.login, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init has to run here rather than in onCreateView because it finds views through
        // getView(), which is only set once onCreateView has returned.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the password each time the fragment returns to the foreground, for example after
        // coming back from the register or reset-password screen; the username is kept.
        passwordEt.setText("");
    }

    /**
     * 初始化View、事件绑定等。
     */
    private void init() {
        usernameEt = (ClearEditText) getView().findViewById(R.id.login_username_et);
        passwordEt = (ClearEditText) getView().findViewById(R.id.login_password_et);
        loginBtn = (Button) getView().findViewById(R.id.login_login_btn);
        mForgotPwdTv = (TextView) getView().findViewById(R.id.login_forgot_pwd_tv);
        registerTv = (TextView) getView().findViewById(R.id.login_register_tv);
        // Html.fromHtml turns the font tag into a colored span on the second half of the label.
        registerTv.setText(Html.fromHtml("还没有账号？<font color=#5eb1d0>请注册>></font>"));
        getView().findViewById(R.id.authorized_wechat).setOnClickListener(this);
        getView().findViewById(R.id.authorized_qq).setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        mForgotPwdTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);

        // The presenter reads the username and password back through this viewer, so it must be
        // attached before any login click.
        mPresenter = new LoginPresenter();
        mPresenter.setViewer(this);
        // pre_username is written by loginSuccess; an empty or missing value leaves the field
        // blank. The selection puts the cursor after the last character, for example at index 5
        // for a five-letter name.
        String username = prefsUtil.getString("pre_username", "");
        if (!TextUtils.isEmpty(username)) {
            usernameEt.setText(username);
            usernameEt.setSelection(username.length());
        }
        setFragmentTitleStr(ResourceUtil.getString(R.string.text_community));
    }

    @Override
    public String getUsername() {
        return usernameEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Both getters trim, so "  abc " is validated and sent as "abc", and a password of only
        // spaces counts as empty.
        return passwordEt.getText().toString().trim();
    }

    @Override
    public boolean validateForm() {
        boolean valid = false;
        String usernameStr = getUsername();
        String passwordStr = getPassword();
        // Checks run in order and stop at the first failure, so with both fields empty only the
        // account toast appears and false is returned.
        if (ABTextUtil.isEmpty(usernameStr)) {
            showToastMessage("请填写账号");
        } else if (ABTextUtil.isEmpty(passwordStr)) {
            showToastMessage("密码不能为空");
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void login(String version) {
        // Only forwards the version; the presenter takes the credentials from getUsername and
        // getPassword itself.
        mPresenter.login(version);
    }

    @Override
    public void onLogin(User user) {
        // Reached from the presenter for both password and third-party login.
        loginSuccess(user);
    }

    @Override
    public void authorizedLogin(AuthorizedUser authorizedUser) {
        mPresenter.authorizedLogin(authorizedUser);
    }

    /**
     * 登录成功后操作
     */
    private void loginSuccess(User user) {
        // The username comes from the input field, not from user, so after a third-party login it
        // holds whatever the field contains at that moment.
        prefsUtil.putString("pre_username", getUsername());
        prefsUtil.putString("pre_sessionToken", user.getSessionToken());
        prefsUtil.putBoolean("pre_is_logout", false);
        // the password is not kept on the device: nothing reads it back, and the session token signs in
        prefsUtil.putString("pre_user_password", "");
        prefsUtil.putString("pre_user_role", user.getModuleName());
        prefsUtil.putInt("pre_user_id", user.getUid());
        prefsUtil.putString("pre_user_organization", user.getOrganization());
        prefsUtil.putString("pre_user_level", user.getCategoryLevel());
        prefsUtil.putBoolean("pre_user_command", user.isCommand());
        prefsUtil.putBoolean("pre_is_complete", user.isComplete());
        prefsUtil.putString("pre_user_imageurl", user.getImageurl());
        prefsUtil.putString("pre_user_nickName", user.getNickName());
        prefsUtil.putBoolean("pre_bound_phone", user.getBoundPhone());
        prefsUtil.putBoolean("pre_bound_qq", user.getBoundQQ());
        prefsUtil.putBoolean("pre_bound_weixin", user.getBoundWeixin());
        prefsUtil.putString("pre_phone_number", user.getPhoneNum());
        // Every put above is followed by this one commit, which comes before any listener is told
        // of the login.
        prefsUtil.commit();
        cancelLoadingDialog();
        Logger.d(TAG, "openIM login success");
        // Subscribers learn of the sign-in only after the preferences above have been committed.
        EventBus.getDefault().post(new LoginEvent(true));
        showToastMessage("登录成功");
        // The analytics account id is the numeric uid as a string, so 42 becomes "42".
        MobclickAgent.onProfileSignIn(user.getUid() + "");
    }

    /**
     * ----------------------------------------------------事件处理-------------------------------------------------
     */
    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.login_login_btn) {
            // Nothing is sent when validation fails, because validateForm has already shown the
            // reason.
            if (validateForm()) {
                String version = ABAppUtil.getAppVersion();
                login(version);
            }
        } else if (id == R.id.login_forgot_pwd_tv) {
            ReSetPasswordActivity.start(context);
        } else if (id == R.id.login_register_tv) {
            startActivity(new Intent(getContext(), RegisterActivity.class));
        } else if (id == R.id.authorized_wechat) {
            // The host activity must be a BaseActivity, or this cast throws. It runs the
            // third-party authorization and reports back through umAuthListener.
            BaseActivity activity = (BaseActivity) getActivity();
            activity.authGetUserInfo(activity, SHARE_MEDIA.WEIXIN, umAuthListener);
        } else if (id == R.id.authorized_qq) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.authGetUserInfo(activity, SHARE_MEDIA.QQ, umAuthListener);
        }
    }
    /**
     * --------------------------------------第三方授权---------------------------------------------------------------------
     */

    public UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The dialog opened here is closed in each of onComplete, onError and onCancel.
            showLoadingDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // only the keys are logged, the values hold access tokens
            Logger.d(TAG, "第三方授权获取用户信息: " + data.keySet());
            cancelLoadingDialog();
            try {
                AuthorizedUser authorizedUser = new AuthorizedUser();
                // These are keys of the platform's profile map; a missing key gives null, which is
                // passed on unchanged.
                authorizedUser.setOpenId(data.get("uid"));
                authorizedUser.setNickname(data.get("name"));
                String sex;
                // Only the exact value 男 maps to "1"; any other value, including a missing gender,
                // becomes "2".
                if ("男".equals(data.get("gender"))) {
                    sex = "1";
                } else {
                    sex = "2";
                }
                authorizedUser.setSex(sex);
                authorizedUser.setImgurl(data.get("iconurl"));
                // SHARE_MEDIA.WEIXIN is sent as type "1", and every other platform, here only QQ,
                // as "2".
                authorizedUser.setType(platform == SHARE_MEDIA.WEIXIN ? "1" : "2");
                authorizedLogin(authorizedUser);
            } catch (Exception e) {
                showToastMessage("第三方授权登录失败");
                Logger.e(TAG, "第三方授权获取用e户信息: " + data.keySet());
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Only the action code is logged, and the dialog is still closed so the screen is not
            // left blocked.
            Logger.d(TAG, "第三方登录 或者获取用户信息出错：" + action);
            cancelLoadingDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            cancelLoadingDialog();
        }
    };
}
