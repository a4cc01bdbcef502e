/*
 * Draws an intraday price line for one symbol and keeps it current. onCreateView reads the
 * fragment arguments, builds the TextureView_timeline chart and, unless status is "0", posts
 * message 209715 to start loading. getTCPDataTask runs updateData off the main thread: it fetches
 * points through JsonParser, fills the static listData and derives timeNow from the last point;
 * afterwards message 902 draws it and the next load is queued 60 s later while isRefreshData
 * holds. Live quotes reach the static handler as message 903, from the UdpThreadManager started in
 * onResume or from the broadcast receivers, and showNew adds them to the chart. Most of this state
 * is static, so every instance shares whatever the latest one wrote.
 */
package com.zennoza.gold.b1002price.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.interfaces.OnUDPListener;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.Utils;
import com.zennoza.gold.b1002price.listener.PriceArrangeListener;
import com.zennoza.gold.b1002price.udp.UdpThreadManager;
import com.zennoza.gold.b1002price.parser.JsonParser;
import com.zennoza.gold.b1002price.util.PriceConfig;
import com.zennoza.gold.b1002price.data.B1002Const;
import com.zennoza.gold.b1002price.data.KData;
import com.zennoza.gold.b1002price.data.PriceData;
import com.zennoza.gold.b1002price.view.TextureView_timeline;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 图表--K线--分时
 */
public class LineTime_StockF extends Fragment implements PriceArrangeListener {

	/**
	 * Price axis labels, filled top to bottom by setPriceArrange.
	 */
	@ViewInject(R.id.textView_6_price1)
	TextView tv_price1;

	@ViewInject(R.id.textView_6_price2)
	TextView tv_price2;

	@ViewInject(R.id.textView_6_price3)
	TextView tv_price3;

	@ViewInject(R.id.textView_6_price4)
	TextView tv_price4;

	@ViewInject(R.id.textView_6_price5)
	TextView tv_price5;
	
	/**
	 * Time axis labels, set from the arguments p_start, p_middle and p_end.
	 */
	@ViewInject(R.id.textView_6_time1)
	TextView tv_time1;
	
	@ViewInject(R.id.textView_6_time2)
	TextView tv_time2;
	
	@ViewInject(R.id.textView_6_time3)
	TextView tv_time3;

	/**
	 * Latest point on the chart, written by updateData after a load and by showNew for each push;
	 * static so the static handler can reach it.
	 */
	static PriceData timeNow;

	private LinearLayout drawLayout;

	private static TextureView_timeline timeDataDraw_SurfaceView;
	private static Utils util;
	private UdpThreadManager udpThreadManage;

	/**
	 * Previous close as text from the "lastclose" argument; showNew derives change and change rate
	 * from it.
	 */
	private static String lastClose;
	private String last;
	private String name;
	static String ex;
	static String code;
	private String decimal;
	private String flag;

	/**
	 * Chosen from the "decimal" argument; any value other than "0" to "4" leaves it as it was.
	 */
	DecimalFormat df_base;
	/**
	 * "0" disables loading and periodic refresh; the value comes from the "status" argument.
	 */
	public String statusStockTime = "1";

	/**
	 * Holds "1" before the first load, which replaces listData; afterwards it holds the last
	 * point's time, so each request asks only for later points and they are appended.
	 */
	String timeParameter = "1";
	private List<KData> listDataNet;
	private static List<KData> listData;

	private View view;
	private SharedPreferences preferences;
	private ProgressDialog progressDialog;
	
	public LineTime_StockF() {
	}

	/**
	 * While true, each finished load or offline check queues the next one; onPause clears it.
	 */
	boolean isRefreshData = false;
	/**
	 * Message 209715 starts a load when online; when offline it shows a toast and, if refreshing,
	 * retries after 1000 * 60 * 1 = 60000 ms.
	 */
	final Handler handlerRefresh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 209715:
				if (!Nettools.isNetworkConnected(getActivity())) {
					Toast.makeText(getActivity(), getString(R.string.net_dont_connect), Toast.LENGTH_SHORT).show();
					if (isRefreshData) {
						handlerRefresh.sendEmptyMessageDelayed(209715, (long) (1000 * 60 * 1));
					}
				} else {
					getTCPDataTask(ex, code);
				}
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Message 902 redraws timeNow after a load; 903 carries a pushed PriceData and is drawn only
	 * when its code matches the current code.
	 */
	static final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 902:

				showNew(timeNow);

				break;
			case 903:

				if (msg.obj != null && ((PriceData) msg.obj).getPrice_code() != null && ((PriceData) msg.obj).getPrice_code().equals(code)) {
					showNew((PriceData) msg.obj);
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * 获取数据 更新折线图
	 */
	@SuppressLint("NewApi")
	final void getTCPDataTask(final String ex, final String code) {
		// Only params[0] and params[1] are read; a failure posts 900, which the handler ignores.
		AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>() {

			@Override
			protected Void doInBackground(String... params) {
				try {
					updateData(params[0], params[1]);
				} catch (Exception e) {
					e.printStackTrace();
					sendMessagewhat(900);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// If the fragment is detached when the load ends, nothing is drawn and no further
				// load is queued.
				if (getActivity() != null) {
					sendMessagewhat(902);
					loadDataListener.onPostExecute();

					if (isRefreshData) {

						handlerRefresh.sendEmptyMessageDelayed(209715, (long) (1000 * 60 * 1));

					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (!Nettools.isNetworkConnected(getActivity())) {
					Toast.makeText(getActivity(), getString(R.string.net_dont_connect), Toast.LENGTH_SHORT).show();
				} else {
					if ("0".equals(timeParameter)) {
						loadDataListener.onPreExecute();
					}
				}
			}
		};
		// From Honeycomb on, the thread pool lets this task run alongside other AsyncTasks instead
		// of waiting behind them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ex, code, null);
		} else {
			task.execute(ex, code, null);
		}
	}

	/**
	 * Needs drawLayout and the injected label views set first, as onCreateView does before calling
	 * it.
	 */
	private synchronized void initSurfaceView() {
		// 初始容器
		if (decimal != null) {
			if ("0".equals(decimal)) {
				df_base = B1002Const.df0;
			} else if ("1".equals(decimal)) {
				df_base = B1002Const.df1;
			} else if ("2".equals(decimal)) {
				df_base = B1002Const.df2;
			} else if ("3".equals(decimal)) {
				df_base = B1002Const.df3;
			} else if ("4".equals(decimal)) {
				df_base = B1002Const.df4;
			}
		}
		// Passing this lets the chart call setPriceArrange when it computes its price range.
		timeDataDraw_SurfaceView = new TextureView_timeline(getActivity(), this);
		timeDataDraw_SurfaceView.setAlpha(0.9f);

		// 向容器添加动态页面
		drawLayout.addView(timeDataDraw_SurfaceView);
		timeDataDraw_SurfaceView.setPoints(getArguments().getString("p_draw"));
		tv_time1.setText(getArguments().getString("p_start"));
		tv_time2.setText(getArguments().getString("p_middle"));
		tv_time3.setText(getArguments().getString("p_end"));
		progressDialog = new ProgressDialog(getActivity());
		// status 为 "0" 时不自动刷新，否则立即加载并定时刷新
		if ("0".equals(statusStockTime)) {
			loadDataListener.onPostExecute();
			isRefreshData = false;
		} else {
			handlerRefresh.sendEmptyMessage(209715);
			isRefreshData = true;
		}
	}

	/**
	 * 发送Message
	 * 
	 * @param what
	 */
	final void sendMessagewhat(int what) {
		// Every message goes through the static handler.
		handler.sendEmptyMessage(what);
	}

	/**
	 * 显示新数据
	 */
	static synchronized void showNew(PriceData priceData) {
		// A push of another exchange (a stock's pushes carry its market, ex is "stock") leaves timeNow, the
		// last loaded point that message 902 draws, as it is.
		if (priceData != null && priceData.getPrice_excode().equals(ex)) {
			// Worked example: lastClose "100" and last price 102.5 give updown 2.5 and updownrate
			// 2.5; a lastClose of "0" skips this and avoids dividing by zero.
			timeNow = priceData;

			if (lastClose != null && Float.parseFloat(lastClose) != 0) {
				float updown = util.getFloat(timeNow.getPrice_last()) - Float.parseFloat(lastClose);
				float updownrate = (updown / Float.parseFloat(lastClose)) * 100;
				timeNow.setPrice_updown("" + updown);
				timeNow.setPrice_updownrate("" + updownrate);
				timeNow.setPrice_lastclose(String.valueOf(lastClose));
			}
			// Without loaded history nothing is drawn.
			if (listData == null || listData.size() <= 0) {
				return;
			}
			if (timeDataDraw_SurfaceView != null) {
				// The chart is reset with the full list, then the pushed point is added on top
				// through updateNew.
				timeDataDraw_SurfaceView.setInitFlag(true);
				timeDataDraw_SurfaceView.updateData(listData);
				// 向SurfaceView传递list数据动态变化趋势
				KData data = new KData();
				data.setK_average(timeNow.getPrice_average());
				// Without a last price, the point falls back to the previous close.
				if (timeNow.getPrice_last() == null) {
					data.setK_close(timeNow.getPrice_lastclose());
				} else {
					data.setK_close(timeNow.getPrice_last());
				}
				data.setK_date(util.formatTimeSec((timeNow.getPrice_quotetime())));
				data.setK_timeLong(timeNow.getPrice_quotetime());

				data.setK_high(timeNow.getPrice_high());
				data.setK_low(timeNow.getPrice_low());
				data.setK_open(timeNow.getPrice_open());
				data.setK_volume(timeNow.getPrice_volume());
				// 添加最新DATA到缓存
				timeDataDraw_SurfaceView.updateNew(data);

				// 补足时间差值
				try {
					// Gap fill: with the last point at 36000 and a push at 36400, 36400 > 36300,
					// so one flat point at 36300 priced at the push's last price is added. A parse
					// failure is swallowed and the push stays drawn.
					Long newTimeLong = Long.parseLong(timeNow.getPrice_quotetime());
					Long maxTimeLong = Long.parseLong(listData.get(listData.size() - 1).getK_timeLong());

					if (newTimeLong > maxTimeLong + 60 * 5) {
						KData data2 = new KData();
						data2.setK_close(timeNow.getPrice_last());
						data2.setK_high(timeNow.getPrice_last());
						data2.setK_low(timeNow.getPrice_last());
						data2.setK_open(timeNow.getPrice_last());
						data2.setK_timeLong(String.valueOf(maxTimeLong + 60 * 5));
						data2.setK_date(util.formatTimeSec(data2.getK_timeLong()));
						data2.setK_volume(timeNow.getPrice_volume());

						listData.add(data2);

					}
				} catch (Exception e) {
				}

			}

		}
	}

	/**
	 * 刷新Data，二次刷新，加载新的分时图
	 */
	synchronized final void updateData(String ex, String code) {
		// ex is not part of the request; the symbol and timeParameter select the points.
		String url = "http://api.quote-host.example:8081/api/quote?symbol=" + code + "&time=1" + "&befortime=" + timeParameter;
		listDataNet = new JsonParser().parse(url);
		// Uses the class lock, the same one static synchronized showNew takes, so pushes never see
		// listData and timeNow half updated.
		synchronized (LineTime_StockF.class) {
			if ("1".equals(timeParameter)) {
				listData = listDataNet;
			} else {
				listData.addAll(listDataNet);
			}

			if (listData == null || listData.size() < 1) {
				return;
			}
			// Advancing the time makes the next refresh fetch only newer points.
			timeParameter = listData.get(listData.size() - 1).getK_timeLong();

			// Rebuilt from the last point so message 902 draws the newest loaded value.
			timeNow = new PriceData();
			KData data = listData.get(listData.size() - 1);
			timeNow.setPrice_excode(ex);
			timeNow.setPrice_code(code);
			timeNow.setPrice_last(data.getK_close());
			timeNow.setPrice_average(data.getK_average());
			timeNow.setPrice_quotetime(data.getK_timeLong());
			timeNow.setPrice_high(data.getK_high());
			timeNow.setPrice_low(data.getK_low());
			timeNow.setPrice_open(data.getK_open());
			timeNow.setPrice_volume(data.getK_volume());
			timeNow.setPrice_close(data.getK_close());
		}

		timeDataDraw_SurfaceView.setLastClose(Float.parseFloat(lastClose));
	}

	/** 刷新线程，传递价格信息 */
	private OnUDPListener mCallback;

	LoadDataListener loadDataListener;
	private Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// ==============================刷新数据专用
		try {
			if (mCallback == null) {
				mCallback = (OnUDPListener) activity;
			}
			if (loadDataListener == null) {
				loadDataListener = (LoadDataListener) activity;
			}
			this.activity = activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnUDPListener,LoadDataListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		util = new Utils();
		// The root view is inflated and set up once; later calls reuse it and detach it from its
		// old parent before returning it.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_line_timedata_draw, container, false);
			// 实例化控件
			ViewUtils.inject(LineTime_StockF.this, view);

			flag = getArguments().getString("flag");

			code = getArguments().getString("code");
			ex = getArguments().getString("ex");
			name = getArguments().getString("name");
			decimal = getArguments().getString("decimal");
			last = getArguments().getString("last");
			lastClose = getArguments().getString("lastclose");
			statusStockTime = getArguments().getString("status");

			preferences = getActivity().getSharedPreferences("optionaldata", Context.MODE_MULTI_PROCESS);
			// 初始化界面
			drawLayout = (LinearLayout) view.findViewById(R.id.linearLayout1_k);

			// 初始化整个界面
			initSurfaceView();
		}
		// 缓存的rootView需要判断是否已经被加载过parent，即减枝
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static list makes showNew stop drawing pushes until the next load.
		listData = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		timeDataDraw_SurfaceView.destroyDrawingCache();
		view.destroyDrawingCache();
	}

	@Override
	public void onPause() {
		super.onPause();
		// 不使用则释放
		udpThreadManage.stop();
		isRefreshData = false;
		handlerRefresh.removeMessages(209715);
		
		//暂停线程
		timeDataDraw_SurfaceView.doDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (timeDataDraw_SurfaceView != null) {
			timeDataDraw_SurfaceView.doDrawView();
		}
		// Pending refresh messages are removed first so two refresh chains never run at once.
		if (!"0".equals(statusStockTime) && !isRefreshData) {
			isRefreshData = true;
			handlerRefresh.removeMessages(209715);
			handlerRefresh.sendEmptyMessage(209715);
		}
		// A new manager is created on every resume and posts pushes to the static handler; the
		// flag is set before it starts.
		udpThreadManage = new UdpThreadManager(code, mCallback, util, handler);
		PriceConfig.setFlag(flag);
		udpThreadManage.start();
	}

	@Override
	public void setPriceArrange(float paramsMinStock, float paramsStep) {
		tv_price1.setText(df_base.format(paramsMinStock + paramsStep).toString());
		tv_price2.setText(df_base.format(paramsMinStock + (paramsStep / 2)).toString());
		tv_price3.setText(df_base.format(paramsMinStock).toString());
		tv_price4.setText(df_base.format(paramsMinStock - (paramsStep / 2)).toString());
		tv_price5.setText(df_base.format(paramsMinStock - paramsStep).toString());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 价格实时刷新
	 */
	public static class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			PriceData spd = (PriceData) intent.getSerializableExtra("PriceData");

			Message message = LineTime_StockF.handler.obtainMessage();
			message.what = 903;
			message.obj = spd;
			LineTime_StockF.handler.sendMessage(message);
		}
	}

	/**
	 * Does the same as UpdateReceiver.
	 */
	public static class UpdateReceiver_land extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			PriceData spd = (PriceData) intent.getSerializableExtra("PriceData");
			
			Message message = LineTime_StockF.handler.obtainMessage();
			message.what = 903;
			message.obj = spd;
			LineTime_StockF.handler.sendMessage(message);
		}
	}
}
