/*
 * Shows a candlestick (K-line) chart for one instrument and keeps its last bar up to date from
 * live quotes. The flow starts when onAttach takes the host activity as three listeners.
 * onCreateView then reads the arguments and calls initSurfaceView, which builds the chart view and
 * starts GetTCPDataTask. That task runs updateData in the background to fill the static klineList
 * and, when done, posts 902 so showView draws it. The list, the chart view, the code, the period
 * and the handler are all static, so the static handler and both broadcast receivers can reach
 * them. Quotes arrive as 903 messages and are merged by showNew.
 */
package com.zennoza.gold.b1002price.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.interfaces.OnUDPListener;
import com.zennoza.gold.a0000.tools.MD5tools;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.tools.Utils;
import com.zennoza.gold.b1002price.listener.DrawHighOpenListener;
import com.zennoza.gold.b1002price.parser.JsonParser;
import com.zennoza.gold.b1002price.data.HQ_NET;
import com.zennoza.gold.b1002price.data.KData;
import com.zennoza.gold.b1002price.data.PriceData;
import com.zennoza.gold.b1002price.view.TextureView_kline;

import java.util.List;

public class Line_k_Fragment extends Fragment{
	
	/**
	 * Last indicator position taken from a 901 message; it is static because the static handler
	 * writes it.
	 */
	static int indexValueActivity;
	LoadDataListener loadDataListener;
	DrawHighOpenListener drawHighOpenListener;
	/**
	 * Static so the handler, showNew and the receivers can reach it; initSurfaceView sets it and
	 * onDestroy sets it back to null.
	 */
	public static TextureView_kline kLineDraw_SurfaceView2;
	/**
	 * Bars from the last load; updateData swaps in a whole new list under the class lock, and
	 * showNew edits its tail.
	 */
	private static List<KData> klineList;
	/**
	 * Count handed to the chart's updateData together with the list.
	 */
	private static int klinesize = 45;
	private LinearLayout klineLayout;
	private static Utils util = new Utils();
	/**
	 * Instrument code from the arguments; a 903 quote whose code differs is dropped.
	 */
	static String code = "";
	private String ex ;
	private String flag;
	/**
	 * Indicator names passed to setIndex; every incoming position is checked against this length
	 * first.
	 */
	static String[] INDEX = { "MACD", "RSI", "BOLL" ,"KDJ"};
	public static ScrollView scrollViewParent;
	private Button timeSel;
	private ImageButton indexBtn;
	/**
	 * timeValue picks a period from here, and showNew turns each name into a bar length in
	 * seconds.
	 */
	private String[] types = { "min5", "min15",
			"min30", "min60", "day", "week",
			"month" ,"hr2","hr4"};
	private String[] arrayMinutes = { "5", "15", "30", "60", "D", "W", "M"};
	private String[] types_yb = { "min5", "min15",
			"min30", "min60" };
	/**
	 * Current bar period; it is static because showNew reads it to choose the interval.
	 */
	private static String type = "day";
	private String name;
	private String decimal;
	private String last;
	private String timeflag;
	private String lastclose;
	static PriceData timeNow_UDP;
	private String[] text_timeSel ;
	private String selected_ex;
	private int timeValue;
	private int indexValue;
	private View view;
	private OnUDPListener mCallback;
	private SharedPreferences preferences;
	
	/**
	 * Runs chart work by message code: 901 switches the indicator and redraws, 902 redraws from
	 * klineList, 903 merges a live quote.
	 */
	public static final Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 901:
				// 切换指标，msg.obj 为指标序号
				try {
					 // A null or non-Integer obj throws here, and the empty catch drops the
					 // message.
					 indexValueActivity= (Integer) msg.obj;
					 if (indexValueActivity < INDEX.length)
					 {
					     kLineDraw_SurfaceView2.setIndex(INDEX[indexValueActivity]);
						 showView();
					 }
				} catch (Exception e) {
				}
				break;
			case 902:
				showView();
				break;
			case 903:
				// 新的报价数据，仅处理当前代码
				if (msg.obj == null || ((PriceData) msg.obj).getPrice_code() == null || !code.equals(((PriceData) msg.obj).getPrice_code())){
					break;
				}
				// Keeps the last quote accepted for this code.
				timeNow_UDP = (PriceData) msg.obj;
				showNew(timeNow_UDP);
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	private void getTCPDataTask( String excode, String stockCode,String klineType) {
		GetTCPDataTask getDataTask = new GetTCPDataTask(this);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			getDataTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, excode,stockCode,klineType);
		} else {
			getDataTask.execute(excode,stockCode,klineType);
		}

	}

	private void initSurfaceView() {
		// decimal comes from the arguments, so onCreateView must read them before this call.
		kLineDraw_SurfaceView2 = new TextureView_kline(getActivity(),drawHighOpenListener,decimal);
		kLineDraw_SurfaceView2.setAlpha(0.9f);
		this.klineLayout.addView(kLineDraw_SurfaceView2);
		// A timeflag of day, week or month wins over timeValue; if neither applies, type keeps
		// whatever static value it already has, starting at day.
		if (this.timeflag != null&&this.timeflag.equals("day"))
		{
			type = "day";
			kLineDraw_SurfaceView2.setInitFlag(false);
		}else if (this.timeflag != null&&this.timeflag.equals("week"))
		{
			type = "week";
			kLineDraw_SurfaceView2.setInitFlag(false);
		}else if (this.timeflag != null&&this.timeflag.equals("month"))
		{
			type = "month";
			kLineDraw_SurfaceView2.setInitFlag(false);
		}else if (timeValue > -1 && timeValue < types.length) {
			type = types[timeValue];
			kLineDraw_SurfaceView2.setInitFlag(false);
		}
		if(indexValue < INDEX.length)
		{
			kLineDraw_SurfaceView2.setIndex(INDEX[indexValue]);
		}
		kLineDraw_SurfaceView2.setMovable(true);
		kLineDraw_SurfaceView2.setScrollViewParent(scrollViewParent);
		kLineDraw_SurfaceView2.showMACD(true);
		
		
		// With no network no task starts, so no 902 redraw follows.
		if(!Nettools.isNetworkConnected(getActivity())){
			//无网络
			Toast.makeText(getActivity(), this.getString(R.string.txt_net_break), Toast.LENGTH_SHORT).show();
		}else{
			getTCPDataTask(selected_ex, code,type);
		}
		
	}
	
	 /**
	  * Goes through the static handler, so a call from the background thread (900 on failure) is
	  * handled on the handler's thread.
	  */
	 final void sendMessagewhat(int what) {
	        handler.sendEmptyMessage(what); 
	 }
	
	/**
	 * Locks the class, the same lock updateData uses when swapping the list, so a merge never runs
	 * while the list is being replaced.
	 */
	static synchronized void showNew(PriceData timeNow) {
		if (klineList != null && klineList.size() > 0 && timeNow != null&& kLineDraw_SurfaceView2!=null ) {
			KData lastKline = klineList.get(klineList.size() - 1);
			// K线周期，单位秒
			int mInterval=0;
			if ("min1".equals(type)) {
				mInterval = 60;
			}else if ("min5".equals(type)) {
				mInterval = 300;
			}else if ("min15".equals(type)) {
				mInterval = 900;
			}else if ("min30".equals(type)) {
				mInterval = 1800;
			}else if ("min60".equals(type)) {
				mInterval = 3600;
			}else if ("hr2".equals(type)) {
				mInterval = 7200;
				}
			else if ("hr4".equals(type)) {
				mInterval = 14400;
			}
			else if ("day".equals(type)) {
				mInterval = 86400;
			}else if ("week".equals(type)) {
				mInterval = 604800;
			}else if ("month".equals(type)) {
				mInterval = 2592000;
			}
			// Bar and quote times are decimal seconds strings; a non-numeric value throws
			// NumberFormatException.
			Long klineTime = Long.parseLong(lastKline.getK_timeLong());
			Long quoteTime = Long.valueOf(Long.parseLong(timeNow.getPrice_quotetime()));
			Long time = quoteTime - klineTime;
			if (type.equals("day")||type.equals("week")||type.equals("month")) {
				// For example, with type day and the last bar at T, a quote at T+90000 exceeds
				// 86400, so a new bar opens at T+86400 (whole periods) rather than at the quote time.
				if (time > mInterval) {
					// 插入新k线
					KData k_ins = new KData();
					k_ins.setK_close(timeNow.getPrice_last());
					k_ins.setK_high(timeNow.getPrice_last());
					k_ins.setK_low(timeNow.getPrice_last());
					k_ins.setK_open(timeNow.getPrice_last());
					k_ins.setK_timeLong(String.valueOf(klineTime + time / mInterval * mInterval));
					k_ins.setK_date(util.formatTimeSec(k_ins.getK_timeLong()));
					k_ins.setK_volume(timeNow.getPrice_volume());
					klineList.add(k_ins);
					// Dropping the oldest bar keeps the list length fixed, so the window slides by
					// one bar.
					klineList.remove(0);
				}else {
					//更新最后一个K线数据
					if (util.getFloat(timeNow.getPrice_last())> util.getFloat(lastKline.getK_high())) {
						lastKline.setK_high(timeNow.getPrice_last());
					}else {
						lastKline.setK_high(lastKline.getK_high());
					}
					if (util.getFloat(timeNow.getPrice_last())< util.getFloat(lastKline.getK_low())) {
						lastKline.setK_low(timeNow.getPrice_last());
					}else {
						lastKline.setK_low(lastKline.getK_low());
					}
					lastKline.setK_close(timeNow.getPrice_last());
					// Removing and re-adding the same object leaves it as the last element.
					klineList.remove(klineList.size()-1);
					klineList.add(lastKline);
				}
	
			}else{
				// For intraday periods a gap of exactly one period already opens a bar. With min5
				// and the last bar at T, a quote at T+650 gives 650/300=2, so the new bar is
				// stamped T+600.
				if (mInterval > 0 && time >= mInterval) {
					//插入新的K线
					KData k_ins = new KData();
					k_ins.setK_close(timeNow.getPrice_last());
					k_ins.setK_high(timeNow.getPrice_last());
					k_ins.setK_low(timeNow.getPrice_last());
					k_ins.setK_open(timeNow.getPrice_last());
					k_ins.setK_timeLong(String.valueOf(klineTime + time / mInterval * mInterval));
					k_ins.setK_date(util.formatTimeSec(k_ins.getK_timeLong()));
					k_ins.setK_volume(timeNow.getPrice_volume());
					klineList.add(k_ins);
					klineList.remove(0);
				}else {
					//更新最后一个K线数据
					if (util.getFloat(timeNow.getPrice_last())> util.getFloat(lastKline.getK_high())) {
						lastKline.setK_high(timeNow.getPrice_last());
					}else {
						lastKline.setK_high(lastKline.getK_high());
					}
					if (util.getFloat(timeNow.getPrice_last())< util.getFloat(lastKline.getK_low())) {
						lastKline.setK_low(timeNow.getPrice_last());
					}else {
						lastKline.setK_low(lastKline.getK_low());
					}
					lastKline.setK_close(timeNow.getPrice_last());
					klineList.remove(klineList.size()-1);
					klineList.add(lastKline);
				}
			}
	
			KData lastItem = klineList.get(klineList.size()-1);
			// Once merged, the chart adjusts its price range to the last bar's low and high.
			kLineDraw_SurfaceView2.setInitFlag(true);
			kLineDraw_SurfaceView2.fixRangeWhenUDP(util.getFloat(lastItem.getK_low()), util.getFloat(lastItem.getK_high()));
		}
	}
	
	/**
	 * Draws only when bars exist; it expects the chart view to be set whenever klineList is
	 * non-empty.
	 */
	public static void showView() {
		if (klineList != null && klineList.size() > 0) {
			kLineDraw_SurfaceView2.setInitFlag(true);
			kLineDraw_SurfaceView2.updateData(klineList, klinesize);
		}
	}

	/**
	 * Runs on the task's background thread. It fills the URL placeholders, and the key is the MD5
	 * of excode, the formatted time, the token and the flag's MD5 key, joined in that order.
	 */
	final synchronized void updateData( String selected, String code2,String type) {
		String time = TimeUtils.getUnixTime(getActivity());
		String url = HQ_NET.getDomain(flag) + "kline.php?excode=PA_EX&code=PA_CODE&type=PA_TYPE&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
		url = url.replaceFirst("PA_EX", selected).replace("PA_CODE", code2).replace("PA_TYPE",type).
				replace("PA_TIME",time).replace("PA_TOKEN", HQ_NET.getToken(flag)).
				replaceFirst("PA_KEY", MD5tools.md5(selected + TimeUtils.unix2str(time) + HQ_NET.getToken(flag)+ HQ_NET.getMd5Key(flag)));
		JsonParser jp=new JsonParser();
		// Fetches and parses here; any exception goes up to doInBackground.
		List<KData> list = jp.getKlineList(url);
		// The class lock matches the one showNew holds, since this method itself only locks the
		// fragment instance.
		synchronized (Line_k_Fragment.class) {
			klineList = list;
		}
	}

	/**
	 * The activity must implement all three interfaces or a ClassCastException is thrown. A
	 * listener is only assigned when it is still null.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			if (mCallback == null) {
				mCallback = (OnUDPListener) activity;
			}
			if (loadDataListener == null) {
				loadDataListener = (LoadDataListener) activity;
			}
			if (drawHighOpenListener == null) {
				drawHighOpenListener = (DrawHighOpenListener) activity;
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+ " must implement OnUDPListener,loadDataListener");
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
	      
		// The inflated view is cached: the arguments are read and the chart is built only on the
		// first call.
		if (view == null) {
			view = inflater.inflate(R.layout.kline_surfaceview, container,false);
			flag = getArguments().getString("flag");
			code = getArguments().getString("code");
			ex = getArguments().getString("ex");
			name = getArguments().getString("name");
			decimal = getArguments().getString("decimal");
			last = getArguments().getString("last");
			selected_ex = getArguments().getString("selected");
			lastclose = getArguments().getString("lastclose");
			text_timeSel = getResources().getStringArray(R.array.time_kline_text);
			timeValue = getArguments().getInt("timeValue");
			indexValue = getArguments().getInt("indexValue");
			timeflag = getArguments().getString("timeflag");
			klineLayout = (LinearLayout) view.findViewById(R.id.klineLayout);
			initSurfaceView();
		}

		// Detaches the cached view from its previous parent, because a view can have only one
		// parent.
		ViewGroup parent=(ViewGroup)view.getParent();
		if (null != parent)	{
			parent.removeView(view);
	    }
		return view;
	}

	/**
	 * Clears the static list and chart view; showNew and the receivers check these for null
	 * afterwards.
	 */
	public void onDestroy() {
		super.onDestroy();
		klineList = null;
		kLineDraw_SurfaceView2 = null;
	}

	public void onDestroyView() {
		super.onDestroyView();
		kLineDraw_SurfaceView2.destroyDrawingCache();
		view.destroyDrawingCache();
	}

	public void onDetach() {
		super.onDetach();
	}

	public void onPause() {
		super.onPause();
		// Tells the chart to release its drawing resources while the fragment is paused.
		if (kLineDraw_SurfaceView2 != null) {
			kLineDraw_SurfaceView2.doDestroyView();
		}
	}

	public void onResume() {
		super.onResume();
		
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Holds the fragment directly. onPreExecute and onPostExecute run on the UI thread and notify
	 * the activity's LoadDataListener around the load.
	 */
	static class GetTCPDataTask extends AsyncTask<String, Void, Void> {
		final Line_k_Fragment fragment;

		GetTCPDataTask(Line_k_Fragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
					fragment.updateData( params[0], params[1],params[2]);
			} catch (Exception e) {
				e.printStackTrace();
				// 加载失败
				fragment.sendMessagewhat(900);
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// If the fragment has no activity by now, both the listener call and the redraw are
			// skipped.
			if (fragment.getActivity() != null) {
				fragment.loadDataListener.onPostExecute();
				// 重绘K线
				fragment.sendMessagewhat(902);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			fragment.loadDataListener.onPreExecute();
		}

	}//class

	/**
	 * For the index action it sets the indicator directly, with no redraw. For the kline action it
	 * wraps the quote in a 903 message, so the code filter and showNew run on the handler's
	 * thread.
	 */
	public static class SetTypeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.zennoza.gold.a1006.receiver.index")) {
				int indexValue = intent.getIntExtra("indexValue", 0);
				if (indexValue < Line_k_Fragment.INDEX.length && Line_k_Fragment.kLineDraw_SurfaceView2!=null) {
					Line_k_Fragment.kLineDraw_SurfaceView2.setIndex(Line_k_Fragment.INDEX[indexValue]);
				}
			}
			if (action.equals("com.zennoza.gold.a1006.receiver.kline")) {
				PriceData timeNow = (PriceData) intent.getSerializableExtra("PriceData");
				android.os.Message msg = Line_k_Fragment.handler.obtainMessage();
				msg.what = 903;
				msg.obj = timeNow;
				Line_k_Fragment.handler.sendMessage(msg);
			}
		}
	}//class

	/**
	 * Same handling as SetTypeReceiver, but for the actions ending in .land.
	 */
	public static class SetTypeReceiver_land extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.zennoza.gold.a1006.receiver.index.land")) {
				int indexValue = intent.getIntExtra("indexValue", 0);
				if (indexValue < Line_k_Fragment.INDEX.length && Line_k_Fragment.kLineDraw_SurfaceView2!=null) {
					Line_k_Fragment.kLineDraw_SurfaceView2.setIndex(Line_k_Fragment.INDEX[indexValue]);
				}
			}
			if (action.equals("com.zennoza.gold.a1006.receiver.kline.land")) {
				PriceData timeNow = (PriceData) intent.getSerializableExtra("PriceData");
				android.os.Message msg = Line_k_Fragment.handler.obtainMessage();
				msg.what = 903;
				msg.obj = timeNow;
				Line_k_Fragment.handler.sendMessage(msg);
			}
		}
	}//class

}//class
