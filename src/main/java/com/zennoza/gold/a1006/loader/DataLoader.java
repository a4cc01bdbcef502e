package com.zennoza.gold.a1006.loader;

import android.os.Handler;

import com.zennoza.gold.a0000.listener.PanelListener;
import com.zennoza.gold.a0000.util.PriceCallback;
import com.zennoza.gold.m000.callback.UdpPushListener;
import com.zennoza.gold.m121.threads.UDPThreadManage;

/**
 * Live quotes of the oldest price screens between start and stop: subscribes the app's UDP quote
 * feed (UDPThreadManage) to the codes ("XAU" or "XAU|XAG"). Each pushed text goes to the listener
 * (onMessage); a loader without a listener hands it to the handler as message 4 with the text as
 * obj. The feed is shared, so stop ends it only while this loader's subscription is the current
 * one.
 */
public class DataLoader {
    private static DataLoader current;

    private final String codes;
    private final PanelListener listener;
    private final Handler handler;

    public DataLoader(String codes, PanelListener listener, PriceCallback callback, Handler handler) {
        this.codes = codes;
        this.listener = listener;
        this.handler = handler;
    }

    public void start() {
        synchronized (DataLoader.class) {
            current = this;
        }
        UDPThreadManage.getInstance().initDate("hq", codes, new UdpPushListener() {
            @Override
            public void onUDP_push(String pushContent) {
                if (pushContent == null) {
                    return;
                }
                if (listener != null) {
                    listener.onMessage(pushContent.trim());
                } else if (handler != null) {
                    handler.obtainMessage(4, pushContent.trim()).sendToTarget();
                }
            }
        });
    }

    public void stop() {
        synchronized (DataLoader.class) {
            if (current != this) {
                return;
            }
            current = null;
        }
        UDPThreadManage.getInstance().stopUDP();
    }
}
