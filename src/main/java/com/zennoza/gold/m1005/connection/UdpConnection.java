package com.zennoza.gold.m1005.connection;

import android.os.Handler;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.a0000.listener.PanelListener;
import com.zennoza.gold.a0000.util.PriceCallback;
import com.zennoza.gold.m000.callback.UdpPushListener;
import com.zennoza.gold.m132.threads.FreshUDPThreadManage;

/**
 * The live news push connection: between start and stop every pushed text goes to the
 * listener's onMessage. Built on the 7x24 UDP feed (FreshUDPThreadManage); code, callback and
 * handler are not used by the news feed.
 */
public class UdpConnection {
    private final PanelListener listener;
    private FreshUDPThreadManage feed;

    public UdpConnection(String code, PanelListener listener, PriceCallback callback, Handler handler) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (feed == null) {
            feed = new FreshUDPThreadManage(new UdpPushListener() {
                @Override
                public void onUDP_push(String pushContent) {
                    if (listener != null && pushContent != null) {
                        listener.onMessage(pushContent);
                    }
                }
            }, MyApplication.context);
        }
    }

    public synchronized void stop() {
        if (feed != null) {
            feed.closeUDP();
            feed = null;
        }
    }
}
