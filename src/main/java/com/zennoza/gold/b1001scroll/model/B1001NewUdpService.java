/*
 * Background service that starts a UdpClient when created, with itself as the OnUDPListener. Each
 * message it receives is rebroadcast locally under the live-push action, which the scroll-news
 * fragment's receiver handles. It cannot be bound, and START_STICKY asks the system to restart it
 * if it is killed.
 */
package com.zennoza.gold.b1001scroll.model;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.zennoza.gold.a0000.interfaces.OnUDPListener;
import com.zennoza.gold.a0000.tools.Str2Obj;
import com.zennoza.gold.b1001scroll.client.UdpClient;
import com.zennoza.gold.b1001scroll.manager.UdpManager;
import com.zennoza.gold.b1001scroll.data.ScrollNews;

public class B1001NewUdpService extends Service implements OnUDPListener {

    private UdpClient udpClient;

    private OnUDPListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        listener = this;
        // UdpManager.init runs before the client starts; the client is stopped in onDestroy.
        udpClient = new UdpClient(null, listener, null, null);

        UdpManager.init();
        udpClient.start();
    }

    @Override
    public void onDestroy() {
        udpClient.stop();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    /**
     * The raw message goes into the "onUDP_push" extra, and the receiving fragment parses that
     * extra itself.
     */
    private void sendPush(String udpMsg) {
        Intent intent = new Intent();
        intent.setAction("com.gold.finance.broadcastreceiver.liveudp");
        intent.putExtra("onUDP_push", udpMsg);

        ScrollNews currentNews = new ScrollNews();
        if (udpMsg.trim().indexOf("{") >= 0 && udpMsg.trim().indexOf("}") >= 0) {
            Str2Obj str2Obj = new Str2Obj();
            try {
                currentNews = str2Obj.getPushScrollNews4Str(udpMsg.trim());
            } catch (Exception e) {
            }
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onUDP_push(String udpMsg) {
        // Messages are trimmed before forwarding, so the receiver's brace check sees no
        // surrounding whitespace.
        sendPush(udpMsg.trim());
    }

}
