/*
 * Shows a k-line chart for one instrument and keeps its last candle in step with live prices.
 * onCreateView reads the fragment arguments once. setupChart then builds the ChartView, picks the
 * period and starts a KlineTask through startLoad. loadKline builds a signed request and stores
 * the parsed candles in the static list. Live PriceData reaches the static handler from the
 * DataLoader made in onResume and from the receivers, and updateLastCandle folds it into that
 * list. The chart, candles, period and handler are static, so every instance and the receiver
 * classes share them.
 */
package com.zennoza.gold.a1006.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.listener.LoadDataListener;
import com.zennoza.gold.a0000.listener.PanelListener;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.a0000.util.Md5Util;
import com.zennoza.gold.a0000.util.PriceCallback;
import com.zennoza.gold.market.data.Candle;
import com.zennoza.gold.market.data.PriceData;
import com.zennoza.gold.market.data.ServerConfig;
import com.zennoza.gold.a1006.listener.KlineListener;
import com.zennoza.gold.a1006.loader.DataLoader;
import com.zennoza.gold.a1006.util.JsonParser;
import com.zennoza.gold.a1006.util.LogUtil;
import com.zennoza.gold.a1006.view.ChartView;

import java.util.List;

public class Line_k_Fragment extends Fragment {
	private int timeIndex;
	private String timeFlag;
	private int indicatorIndex;
	private View rootView;
	private LinearLayout chartContainer;
	static ChartView chartView;
	private String[] timeLabels;
	private DataLoader loader;
	private PanelListener udpListener;
	LoadDataListener loadDataListener;
	/**
	 * Indexed by timeIndex, and positions 0 and 1 both map to min5. The yb list below stops at
	 * min60, so for the yb flag an index of 5 or 6 leaves period unchanged.
	 */
	private String[] periodCodes = new String[] { "min5", "min5", "min15",
			"min30", "min60", "hr2", "hr4" };
	private String[] ybPeriodCodes = new String[] { "min5", "min5", "min15",
			"min30", "min60" };
	private String flag;
	static String stockCode;
	private String exchange;
	private String stockName;
	private String decimals;
	private String lastValue;
	private String lastClose;
	private String selected;
	Activity activity;
	KlineListener listener;
	static List<Candle> candles;
	/**
	 * Passed to setData in refreshCandles together with the candle list.
	 */
	private static int candleCount = 45;
	static PriceData lastPriceData;
	/**
	 * Static, so when the index falls outside the chosen array, period keeps whatever an earlier
	 * setup chose, starting from day.
	 */
	private static String period = "day";
	private static PriceCallback priceUtil = new PriceCallback();
	/**
	 * Indexed by the indexValue argument and by the receivers' indexValue extra.
	 */
	static String[] INDICATORS = new String[] { "MACD", "RSI", "BOLL", "KDJ",
			"CCI", "PSY" };

	static final Handler handler = new KlineHandler();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement all three listener interfaces; a failed cast is
			// rethrown as a ClassCastException naming the activity.
			udpListener = (PanelListener) activity;
			loadDataListener = (LoadDataListener) activity;
			listener = (KlineListener) activity;
			this.activity = activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnUDPListener,loadDataListener");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		loader.stop();
		chartView.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (chartView != null) {
			chartView.resume();
		}

		// A new DataLoader is made on each resume, since onPause stops the previous one; it posts
		// to the shared handler.
		loader = new DataLoader(stockCode, udpListener, priceUtil, handler);
		LogUtil.log(flag);
		loader.start();
	}

	private void setupChart() {
		// The timeflag argument wins over timeIndex: day or week is used as is, and otherwise
		// timeIndex picks from the yb or normal list. For example, flag_yb with index 3 gives
		// min30, and the normal list with index 6 gives hr4.
		chartView = new ChartView(getActivity(), listener, decimals);

		chartContainer.addView(chartView);

		// The init flag stays false until refreshCandles or updateLastCandle sets candles on the
		// chart.
		chartView.setInitFlag(false);
		if (timeFlag != null && timeFlag.equals("day")) {
			period = "day";
		} else if (timeFlag != null && timeFlag.equals("week")) {
			period = "week";
		} else if (timeIndex > -1 && timeIndex < ("flag_yb".equals(flag) ? ybPeriodCodes : periodCodes).length) {
			if ("flag_yb".equals(flag)) {
				period = ybPeriodCodes[timeIndex];
			} else {
				period = periodCodes[timeIndex];
			}
		}

		if (indicatorIndex < INDICATORS.length) {
			chartView.setIndex(INDICATORS[indicatorIndex]);
		}
		// Bundle.getBoolean gives false when show_flag is absent.
		boolean showFlag = getArguments().getBoolean("show_flag");
		chartView.setMovable(true);

		if (showFlag) {
			chartView.setShowFlag(true);
		}
		// The selected argument is passed as the exchange code, the instrument code as code, and
		// the chosen period as type.
		startLoad(selected, stockCode, period);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// The inflated view is kept across calls, so the arguments are read and the chart is built
		// only the first time.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.fragment_k, container, false);
			flag = getArguments().getString("flag");
			stockCode = getArguments().getString("code");
			exchange = getArguments().getString("ex");
			stockName = getArguments().getString("name");
			decimals = getArguments().getString("decimal");
			lastValue = getArguments().getString("last");
			selected = getArguments().getString("selected");
			lastClose = getArguments().getString("lastclose");
			timeLabels = getResources().getStringArray(
					R.array.chart_times_shortcut);
			timeIndex = getArguments().getInt("timeValue");
			indicatorIndex = getArguments().getInt("indexValue");
			timeFlag = getArguments().getString("timeflag");
			chartContainer = (LinearLayout) rootView
					.findViewById(R.id.chart_pager);

			setupChart();
		}

		// A kept view may still sit in its old container, so it is detached here before being
		// returned for the new one.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {

			parent.removeView(rootView);

		}
		return rootView;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public static void refreshCandles() {

		// Does nothing while the list is null or empty; otherwise it marks the chart as
		// initialised and passes it the candles with a count of 45.
		if (candles != null && candles.size() > 0) {
			chartView.setInitFlag(true);
			chartView.setData(candles, candleCount);
		}

	}

	/**
	 * 加载K线
	 * 
	 * @param excode
	 * @param code
	 * @param type
	 */
	final synchronized void loadKline(final String excode, final String code,
			final String type) {
		// Locks on this fragment instance, while updateLastCandle locks on the class. The raw time
		// goes into the URL, and the time after convertTime goes into the key, which is the MD5 of
		// excode, converted time, token and secret for this flag.
		final String nowtime = ApiUtil.getTime(getActivity());

		String LogKline = ServerConfig.getBaseUrl(flag)
				+ "kline.php?excode=PA_EX&code=PA_CODE&type=PA_TYPE&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
		// PA_EX and PA_KEY are filled with replaceFirst, and the others with replace, which swaps
		// every occurrence.
		LogKline = LogKline.replaceFirst("PA_EX", excode)
				.replace("PA_CODE", code).replace("PA_TYPE", type)
				.replace("PA_TIME", nowtime)
				.replace("PA_TOKEN", ServerConfig.getToken(flag))
				.replaceFirst(
						"PA_KEY",
						Md5Util.md5(excode + ApiUtil.convertTime(nowtime)
								+ ServerConfig.getToken(flag) + ServerConfig.getSecret(flag)));
		JsonParser jsonParser = new JsonParser();
		// The parsed list replaces the shared static candle list read by refreshCandles and
		// updateLastCandle.
		candles = jsonParser.loadKline(LogKline);

	}

	final void postMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	@SuppressLint("NewApi")
	private void startLoad(String excode, String code, String type) {

		KlineTask task = new KlineTask(this);
		// From Honeycomb on, plain execute runs tasks one at a time on a serial executor, so the
		// thread pool is named to let this load run alongside other tasks.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
					excode, code, type });
		} else
			task.execute(new String[] { excode, code, type });

	}

	static synchronized void updateLastCandle(PriceData data) {

		// The tick is skipped when there are no candles or no data.
		if (candles != null && candles.size() > 0 && data != null) {
			Candle last = candles.get(candles.size() - 1);
			
			// Durations are in seconds and follow period. An unlisted period leaves 0, which the
			// intraday branch below always treats as a merge.
			int duration = 0;
			if ("min1".equals(period)) {
				duration = 60;
			} else if ("min5".equals(period)) {
				duration = 300;
			} else if ("min15".equals(period)) {
				duration = 900;
			} else if ("min30".equals(period)) {
				duration = 1800;
			} else if ("min60".equals(period)) {
				duration = 3600;
			} else if ("hr2".equals(period)) {
				duration = 7200;
			} else if ("hr4".equals(period)) {
				duration = 14400;
			} else if ("day".equals(period)) {
				duration = 86400;
			} else if ("week".equals(period)) {
				duration = 604800;
			} else if ("month".equals(period)) {
				duration = 2592000;
			}

			// Both times are parsed as whole seconds, and their gap decides between opening a new
			// candle and merging.
			Long lastTime = Long.parseLong(last.getTime());
			Long newTime = Long.valueOf(Long.parseLong(data.getTime()));
			long timeBuffer = newTime - lastTime;
			
			
				// For day and week, a new candle opens only when the gap is more than one period.
				// Its time is the last time plus whole periods, not the tick time: last 1000 with a
				// day tick at 87401 gives 87400.
				if (period.equals("day") || period.equals("week")
						|| period.equals("month")) {
					if (timeBuffer > duration) {
						Candle candle = new Candle();
						candle.setClose(data.getPrice());
						candle.setHigh(data.getPrice());
						candle.setLow(data.getPrice());
						candle.setOpen(data.getPrice());
						candle.setTime(String.valueOf(lastTime + timeBuffer / duration * duration));
						candle.setDate(priceUtil.formatDate(candle.getTime()));
						candle.setVolume(data.getVolume());
						// Appending one candle and removing the oldest keeps the list length
						// fixed.
						candles.add(candle);
						candles.remove(0);
					} else {
						// Merge: high and low widen only when the price passes them, and close
						// always takes the price.
						if (priceUtil.toFloat(data.getPrice()) > priceUtil.toFloat(last.getHigh())) {
							last.setHigh(data.getPrice());
						} else {
							last.setHigh(last.getHigh());
						}
						if (priceUtil.toFloat(data.getPrice()) < priceUtil.toFloat(last.getLow())) {
							last.setLow(data.getPrice());
						} else {
							last.setLow(last.getLow());
						}
						last.setClose(data.getPrice());
						// Removing and re-adding the same last candle leaves the order unchanged.
						candles.remove(candles.size() - 1);
						candles.add(last);
					}
				} else {

										
					// For intraday periods, a new candle opens when the gap is at least one
					// duration. For min5 that is a gap of 300 seconds or more; any smaller gap is
					// merged into the last candle.
					if (duration > 0 && timeBuffer >= duration) {
						Candle candle = new Candle();
						candle.setClose(data.getPrice());
						candle.setHigh(data.getPrice());
						candle.setLow(data.getPrice());
						candle.setOpen(data.getPrice());
						// With min5, a last time of 1000 and a tick at 1700, the gap is 700, so
						// the time is 1000 + 2 * 300 = 1600, which stays on the period grid.
						candle.setTime(String.valueOf(lastTime + timeBuffer / duration * duration));
						candle.setDate(priceUtil.formatDate(candle.getTime()));
						candle.setVolume(data.getVolume());
						candles.add(candle);
						candles.remove(0);
					} else {

						if (priceUtil.toFloat(data.getPrice()) > priceUtil.toFloat(last.getHigh())) {
							last.setHigh(data.getPrice());
						} else {
							last.setHigh(last.getHigh());
						}
						if (priceUtil.toFloat(data.getPrice()) < priceUtil.toFloat(last.getLow())) {
							last.setLow(data.getPrice());
						} else {
							last.setLow(last.getLow());
						}
						last.setClose(data.getPrice());

						candles.remove(candles.size() - 1);
						candles.add(last);
					}

				}

			// The range update uses only the newest candle's low and high, whether that candle was
			// just added or merged.
			Candle lastCan = candles.get(candles.size() - 1);
			chartView.setInitFlag(true);
			chartView.updateRange(priceUtil.toFloat(lastCan.getLow()), priceUtil
					.toFloat(lastCan.getHigh()));

		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
