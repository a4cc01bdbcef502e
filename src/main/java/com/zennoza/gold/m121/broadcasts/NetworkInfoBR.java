/*
 * On each connectivity-change broadcast, reads the Wi-Fi and mobile states and acts on the
 * UDPThreadManage singleton. When exactly one of the two networks is connected it asks the manager
 * to reset its data, and when neither is connected it stops UDP. When both are connected nothing
 * is called. The latest states are kept in fields between broadcasts.
 */
package com.zennoza.gold.m121.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.zennoza.gold.m121.threads.UDPThreadManage;

/**
 * description: 检测当前网络是否可用
 */

public class NetworkInfoBR extends BroadcastReceiver {

    /**
     * Overwritten on every connectivity broadcast with the latest states.
     */
    State wifiState = null;
    State mobileState = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo is null for a network type the device lacks or has switched off; such
            // a network counts as not connected.
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            wifiState = wifi == null ? State.DISCONNECTED : wifi.getState();
            mobileState = mobile == null ? State.DISCONNECTED : mobile.getState();
            // Wi-Fi down while mobile is up: the manager resets rather than stops.
            if (wifiState != null && mobileState != null
                    && State.CONNECTED != wifiState
                    && State.CONNECTED == mobileState) {
                // getInstance is reached only when the static instance already exists, so a
                // broadcast never goes through it while the instance is null.
                if (UDPThreadManage.instance != null) {
                    UDPThreadManage.getInstance().resetData();
                }
            } else if (wifiState != null && mobileState != null
                    && State.CONNECTED == wifiState
                    && State.CONNECTED != mobileState) {
                if (UDPThreadManage.instance != null) {
                    UDPThreadManage.getInstance().resetData();
                }
            } else if (wifiState != null && mobileState != null
                    && State.CONNECTED != wifiState
                    && State.CONNECTED != mobileState) {
                if (UDPThreadManage.instance != null) {
                    UDPThreadManage.getInstance().stopUDP();
                }
            }
        }
    }
}
