/*
 * Hosts the four-tab main screen, stores the device IMEI in preferences and asks for three
 * dangerous permissions. onCreate builds the tabs and starts VersionCheckService. Below Android
 * 6.0, where permissions are granted at install, it reads the IMEI at once. From 6.0 on, onResume
 * asks for any missing permission, and onRequestPermissionsResult reads the IMEI once
 * READ_PHONE_STATE is granted. The permissionsAnswered flag links those two callbacks: the answer
 * sets it and the next resume clears it. Video playback is released on pause and when leaving the
 * second tab, and Glide requests follow onStart and onStop.
 */
package com.vellarex.tzy_dk.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.base.BaseFragment;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.healthy.china.activities.ui.fragment.tabactivities.TabActivitiesFragment;
import com.vellarex.healthy.china.information.ui.fragment.TabNewsFragment;
import com.vellarex.healthy.china.recommend.ui.RecommendFragment;
import com.vellarex.tzy_dk.R;
import com.vellarex.tzy_dk.service.VersionCheckService;
import com.vellarex.tzy_dk.ui.adapter.MainTabAdapter;
import com.vellarex.tzy_dk.ui.fragments.setting.TabLoginedFragment;
import com.wangjie.androidbucket.utils.ABAppUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private List<BaseFragment> listFragments;
    private RadioGroup tabRg;


    /**
     * The order matters: onResume checks indexes 0 to 2 by position, and the result handler reads
     * grantResults[1] as the answer for READ_PHONE_STATE.
     */
    private String[] permissions = new String[]{ //要是用的危险权限都加进来就可以了
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE};
    /**
     * onResume tags its request with this code, and onRequestPermissionsResult acts only on this
     * code; it ignores any other.
     */
    private final static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 200;//权限授权返回code
    private boolean permissionsAnswered; // set by the answer, so the resume right after it asks no more

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before initViews, so the database reset happens before any tab fragment is created.
        DatabaseFactory.getInstance().resetDatabase("db_dk");
        initViews();

        //版本检测
        startService(new Intent(context, VersionCheckService.class));

        //低于6.0
        if (VERSION.SDK_INT < VERSION_CODES.M) {
            setImei();
        }
    }

    /**
     * The superclass is not called and nothing is put in the bundle, so no view or fragment state
     * is written for a later restore.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Runs each time the activity returns to the foreground, so the request repeats until all
     * three permissions are granted. The resume that follows the request's own answer is left
     * out, else a permission denied for good would be asked for again and again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (permissionsAnswered) {
            // Clearing the flag here limits the skip to exactly one resume; the next return from
            // the background checks the permissions again.
            permissionsAnswered = false;
        } else if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, permissions[2]) == PackageManager.PERMISSION_GRANTED
                ) {
        } else {
            // The request code used in ActivityCompat.requestPermissions()
            // and returned in the Activity's onRequestPermissionsResult()
            ActivityCompat.requestPermissions(this, permissions, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {//请求权限回调
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only the second result, READ_PHONE_STATE, decides whether the IMEI is read.
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE: {
                // The flag is set whatever the answer was, including a denial, because it only
                // marks that a dialog was shown and answered.
                permissionsAnswered = true;
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length >= 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    setImei();
                }
            }
        }
    }




    /**
     * The four radio buttons are taken by child position 0 to 3 and the four fragments are added
     * in the same order, so the layout's button order decides which fragment each tab stands for.
     * Both lists, the fragment manager and main_content_fl are handed to MainTabAdapter.
     */
    private void initViews() {
        tabRg = (RadioGroup) findViewById(R.id.include_main_tab_rg);

        List<RadioButton> listRbs = new ArrayList<RadioButton>();
        listRbs.add((RadioButton) tabRg.getChildAt(0));
        listRbs.add((RadioButton) tabRg.getChildAt(1));
        listRbs.add((RadioButton) tabRg.getChildAt(2));
        listRbs.add((RadioButton) tabRg.getChildAt(3));

        listFragments = new ArrayList<BaseFragment>();
        listFragments.add(new RecommendFragment());
        listFragments.add(new TabNewsFragment());
        listFragments.add(new TabActivitiesFragment());
        listFragments.add(new TabLoginedFragment());

        MainTabAdapter<BaseFragment> tabAdapter = new MainTabAdapter<BaseFragment>(
                getSupportFragmentManager(), listFragments, R.id.main_content_fl, tabRg, listRbs);

        tabAdapter.setOnRgsExtraCheckedChangedListener(new MainTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
                                                 int checkedId, int index) {
                // Index 1 is the TabNewsFragment slot. Choosing any other tab stops all videos,
                // while choosing index 1 leaves playback running.
                if (index != 1)
                    JCVideoPlayer.releaseAllVideos();// 当选择非视频tab 结束视频播放
            }
        });
    }

    /**
     * Reached from onCreate below API 23, or after READ_PHONE_STATE is granted. The value is saved
     * under pre_imei and committed right away.
     */
    private void setImei() {
        String imei = ABAppUtil.getDeviceIMEI(context);
        prefsUtil.putString("pre_imei", imei);
        prefsUtil.commit();
    }


    private int mTabIndex;


    /**
     * Back does not call super, so this activity is never finished here. moveTaskToBack(false)
     * moves the task behind others only when this activity is the task root, and then
     * ABAppUtil.goHome is called.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(false);
        ABAppUtil.goHome(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Together with the tab listener, this means no video keeps playing once the screen is
        // covered.
        JCVideoPlayer.releaseAllVideos();//结束视频播放
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the Glide requests of this context while the screen is hidden; onStart resumes
        // them.
        Glide.with(context).onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Glide.with(context).onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
