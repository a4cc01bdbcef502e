/*
 * Shows an intraday price chart for one instrument. onCreateView reads the instrument settings
 * from the fragment arguments into fields, several of them static, then builds the chart inside
 * the layout. If the network is connected, it hands the exchange and code to GetTCPDataTask.
 * updateData builds a signed request, stores the parsed series in the static listData and seeds
 * timeNow from its last point. Broadcast receivers post pushed quotes to the shared static handler
 * as message 903, which TimeHandler forwards to showNew for recalculation and redrawing, while the
 * chart calls setPriceArrange back to label its price levels.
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
import com.zennoza.gold.a0000.tools.MD5tools;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.tools.Utils;
import com.zennoza.gold.b1002price.listener.PriceArrangeListener;
import com.zennoza.gold.b1002price.udp.UdpThreadManager;
import com.zennoza.gold.b1002price.parser.JsonParser;
import com.zennoza.gold.b1002price.data.B1002Const;
import com.zennoza.gold.b1002price.data.HQ_NET;
import com.zennoza.gold.b1002price.data.KData;
import com.zennoza.gold.b1002price.data.PriceData;
import com.zennoza.gold.b1002price.view.TextureView_timeline;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 分时图 
 */
public class Line_time_Fragment extends Fragment implements
		PriceArrangeListener {
	/**
	 * One static handler serves every instance and both receivers, so messages act on whatever
	 * static state the most recently created view set.
	 */
	static final Handler handler = new TimeHandler();
	@ViewInject(R.id.tv_t_01)
	TextView tv_time1;// 第一个时间
	@ViewInject(R.id.tv_t_02)
	TextView tv_time2;// 第二个时间
	@ViewInject(R.id.tv_t_03)
	TextView tv_time3;// 第三个时间
	@ViewInject(R.id.tv_var_1)
	TextView tv_price1;
	@ViewInject(R.id.tv_var_2)
	TextView tv_price2;
	@ViewInject(R.id.tv_var_3)
	TextView tv_price3;
	@ViewInject(R.id.tv_var_4)
	TextView tv_price4;
	@ViewInject(R.id.tv_var_5)
	TextView tv_price5;
	private LinearLayout drawLayout;// 画布layout

	private String flag;// 服务器标记
	/**
	 * Package-visible so TimeHandler can drop pushed quotes whose code differs.
	 */
	static String code;// 品种代码
	private static String ex;// 交易所代码
	private String name;// 品种名称
	private String decimal;// 品种精度值
	private String last;// 品种最新价
	/**
	 * Parsed with Float.parseFloat in showNew and updateData, so it must hold a number string.
	 */
	private static String lastClose;// 昨收

	DecimalFormat df_base;

	/**
	 * Replaced by updateData, extended by showNew when a quote leaves a gap, and cleared in
	 * onDestroy.
	 */
	private static List<KData> listData;// 时间数据
	private static TextureView_timeline timeDataDraw_SurfaceView;// 时间图

	private ProgressDialog progressDialog;
	private OnUDPListener mCallback;// UDP回调
	private SharedPreferences preferences;// 预留
	static PriceData timeNow;// 时间图最新数据
	private static Utils util;
	private View view;
	Activity activity;
	LoadDataListener loadDataListener;
	private UdpThreadManager udpThreadManage;

	/**
	 * 接受并处理最新数据
	 * 
	 * @param timeNow
	 *            收到的最新数据
	 */
	static void showNew(PriceData timeNow) {
		// The quote is stored before any check, so message 902 later replays it even when the
		// exchange does not match.
		Line_time_Fragment.timeNow = timeNow;
		if (Line_time_Fragment.timeNow != null) {
			if (Line_time_Fragment.timeNow.getPrice_excode().equals(ex)) {
				// Example: last 1250.5 and previous close 1240 give updown 10.5 and updownrate
				// 10.5 / 1240 * 100, about 0.847; a zero previous close skips this so no infinite
				// rate is produced.
				if (0 != Float.parseFloat(lastClose)) {// 昨收不为0时计算涨跌和涨跌幅
					float d_last = util.getFloat(Line_time_Fragment.timeNow.getPrice_last());
					float d_lastClose = Float.parseFloat(lastClose);
					float updown = (d_last - d_lastClose);
					float updownrate = updown / d_lastClose * 100;
					Line_time_Fragment.timeNow.setPrice_updown(updown + "");
					Line_time_Fragment.timeNow.setPrice_updownrate(updownrate + "");
					Line_time_Fragment.timeNow.setPrice_lastclose(lastClose + "");
				}
				// Drawing needs both a loaded series and a built chart; until then the quote is
				// only stored.
				if (listData != null && listData.size() > 0 && timeDataDraw_SurfaceView != null) {
					timeDataDraw_SurfaceView.setInitFlag(true);
					// The full series is passed to the chart first, and the latest quote is then
					// laid on top of it through updateNew.
					timeDataDraw_SurfaceView.updateData(listData);
					KData tempKData = new KData();
					tempKData.setK_average(Line_time_Fragment.timeNow.getPrice_average());
					// Without a last price, the previous close stands in as the close value.
					if (Line_time_Fragment.timeNow.getPrice_last() == null) {
						tempKData.setK_close(Line_time_Fragment.timeNow.getPrice_lastclose());
					} else {
						tempKData.setK_close(Line_time_Fragment.timeNow.getPrice_last());
					}
					tempKData.setK_date(util.formatTimeSec(Line_time_Fragment.timeNow.getPrice_quotetime()));
					tempKData.setK_timeLong(Line_time_Fragment.timeNow.getPrice_quotetime());
					tempKData.setK_high(Line_time_Fragment.timeNow.getPrice_high());
					tempKData.setK_low(Line_time_Fragment.timeNow.getPrice_low());
					tempKData.setK_open(Line_time_Fragment.timeNow.getPrice_open());
					tempKData.setK_volume(Line_time_Fragment.timeNow.getPrice_volume());
					timeDataDraw_SurfaceView.updateNew(tempKData);
					// 处理分时图
					try {
						Long k1 = Long.parseLong(timeNow.getPrice_quotetime());
						Long k2 = Long.parseLong(listData.get(listData.size() - 1).getK_timeLong());
						// Example: last point at 1000 and quote at 1400 give 1400 > 1300, so one
						// flat point is added at 1300 with all four prices set to the last price.
						// A quote at 2000 still adds only the point at 1300.
						if (k1 > (k2 + 300)) {
							KData newKData = new KData();
							newKData.setK_close(Line_time_Fragment.timeNow.getPrice_last());
							newKData.setK_high(Line_time_Fragment.timeNow.getPrice_last());
							newKData.setK_low(Line_time_Fragment.timeNow.getPrice_last());
							newKData.setK_open(Line_time_Fragment.timeNow.getPrice_last());
							newKData.setK_timeLong((k2 + 300) + "");
							newKData.setK_date(util.formatTimeSec(newKData.getK_timeLong()));
							newKData.setK_volume(Line_time_Fragment.timeNow.getPrice_volume());
							listData.add(newKData);
						}
					} catch (Exception e) {
						// 时间解析失败时不补点
					}
				}
			}
		}
	}

	/**
	 * 更新数据
	 */
	final synchronized void updateData(String excode, String code) {
		// Synchronized with initSurfaceView on the same instance; the time goes into both the
		// query and the signed key.
		String unixTime = TimeUtils.getUnixTime(getActivity());
		String url;
		String TURL = HQ_NET.getDomain(flag) + "time.php?excode=PA_EX&code=PA_CODE&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
		// The key is the MD5 of exchange code, formatted time, token and the server's MD5 key, all
		// chosen by flag; the placeholders in the template are swapped for these values.
		url = TURL.replaceFirst("PA_EX", excode).replace("PA_CODE", code).replace("PA_TIME", unixTime).replace("PA_TOKEN", HQ_NET.getToken(flag)).replaceFirst("PA_KEY",
				MD5tools.md5(excode + TimeUtils.unix2str(unixTime) + HQ_NET.getToken(flag) + HQ_NET.getMd5Key(flag)));
		// Whatever JsonParser returns replaces the previous series outright, including null.
		listData = new JsonParser().parse(url);
		if (listData != null && listData.size() > 0) {
			// Seeding timeNow from the newest point lets message 902 redraw before any push
			// arrives.
			timeNow = new PriceData();
			KData k = listData.get(listData.size() - 1);
			timeNow.setPrice_excode(excode);
			timeNow.setPrice_code(code);
			timeNow.setPrice_last(k.getK_close());
			timeNow.setPrice_average(k.getK_average());
			timeNow.setPrice_quotetime(k.getK_timeLong());
			timeNow.setPrice_high(k.getK_high());
			timeNow.setPrice_low(k.getK_low());
			timeNow.setPrice_open(k.getK_open());
			timeNow.setPrice_volume(k.getK_volume());
			timeNow.setPrice_close(k.getK_close());
			// The chart's baseline is the previous close taken from the fragment arguments.
			timeDataDraw_SurfaceView.setLastClose(Float.parseFloat(lastClose));
		}
	}

	/**
	 * 获取数据
	 * 
	 * @param excode
	 * @param code
	 */
	@SuppressLint("NewApi")
	private void getTCPDataTask(String excode, String code) {
		GetTCPDataTask getDataTask = new GetTCPDataTask(Line_time_Fragment.this);
		// From Honeycomb on, the task runs on the thread pool instead of the default serial
		// executor, so other AsyncTasks do not hold it up.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			getDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, excode, code, null);
		} else {
			getDataTask.execute(excode, code, null);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement both OnUDPListener and LoadDataListener; a failed cast
		// is rethrown with a message naming them.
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

	/**
	 * 初始化数据 嵌入初始化View
	 * 
	 */
	private synchronized void initSurfaceView() {

		// Only "0" through "4" pick a formatter; any other value leaves df_base as it was.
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
		
		// The fragment is passed as the PriceArrangeListener so the chart can call
		// setPriceArrange.
		timeDataDraw_SurfaceView = new TextureView_timeline(this.getActivity(), this);
		timeDataDraw_SurfaceView.setAlpha((float) 0.9);

		drawLayout.addView(timeDataDraw_SurfaceView);
		Bundle bundle = getArguments();
		// The arguments supply the chart's point setting and the three axis time labels.
		timeDataDraw_SurfaceView.setPoints(bundle.getString("p_draw"));
		tv_time1.setText(bundle.getString("p_start"));
		tv_time2.setText(bundle.getString("p_middle"));
		tv_time3.setText(bundle.getString("p_end"));

		progressDialog = new ProgressDialog(getActivity());

		// Without a network connection only a toast is shown and no data is loaded.
		if (!Nettools.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), this.getString(R.string.net_check), Toast.LENGTH_SHORT).show();
		} else {
			getTCPDataTask(ex, code);
		}
	}

	/**
	 * 902 replays the stored quote; 903 sent this way has no object and is ignored by TimeHandler.
	 */
	final void sendMessagewhat(int action) {
		handler.sendEmptyMessage(action);
	}

	/**
	 * 加载布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// util is static, so each call replaces the instance that showNew and updateData use.
		util = new Utils();
		// The view is cached, so inflation, argument reading and loading run once per fragment
		// instance; later calls reuse it.
		if (view == null) {
			view = inflater.inflate(R.layout.leftfragment, container, false);
			// 响应注解 控件
			ViewUtils.inject(this, view);
			flag = this.getArguments().getString("flag");
			code = this.getArguments().getString("code");
			ex = this.getArguments().getString("ex");
			name = this.getArguments().getString("name");
			decimal = this.getArguments().getString("decimal");
			last = this.getArguments().getString("last");
			lastClose = this.getArguments().getString("lastclose");
			preferences = getActivity().getSharedPreferences("optionaldata", Context.MODE_MULTI_PROCESS);
			drawLayout = (LinearLayout) view.findViewById(R.id.draw);
			initSurfaceView();
		}
		// A reused view may still be attached to its previous parent and must be detached before
		// it is returned.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// With listData null, showNew stores quotes but stops drawing until the next load.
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
		timeDataDraw_SurfaceView.doDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 设置分时图固定的5个价格
	 */
	@Override
	public void setPriceArrange(float high, float step) {
		// Five labels sit step/2 apart around high; example: high 1250 and step 10 give 1260,
		// 1255, 1250, 1245 and 1240 for labels 1 to 5.
		tv_price1.setText(String.valueOf(df_base.format(high + step)));
		tv_price2.setText(String.valueOf(df_base.format(high + (step / 2))));
		tv_price3.setText(String.valueOf(df_base.format(high)));
		tv_price4.setText(String.valueOf(df_base.format(high - (step / 2))));
		tv_price5.setText(String.valueOf(df_base.format(high - step)));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 接收广播推送的PriceData数据，交给handler刷新分时图
	 */
	public static class UpdateReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent data) {
			// Filtering by code happens in the handler, so this static receiver needs no fragment
			// instance.
			PriceData pd = (PriceData) data.getSerializableExtra("PriceData");
			Message msg = Line_time_Fragment.handler.obtainMessage();
			msg.what = 903;
			msg.obj = pd;
			Line_time_Fragment.handler.sendMessage(msg);
		}
	}

	/**
	 * 接收广播推送的PriceData数据，交给handler刷新分时图
	 */
	public static class UpdateReceiver_land extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent data) {
			// Same path as UpdateReceiver, posting the pushed quote as message 903.
			PriceData pd = (PriceData) data.getSerializableExtra("PriceData");
			Message msg = Line_time_Fragment.handler.obtainMessage();
			msg.what = 903;
			msg.obj = pd;
			Line_time_Fragment.handler.sendMessage(msg);
		}
	}
}
