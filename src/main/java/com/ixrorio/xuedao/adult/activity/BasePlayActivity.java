/*
 * Listens for connectivity-change broadcasts while the screen exists. Each broadcast becomes a
 * call to onNetworkConnected with the current network type, or to onNetworkDisConnected;
 * subclasses implement both. The receiver is registered in onCreate and unregistered in onDestroy
 * before the super call, so the pair stays balanced.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.caption.netmonitorlibrary.netStateLib.NetUtils;

/**
 * 功  能：播放类界面的基类，监听网络变化
 */
public abstract class BasePlayActivity extends BaseActivity {
    //网络变化广播
    private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetUtils.isNetworkAvailable(context)) {
                onNetworkConnected(NetUtils.getAPNType(context));
            } else {
                onNetworkDisConnected();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mNetReceiver);
        super.onDestroy();
    }

    //网络连接
    protected abstract void onNetworkConnected(NetUtils.NetType type);

    //网络断开
    protected abstract void onNetworkDisConnected();
}
