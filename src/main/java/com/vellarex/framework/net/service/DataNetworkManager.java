/*
 * Tracks the device's current data connection as a NetCommuType for one app-wide instance.
 * Registering stores the ConnectivityManager, subscribes to connectivity and Wi-Fi signal
 * broadcasts, and classifies the active network once. After that, each connectivity broadcast
 * classifies the network again, and getDataNetworkType returns the latest result. commuType starts
 * as commu_null and changes only in searchActiveDataNetworkType, so it stays commu_null until
 * registration gets past the null-context check.
 */
package com.vellarex.framework.net.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vellarex.framework.net.constant.NetCommuType;
import com.wangjie.androidbucket.log.Logger;

import java.util.Locale;

public class DataNetworkManager {
    private static final String TAG = "DataNetworkManager";
    private static DataNetworkManager sDataNetworkManager = new DataNetworkManager();

    private NetCommuType commuType = NetCommuType.commu_null;
    private ConnectivityManager mConnectionManager;

    /**
     * Stops a second register call from adding the receiver twice, and makes unregister do nothing
     * when no receiver is registered.
     */
    private Boolean mIfRegistered = false;

    private DataNetworkListener mDataNetworkListener = new DataNetworkListener();

    private DataNetworkManager() {
    }

    public static DataNetworkManager getInstance() {
        return sDataNetworkManager;
    }

    /**
     * 注册广播接收者
     */
    public synchronized void registerNetBroadCastReceiver(Context context) {
        if (!mIfRegistered) {
            // A null context leaves the flag false, so a later call with a valid context can still
            // register.
            if (context == null) {
                Logger.e(TAG, "registerNetBroadCastReceiver: 获取不到application");
                return;
            }
            mConnectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.net.wifi.RSSI_CHANGED");
            context.registerReceiver(mDataNetworkListener, intentFilter);

            // If the first lookup finds no connection, it runs once more straight away, and the
            // second result is kept whatever it is.
            searchActiveDataNetworkType();
            if (commuType.equals(NetCommuType.commu_null)) {
                searchActiveDataNetworkType();
            }

            mIfRegistered = true;
        }
    }

    private void searchActiveDataNetworkType() {
        // This default survives in two cases: when a connected network is neither Wi-Fi nor
        // mobile, and when getActiveNetworkInfo throws, which leaves activeNetInfo null so the
        // result stays commu_unknown.
        NetCommuType commType = NetCommuType.commu_unknown;

        if (mConnectionManager != null) {
            NetworkInfo activeNetInfo = null;
            try {
                activeNetInfo = mConnectionManager.getActiveNetworkInfo();
                // && binds tighter than ||, so this reads: there is no active network, or there is
                // one that is neither connecting nor connected; either case gives commu_null.
                if (activeNetInfo == null
                        || activeNetInfo.getState() != NetworkInfo.State.CONNECTING
                        && activeNetInfo.getState() != NetworkInfo.State.CONNECTED) {
                    commType = NetCommuType.commu_null;
                }
            } catch (Exception ex) {
                Logger.e("WxException", ex.getMessage(), ex);
            }
            // a network that is neither connected nor connecting stays reported as none
            if (activeNetInfo != null && commType != NetCommuType.commu_null) {
                int activeNetworkType = activeNetInfo.getType();
                if (activeNetworkType == ConnectivityManager.TYPE_WIFI) {
                    commType = NetCommuType.commu_wifi;
                } else if (activeNetworkType == ConnectivityManager.TYPE_MOBILE) {
                    // The lower-cased extra info decides the mobile kind. The four listed wap
                    // names give commu_wap, while any other value, including "#777", or a null or
                    // empty one gives commu_net. Example: "CMWAP" becomes "cmwap" and so gives
                    // commu_wap.
                    String extraInfo = activeNetInfo.getExtraInfo();
                    if (extraInfo != null && !"".equals(extraInfo)) {
                        extraInfo = extraInfo.toLowerCase(Locale.getDefault());
                        Logger.d(TAG, "extraInfo = " + extraInfo);

                        if (extraInfo.equals("cmwap")) {
                            commType = NetCommuType.commu_wap;
                        } else if (extraInfo.equals("uniwap")) {
                            commType = NetCommuType.commu_wap;
                        } else if (extraInfo.equals("ctwap")) {
                            commType = NetCommuType.commu_wap;
                        } else if (extraInfo.equals("3gwap")) {
                            commType = NetCommuType.commu_wap;
                        } else if (extraInfo.equals("#777")) {
                            commType = NetCommuType.commu_net;
                        } else {
                            commType = NetCommuType.commu_net;
                        }
                    } else {
                        commType = NetCommuType.commu_net;
                    }
                }
            }
        } else {
            // With no ConnectivityManager, which means registration has not stored one, the type
            // is reported as none.
            commType = NetCommuType.commu_null;
        }
        commuType = commType;
        Logger.d(TAG, "searchCommuType = " + commuType);
    }

    /**
     * 取消注册广播接收者
     */
    public void unRegisterNetBroadCastReceiver(Context ctx) {
        // Clearing the flag after unregistering makes a repeat call do nothing, and it lets
        // registration run again later.
        if (mIfRegistered) {
            ctx.unregisterReceiver(mDataNetworkListener);
            mIfRegistered = false;
        }
    }



    public NetCommuType getDataNetworkType() {
        return commuType;
    }

    /**
     * An inner class, so it can call the outer lookup and update commuType directly.
     */
    private class DataNetworkListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Only the connectivity action triggers a new lookup; the RSSI broadcasts this
                // receiver also gets are ignored.
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    searchActiveDataNetworkType();
                }
            }
        }
    }
}
