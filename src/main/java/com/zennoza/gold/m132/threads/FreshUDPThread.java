/*
 * Receives datagrams on the socket held in FreshUDPtools and sorts each by its text into an
 * acknowledgement, a request to log in again, or a push with braces that goes to the listener. It
 * loops until interrupted or until setFlag(false), and each pass reads the static client and
 * receive packet that FreshUDPtools replaces on start and stop.
 */
package com.zennoza.gold.m132.threads;

import com.zennoza.gold.m000.callback.UdpPushListener;

/**
 * Udp推送的多线程
 */
public class FreshUDPThread extends Thread {

    private volatile boolean miUpdatePrice;
    private UdpPushListener mCallback;

    public void setFlag(boolean miUpdatePrice) {
        this.miUpdatePrice = miUpdatePrice;
    }

    public FreshUDPThread(UdpPushListener mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void run() {
        while (!currentThread().isInterrupted() && miUpdatePrice) {
            if (FreshUDPtools.client == null || FreshUDPtools.client.isClosed()) {
                // 3.3.其他
            } else {
                // Each receive gets a new zeroed 1000-byte buffer, so bytes past a short datagram
                // are NUL and trim() drops them: a 4-byte "2002" becomes "2002" plus 996 NULs,
                // then "2002".
                FreshUDPtools.initrecpacket();
                try {
                    FreshUDPtools.client.receive(FreshUDPtools.recpacket);
                    String msg = new String(FreshUDPtools.recpacket.getData(), 0, 1000);
                    if ("2001".equals(msg.trim())) {
                        // 第一种情况：收到2001，表示服务器收到激活指令
                    } else if ("2002".equals(msg.trim())) {
                        // 第二种情况：收到2002，表示客户端需要再次发送启动指令
                        FreshUDPtools.sendLogin();
                    } else if (msg.indexOf("{") >= 0 && msg.indexOf("}") > 0) {
                        // 第三种情况：收到推送内容
                        if (mCallback != null) {
                            mCallback.onUDP_push(msg.trim());
                        }
                    } else {
                        // 3.3.其他
                    }
                } catch (Exception e) {

                }
            }
        }
    }

}
