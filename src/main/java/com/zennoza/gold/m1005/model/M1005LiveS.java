/*
 * Background service that opens a UDP push connection when created and receives its messages
 * through its own PanelListener callback. Each message that parses as a NewsItem is rebroadcast to
 * this app's receivers under the liveudp action. START_STICKY asks the system to restart the
 * service if it is killed.
 */
package com.zennoza.gold.m1005.model;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.a0000.listener.PanelListener;
import com.zennoza.gold.a0000.util.NewsParser;
import com.zennoza.gold.m1005.connection.UdpConnection;
import com.zennoza.gold.m1005.session.UdpSession;

public class M1005LiveS extends Service implements PanelListener {

	
	private PanelListener pushListener;
	private UdpConnection udpConnection;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	

	@Override
	public void onCreate () {			
		super.onCreate();

		MyApplication.logger.log("--onCreate->");
		pushListener = this;
		//启动udp 消息推送
		udpConnection = new UdpConnection( null, pushListener, null , null);
		// The session is prepared before the connection is started.
		UdpSession.prepare();

		udpConnection.start();

	}
	

	@Override
	public void onDestroy() {
		udpConnection.stop();
		
		MyApplication.logger.log("--onDestroy");        
		super.onDestroy();
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		super.onStartCommand(intent, flags, startId);
        return START_STICKY;
	}

	@Override
	public void onMessage(String message) {
		this.handleUdpPush(message.trim());		
	}


	private void handleUdpPush(String message) {        
        //通过广播转发推送消息
		Intent intent = new Intent();
		intent.setAction("com.zennoza.gold.broadcastreceiver.liveudp");
		// setPackage sends the broadcast only within this app.
		intent.setPackage(getPackageName());
		intent.putExtra("onUDP_push", message);
		NewsItem newsItem = null;
		// The message is parsed here only to check it. The trimmed raw text is what gets
		// broadcast, and each receiver parses it again.
		if(message.trim().indexOf("{") >= 0 && message.trim().indexOf("}") >= 0){
			
	        	NewsParser np = new NewsParser();
			try {
				newsItem = np.parseNews(message.trim());
			} catch (Exception e) {
				MyApplication.logger.log("onUDP_push 解析异常");
			}
        }
		
		if(newsItem != null){
			MyApplication.logger.log("sendBroadcast 222");

			sendBroadcast(intent);
		}    	
    	
	}
	
}
