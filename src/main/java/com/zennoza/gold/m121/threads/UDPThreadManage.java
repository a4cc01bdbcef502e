package com.zennoza.gold.m121.threads;

import android.text.TextUtils;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.m000.callback.UdpPushListener;
import com.zennoza.gold.m000.util.DeviceUtil;
import com.zennoza.gold.market.tools.UDPtools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One UDP quote feed for the whole app: the last initDate wins (quote list, 7x24 price strip,
 * price detail). Socket work and thread changes run in call order on one worker thread, so a stop
 * followed at once by a new start cannot overtake each other.
 */
public class UDPThreadManage {
    /**
     * Null until the first getInstance and again after destroy; NetworkInfoBR acts only on an
     * existing manager.
     */
    public static UDPThreadManage instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private UDPThread udpThread;
    private UDPactiveThread activeThread;
    private String flag;
    private String codes;
    private UdpPushListener callback;
    private boolean running = false;

    public static synchronized UDPThreadManage getInstance() {
        if (instance == null) {
            instance = new UDPThreadManage();
        }
        return instance;
    }

    /**
     * Subscribes to codes ("c1|c2", or an exchange code such as "WH") of the page flag and sends
     * every push to callback. Empty codes only stop the feed.
     */
    public synchronized void initDate(final String flag, final String codes, final UdpPushListener callback) {
        this.flag = flag;
        this.codes = codes;
        this.callback = callback;
        running = !TextUtils.isEmpty(codes);
        final boolean start = running;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                stopThreads();
                UDPtools.getInstance().stopUDP();
                if (start) {
                    String token = null;
                    try {
                        token = DeviceUtil.getDeviceToken(MyApplication.context);
                    } catch (Exception e) {
                        // no push registration: UDPtools keeps the device name
                    }
                    UDPtools.getInstance().setData(flag, codes, token);
                    UDPtools.getInstance().sendUDP();
                    // without a socket the receive loop would only spin; resetData retries later
                    if (UDPtools.getInstance().client != null) {
                        startThreads(callback);
                    }
                }
            }
        });
    }

    /**
     * After a network change the socket is reopened with the same subscription, if the feed runs
     * or was stopped because no network was up.
     */
    public synchronized void resetData() {
        if (running) {
            initDate(flag, codes, callback);
        }
    }

    /**
     * A stop while no network is up (NetworkInfoBR on losing both networks) keeps the subscription
     * for resetData; a screen's stop drops it.
     */
    public synchronized void stopUDP() {
        running = running && !NetworkUtils.isNetworkAvailable(MyApplication.context);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                stopThreads();
                UDPtools.getInstance().stopUDP();
            }
        });
    }

    /**
     * Stops the feed and drops the manager; the next getInstance makes a new one.
     */
    public synchronized void destroy() {
        stopUDP();
        callback = null;
        worker.shutdown();
        synchronized (UDPThreadManage.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void startThreads(UdpPushListener listener) {
        udpThread = new UDPThread();
        udpThread.setmCallback(listener);
        udpThread.setFlag(true);
        udpThread.start();
        activeThread = new UDPactiveThread();
        activeThread.setFlag(true);
        activeThread.start();
    }

    private void stopThreads() {
        if (udpThread != null) {
            udpThread.setFlag(false);
            udpThread.setmCallback(null);
            udpThread.interrupt();
            udpThread = null;
        }
        if (activeThread != null) {
            activeThread.setFlag(false);
            activeThread.interrupt();
            activeThread = null;
        }
    }
}
