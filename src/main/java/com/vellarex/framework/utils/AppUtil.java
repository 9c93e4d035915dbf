/*
 * Static helpers for checking phone numbers, displaying counts and logging out. logoutApp shows a
 * confirm dialog, and only its positive button calls logoutAppNoAlert and then reports sign-off to
 * MobclickAgent. logoutAppNoAlert clears the stored login preferences, posts LoginEvent(false) on
 * EventBus, starts the cls activity in a new task and can cancel all notifications.
 */
package com.vellarex.framework.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.vellarex.framework.event.LoginEvent;
import com.umeng.analytics.MobclickAgent;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Pattern;

public class AppUtil {

    /**
     * 手机号：1开头的11位数字
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    /**
     * null or empty returns false before the matcher runs. "12345678901" passes, while
     * "+8612345678901" and ten-digit strings fail.
     */
    public static boolean validatePhoneNum(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * 点赞等数量的显示
     */
    public static String fomatCount(int count) {
        // The display text comes entirely from NumberFormatUtil.formatNumber.
        return NumberFormatUtil.getInstance().formatNumber(count);
    }

    /**
     * 确认后注销登录并回到 cls 页面
     */
    public static void logoutApp(final Context context, final Class<?> cls) {
        new AlertDialog.Builder(context).setTitle("警告")
                .setMessage("确认是否退出登录（注销）？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Passes true, so a confirmed logout also clears the notification bar.
                        logoutAppNoAlert(context, cls, true);
                        MobclickAgent.onProfileSignOff();
                    }
                }).show();
    }

    /**
     * 注销登录（无提示）：清除登录信息，通知 LoginEvent(false)，以新任务打开 cls 页面；
     * cancelNotification 为 true 时清除通知栏
     */
    public static void logoutAppNoAlert(Context context, Class<?> cls, boolean cancelNotification) {
        ABPrefsUtil prefsUtil = ABPrefsUtil.getInstance();
        // pre_is_logout set to true, together with the empty pre_sessionToken below, makes
        // CommonUtil.checkUserLogin return false afterwards.
        prefsUtil.putBoolean("pre_auto_login", false);
        prefsUtil.putBoolean("pre_is_logout", true);
        prefsUtil.putString("pre_user_password", "");
        prefsUtil.putInt("pre_user_id", 0);
        prefsUtil.putString("pre_user_imageurl", "");
        prefsUtil.putString("pre_user_nickName", "");
        prefsUtil.putString("pre_sessionToken", "");
        prefsUtil.commit();

        EventBus.getDefault().post(new LoginEvent(false));

        Intent intent = new Intent(context, cls);
        // FLAG_ACTIVITY_NEW_TASK lets this start cls even when context is not an Activity, such as
        // the application context, where Android otherwise throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        if (cancelNotification) {
            NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has posted.
            notiManager.cancelAll();
        }
    }
}
