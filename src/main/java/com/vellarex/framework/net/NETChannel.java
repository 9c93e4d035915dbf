/*
 * Exposes the network-state singleton to the rest of the app through one static NETChannel
 * instance. init must run first: it fetches the DataNetworkManager and registers that manager's
 * receiver with the ABApplication instance. Until init runs, the stored manager is null and both
 * instance methods throw NullPointerException.
 */
package com.vellarex.framework.net;

import com.vellarex.framework.net.constant.NetCommuType;
import com.vellarex.framework.net.service.DataNetworkManager;
import com.wangjie.androidbucket.application.ABApplication;

public class NETChannel {

    private static  NETChannel channel = new NETChannel();
    private static  DataNetworkManager mDataNetworkManager;
    public static void init(){
        mDataNetworkManager=DataNetworkManager.getInstance();
        mDataNetworkManager.registerNetBroadCastReceiver(ABApplication.getInstance());
    }

    private NETChannel() {
    }

    public static NETChannel getInstance() {
        return channel;
    }

    /**
     * 取消网络监听广播注册
     */
    public void unRegisterNetworkListener(){
        mDataNetworkManager.unRegisterNetBroadCastReceiver(ABApplication.getInstance());
    }

    /**
     * 获取网络状态
     * @return 网络类型
     */
    public NetCommuType getDataNetworkType() {
        return mDataNetworkManager.getDataNetworkType();
    }
}
