/*
 * Plays news text aloud in a background service, driven mostly by broadcasts that the inner
 * receiver handles. A play broadcast loads parallel lists of spoken text and news IDs, along with
 * a source, type, state and position. ttsSpeeking reads the item at playPosition, and the speech
 * callback moves the position after each item until the list is used up. Live pushes are parsed,
 * filtered by the current source and inserted at the head of the lists. Each change is reported
 * through BroadcastSendUtils, or through a status-bar notification while the app is in the
 * background, and incoming calls or SMS stop playback.
 */
package com.zennoza.gold.m132.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zennoza.gold.core.util.NewsLiveParser;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m131.data.Const131;
import com.zennoza.gold.m132.speech.SpeechCallback;
import com.zennoza.gold.m132.data.Const132;
import com.zennoza.gold.m132.data.NewsLive;
import com.zennoza.gold.m132.tools.BroadcastSendUtils;
import com.zennoza.gold.m132.tools.NewsLiveUtil;
import com.zennoza.gold.m132.tools.TTS4News;
import com.zennoza.gold.m132.tools.TTS4NewsNotify;
import com.zennoza.gold.m132.ui.NewsFlashLiveA;
import com.zennoza.gold.m133.ui.NewsLiveAMarketA;
import com.iflytek.cloud.SpeechError;

import java.util.ArrayList;

public class TtsPlayS extends Service{

	private TtsPlayR ttsPlayR;
	private MyPhoneStateListener phoneStateListener;
	private TTS4News tts4News;
	private Context context;
	private TTS4NewsNotify tts4NewsNotify;
	/**
	 * Static so screens can read it through getComeFrom without holding the service; below 10
	 * fresh pushes are accepted, 0 takes all, 1 takes important items only, and 2 and up select a
	 * keyword group.
	 */
	private static int come4=-1;//播放来源，-1表示无
	public static boolean incomingFlag =false;
	
	private int playType=-1;//-1没有数据
	
	private int playState=-1;//1播放；2暂停；4停止；-1未播放
	/**
	 * In UDP mode index 0 is the newest item and the position counts down toward it, with -1
	 * meaning idle and waiting for pushes; in history mode it counts up from the chosen item.
	 */
	private int playPosition=0;//播放的位置
	/**
	 * Read with the same index as playArrNewsid, so one position names both the text and its ID.
	 */
	private ArrayList<String> playArrSpeak;//播放的内容
	private ArrayList<String> playArrNewsid;//播放的新闻ID
	
	private String playString="示例直播室 - 播放资讯";
	private String playNewsId="-1";
	private boolean isPlaySpeak;//true 正在朗读 false 未朗读
	private boolean isNotifyState;//true 状态栏上面  false 正常播放状态
	
	public static int getComeFrom() {
		return come4;
	}

	public static void setComeFrom(int come4) {
		TtsPlayS.come4 = come4;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		context=this.getApplicationContext();
		SharedPreferences sp = context.getSharedPreferences("tts_server_config", Context.MODE_PRIVATE);
		// The flag marks the service as running; onDestroy sets it back to false.
		sp.edit().putBoolean("tts_server_start", true).apply();
		
		ttsPlayR=new TtsPlayR();
		IntentFilter ttsPlayFilter = new IntentFilter();
		ttsPlayFilter.addAction("com.zennoza.gold.m132.service.tts.background");//进入后台
	    ttsPlayFilter.addAction("com.zennoza.gold.m132.service.tts.foreground");//进入前台
	    ttsPlayFilter.addAction("com.zennoza.gold.m132.service.tts.soundchannel");//切换频道后删除
	    ttsPlayFilter.addAction("com.zennoza.gold.m132.service.tts.adddata");//添加数据
	    ttsPlayFilter.addAction("com.zennoza.gold.m132.service.tts.play");//播放
	    ttsPlayFilter.addAction("com.zennoza.gold.m132.service.liveudp");
		ttsPlayFilter.addAction("com.zennoza.gold.m132.service.tts.notify");
		ttsPlayFilter.addAction("com.zennoza.gold.m132.service.tts.readvoice");
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
			ttsPlayFilter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);//android 4.4后
		}else{
			ttsPlayFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		}
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(ttsPlayR, ttsPlayFilter, Context.RECEIVER_NOT_EXPORTED);
			// the SMS broadcast comes from the phone process, which a not-exported receiver does not hear
			registerReceiver(ttsPlayR, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION), Context.RECEIVER_EXPORTED);
		}else{
			registerReceiver(ttsPlayR, ttsPlayFilter);
		}
		initTTS();
		initManager();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void initTTS(){
		tts4News = new TTS4News(context,new SpeechCallback() {
			
			@Override
			public void onCompleted(SpeechError error) {
				// On success, UDP mode steps toward the newest item and history mode steps
				// forward, then ttsSpeeking decides whether to read, wait or stop; for example,
				// UDP at position 0 goes to -1 and shows the waiting text.
				if(error==null){
				if (playType==Const132.TTS_TYPE_UDP) {
					playPosition--;
				}else if (playType==Const132.TTS_TYPE_HISTORY) {
					playPosition++;
				}
				ttsSpeeking();
				}else{
					isPlaySpeak=false;
					playString="播放失败，请重试";
					playState=-1;
					// A history session ends on any speech error, but the failure text is still
					// reported to the page or the notification.
					if (playType==Const132.TTS_TYPE_HISTORY) {
						//类型2出错就退出播放
						ttsDestroy();
					}
					if (isNotifyState) {
						upNotify();
					}else{
						upView(error);
					}
				}
			}
			
			@Override
			public void onPaused() {
				// A pause from the engine side ends the whole session instead of holding the
				// position.
				ttsDestroy();
				if(tts4NewsNotify!=null){
					tts4NewsNotify.nm.cancel(Const132.NEWS_NOTIFYCATION_ID);
					tts4NewsNotify=null;
				}
			}
		});
	}
	/**
	 * 在启动后，它就可以开始播放了
	 */
	public void ttsPlay(){
		// UDP playback starts at -1, idle until a push is inserted at the head; history mode keeps
		// the position set by the play broadcast.
		if (playType==Const132.TTS_TYPE_UDP) {
			//类型1进入播放时位置置为-1
			playPosition=-1;
		}else if (playType==Const132.TTS_TYPE_HISTORY){
			//类型2保持当前位置
		}
		playState=Const132.TTS_STATE_PLAY;
		ttsSpeeking();
	}
	
	public void ttsResume(){
		playState=Const132.TTS_STATE_PLAY;
		tts4News.resume();
	}
	/**
	 * 暂停播放
	 */
	public void ttsPause(){
		playState=Const132.TTS_STATE_PAUSE;
		tts4News.pause();
	}
	/**
	 * 停止播放并重置状态
	 */
	public void ttsDestroy(){
		// The notification is closed first, so nothing stale stays in the status bar after the
		// reset.
		closeNotify();
		playState=-1;
		playType=-1;
		isPlaySpeak=false;
		playPosition=-1;
		playArrSpeak=null;
		playArrNewsid=null;
		playString="示例直播室 - 播放资讯";
		playNewsId="-1";
		tts4News.destroy();
	}
	/**
	 * 朗读当前位置的内容，并更新界面或状态栏
	 */
	public void ttsSpeeking(){
		// With nothing loaded there is neither speech nor a status update.
		if(playArrSpeak==null || playArrSpeak.size()==0)return;
		// At -1 the waiting text is shown without speaking, so the next completion callback never
		// comes and playback pauses until addUdpData restarts it.
		if (playPosition<0) {
			isPlaySpeak=false;
			playString="\t新快讯朗读中，有新快讯时将为您自动朗读";
			playNewsId="-1";
		}else if (playPosition>=playArrSpeak.size()) {
			ttsDestroy();
			choseView();//读完后通知页面已停止
			return;
		}else if (playArrSpeak.size()>playPosition) {
			isPlaySpeak=true;
			playString=playArrSpeak.get(playPosition);
			playNewsId=playArrNewsid.get(playPosition);
			tts4News.speak(playString);
		}
		// Status goes to the notification while in the background and to the page otherwise.
		if (isNotifyState) {
			upNotify();
		}else{
			upView(null);
		}
	}
	/**
	 * 切换发音
	 */
	public void ttsChangeSound(){
		if(tts4News!=null)
		tts4News.changeSound();
	}
	/**
	 * 收到新推送时更新页面
	 */
	private void updata(NewsLive nl){
		BroadcastSendUtils.sendBR2TtsUp(context, come4, Const132.TTS_UP_TYPE_DATA, playType, playState, playPosition
		, playNewsId, "-1", nl);
	}
	/**
	 * 错误信息
	 */
	private void upView(SpeechError error){
		//通知页面更新
		String erroString="";
		if (error!=null) {
			erroString=error.toString();
		}
		BroadcastSendUtils.sendBR2TtsUp(context, come4, Const132.TTS_UP_TYPE_VIEW, playType, playState, playPosition, playNewsId, erroString, null);
	}
	/**
	 * 通知页面刷新当前播放项
	 */
	private void choseView(){
		// Only history mode refreshes the ID; the bounds check covers the -1 position left by a
		// reset.
		if(playType==Const132.TTS_TYPE_HISTORY && playArrNewsid!=null && playPosition>=0 && playArrNewsid.size()>playPosition){
			playNewsId=playArrNewsid.get(playPosition);
		}
		BroadcastSendUtils.sendBR2TtsUp(context, come4, Const132.TTS_UP_TYPE_CHOSE, playType, playState, playPosition, playNewsId, "-1", null);
	}
	/**
	 * 在列表头部插入一条新数据
	 */
	private void addUdpData(String newsId,String speaking){
		if (playArrSpeak!=null && playArrNewsid!=null) {
			// Incrementing first keeps playPosition on the same item after the insert at index 0:
			// while index 0 is read, a new item moves it to 1, and the UDP step back on completion
			// then lands on the new item.
			playPosition++;//先后移播放位置
			playArrNewsid.add(0, newsId);
			playArrSpeak.add(0, speaking);
			// When idle at -1, the increment brings the position to 0, so the new item is read at
			// once.
			if (playType==Const132.TTS_TYPE_UDP && playState==Const132.TTS_STATE_PLAY && !isPlaySpeak) {//类型1播放中且空闲时立即朗读
				isPlaySpeak=true;
				ttsSpeeking();
			}
		}
	}
	/**
	 * 更新状态栏
	 */
	private void upNotify(){
		// Building the notifier shows the notification; later calls only replace its text.
		if(tts4NewsNotify==null){
			tts4NewsNotify=new TTS4NewsNotify(context, playType, playString);
		}else{//成功与失败都通知更新
			tts4NewsNotify.upNotifyView(playString);
		}
		
	}


	/** 
	 * 关闭状态栏通知
	 */
	private void closeNotify() {
		if (tts4NewsNotify != null) {//关闭状态通知栏
			// The notifier is marked as not playing before it is cancelled, so it posts nothing
			// further.
			tts4NewsNotify.isPlaying = false;//确保不发通知
			tts4NewsNotify.nm.cancel(Const132.NEWS_NOTIFYCATION_ID);
			tts4NewsNotify = null;
		}
	}
	@Override
	public void onDestroy() {
		ttsDestroy();
		SharedPreferences sp = context.getSharedPreferences("tts_server_config", Context.MODE_PRIVATE);
			sp.edit().putBoolean("tts_server_start", false).apply();
		if(phoneStateListener!=null){
			TelephonyManager manager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			// LISTEN_NONE removes the call-state listener added in initManager.
			manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			phoneStateListener=null;
		}
		if(ttsPlayR!=null)
		unregisterReceiver(ttsPlayR);
		super.onDestroy();
	}
	
	/**
	 * 接收播放控制、UDP推送和短信等广播
	 */
	class TtsPlayR extends BroadcastReceiver{

		@SuppressLint("ServiceCast") @Override
		public void onReceive(Context context, Intent intent) {
			// A new notification replaces the earlier notifier; in UDP mode while idle it shows
			// the waiting text instead of the last item.
			if ("com.zennoza.gold.m132.service.tts.background".equals(intent.getAction())) {//进入后台
				isNotifyState=true;
				if (tts4NewsNotify != null) {
					tts4NewsNotify = null;
				}
				if (playType==Const132.TTS_TYPE_UDP && !isPlaySpeak) {
					//提示信息
					playString="\t新快讯朗读中，有新快讯时将为您自动朗读";
					playNewsId="-1";
				}
				tts4NewsNotify=new TTS4NewsNotify(context, playType, playString);
			} else if ("com.zennoza.gold.m132.service.tts.foreground".equals(intent.getAction())) {//进入前台
				isNotifyState=false;
				// The page is refreshed before the notification is removed, so the current item
				// stays visible in one of the two.
				choseView();//刷新界面
				if (tts4NewsNotify != null) {//关闭状态通知栏
					tts4NewsNotify.nm.cancel(Const132.NEWS_NOTIFYCATION_ID);
					tts4NewsNotify=null;
				}
			}else if ("com.zennoza.gold.m132.service.tts.soundchannel".equals(intent.getAction())) {//在播放源切换后
				ttsDestroy();
				if (tts4NewsNotify != null) {//关闭状态通知栏
					tts4NewsNotify.nm.cancel(Const132.NEWS_NOTIFYCATION_ID);
					tts4NewsNotify=null;
				}
			}else if ("com.zennoza.gold.m132.service.tts.adddata".equals(intent.getAction())) {//追加数据
				ArrayList<String> pas =intent.getStringArrayListExtra("tts_play_array_speaking");
				// Items are appended to the end, which suits history paging; they are ignored when
				// no list has been loaded.
				if(pas!=null && playArrSpeak!=null){
					playArrSpeak.addAll(pas);
				}
				ArrayList<String> nid =intent.getStringArrayListExtra("tts_play_array_newsid");
				if(nid!=null && playArrNewsid!=null){
					playArrNewsid.addAll(nid);
				}
			}else if ("com.zennoza.gold.m132.service.tts.play".equals(intent.getAction())) {//第一次播放 换源播放
				isNotifyState=false;//不是状态栏播放
				int state =intent.getIntExtra("tts_play_state", -1);
				int type=intent.getIntExtra("tts_play_type", 0);
				int come=intent.getIntExtra("tts_play_come4", -1);//来源不变为-1
				// -1 keeps the current source; a new source stops any playback from the previous
				// one before switching.
				if(come!=-1){
					if (come4!=-1) {
						ttsDestroy();//切换来源前先停止当前播放
					}
					come4=come;
				}
				// -1 for state or type keeps the current value.
				if(state!=-1)
				playState = state;
				if(type!=-1)
				playType=type;
				ArrayList<String> pas =intent.getStringArrayListExtra("tts_play_array_speaking");
				if(pas!=null)
				playArrSpeak =pas;
				ArrayList<String> nid =intent.getStringArrayListExtra("tts_play_array_newsid");
				if(nid!=null)
				playArrNewsid=nid;
				// -1 keeps the position, and a missing extra resets it to 0.
				int index_no=intent.getIntExtra("tts_play_position", 0);//-1不改变
				if(index_no>-1)
				playPosition=index_no;
				// Only PLAY and DESTROY act at once; other states are just stored.
				switch (state) {
				case Const132.TTS_STATE_PLAY:
					ttsPlay();
					break;
				case Const132.TTS_STATE_DESTROY:
					ttsDestroy();
					break;
				default:
					break;
				}
			}else if ("com.zennoza.gold.m132.service.liveudp".equals(intent.getAction())) {
				int upType = intent.getIntExtra("news_udp_type", 0);
				if (upType == Const132.NEWS_UDP_PUSH_FRESH) {
					String upd = intent.getStringExtra("news_udp_push_data");
					NewsLive nl =null;
					// A payload is parsed as one item only if it has both braces; each parsed item
					// gets a system notification whatever the source, and only sources below 10
					// reach the filter.
					if (upd.trim().contains("{") && upd.trim().indexOf("}")>0) {/*完整的一条数据*/
						NewsLiveParser p = new NewsLiveParser();
						nl = p.parse(upd.trim());
						if(nl!=null){
							NewsLiveUtil.showNotify(context, SignUtil.formatTime(nl.getPublishtime())+" "+nl.getNewstitle(), playType);
							if (getComeFrom()<10) {
								udpFilter(nl);
							}
						}
					}
				}else if (upType == Const132.NEWS_UDP_PUSH_A_MARKET) {
					// Market pushes arrive already split into an ID and text, and they are queued
					// only while that source is active.
					if (getComeFrom() == Const132.TTS_COME4_A_MARKET) {
						String id=intent.getStringExtra("news_udp_push_id");
						String speaking=intent.getStringExtra("news_udp_push_speaking");
						addUdpData(id,speaking);
					}
				}
			}else if ("com.zennoza.gold.m132.service.tts.notify".equals(intent.getAction())) {
				int buttonId=intent.getIntExtra("notifyButton", -1);//点击的按钮
				isNotifyState=true;//状态栏播放
				switch (buttonId) {
				case Const132.BUTTON_PLAY://播放或暂停
					// Play/pause acts only when a list and a notifier exist and the position is
					// not past the end; the notifier's isPlaying flag decides which way to toggle.
					if (playArrSpeak!=null && tts4NewsNotify!=null && playArrSpeak.size()>playPosition) {
						if (tts4NewsNotify.isPlaying) {
							tts4NewsNotify.isPlaying=false;
							ttsPause();
						}else{
							tts4NewsNotify.isPlaying=true;
							ttsResume();
						}
						upNotify();//更新UI
					}
					break;
				case Const132.BUTTON_NEXT://下一条
					// ttsPlay resets UDP mode to -1 after the increment, so only history mode
					// actually moves on to the next item.
					ttsPause();
					tts4NewsNotify.isPlaying=true;
					playPosition++;
					ttsPlay();
					break;
				case Const132.BUTTON_CLOSE://关闭
					ttsDestroy();
					break;
				case Const132.BUTTON_ENTER://启动activity
					tts4NewsNotify.nm.cancel(Const132.NEWS_NOTIFYCATION_ID);
					tts4NewsNotify=null;
					Intent it = new Intent(context, NewsFlashLiveA.class);
					// The screen that opens depends on the current source.
					if (TtsPlayS.getComeFrom() == Const132.TTS_COME4_A_MARKET) {
						it = new Intent(context, NewsLiveAMarketA.class);
					}
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
					break;
				default:
					break;
				}
			}else if ("com.zennoza.gold.m132.service.tts.readvoice".equals(intent.getAction())) {//切换发音
				// The voice is switched only during playback with a source set.
				if (playState==Const132.TTS_STATE_PLAY && getComeFrom()!=-1) {
					ttsChangeSound();
				}
			}else if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
				SmsMessage[] messages=Telephony.Sms.Intents.getMessagesFromIntent(intent);
				if (messages != null) {
					// Any decoded SMS stops playback and tells the page.
					ttsDestroy();//只要接收到就不播放
					choseView();
				}
			}
		}
	}
	/**
	 * 按来源过滤推送的快讯
	 * @param nl
	 */
	private void udpFilter(NewsLive nl){
		if(getComeFrom()==0){//全部
			udpOperate(nl);
		}else if(getComeFrom()==1 && nl.getImportantlevel()>2){//重要新闻：3 4
			udpOperate(nl);
		}else if(getComeFrom()>1 && getComeFrom()<Const131.NEWS_KUAI_XUN_KEYWORD_S.length+2){//按关键字过滤
			String keywords = nl.getKeyword();
			if(!TextUtils.isEmpty(keywords)){
				int keywordGroup = getComeFrom()-2;
				String[] keys = Const131.NEWS_KUAI_XUN_KEYWORD_S[keywordGroup];
				for (String key : keys) {
					if (keywords.contains(key)) {
						udpOperate(nl);
						break;
					}
				}
			}
		}
	}
	/**
	 * 当是操作时
	 * 对新闻进行处理
	 */
	private void udpOperate(NewsLive nl){
		updata(nl);//每条新闻都需要更新更新UI
		if(getComeFrom()<10){
			// Every accepted item refreshes the page, but only action type "1" items are queued,
			// and only while playback is on.
			if ("1".equals(nl.getActiontype()) && playState==Const132.TTS_STATE_PLAY) {
				addUdpData(nl.getNewsid(), SignUtil.formatTime(nl.getPublishtime())+" "+	nl.getNewstitle());
			}
		}
	}
	
	/**
	 * 初始化监听器
	 */
	private void initManager(){
		TelephonyManager manager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateListener=new MyPhoneStateListener();
		// Only call-state changes are watched; onDestroy removes the listener again.
		manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		TtsPlayS.incomingFlag=false;
	}
	
	class MyPhoneStateListener extends PhoneStateListener{
		
		@Override
		public void onCallStateChanged(int state,String incomingNumber){
			switch (state) {
			// Ringing stops playback and refreshes the page; answering or ending a call does
			// nothing.
			case TelephonyManager.CALL_STATE_RINGING:
				
				ttsDestroy();//来电时停止播放
				choseView();
				break;
			default:
				break;
			}
		}
		
	}

}
