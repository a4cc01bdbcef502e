package com.zennoza.gold.b1002price.udp;

import android.os.Handler;

import com.zennoza.gold.a0000.interfaces.OnUDPListener;
import com.zennoza.gold.a0000.tools.Utils;
import com.zennoza.gold.b1002price.data.PriceData;
import com.zennoza.gold.b1002price.util.PriceConfig;
import com.zennoza.gold.m000.callback.UdpPushListener;
import com.zennoza.gold.m121.threads.UDPThreadManage;

/**
 * UDP quote feed of one price screen: start() subscribes to the codes ("c1|c2", or one code) with
 * the current page flag (PriceConfig) on the current program's quote feed (UDPThreadManage); each
 * push goes to the listener as text and, parsed, to the handler as message 903 with a PriceData.
 * stop() ends the feed unless a newer screen has subscribed since.
 */
public class UdpThreadManager {
    private static UdpThreadManager current;
    private final String codes;
    private final OnUDPListener listener;
    private final Utils utils;
    private final Handler handler;

    public UdpThreadManager(String codes, OnUDPListener listener, Utils utils, Handler handler) {
        this.codes = codes;
        this.listener = listener;
        this.utils = utils != null ? utils : new Utils();
        this.handler = handler;
    }

    public void start() {
        synchronized (UdpThreadManager.class) {
            current = this;
        }
        UDPThreadManage.getInstance().initDate(PriceConfig.getFlag(), codes, new UdpPushListener() {
            @Override
            public void onUDP_push(String pushContent) {
                if (listener != null) {
                    listener.onUDP_push(pushContent);
                }
                if (handler != null) {
                    PriceData data = utils.getTimeNowUDPString(pushContent, null);
                    if (data != null) {
                        handler.obtainMessage(903, data).sendToTarget();
                    }
                }
            }
        });
    }

    public void stop() {
        synchronized (UdpThreadManager.class) {
            if (current != this) {
                return;
            }
            current = null;
        }
        UDPThreadManage.getInstance().stopUDP();
    }
}
