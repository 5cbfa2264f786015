/*
 * Watches connectivity-change broadcasts and reports each one to a single listener, either as
 * network off or as network on with a type code. The constructor creates the receiver.
 * startObserver stores the listener and registers the receiver, and shutdownObserver unregisters
 * it, so start must come before shutdown. On each broadcast, NetHelper.getNetType is asked for the
 * current type, and 0 is treated as off.
 */
package com.selnotro.baselib.observer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.selnotro.baselib.util.NetHelper;
import com.selnotro.logs.LogHelper;

/**
 * 网络观察类
 */
public class NetWorkObserver {
    private Context mContext;
    protected LogHelper log;
    private NetStateListener mNetStateListener;// 网络状态监听类
    private NetWorkStatusReceiver mNetReceiver;// 网络状态Boardcast Receiver
    public NetWorkObserver(Context context) {
        log = LogHelper.getInstance("NetWorkObserver");
        this.mContext = context;
        // new Receiver
        mNetReceiver = new NetWorkStatusReceiver();
    }

    /**
     * 对外提供startObserver方法，用于注册和启动监听服务
     */
    public void startObserver(NetStateListener listener) {
        // The listener must be non-null, because onReceive calls it without checking.
        this.mNetStateListener = listener;
        registerListener();
    }

    /**
     * 对外提供shutdownObserver方法，注销监听服务
     */
    public void shutdownObserver() {
        unregisterListener();
    }

    /**
     * 获取网络最新状态
     */
    @SuppressLint("NewApi")
    private void getNetState() {
        if (mContext == null && mNetStateListener != null) {
            return;
        }
        int codeType = -1;
        // 获取网络状态，根据状态Code值返回操作类型
        codeType = NetHelper.getNetType(mContext);
        // Listener Callback
        if (codeType == 0) {
            mNetStateListener.onNetWorkOff();
        } else {
            mNetStateListener.onNetWorkOpen(codeType);
        }
    }

    /**
     * 注册网络广播Receriver
     */
    private void registerListener() {
        // If mContext is null, nothing is registered and no callbacks ever arrive.
        if (mContext != null) {
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mNetReceiver, mFilter);
        }
    }

    /**
     * 注销网络状态监听
     */
    private void unregisterListener() {
        if (mContext != null && mNetReceiver != null) {
            // Android throws IllegalArgumentException when it is asked to unregister a receiver
            // that is not registered, so call this once, and only after a successful
            // startObserver.
            mContext.unregisterReceiver(mNetReceiver);
        }
    }

    /**
     * 网络状态广播接收内部类
     */
    private class NetWorkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {// 网络环境发生改变时，返回新的网络状态
            int codeType = -1;
            // Uses the stored mContext, not the context passed in with the broadcast. Any non-zero
            // code, such as 1, is passed to onNetWorkOpen unchanged.
            codeType = NetHelper.getNetType(mContext);
            if (codeType == 0) {
                mNetStateListener.onNetWorkOff();
            } else {
                mNetStateListener.onNetWorkOpen(codeType);
            }
        }
    }

    /**
     * netType is the non-zero code that NetHelper.getNetType returned.
     */
    public interface NetStateListener {
        void onNetWorkOff();

        void onNetWorkOpen(int netType);
    }
}
