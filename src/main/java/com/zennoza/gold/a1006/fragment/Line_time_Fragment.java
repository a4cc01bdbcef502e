/*
 * Fragment that draws an intraday price line chart for one product. onCreateView reads the
 * product, exchange, decimal type and previous close from its arguments, builds the chart and axis
 * labels, and starts a PriceTask with the exchange and product code. fetchPriceData pulls candle
 * history from a signed URL, and applyPriceData merges each new quote into that history and the
 * chart, deriving change and change rate against the previous close. The product code, exchange,
 * previous close, formatter, history, chart and latest quote are static, so every instance shares
 * them and the last one set wins. onResume creates and starts a DataLoader bound to the shared
 * handler, and onPause stops it.
 */
package com.zennoza.gold.a1006.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.stack.ActivityStack;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.format.DecimalFormats;
import com.zennoza.gold.a0000.listener.LoadDataListener;
import com.zennoza.gold.a0000.listener.PanelListener;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.a0000.util.Md5Util;
import com.zennoza.gold.a0000.util.PriceCallback;
import com.zennoza.gold.market.data.Candle;
import com.zennoza.gold.market.data.PriceData;
import com.zennoza.gold.market.data.ServerConfig;
import com.zennoza.gold.a1006.listener.PriceListener;
import com.zennoza.gold.a1006.loader.DataLoader;
import com.zennoza.gold.a1006.util.JsonParser;
import com.zennoza.gold.a1006.util.LogUtil;
import com.zennoza.gold.a1006.view.LineChartView;
import com.zennoza.gold.mxxxx.util.DeviceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.util.List;

public class Line_time_Fragment extends Fragment implements PriceListener {

	Activity activity;

	private String last;

	/**
	 * Previous close as text, from the "lastclose" argument. Each use goes through
	 * Float.parseFloat, so a null or non-numeric value throws at that point.
	 */
	private static String lastClose;

	LoadDataListener loadListener;

	private PanelListener udpListener;

	static String productCode;
	private static String exchange;
	private String name;

	private ProgressDialog progressDialog;

	/**
	 * One handler shared by every instance and by both update receivers, which post quotes to it
	 * with code 903.
	 */
	static final Handler handler = new PriceHandler();

	private static PriceCallback valueFormatter;
	/**
	 * Candles from the last history fetch. applyPriceData may append a gap-filling candle to it.
	 */
	private static List<Candle> priceHistory;

	static PriceData priceData;
	private View rootView;
	private SharedPreferences preferences;
	private String flag;

	@ViewInject(R.id.left_time)
	TextView startText;

	@ViewInject(R.id.mid_time)
	TextView middleText;

	@ViewInject(R.id.right_time)
	TextView endText;

	@ViewInject(R.id.top_label)
	TextView topLabel;

	@ViewInject(R.id.uppermiddle_label)
	TextView upperLabel;

	@ViewInject(R.id.middle_label)
	TextView centerLabel;

	@ViewInject(R.id.lowermiddle_label)
	TextView lowerLabel;

	@ViewInject(R.id.bottom_label)
	TextView bottomLabel;
	private static LineChartView lineChart;

	private LinearLayout chartContainer;

	DecimalFormat decimalFormat;
	private String decimalType;
	private DataLoader dataLoader;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			udpListener = (PanelListener) activity;
			loadListener = (LoadDataListener) activity;
			this.activity = activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnUDPListener,LoadDataListener");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the loader made in the preceding onResume. A new loader is built on each resume,
		// so a stopped one is never restarted.
		dataLoader.stop();
		lineChart.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (lineChart != null) {
			lineChart.resume();
		}
		// The loader gets the shared handler, so its messages join the same queue as the broadcast
		// receivers' quotes.
		dataLoader = new DataLoader(productCode,udpListener,valueFormatter,handler);
		LogUtil.log(flag);
		dataLoader.start();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Maps decimalType "0" to "4" onto the matching DecimalFormats entry that updateLabels needs;
	 * any other value, or null, leaves decimalFormat unset. It then builds the chart, applies the
	 * p_draw points and the three time labels from the arguments, and starts the history task. It
	 * must run after injection and the chartContainer lookup.
	 */
	private synchronized void initChart() {
		if (decimalType != null) {
			if ("0".equals(decimalType)) {
				decimalFormat = DecimalFormats.FORMAT_0;
			} else if ("1".equals(decimalType)) {
				decimalFormat = DecimalFormats.FORMAT_1;
			} else if ("2".equals(decimalType)) {
				decimalFormat = DecimalFormats.FORMAT_2;
			} else if ("3".equals(decimalType)) {
				decimalFormat = DecimalFormats.FORMAT_3;
			} else if ("4".equals(decimalType)) {
				decimalFormat = DecimalFormats.FORMAT_4;
			}
		}
		// Replaces the static chart, so the static methods update the most recently built
		// fragment's chart.
		lineChart = new LineChartView(getActivity(), this);

		chartContainer.addView(lineChart);

		lineChart.setPoints(getArguments().getString("p_draw"));

		startText.setText(getArguments().getString("p_start"));
		middleText.setText(getArguments().getString("p_middle"));
		endText.setText(getArguments().getString("p_end"));

		progressDialog = new ProgressDialog(getActivity());
		startTask(exchange, productCode);
	}

	/**
	 * Fills placeholders in a URL template, then parses candles from it. When at least one candle
	 * comes back, the newest one becomes the shared quote and the previous close is pushed to the
	 * chart. It synchronizes on this instance together with initChart.
	 */
	synchronized void fetchPriceData(String exchangeCode, String productCode) {
		String timeStamp = ApiUtil.getTime(getActivity());
		String url = ServerConfig.getBaseUrl(flag)
				+ "time.php?excode=PA_EX&code=PA_CODE&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
		// replaceFirst reads the exchange code as a regex replacement, so a '$' or '\' in it is
		// not copied literally. The other tokens use plain replace.
		url = url.replaceFirst("PA_EX", exchangeCode);
		url = url.replace("PA_CODE", productCode);
		url = url.replace("PA_TIME", timeStamp);
		url = url.replace("PA_TOKEN", ServerConfig.getToken(flag));
		// key 為交易所代碼、時間、token 與金鑰串接後的雜湊
		url = url.replaceFirst("PA_KEY", Md5Util.md5(exchangeCode
				+ ApiUtil.getTimeKey(timeStamp) + ServerConfig.getToken(flag)
				+ ServerConfig.getKey(flag)));


		priceHistory = new JsonParser().parseCandles(url);
		// A null or empty result leaves priceData and the chart's previous close as they were.
		if (priceHistory != null && priceHistory.size() >= 1) {
			priceData = new PriceData();
			Candle candle = priceHistory.get(priceHistory.size() - 1);
			priceData.setExchange(exchangeCode);
			priceData.setCode(productCode);
			priceData.setCurrentPrice(candle.getPrice());
			priceData.setClose(candle.getClose());
			priceData.setTime(candle.getTime());
			priceData.setLow(candle.getLow());
			priceData.setOpen(candle.getOpen());
			priceData.setHigh(candle.getHigh());
			priceData.setVolume(candle.getVolume());
			// The current price and the price are both taken from the candle's price.
			priceData.setPrice(candle.getPrice());

			lineChart.setLastClose(Float.parseFloat(lastClose));
		}
	}

	/**
	 * Stores newData as the shared quote even when it is for another exchange; only a quote from
	 * this fragment's exchange is drawn. For example, if parsePrice gives 102.5 against lastClose
	 * "100", change is 2.5 and changeRate is 2.5 percent.
	 */
	static void applyPriceData(PriceData newData) {
		priceData = newData;
		// 如果交易所相符，將新的報價和先前獲得的歷史報價顯示到折线圖
		if (priceData != null) {
			// The quote's exchange must be non-null, or equals throws.
			if (priceData.getExchange()
					.equals(exchange)) {
				// A zero previous close skips the change fields and so avoids dividing by zero.
				// The quote is still drawn.
				if (Float.parseFloat(lastClose) != 0) {
					float cr = valueFormatter.parsePrice(priceData.getPrice())
							- Float.parseFloat(lastClose);
					float range = (cr / Float.parseFloat(lastClose)) * 100f;
					priceData.setChange("" + cr);
					priceData.setChangeRate("" + range);
					priceData.setLastClose(String.valueOf(lastClose));
				}
				// Show the history and the new quote on the chart
				if ((priceHistory != null) && (priceHistory.size() > 0)) {
					// The full history is handed to the chart again on every quote, before the new
					// candle is added.
					lineChart.setInitFlag(true);
					lineChart.setCandles(priceHistory);
					// 初始化Candle物件以及資料
					Candle candle = new Candle();
					candle.setClose(priceData.getClose());
					// 最新價為空時改用昨收價
					if (priceData.getPrice() == null) {
						candle.setPrice(priceData.getLastClose());
					} else {
						candle.setPrice(priceData.getPrice());
					}
					candle.setTimeText(valueFormatter.formatTime(priceData.getTime()));
					candle.setTime(priceData.getTime());
					candle.setLow(priceData.getLow());
					candle.setOpen(priceData.getOpen());
					candle.setHigh(priceData.getHigh());
					candle.setVolume(priceData.getVolume());
					lineChart.addCandle(candle);
					try {
						// Times are parsed as whole numbers in the same unit as the 5*60 step. For
						// example, with a last history time of 1000 and a quote at 1400, a candle
						// at 1300 priced at the quote is appended. It goes into priceHistory only,
						// so it shows from the next setCandles. Any exception here is swallowed
						// and the fill is skipped.
						Long priceTime = Long.parseLong(priceData.getTime());
						Long latsClosePriceTime = Long
								.parseLong(priceHistory.get(
										priceHistory.size() - 1).getTime());
						// 與最後一筆歷史資料相隔超過5分鐘時，補一筆資料
						if (priceTime > (latsClosePriceTime + (5 * 60))) {
							Candle candle1 = new Candle();
							candle1.setPrice(priceData.getPrice());
							candle1.setLow(priceData.getPrice());
							candle1.setOpen(priceData.getPrice());
							candle1.setHigh(priceData.getPrice());
							candle1.setTime(String.valueOf(latsClosePriceTime + (5 * 60)));
							candle1.setTimeText(valueFormatter.formatTime(candle1.getTime()));
							candle1.setVolume(priceData.getVolume());
							priceHistory.add(candle1);
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 視窗使用半透明像素格式
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// Pairs with the removal in onDestroy.
		ActivityStack.getInstance().add(getActivity());
		// Replaced on every call, even when the cached view is reused.
		valueFormatter = new PriceCallback();
		// Arguments are read and the chart is built only on the first call. Later calls return the
		// cached view and leave the static fields as they are.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.chart_line, container, false);
			ViewUtils.inject(this, rootView);
			flag = getArguments().getString("flag");
			productCode = getArguments().getString("code");
			exchange = getArguments().getString("ex");
			name = getArguments().getString("name");
			decimalType = getArguments().getString("decimal");
			this.last = getArguments().getString("last");
			lastClose = getArguments().getString("lastclose");
			this.preferences = getActivity().getSharedPreferences(
					"optionaldata", Context.MODE_MULTI_PROCESS);
			chartContainer = (LinearLayout) rootView
					.findViewById(R.id.chart_line_container);
			initChart();
			// Night mode picks the night text color for all five price labels.
			if (DeviceUtils.isNightMode(getActivity())) {
				this.topLabel.setTextColor(getResources().getColor(
						R.color.tab_text_color_unpressed_night));
				this.lowerLabel.setTextColor(getResources().getColor(
						R.color.tab_text_color_unpressed_night));
				this.bottomLabel.setTextColor(getResources().getColor(
						R.color.tab_text_color_unpressed_night));
				this.upperLabel.setTextColor(getResources().getColor(
						R.color.tab_text_color_unpressed_night));
				this.centerLabel.setTextColor(getResources().getColor(
						R.color.tab_text_color_unpressed_night));
			} else {
				this.topLabel.setTextColor(getResources().getColor(
						R.color.tab_text_color_unpressed));
				this.lowerLabel.setTextColor(getResources().getColor(
						R.color.tab_text_color_unpressed));
				this.bottomLabel.setTextColor(getResources().getColor(
						R.color.tab_text_color_unpressed));
				this.upperLabel.setTextColor(getResources().getColor(
						R.color.tab_text_color_unpressed));
				this.centerLabel.setTextColor(getResources().getColor(
						R.color.tab_text_color_unpressed));
			}
		}

		// The view is reused, so detach it from a previous parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@SuppressLint("NewApi")
	private void startTask(String exchangeCode, String productCode) {
		// From Honeycomb on, the task runs on the thread pool rather than the default serial
		// executor, so it does not queue behind other AsyncTasks. The third parameter is always
		// null.
		PriceTask task = new PriceTask(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { exchangeCode, productCode, null });
		} else {
			task.execute(new String[] { exchangeCode, productCode, null });
		}
	}

	@Override
	public void updateLabels(float base, float step) {
		this.topLabel.setText(String.valueOf(decimalFormat.format(base + step)));
		this.upperLabel.setText(String
				.valueOf(decimalFormat.format(base + (step / 2f))));
		this.centerLabel.setText(String.valueOf(decimalFormat.format(base)));
		this.lowerLabel.setText(String.valueOf(decimalFormat.format(base
				- (step / 2f))));
		this.bottomLabel
				.setText(String.valueOf(decimalFormat.format(base - step)));
	}

	final void sendMessageWhat(int what) {
		// Posts an empty message with the given code to the shared handler.
		handler.sendEmptyMessage(what);
	}

	@Override
	public void onDestroy() {
		// Removes the activity registered in onCreateView.
		ActivityStack.getInstance().remove(getActivity());
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
