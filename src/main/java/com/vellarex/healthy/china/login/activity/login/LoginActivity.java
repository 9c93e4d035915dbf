/*
 * Login screen host. onCreate inflates the layout, places a LoginFragment into the frame, shows a
 * back button with an empty title and subscribes to the default EventBus. When a LoginEvent
 * arrives and CommonUtil reports a logged-in user, the activity finishes. It unsubscribes in
 * onDestroy.
 */
package com.vellarex.healthy.china.login.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.event.LoginEvent;
import com.vellarex.framework.utils.CommonUtil;
import com.vellarex.healthy.china.login.R;
import com.vellarex.healthy.china.login.fragment.login.LoginFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登陆界面
 */

public class LoginActivity extends BaseActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        initView();
        initTitle();
        // The guard avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    private void initTitle() {
        showBackView();
        setTitleBar("");
    }

    private void initView(){
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().add(R.id.login_frame_layout,new LoginFragment()).commit();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every LoginEvent but closes only after checkUserLogin returns true, so an event
     * posted while no user is logged in leaves the screen open.
     */
    @Subscribe
    public void onEvent(LoginEvent event) {
        if (CommonUtil.checkUserLogin()){
            finish();
        }
    }
}
