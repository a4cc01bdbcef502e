/*
 * Runs a background service that keeps a FreshUDPThreadManage running and forwards each UDP push
 * it reports as a broadcast. The service passes itself to the thread manager as the
 * UdpPushListener, so every onUDP_push call arrives here. The trimmed text is rebroadcast through
 * BroadcastSendUtils. The UDP threads are closed when the service is destroyed.
 */
package com.zennoza.gold.m132.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zennoza.gold.m000.callback.UdpPushListener;
import com.zennoza.gold.m132.threads.FreshUDPThreadManage;
import com.zennoza.gold.m132.tools.BroadcastSendUtils;

/**
 * 接收UDP推送并以广播转发的新闻数据服务
 */
public class NewsFlashLiveS extends Service implements UdpPushListener{

	private Context context;
	private UdpPushListener udpListener;
	private FreshUDPThreadManage udpThreadManage;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		context=this;
		udpListener=this;
		// The thread manager gets the listener and context only after both fields are set, so
		// callbacks always find a usable context.
		udpThreadManage = new FreshUDPThreadManage(udpListener, context);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed, which rebuilds
		// the UDP threads in onCreate.
		return Service.START_STICKY;
	}

	@Override
	public void onUDP_push(String upd) {
		// The raw push is only trimmed here; parsing is left to whoever receives the broadcast.
		BroadcastSendUtils.sentBR2UdpData(context, upd.trim());
	}
	
	@Override
	public void onDestroy() {
		// The UDP threads are closed before the service is torn down, so no push is forwarded from
		// a dead service.
		udpThreadManage.closeUDP();
		super.onDestroy();
	}
	
}
