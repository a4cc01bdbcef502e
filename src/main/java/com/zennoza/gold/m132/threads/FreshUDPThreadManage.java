/*
 * Starts and stops a UDP push session: the start sends the login packet and then runs a receiver
 * thread and a heartbeat thread; the close sends the stop packet and ends both threads. The
 * generation counter ties each start to the close that follows it, so a start still pending when
 * closeUDP runs launches no threads.
 */
package com.zennoza.gold.m132.threads;

import android.content.Context;

import com.zennoza.gold.m000.callback.UdpPushListener;

public class FreshUDPThreadManage {
    private FreshUDPThread udpThread;
    private FreshUDPactiveThread udpactiveThread;
    private UdpPushListener mCallback;
    private Context context;
    private volatile int generation;

    public FreshUDPThreadManage(UdpPushListener callback, Context context) {
        this.mCallback = callback;
        this.context = context;
        FreshUDPtools.initUDP(context);
        startUDP();
    }

    public void startUDP() {
        final int gen = generation;
        // Login runs off the caller's thread because FreshUDPtools.startUDP may look up the server
        // name over the network.
        new Thread("onResume") {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                FreshUDPtools.startUDP();
                // closeUDP holds the same lock, so the generation check and the thread creation
                // happen as one step and a close cannot fall between them.
                synchronized (FreshUDPThreadManage.this) {
                    if (gen != generation) {
                        return;
                    }
                    startAutoUpdateT();
                    startsendActiveT();
                }
            }
        }.start();

    }

    public synchronized void closeUDP() {
        generation++;
        // The stop is sent on its own thread; a receive still blocked there ends with an exception
        // once that socket is closed, and the cleared flag then ends the loop.
        FreshUDPtools.closeClient();
        if (udpThread != null) {
            udpThread.setFlag(false);
            try {
                udpThread.interrupt();
                udpThread = null;
            } catch (Exception e) {

            } finally {
                udpThread = null;
            }
        }
        if (udpactiveThread != null) {
            udpactiveThread.setFlag(false);
            try {
                udpactiveThread.interrupt();
                udpactiveThread = null;
            } catch (Exception e) {

            } finally {
                udpactiveThread = null;
            }
        }
    }

    private void startAutoUpdateT() {
        // 1.开启
        udpThread = new FreshUDPThread(mCallback);
        udpThread.setFlag(true);
        udpThread.start();
    }

    private void startsendActiveT() {
        udpactiveThread = new FreshUDPactiveThread();
        udpactiveThread.setFlag(true);
        udpactiveThread.start();
    }

}
