/*
 * Shows one instrument's price on a landscape screen. A header holds the current price and its
 * change, and a body swaps between a time-share chart, a K-line chart for a chosen period and
 * indicator, and a tick list. Launch extras build a PriceData snapshot that is drawn and, a second
 * later, broadcast to the chart fragments. UDP pushes for the same code are parsed, posted to the
 * main-thread handler, drawn and rebroadcast. Chart fragments call back through the listener
 * methods to fill the open/high/low/close strip, and the period and indicator choices are saved to
 * preferences in onPause.
 */
package com.zennoza.gold.b1002price.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.interfaces.OnUDPListener;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.tools.ScreenUtils;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.tools.Utils;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000kline.model.CandleRecord;
import com.zennoza.gold.a0000kline.ui.KLineF;
import com.zennoza.gold.b1002price.listener.HighOpenValueListener;
import com.zennoza.gold.b1002price.udp.UdpThreadManager;
import com.zennoza.gold.b1002price.data.B1002Const;
import com.zennoza.gold.b1002price.data.PriceData;
import com.zennoza.gold.b1002price.fragment.LineTime_StockF;
import com.zennoza.gold.b1002price.fragment.Line_tick_Fragment2;
import com.zennoza.gold.b1002price.fragment.Line_time_Fragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * Acts as the fragments' loading listener, the UDP push sink and the candle-detail listener; every
 * callback that touches views goes through the handler field.
 */
public class PriceFALand extends BaseActivity implements LoadDataListener,
		OnUDPListener, HighOpenValueListener {

	private LayoutInflater minflater;

	/**
	 * Labels for the minute popup, loaded in initRG by flag and indexed by timevalue - 1 from that
	 * popup.
	 */
	String[] time_array;
	/**
	 * Indicator labels indexed by the popup position 0..9, the same positions as index_ids.
	 */
	String[] index_array;
	RadioButton btn_min;
	ImageView spinner_flag_time;
	ImageView spinner_flag_index;
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPreferences;

	@ViewInject(R.id.ll_price_value)
	LinearLayout ll_price_value;

	/**
	 * Set true in onCreate and set false once addFragment(2) has added the tick list.
	 */
	private boolean isAddFragmentFenbi = true;
	public String flag;
	String timeflag;
	private String come4;
	private String name;
	private String code;
	private String ex;
	private String decimal;
	private String last;
	private String lastclose;
	private String selected;
	private int bgcolor = 0;
	/**
	 * Previous close parsed in showNew for the header change. It is separate from last_close,
	 * which setHighOpenValue sets and getColor reads.
	 */
	private float lastClose = 0;
	/**
	 * These four hold resource ids set in onCreate: the TextColor ones are colour ids resolved
	 * through getResources().getColor, and the Background ones are drawable ids.
	 */
	int TextColorNormal;
	int BackgroundNormal;
	int TextColorPress;
	int BackgroundSelected;
	private boolean isLand = true;
	private TextView nowvalue;
	private ImageView iv_price_up;
	private TextView updownpecent;
	private TextView updownvalue;
	private TextView timenow;
	@ViewInject(R.id.tv_time)
	TextView tv_time;
	@ViewInject(R.id.tv_open)
	TextView tv_open;
	@ViewInject(R.id.tv_high)
	TextView tv_high;
	@ViewInject(R.id.tv_low)
	TextView tv_low;
	@ViewInject(R.id.tv_close)
	TextView tv_close;

	/**
	 * Opened multi-process in onCreate; onDestroy writes an empty last_price into it.
	 */
	SharedPreferences prefs_lastprice;

	private ProgressBar pb;

	private Utils util = new Utils();
	/**
	 * Previous close supplied by the chart through setHighOpenValue; while it is 0, getColor
	 * returns -1 for every price.
	 */
	private float last_close = 0;
	/**
	 * Index into typeTimes of the current K-line period, or -1 in the time-share view. For "hq"
	 * the day, week and month buttons use 6, 7 and 8, which land on "day", "week" and "month";
	 * other flags use 4, 5 and 6. With typeTimes_stock those are "D", "W" and "M".
	 */
	int timeValue = 0;
	/**
	 * Indicator position 0..9; it is broadcast by sendKlineBR and restored from extras when k_flag
	 * is set.
	 */
	int indexValue = 0;

	TextView tv_kline_min;
	TextView tv_kline_index;

	private UdpThreadManager udpThreadManage;

	PopupWindow popupWindow_min;
	private View popView_min;
	PopupWindow popupWindow_index;
	private View popView_index;

	/**
	 * Set true only by select() when the minute button is used; while it is false, a check in the
	 * minute popup just resets the arrow icon.
	 */
	boolean min_flag;
	/**
	 * True while a K-line view is shown. It is read from extras at start, gates the indicator
	 * popup, and makes onPause persist period, indicator and timeflag.
	 */
	boolean k_flag;

	/**
	 * Nothing in this class reads or writes this flag.
	 */
	boolean fenbi_show;

	private boolean isCustomPriceFlag;
	/**
	 * amount and quote are recomputed in setHighOpenValue from the touched candle's close.
	 */
	private String amount;
	private String quote;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean onOptionsItemSelected;
		switch (item.getItemId()) {
		case android.R.id.home:
			handler.sendEmptyMessage(111);
			onOptionsItemSelected = true;
			break;
		default:
			onOptionsItemSelected = super.onOptionsItemSelected(item);
			break;
		}
		return onOptionsItemSelected;
	}

	public String getExcode() {
		return this.ex;
	}

	@Override
	public void onUDP_push(String data) {
		PriceData pd = null;
		if (data.contains("newstitle")) {
		} else {
			if ((data.indexOf("{") >= 0) && (data.indexOf("}") >= 0))
				pd = this.util.getTimeNowUDPString(data, null);
			if ((pd != null) && (pd.getPrice_code() != null)
					&& (this.code.equals(pd.getPrice_code()))) {
				Message msg = this.handler.obtainMessage();
				msg.what = 913;
				msg.obj = pd;
				this.handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Period keys for "hq_custom"; onCreate swaps this array in for typeTimes, so D, W and M sit
	 * at indexes 4, 5 and 6.
	 */
	private String[] typeTimes_stock = { "5", "15", "30", "60", "D", "W",
			"M" };
	/**
	 * Period keys passed to KLineF as timeflag and indexed by timeValue; for example index 2 is
	 * "min30".
	 */
	String[] typeTimes = { "min5", "min15", "min30", "min60", "hr2",
			"hr4", "day", "week", "month" };

	@Override
	public void onPreExecute() {
		this.pb.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPostExecute() {
		this.pb.setVisibility(View.GONE);
	}

	/**
	 * Formatter for prices in this instrument's precision, picked from dfs by the decimal extra;
	 * for example "3" selects df3.
	 */
	DecimalFormat df_base;
	/**
	 * Five formatters, so the decimal extra must parse to 0..4.
	 */
	private DecimalFormat[] dfs = { B1002Const.df0, B1002Const.df1,
			B1002Const.df2, B1002Const.df3, B1002Const.df4 };

	boolean klineRegister;

	IntentFilter klineFilter;

	/**
	 * tickRegister tracks whether tickReceiver_land is registered, so it is unregistered at most
	 * once; klineRegister and timeRegister are not read here.
	 */
	boolean timeRegister;

	PriceData timeNow;
	boolean tickRegister;
	IntentFilter tickFilter;

	/**
	 * Undoes the half alpha that showNew applies to the price and arrow; it runs from message 914,
	 * 300 ms after each update. Failures are swallowed.
	 */
	final void bg_resume() {
		try {
			this.nowvalue.setAlpha(1.0f);
			this.iv_price_up.setAlpha(1.0f);
		} catch (Exception e) {
		}
	}

	private void initView() {
		// Order matters: the header views must be found before message 912 draws timeNow, and
		// initRG then builds the popups and adds the first chart.
		init_TitleBar();
		init_TopBarView();
		initRG();
	}

	/**
	 * Created during activity construction, so it runs on the main thread; pushes and chart
	 * callbacks post here so that only this thread touches views.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 912 redraws the stored snapshot; 903 sends it to the time, kline and tick receivers.
			case 912:
				PriceFALand.this.showNew(PriceFALand.this.timeNow);
				break;
			case 903:
				PriceFALand.this.sendBR((PriceData) msg.obj);
				break;
			// A pushed quote is drawn in the header and then forwarded only to the tick receiver.
			case 913:
				PriceFALand.this.showNew((PriceData) msg.obj);
				Intent intent_tick = new Intent();
				intent_tick.setAction("com.zennoza.gold.a1006.receiver.tick.land");
				intent_tick.putExtra("PriceData", (PriceData) msg.obj);
				PriceFALand.this.sendBroadcast(intent_tick);
				break;
			case 222:
				PriceFALand.this.sendKlineBR();
				break;
			case 914:
				PriceFALand.this.bg_resume();
				break;
			case 942:
				// Candle from setHighOpenValue: the time is formatted with formatData, and each
				// price is coloured against last_close.
				CandleRecord candleRecord = (CandleRecord) msg.obj;
				String result = TimeUtils.time2Date(candleRecord.time,
						PriceFALand.this.formatData);

				PriceFALand.this.tv_time.setText(result);

				PriceFALand.this.tv_open.setText(PriceFALand.this.df_base
						.format(candleRecord.open));

				PriceFALand.this.tv_open
						.setTextColor(getColor(candleRecord.open));

				PriceFALand.this.tv_high.setText(PriceFALand.this.df_base
						.format(candleRecord.high));

				PriceFALand.this.tv_high
						.setTextColor(getColor(candleRecord.high));

				PriceFALand.this.tv_low.setText(PriceFALand.this.df_base
						.format(candleRecord.low));

				PriceFALand.this.tv_low.setTextColor(getColor(candleRecord.low));
				PriceFALand.this.tv_close.setText(PriceFALand.this.df_base
						.format(candleRecord.close));

				PriceFALand.this.tv_close
						.setTextColor(getColor(candleRecord.close));
				break;
			// 943 and 944 show and hide the open/high/low/close strip for the chart's touch
			// callbacks.
			case 943:
				PriceFALand.this.ll_price_value.setVisibility(View.VISIBLE);
				break;
			case 944:
				PriceFALand.this.ll_price_value.setVisibility(View.GONE);
				break;
			case 111:
				PriceFALand.this.finish();
				break;
			// 915, 916 and 887 each show a fixed short toast.
			case 915:
				Toast.makeText(getApplicationContext(),
						"\u5df2\u6dfb\u52a0\u5230\u6211\u7684\u81ea\u9009\u4e2d\u3002",
						Toast.LENGTH_SHORT).show();
				break;
			case 916:
				Toast.makeText(getApplicationContext(),
						"\u6211\u7684\u81ea\u9009\u4e2d\u5df2\u6709\u6b64\u9879\u3002",
						Toast.LENGTH_SHORT).show();
				break;
			case 887:
				Toast.makeText(PriceFALand.this,
						"\u6700\u591a10\u6761\u81ea\u9009",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// Colour relative to the previous close; -1 when no previous close is known.
	private int getColor(float f) {
		// With last_close 100, a price of 101 gets the up colour, 99 the down colour, and 100
		// keeps -1.
		int defaultColor = -1;
		if (last_close != 0.0f) {
			if (f > last_close)
				defaultColor = getResources().getColor(
						R.color.color_stock_color_up);
			else if (f < last_close) {
				defaultColor = getResources().getColor(
						R.color.color_stock_color_down);
			}
		}
		return defaultColor;
	}

	/**
	 * Set by initRG when restoring a saved K-line state. The next select or selectIndex call then
	 * checks the saved radio button instead of opening a popup, and clears this flag. Checking the
	 * radio fires the popup listener, so a restore runs the same path as a user pick.
	 */
	boolean firstflag;

	/**
	 * Builds the indicator popup once. Its listener maps pop_rb2..pop_rb10 to 1..9, and pop_rb1 or
	 * any other id falls to 0; it acts only in K-line mode.
	 */
	private void initWindowIndex() {
		if (this.popupWindow_index == null) {
			this.popView_index = ((LayoutInflater) getSystemService("layout_inflater"))
					.inflate(R.layout.pop_window_kline_index, null);
			RadioGroup rg_index = (RadioGroup) this.popView_index
					.findViewById(R.id.pop_rg);
			rg_index.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkId) {
					int index = 0;
					if (k_flag) {

						switch (checkId) {
						case R.id.pop_rb2:
							index = 1;
							break;
						case R.id.pop_rb3:
							index = 2;
							break;
						case R.id.pop_rb4:
							index = 3;
							break;
						case R.id.pop_rb5:
							index = 4;
							break;
						case R.id.pop_rb6:
							index = 5;
							break;
						case R.id.pop_rb7:
							index = 6;
							break;
						case R.id.pop_rb8:
							index = 7;
							break;
						case R.id.pop_rb9:
							index = 8;
							break;
						case R.id.pop_rb10:
							index = 9;
							break;
						default:
							break;
						}

						// The label, indexValue and broadcast are updated before setIndex forwards
						// the choice to the current KLineF, if there is one.
						PriceFALand.this.tv_kline_index
								.setText(PriceFALand.this.index_array[index]);
						indexValue = index;
						sendKlineBR();
						popupWindow_index.dismiss();
						setIndex(index);
						setMinFlag();
					} else {
						PriceFALand.this.spinner_flag_index
								.setImageDrawable(PriceFALand.this
										.getResources()
										.getDrawable(R.drawable.spinner_up));
					}
				}
			});
			// For example, a 1920-pixel-wide screen gives 533 for "flag_yb" and 320 otherwise.
			int width = 0;
			if (this.flag.equals("flag_yb")) {
				width = (int) (DensityUtil.getScreenWidth(getContext()) / 3.6D);
			} else {
				width = DensityUtil.getScreenWidth(getContext()) / 6;
			}
			ViewGroup.LayoutParams lp = rg_index.getLayoutParams();
			lp.width = width;
			rg_index.setLayoutParams(lp);
			// The popup takes the radio group's width and its layout height.
			this.popupWindow_index = new PopupWindow(this.popView_index, width,
					lp.height);
		}
		// Focusable, outside-touchable and a background drawable are set each call, so a tap
		// outside dismisses the popup.
		this.popupWindow_index.setFocusable(true);
		this.popupWindow_index.setOutsideTouchable(true);

		this.popupWindow_index.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Builds the minute popup once; "hq_custom" hides the fifth and sixth options, which keeps
	 * picks within the minute keys at the start of typeTimes_stock.
	 */
	private void initWindowMin() {
		if (this.popupWindow_min == null) {
			this.popView_min = ((LayoutInflater) getSystemService("layout_inflater"))
					.inflate(R.layout.pop_window_kline_min, null);

			if ("hq_custom".equals(this.flag)) {
				this.popView_min.findViewById(R.id.pop_min_rb5).setVisibility(View.GONE);
				this.popView_min.findViewById(R.id.pop_min_rb6).setVisibility(View.GONE);
			}

			RadioGroup rg_r_min = (RadioGroup) this.popView_min
					.findViewById(R.id.pop_rg);
			rg_r_min.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkId) {
					if (min_flag) {
						// timevalue 1..6 maps to typeTimes index 0..5. For example, pop_min_rb3
						// gives timevalue 3, so timeflag becomes "min30" for hq or "30" for stock.
						// Any other id, such as a cleared check, leaves 0 and nothing happens.
						int timevalue = 0;
						switch (checkId) {
						case R.id.pop_min_rb1:
							timevalue = 1;
							break;
						case R.id.pop_min_rb2:
							timevalue = 2;
							break;
						case R.id.pop_min_rb3:
							timevalue = 3;
							break;
						case R.id.pop_min_rb4:
							timevalue = 4;
							break;
						case R.id.pop_min_rb5:
							timevalue = 5;
							break;
						case R.id.pop_min_rb6:
							timevalue = 6;
							break;
						}

						if (timevalue != 0) {
							PriceFALand.this.tv_kline_index.setEnabled(true);
							PriceFALand.this.k_flag = true;
							// KLineF is rebuilt only when none exists or the period changed, so
							// picking the same minute period again keeps the current chart.
							if ((PriceFALand.this.kLineF == null)
									|| (PriceFALand.this.timeValue != timevalue - 1)) {
								PriceFALand.this.timeValue = (timevalue - 1);
								PriceFALand.this.timeflag = PriceFALand.this.typeTimes[(timevalue - 1)];
								PriceFALand.this.addFragment(1);
							}

							// Layouts other than "flag_yb" clear every period button first, so the
							// minute label is the only one highlighted.
							if (!PriceFALand.this.flag.equals("flag_yb")) {
								for (int i = 0; i < PriceFALand.this.rb_ids.length; i++) {
									PriceFALand.this
											.findViewById(
													PriceFALand.this.rb_ids[i])
											.setBackgroundResource(
													PriceFALand.this.BackgroundNormal);
									((RadioButton) PriceFALand.this
											.findViewById(
													PriceFALand.this.rb_ids[i]))
											.setTextColor(PriceFALand.this
													.getResources()
													.getColor(
															PriceFALand.this.TextColorNormal));
								}
							}
							PriceFALand.this.tv_kline_min
									.setBackgroundResource(PriceFALand.this.BackgroundSelected);
							PriceFALand.this.tv_kline_min
									.setTextColor(PriceFALand.this
											.getResources()
											.getColor(
													PriceFALand.this.TextColorPress));

							PriceFALand.this.tv_kline_min
									.setText(PriceFALand.this.time_array[(timevalue - 1)]);
							setMinFlag();

							PriceFALand.this.popupWindow_min.dismiss();
						}
					} else {
						PriceFALand.this.spinner_flag_time
								.setImageDrawable(PriceFALand.this
										.getResources()
										.getDrawable(R.drawable.spinner_up));
					}
				}
			});
			int width = 0;
			if (this.flag.equals("flag_yb")) {
				width = (int) (DensityUtil.getScreenWidth(getContext()) / 3.6D);
			} else {
				width = DensityUtil.getScreenWidth(getContext()) / 6;
			}
			ViewGroup.LayoutParams lp = rg_r_min.getLayoutParams();
			lp.width = width;
			rg_r_min.setLayoutParams(lp);
			this.popupWindow_min = new PopupWindow(this.popView_min, width,
					lp.height);
		}
		this.popupWindow_min.setFocusable(true);
		this.popupWindow_min.setOutsideTouchable(true);

		this.popupWindow_min.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Names longer than 10 characters drop to 18f text so they fit the title.
	 */
	private void init_TitleBar() {
		TextView title_price_name = (TextView) findViewById(R.id.land_title);
		if (this.name.length() > 10) {
			title_price_name.setTextSize(18.0F);
		}
		title_price_name.setText(this.name);
	}

	/**
	 * The first header draw is queued as 912, so it runs after onCreate has finished.
	 */
	private void init_TopBarView() {
		this.nowvalue = ((TextView) findViewById(R.id.land_nowvalue));
		this.iv_price_up = ((ImageView) findViewById(R.id.iv_price_up));
		this.updownpecent = ((TextView) findViewById(R.id.land_updownpecent));
		this.updownvalue = ((TextView) findViewById(R.id.land_updownvalue));
		this.timenow = ((TextView) findViewById(R.id.land_timenow));

		sendMessagewhat(912);
	}

	/**
	 * Current K-line fragment. It is null in the time-share view and after onPause, which forces
	 * the next period pick to rebuild it.
	 */
	KLineF kLineF;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(1);
		super.onCreate(savedInstanceState);

		this.removeWindowColor = true;
		setContentView(R.layout.activity_price_land);

		ViewUtils.inject(this);
		// The window is translucent, and the screen stays on while this chart is open.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ScreenUtils.hideStateBarWhenLand(this);

		// The "b1002_land" preferences receive k_flag, timeValue, indexValue, timeflag and a tick
		// marker from addFragment and onPause.
		this.sharedPreferences = getSharedPreferences("b1002_land", Context.MODE_PRIVATE);

		this.minflater = LayoutInflater.from(this);
		Bundle bundle = getIntent().getExtras();
		// getExtras must be non-null; every later step reads these fields.
		this.flag = bundle.getString("flag");
		this.code = bundle.getString("code");
		this.ex = bundle.getString("ex");
		this.name = bundle.getString("name");
		this.selected = bundle.getString("selected");
		this.decimal = bundle.getString("decimal");
		this.come4 = bundle.getString("come4");
		this.lastclose = bundle.getString("lastclose");
		this.last = bundle.getString("last");

		// Multi-process mode, so other processes reading these prefs see the latest writes.
		this.prefs_lastprice = getSharedPreferences("prefs_lastprice", Context.MODE_MULTI_PROCESS);

		// A saved period and indicator are taken only when the launcher says a K-line view was
		// showing.
		this.k_flag = bundle.getBoolean("k_flag");
		this.timeflag = bundle.getString("timeflag");

		if (this.k_flag) {
			this.timeValue = bundle.getInt("timeValue");
			this.indexValue = bundle.getInt("indexValue");
		}

		// This must precede initRG, since period keys are read from typeTimes when the first chart
		// is added.
		if ("hq_custom".equals(this.flag)) {
			this.typeTimes = this.typeTimes_stock;
		}

		this.TextColorNormal = R.color.color_btn_title_text;
		this.TextColorPress = R.color.color_white;
		this.BackgroundNormal = R.drawable.l2;
		this.BackgroundSelected = R.drawable.l4;

		// Snapshot from launch extras, used for the first header draw and the first broadcast.
		this.timeNow = new PriceData();
		this.timeNow.setPrice_last(bundle.getString("last"));
		this.timeNow.setPrice_open(bundle.getString("open"));
		this.timeNow.setPrice_high(bundle.getString("high"));
		this.timeNow.setPrice_low(bundle.getString("low"));
		this.timeNow.setPrice_lastclose(this.lastclose);
		this.timeNow.setPrice_updown(bundle.getString("updown"));
		this.timeNow.setPrice_updownrate(bundle.getString("updownrate"));
		this.timeNow.setPrice_quotetime(bundle.getString("time"));

		this.pb = ((ProgressBar) findViewById(R.id.landscape_land_pb));

		// Throws if decimal is not a number in 0..4.
		this.df_base = this.dfs[Integer.parseInt(this.decimal)];

		this.isAddFragmentFenbi = true;

		this.klineFilter = new IntentFilter();
		this.klineFilter.addAction("com.zennoza.gold.a1006.receiver.index.land");
		this.klineFilter.addAction("com.zennoza.gold.a1006.receiver.kline.land");

		this.tickFilter = new IntentFilter();
		this.tickFilter.addAction("com.zennoza.gold.a1006.receiver.tick.land");

		initView();

		// The first broadcast is delayed a second, giving the fragments added by initView time
		// before the snapshot arrives.
		Message msg = this.handler.obtainMessage();
		msg.what = 903;
		msg.obj = this.timeNow;

		this.handler.sendMessageDelayed(msg, 1000L);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Intent intentL = new Intent(this, PriceFALand.class);
		Bundle b = intent.getExtras();
		this.code = b.getString("code");
		this.ex = b.getString("ex");
		this.name = b.getString("name");
		this.selected = b.getString("selected");
		this.decimal = b.getString("decimal");
		this.come4 = b.getString("come4");

		intentL.putExtras(b);

		startActivity(intentL);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The editor is created here and is used by onPause, so onPause relies on onResume having
		// run.
		this.editor = this.sharedPreferences.edit();
	}

	/**
	 * Builds arguments shared by every fragment; the p_ extras pass straight through from the
	 * launch intent, and indexValue and timeValue carry the current choices.
	 */
	private Bundle landBundle() {
		Bundle b = new Bundle();
		b.putString("flag", this.flag);
		b.putString("code", this.code);
		b.putString("ex", this.ex);
		b.putString("name", this.name);
		b.putString("decimal", this.decimal);
		b.putString("last", this.last);
		b.putString("lastclose", this.lastclose);
		b.putString("selected", this.selected);
		b.putBoolean("show_flag", true);
		b.putString("p_start", getIntent().getExtras().getString("p_start"));
		b.putString("p_middle", getIntent().getExtras().getString("p_middle"));
		b.putString("p_end", getIntent().getExtras().getString("p_end"));
		b.putString("p_draw", getIntent().getExtras().getString("p_draw"));

		b.putInt("indexValue", this.indexValue);
		b.putInt("timeValue", this.timeValue);

		return b;
	}

	/**
	 * Handles the minute button: the arrow points down, and then the saved minute choice is
	 * restored or the popup opens. The restore needs timeValue in 0..5, matching min_ids; a saved
	 * 6 checks nothing.
	 */
	private void select() {
		this.min_flag = true;
		this.spinner_flag_time.setImageDrawable(getResources().getDrawable(
				R.drawable.spinner_down));

		// On first show only restore the saved selection instead of opening the popup.
		if (this.firstflag) {
			if ((this.timeValue >= 0) && (this.timeValue < 6)) {
				((RadioButton) this.popView_min.findViewById(this.min_ids[this.timeValue]))
						.setChecked(true);
			}
			this.firstflag = false;
		} else {
			int xpos = DensityUtil.getScreenWidth(getContext()) / 6
					- DensityUtil.getScreenWidth(getContext()) / 6;

			this.popupWindow_min.showAsDropDown(this.tv_kline_min, xpos, -1);
		}
	}

	/**
	 * Indicators at positions 0 and 2 get 12f text and the rest 14f; both arrows are reset to up.
	 */
	final void setMinFlag() {
		this.tv_kline_min.setTextSize(14.0F);
		if ((this.indexValue != 0) && (this.indexValue != 2)) {
			this.tv_kline_index.setTextSize(14.0F);
		} else {
			this.tv_kline_index.setTextSize(12.0F);
		}

		this.spinner_flag_time.setImageDrawable(getResources().getDrawable(
				R.drawable.spinner_up));

		this.spinner_flag_index.setImageDrawable(getResources().getDrawable(
				R.drawable.spinner_up));
	}

	/**
	 * Restores indicators 0..9 through index_ids on a first show; otherwise the popup drops below
	 * the indicator label.
	 */
	final void selectIndex() {
		this.spinner_flag_index.setImageDrawable(getResources().getDrawable(
				R.drawable.spinner_down));

		if (this.firstflag) {
			if ((this.indexValue >= 0) && (this.indexValue < 10)) {
				((RadioButton) this.popView_index.findViewById(this.index_ids[this.indexValue]))
						.setChecked(true);
			}
			this.firstflag = false;
		} else {
			this.popupWindow_index.showAsDropDown(this.tv_kline_index, 0, -1);
		}
	}

	/**
	 * Forwards the indicator to the chart when one exists; without one only the broadcast carries
	 * it.
	 */
	final void setIndex(int index) {
		if (this.kLineF != null)
			this.kLineF.setIndexType(index);
	}

	/**
	 * Sends indexValue on the land index action, which klineFilter also lists.
	 */
	final void sendKlineBR() {
		Intent intent = new Intent();
		intent.setAction("com.zennoza.gold.a1006.receiver.index.land");
		intent.putExtra("indexValue", this.indexValue);
		sendBroadcast(intent);
	}

	/**
	 * k 0 puts a time-share chart in price_f_land, the stock variant when ex is "stock"; k 1 puts
	 * a new KLineF there; k 2 puts the tick list in ll_f. Each case writes its mode to
	 * preferences, and any other k commits an empty transaction.
	 */
	public void addFragment(int k) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		ft.setTransition(4097);
		Fragment f = null;
		if (k == 0) {
			this.sharedPreferences.edit().putString("k_flag", "false")
					.commit();
			if (!"stock".equals(this.ex))
				f = new Line_time_Fragment();
			else {
				f = new LineTime_StockF();
			}

			f.setArguments(landBundle());
			ft.replace(R.id.price_f_land, f);

			this.handler.sendEmptyMessageDelayed(22, 1000L);
		} else if (k == 1) {

			// A fresh KLineF gets landBundle plus timeflag and isLand, so the period must be set
			// before this call.
			this.sharedPreferences.edit().putString("k_flag", "true")
					.commit();
			this.kLineF = null;
			this.kLineF = new KLineF();

			Bundle b = landBundle();
			b.putString("flag", this.flag);
			b.putString("timeflag", this.timeflag);
			b.putBoolean("isLand", this.isLand);

			this.kLineF.setArguments(b);
			ft.replace(R.id.price_f_land, this.kLineF);

			this.handler.sendEmptyMessageDelayed(11, 1000L);
		} else if (k == 2) {
			this.sharedPreferences.edit()
					.putBoolean("fenbi_show", true).commit();
			this.isAddFragmentFenbi = false;


			// The tick receiver is registered before the tick fragment is added.
			initTickReceiver();

			f = new Line_tick_Fragment2();
			f.setArguments(landBundle());
			ft.replace(R.id.ll_f, f);
		}

		ft.commit();
	}

	private void sendMessagewhat(int what) {
		this.handler.sendEmptyMessage(what);
	}

	/**
	 * The same snapshot goes to the time, kline and tick receivers in that order.
	 */
	public void sendBR(PriceData timeNow) {
		Intent intent = new Intent();
		intent.setAction("com.zennoza.gold.a1006.receiver.time.land");
		intent.putExtra("PriceData", timeNow);
		sendBroadcast(intent);

		Intent intent_kline = new Intent();
		intent_kline.setAction("com.zennoza.gold.a1006.receiver.kline.land");
		intent_kline.putExtra("PriceData", timeNow);
		sendBroadcast(intent_kline);

		Intent intent_tick = new Intent();
		intent_tick.setAction("com.zennoza.gold.a1006.receiver.tick.land");
		intent_tick.putExtra("PriceData", timeNow);
		sendBroadcast(intent_tick);
	}

	@Override
	public void hideHighOpenValue() {
		this.handler.sendEmptyMessage(944);
	}

	@Override
	public void showHighOpenValue() {
		this.handler.sendEmptyMessage(943);
	}

	String formatData = "yyyy-MM-dd HH:mm";

	@Override
	public void setHighOpenValue(CandleRecord candleRecord, float lastClose,
			String format) {
		this.last_close = lastClose;
		this.formatData = format;

		this.amount = this.df_base.format(candleRecord.close - this.last_close);
		float updown = candleRecord.close - this.last_close;
		float quotef = updown / this.last_close * 100.0F;
		this.quote = B1002Const.df2.format(quotef);

		Message msg = this.handler.obtainMessage();
		msg.obj = candleRecord;
		msg.what = 942;
		this.handler.sendMessage(msg);
	}

	/**
	 * Chooses labels by flag, builds both popups, wires the period buttons, and restores the
	 * launch state. The month button is wired only when flag is not "flag_yb"; without k_flag the
	 * time-share view is shown.
	 */
	public void initRG() {
		this.btn_min = ((RadioButton) findViewById(R.id.btn_min));

		if ("hq".equals(this.flag))
			this.time_array = getResources().getStringArray(R.array.hq_time);
		else {
			this.time_array = getResources().getStringArray(R.array.yb_time);
		}
		this.index_array = getResources().getStringArray(R.array.index);

		this.tv_kline_min = ((TextView) findViewById(R.id.tv_kline_min));
		this.tv_kline_index = ((TextView) findViewById(R.id.tv_kline_index));

		this.spinner_flag_time = ((ImageView) findViewById(R.id.spinner_flag_time));
		this.spinner_flag_index = ((ImageView) findViewById(R.id.spinner_flag_index));

		initWindowMin();
		initWindowIndex();

		findViewById(R.id.btn_time).setOnClickListener(this.klineBtnListener);
		findViewById(R.id.btn_k_day).setOnClickListener(
				this.klineBtnListener);
		findViewById(R.id.btn_k_week).setOnClickListener(
				this.klineBtnListener);
		findViewById(R.id.btn_min).setOnClickListener(this.klineBtnListener);
		if (!this.flag.equals("flag_yb"))
			findViewById(R.id.btn_k_month).setOnClickListener(
					this.klineBtnListener);
		this.tv_kline_index.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectIndex();
			}
		});
		// selectIndex consumes firstflag, so the minute branch sets it again so that select can
		// restore the saved minute period.
		if (this.k_flag) {
			this.firstflag = true;
			selectIndex();
			// Both key styles are accepted, "day" from typeTimes and "D" from typeTimes_stock.
			if (("day".equals(this.timeflag)) || ("D".equals(this.timeflag)))
				radioBtnClicked(this.rb_ids[2]);
			else if (("week".equals(this.timeflag)) || ("W".equals(this.timeflag)))
				radioBtnClicked(this.rb_ids[3]);
			else if (("month".equals(this.timeflag))
					|| ("M".equals(this.timeflag)))
				radioBtnClicked(this.rb_ids[4]);
			else {
				this.firstflag = true;
				this.btn_min.setChecked(true);
				radioBtnClicked(this.rb_ids[1]);
			}
		} else {
			radioBtnClicked(this.rb_ids[0]);
		}
	}

	/**
	 * Order is time, minute, day, week, month; initRG picks entries by these positions.
	 */
	int[] rb_ids = { R.id.btn_time, R.id.btn_min, R.id.btn_k_day,
			R.id.btn_k_week, R.id.btn_k_month };
	View.OnClickListener klineBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PriceFALand.this.radioBtnClicked(v.getId());
		}
	};
	/**
	 * min_ids[i] stands for timeValue i, and index_ids[i] for indexValue i.
	 */
	int[] min_ids = { R.id.pop_min_rb1, R.id.pop_min_rb2, R.id.pop_min_rb3,
			R.id.pop_min_rb4, R.id.pop_min_rb5, R.id.pop_min_rb6 };
	int[] index_ids = { R.id.pop_rb1, R.id.pop_rb2, R.id.pop_rb3, R.id.pop_rb4,
			R.id.pop_rb5, R.id.pop_rb6, R.id.pop_rb7, R.id.pop_rb8,
			R.id.pop_rb9, R.id.pop_rb10 };

	/**
	 * The time button resets the indicator and sets timeValue to -1. The day, week and month
	 * buttons enter K-line mode and rebuild only on a period change. The minute button returns
	 * early and lets the popup finish the choice; every other path then highlights the pressed
	 * button and resets the minute label.
	 */
	public void radioBtnClicked(int id) {
		if (id == R.id.btn_time) {
			if (this.popView_index != null) {
				((RadioGroup) this.popView_index
						.findViewById(R.id.pop_rg)).clearCheck();
			}
			setMinFlag();
			this.tv_kline_index.setText("指标");
			this.tv_kline_index.setEnabled(false);
			this.tv_kline_index.setTextColor(getResources().getColor(
					this.TextColorNormal));
			this.k_flag = false;
			this.min_flag = false;

			this.timeValue = -1;
			this.indexValue = 0;
			addFragment(0);
		} else {
			// When the indicator label still holds the text set by the time button, it switches to
			// MACD at 12f.
			if ("指标".equals(this.tv_kline_index.getText().toString())) {
				this.tv_kline_index.setTextSize(12.0F);
				this.tv_kline_index.setText("MACD");
			}

			if (id == R.id.btn_k_day) {
				this.tv_kline_index.setEnabled(true);
				this.k_flag = true;
				this.min_flag = false;
				if ("hq".equals(this.flag)) {
					this.timeflag = "day";
					// For hq the day key is typeTimes[6]; for other flags "D" uses 4, its index in
					// typeTimes_stock.
					if ((this.kLineF == null) || (this.timeValue != 6)) {
						this.timeValue = 6;
						addFragment(1);
					}
				} else {
					this.timeflag = "D";
					if ((this.kLineF == null) || (this.timeValue != 4)) {
						this.timeValue = 4;
						addFragment(1);
					}
				}
			} else if (id == R.id.btn_k_week) {
				this.tv_kline_index.setEnabled(true);
				this.k_flag = true;
				this.min_flag = false;
				if ("hq".equals(this.flag)) {
					this.timeflag = "week";
					if ((this.kLineF == null) || (this.timeValue != 7)) {
						this.timeValue = 7;
						addFragment(1);
					}
				} else {
					this.timeflag = "W";
					if ((this.kLineF == null) || (this.timeValue != 5)) {
						this.timeValue = 5;
						addFragment(1);
					}
				}
			} else if (id == R.id.btn_k_month) {
				this.tv_kline_index.setEnabled(true);
				this.k_flag = true;
				this.min_flag = false;
				if ("hq".equals(this.flag)) {
					this.timeflag = "month";
					if ((this.kLineF == null) || (this.timeValue != 8)) {
						this.timeValue = 8;
						addFragment(1);
					}
				} else {
					this.timeflag = "M";
					if ((this.kLineF == null) || (this.timeValue != 6)) {
						this.timeValue = 6;
						addFragment(1);
					}
				}
			} else if (id == R.id.btn_min) {
				if ("hq".equals(this.flag))
					this.timeflag = "min5";
				else
					this.timeflag = "5";
				select();

				return;
			}
		}

		// "flag_yb" layouts skip clearing the other buttons.
		if (!this.flag.equals("flag_yb"))
			for (int i = 0; i < this.rb_ids.length; i++) {

				findViewById(this.rb_ids[i]).setBackgroundResource(
						this.BackgroundNormal);

				((RadioButton) findViewById(this.rb_ids[i]))
						.setTextColor(getResources().getColor(
								this.TextColorNormal));
			}

		findViewById(id).setBackgroundResource(this.BackgroundSelected);
		((RadioButton) findViewById(id)).setTextColor(getResources().getColor(
				this.TextColorPress));

		// min_flag is already false here, so clearing the check only resets the minute arrow.
		if (this.popView_min != null)
			((RadioGroup) this.popView_min.findViewById(R.id.pop_rg))
					.clearCheck();
		this.tv_kline_min.setBackgroundResource(this.BackgroundNormal);
		this.tv_kline_min.setText("分钟");
		this.tv_kline_min.setTextColor(getResources().getColor(this.TextColorNormal));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		if (this.tickRegister) {
			try {
				unregisterReceiver(this.tickReceiver_land);
				this.tickRegister = false;
			} catch (Exception e) {
			}
		}

		if (this.k_flag) {
			this.editor.putString("k_flag", "true").commit();
			this.sharedPreferences.edit()
					.putInt("timeValue", this.timeValue).commit();
			this.sharedPreferences.edit()
					.putInt("indexValue", this.indexValue).commit();
			this.sharedPreferences.edit()
					.putString("timeflag", this.timeflag).commit();
		}

		this.editor.putString("tickFlagLand", "tickFlagLand").commit();
		this.kLineF = null;
	}

	@Override
	public boolean isVisible() {
		// True while the open/high/low/close strip is VISIBLE.
		return this.ll_price_value.getVisibility() == 0;
	}

	@Override
	protected void onDestroy() {
		// The stored last price is blanked when this screen is destroyed.
		super.onDestroy();
		this.prefs_lastprice.edit().putString("last_price", "").commit();
		this.removeWindowColor = false;
	}

	@Override
	public void onBackPressed() {
		// Queues finish on the handler and then lets the default back handling run.
		this.handler.sendEmptyMessage(111);
		super.onBackPressed();
	}

	public void showNew(PriceData pd) {
		// Stores the quote as the new snapshot and redraws the header. The arrow and colours
		// follow the sign of last minus previous close, and the percent stays 0 when the previous
		// close is not positive.
		this.timeNow = pd;
		this.lastClose = this.util.getFloat(this.timeNow.getPrice_lastclose());
		// Example: last 105 and previous close 100 give updown = 5 and quote = 5, shown as "+5.00%" and
		// "+5" in df_base's precision.
		float updown = this.util.getFloat(this.timeNow.getPrice_last())
				- this.lastClose;
		float quote = 0f;
		if (this.lastClose > 0f)
			quote = updown / this.lastClose * 100f;
		float badge = this.util.getFloat(this.timeNow.getPrice_last())
				- this.lastClose;
		// Dimmed while updating; message 914 restores full alpha.
		this.iv_price_up.setAlpha(0.5f);
		if (badge > 0f) {
			this.iv_price_up.setVisibility(View.VISIBLE);
			this.iv_price_up.setImageResource(R.drawable.a_001);
			this.nowvalue.setTextColor(getResources().getColor(
					R.color.color_stock_color_up));
			this.updownpecent.setTextColor(getResources().getColor(
					R.color.color_stock_color_up));
			this.updownvalue.setTextColor(getResources().getColor(
					R.color.color_stock_color_up));
		} else if (badge < 0f) {
			this.iv_price_up.setVisibility(View.VISIBLE);
			this.iv_price_up.setImageResource(R.drawable.a_002);
			this.nowvalue.setTextColor(getResources().getColor(
					R.color.color_stock_color_down));
			this.updownpecent.setTextColor(getResources().getColor(
					R.color.color_stock_color_down));
			this.updownvalue.setTextColor(getResources().getColor(
					R.color.color_stock_color_down));
		} else {
			this.iv_price_up.setVisibility(View.GONE);
			this.nowvalue.setTextColor(getResources().getColor(
					R.color.color_stock_color_hold));
			this.updownpecent.setTextColor(getResources().getColor(
					R.color.color_stock_color_hold));
			this.updownvalue.setTextColor(getResources().getColor(
					R.color.color_stock_color_hold));
		}
		// The price is drawn at half alpha; message 914 restores it after 300 ms.
		this.nowvalue.setAlpha(0.5f);
		this.nowvalue.setText(String.valueOf(this.df_base.format(Float
				.valueOf(this.util.getFloat(this.timeNow.getPrice_last())))));

		this.handler.sendEmptyMessage(940);
		// Only positive changes get an explicit plus sign; negative values carry their own minus
		// from the formatter.
		if (quote > 0f) {
			this.updownpecent.setText("+" + B1002Const.df2.format(quote)
					+ "%");
			this.updownvalue.setText("+" + this.df_base.format(updown));
		} else {
			this.updownpecent.setText(B1002Const.df2.format(quote) + "%");

			this.updownvalue.setText(this.df_base.format(updown));
		}
		// When last parses to 0, all three texts show the formatted zero instead of a change
		// computed against the previous close.
		if (this.util.getFloat(this.timeNow.getPrice_last()) == 0f) {
			this.nowvalue.setText(String.valueOf(this.df_base.format(Float
					.valueOf(this.util.getFloat(this.timeNow.getPrice_last())))));

			this.updownpecent.setText(B1002Const.df2.format(Float
					.valueOf(this.util.getFloat(this.timeNow.getPrice_last())))
					+ "%");
			this.updownvalue.setText(this.df_base.format(Float.valueOf(this.util
					.getFloat(this.timeNow.getPrice_last()))));
		}
		this.timenow.setText(this.util.formatTimeHms(this.timeNow
				.getPrice_quotetime()));

		this.handler.sendEmptyMessageDelayed(914, 300L);
	}

	public void sendIndexBroadcast() {
		// Message 222 calls sendKlineBR after 500 ms.
		this.handler.sendEmptyMessageDelayed(222, 500L);
	}

	/**
	 * Receiver type supplied by the tick fragment class, created lazily in initTickReceiver.
	 */
	private Line_tick_Fragment2.ShowTickReceiver_land tickReceiver_land;

	@Override
	public void toPriceLand() {
	}

	/**
	 * Re-registers the receiver so that it ends up registered once with tickFilter; if registering
	 * throws, tickRegister stays false and onPause skips the unregister.
	 */
	public void initTickReceiver() {
		if (this.tickReceiver_land == null) {
			this.tickReceiver_land = new Line_tick_Fragment2.ShowTickReceiver_land();
		}
		if (this.tickRegister) {
			try {
				unregisterReceiver(this.tickReceiver_land);
				this.tickRegister = false;
			} catch (Exception e) {
			}
		}
		if (!this.tickRegister)
			try {
				registerReceiver(this.tickReceiver_land, this.tickFilter);
				this.tickRegister = true;
			} catch (Exception e) {
			}
	}

}
