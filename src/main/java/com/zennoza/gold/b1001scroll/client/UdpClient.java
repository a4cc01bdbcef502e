package com.zennoza.gold.b1001scroll.client;

import android.os.Handler;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.a0000.interfaces.OnUDPListener;
import com.zennoza.gold.a0000.tools.Utils;
import com.zennoza.gold.m000.callback.UdpPushListener;
import com.zennoza.gold.m132.threads.FreshUDPThreadManage;

/**
 * The live-news UDP client of the scroll-news service: start() logs in to the news push server and
 * hands every pushed text to the listener; stop() logs out. It runs on the current program's
 * live-news feed (m132.threads.FreshUDPThreadManage). The server, formatter and handler arguments
 * are not needed by that feed.
 */
public class UdpClient {
    private final OnUDPListener listener;
    private FreshUDPThreadManage manage;

    public UdpClient(String server, OnUDPListener listener, Utils utils, Handler handler) {
        this.listener = listener;
    }

    public void start() {
        if (manage != null) {
            return;
        }
        manage = new FreshUDPThreadManage(new UdpPushListener() {
            @Override
            public void onUDP_push(String pushContent) {
                if (listener != null) {
                    listener.onUDP_push(pushContent);
                }
            }
        }, MyApplication.context);
    }

    public void stop() {
        if (manage != null) {
            manage.closeUDP();
            manage = null;
        }
    }
}
