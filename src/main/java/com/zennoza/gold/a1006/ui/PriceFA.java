/*
 * Shows one instrument's live quote screen. onCreate reads the code, exchange, name, decimal
 * places and a starting quote from the launching Intent's extras, then builds the header, the tabs
 * and two popup menus, and schedules delayed handler messages. Tab and menu choices update the
 * shared mode fields (isKMode, isMinuteMode, timeFlag, timeValue, indexValue) and call
 * switchFragment, which swaps a time-share, K-line, tick or blank fragment into place and passes
 * those fields through buildArguments. Listener callbacks post parsed data to handler as numbered
 * messages, and updateQuote redraws the header from a PriceData. onResume applies choices left by
 * the landscape page in the a1006_land preferences, and onPause unregisters both broadcast
 * receivers.
 */
package com.zennoza.gold.a1006.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.format.DecimalFormats;
import com.zennoza.gold.a0000.listener.LoadDataListener;
import com.zennoza.gold.a0000.listener.PanelListener;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.ui.MainA;
import com.zennoza.gold.a0000.util.ActivityHelper;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.util.IntentHelper;
import com.zennoza.gold.a0000.util.PriceCallback;
import com.zennoza.gold.a1004.bean.FavoriteItem;
import com.zennoza.gold.a1004.db.FavoriteStore;
import com.zennoza.gold.market.data.Candle;
import com.zennoza.gold.market.data.PriceData;
import com.zennoza.gold.b1002price.fragment.BlankFragment;
import com.zennoza.gold.b1002price.ui.PriceFALand;
import com.zennoza.gold.a1006.fragment.Line_k_Fragment;
import com.zennoza.gold.a1006.fragment.Line_k_Fragment$SetTypeReceiver;
import com.zennoza.gold.a1006.fragment.Line_tick_Fragment2;
import com.zennoza.gold.a1006.fragment.Line_tick_Fragment2$ShowTickReceiver;
import com.zennoza.gold.a1006.fragment.Line_time_Fragment;
import com.zennoza.gold.a1006.listener.KlineListener;
import com.zennoza.gold.mxxxx.util.DeviceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * Acts as the data, panel and K-line listener for its fragments; callbacks do not touch views
 * directly but post numbered messages to handler.
 */
public class PriceFA extends BaseActivity implements LoadDataListener, PanelListener, KlineListener {

	/**
	 * Bound by ViewUtils.inject in onCreate, so it is null before that call.
	 */
	@ViewInject(R.id.tv_tips)
	TextView tvStatus;

	private ProgressBar progressBar;

	/**
	 * Instrument identity, read from the extras in onCreate and read again in onNewIntent before
	 * the activity restarts itself.
	 */
	private String stockCode;
	private String exchange;
	private String stockName;
	private String exchangeName;
	/**
	 * Digit count kept as a string; onCreate parses it as an index into decimalFormats, so only
	 * "0" to "4" get past onCreate.
	 */
	private String decimalPlaces;
	private String lastPrice;
	private String lastClose;
	/**
	 * Value of the come4 extra; when it equals notification, Back and Home also start MainA with
	 * clear-top and single-top flags.
	 */
	private String source;

	/**
	 * Class id that is stored with a new favorite and appended to the analytics event name in
	 * onCreate.
	 */
	private String selectedType;
	private String pendingKey;
	private ViewGroup headerLayout;
	private LayoutInflater inflater;
	/**
	 * Previous price handed over by onDataReady; getChangeColor compares against it and uses the
	 * neutral colour while it is null.
	 */
	String prevPrice;
	/**
	 * Cached membership of stockCode in FavoriteStore; onClick reads it to choose between adding
	 * and removing.
	 */
	private boolean isFavorite;
	/**
	 * Resource ids picked by night mode in onCreate, not colour values, so each use passes through
	 * getResources().getColor or setBackgroundResource.
	 */
	int colorNormal, colorSelected, bgNormal, bgSelected;
	/**
	 * isKMode is true for the day and week tabs and when K-line mode is restored in onResume, and
	 * travels to fragments as k_flag; isMinuteMode is set by showMinutePopup and cleared by the
	 * other tabs.
	 */
	boolean isMinuteMode, isKMode;
	private View minuteMenuView, kMenuView;
	PopupWindow kPopup, minutePopup;
	RadioButton rbMinute, rbKline;

	/**
	 * Chart period: day, week or min5, or m after the first minute-menu entry; sent to
	 * Line_k_Fragment and the landscape page under the timeflag key.
	 */
	String timeFlag;
	IntentFilter indexFilter, tickFilter;
	private Line_k_Fragment$SetTypeReceiver setTypeReceiver;
	Line_tick_Fragment2$ShowTickReceiver showTickReceiver;
	public String pageFlag;
	/**
	 * The two receiver flags track registration so a receiver is not registered twice; isClick is
	 * set by tapping the time-share content; tickFlag is set in onResume when the landscape page
	 * left its marker.
	 */
	boolean indexReceiverOn, tickReceiverOn, isClick, tickFlag;
	/**
	 * When true, the next showMinutePopup or showKPopup call checks a radio button in code instead
	 * of showing the popup, and the flag is cleared there.
	 */
	boolean needInit;
	/** 主要行情 */
	PriceData quote;
	private TextView tvPrice, tvChangeRate, tvChange, tvPrevClose, tvOpen,
			tvHigh, tvLow, tvTime;
	@ViewInject(R.id.ll_bottom_panel)
	LinearLayout layoutPanel;
	@ViewInject(R.id.tv_tips_panel)
	TextView tvSubtitle;
	@ViewInject(R.id.tv_extra1)
	TextView tvExtra1;
	@ViewInject(R.id.tv_extra2)
	TextView tvExtra2;
	@ViewInject(R.id.tv_extra3)
	TextView tvExtra3;
	/**
	 * Last close parsed as a float on each updateQuote; a value of zero forces the change rate to
	 * zero.
	 */
	private float prevClose = 0;
	private ImageView ivArrow;
	/**
	 * Parses tick JSON in onTickResult and converts string fields to floats and formats the time
	 * in updateQuote.
	 */
	private PriceCallback parser = new PriceCallback();
	long lastTickTime;

	/**
	 * Receives every numbered message this class posts, including the delayed ones scheduled in
	 * onCreate, switchFragment and onRefreshRequested; it is built with a reference to this
	 * activity.
	 */
	final Handler handler = new PriceHandler(this);

	/**
	 * Each flag is cleared only when its unregister call returns, so if it throws the flag stays
	 * true and the next register call tries to unregister again first.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (indexReceiverOn) {
			try {
				unregisterReceiver(setTypeReceiver);
				indexReceiverOn = false;
			} catch (Exception e) {
			}
		}
		if (tickReceiverOn) {
			try {
				unregisterReceiver(showTickReceiver);
				tickReceiverOn = false;
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Searched with indexOf in onCreate, so any exchange string that occurs as a substring of this
	 * list, such as LME, hides the notice button.
	 */
	private String indexExchanges = "WGJS,LME,GJZS,WH,NYMEX,COMEX,IPE,NYBOT";
	/**
	 * indexCodes and indexSymbols are parallel arrays: getTickCode maps the exchange at position i
	 * to the symbol at position i, so for exchange ZNYPJY (position 1) it returns wsgg02; both
	 * must keep the same length and order.
	 */
	String[] indexCodes = { "NJSCAE", "ZNYPJY", "JINMAJIA", "CNSCEE",
			"JSCAEE", "WJYBK", "HUAXIACAE", "HBCPRE", "LNDDWJS" };
	String[] indexSymbols = { "wsgg01", "wsgg02", "wsgg03", "wsgg04", "wsgg05",
			"wsgg06", "wsgg07", "wsgg08", "wsgg09" };
	/**
	 * Indexed by the parsed decimal count, so "2" selects FORMAT_2.
	 */
	private DecimalFormat[] decimalFormats = { DecimalFormats.FORMAT_0,
			DecimalFormats.FORMAT_1, DecimalFormats.FORMAT_2, DecimalFormats.FORMAT_3,
			DecimalFormats.FORMAT_4 };
	DecimalFormat decimalFormat;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 从横屏页返回时，恢复横屏页选中的周期和指标
		SharedPreferences sp = getSharedPreferences("a1006_land", Context.MODE_PRIVATE);
		try {
			// An empty k_flag means nothing was saved; any value other than "true" restores the
			// time-share tab, and "true" restores K-line mode.
			String mflag = sp.getString("k_flag", "");
			String tempFlag = sp.getString("tickFlagLand", "");
			// The tick marker is cleared as soon as it is read, on top of the full clear in
			// finally.
			if ("tickFlagLand".equals(tempFlag)) {
				tickFlag = true;
				sp.edit().putString("tickFlagLand", "").commit();
			}
			if (mflag.equals("")) {
				handler.sendEmptyMessage(2);
				return;
			}

			if (!mflag.equals("true")) {
				isKMode = false;
				selectTab(tabIds[0]);
				handler.sendEmptyMessage(1);
				return;
			}

			isKMode = true;
			// With needInit set, showKPopup checks the radio for kRadioIds[indexValue], which runs
			// the K menu listener and broadcasts the index without opening the popup; the stored
			// value must lie within 0 to 5.
			indexValue = sp.getInt("indexValue", 0);
			String timeFlag_temp = sp.getString("timeflag", timeFlag);
			needInit = true;
			showKPopup();
			// Three cases follow: same non-minute period posts message 1; same minute period
			// compares the interval; a different period selects its tab, for example a stored week
			// while the current flag is day selects tabIds[2].
			if (timeFlag_temp.equals(timeFlag)
					&& !timeFlag_temp.equals("min5")) {
				handler.sendEmptyMessage(1);
			} else if (timeFlag_temp.equals(timeFlag)
					&& timeFlag_temp.equals("min5")) {
				int timeValue_temp = sp.getInt("timeValue", 1);
				if (timeValue_temp == timeValue) {
					handler.sendEmptyMessage(1);
				} else {
					// A changed interval is applied through showMinutePopup, which checks
					// minuteRadioIds[timeValue + 1] and lets the minute listener switch the
					// fragment; a restored timeValue of 0 or less checks nothing.
					timeValue = timeValue_temp;
					needInit = true;
					showMinutePopup();
				}
			} else {
				timeFlag = timeFlag_temp;

				if (timeFlag.equals("day")) {
					selectTab(tabIds[1]);
				} else if (timeFlag.equals("week")) {
					selectTab(tabIds[2]);
				} else if (timeFlag.equals("min5")) {
					int timeValue_temp = sp.getInt("timeValue", 1);
					MyApplication.logger.debug("timeValue_temp->" + timeValue_temp
							+ ",timeValue->" + timeValue);
					// selectTab(tabIds[3]) calls showMinutePopup, and needInit makes it check the
					// saved interval's radio rather than show the popup.
					if (timeValue_temp != timeValue) {
						timeValue = timeValue_temp;
						needInit = true;
						selectTab(tabIds[3]);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			// finally also runs after each early return above, so message 2 is posted at the end
			// of every path, in addition to any post made earlier in the try block.
			sp.edit().clear().commit();
			handler.sendEmptyMessage(2);
		}
	}

	private void initTitle() {
		TextView title = (TextView) findViewById(R.id.tvTitle);
		// Names longer than 10 characters get a smaller 18 text size so they fit the title bar.
		if (stockName.length() > 10) {
			title.setTextSize(18);
		}
		title.setText(stockName);
	}

	/**
	 * Order matters: onResume and the minute listener use position 0 for time-share, 1 for day, 2
	 * for week and 3 for the minute tab.
	 */
	int[] tabIds = { R.id.rb_tab1, R.id.rb_tab2, R.id.rb_tab3, R.id.rb_tab4 };

	private void initViews() {
		headerLayout = (ViewGroup) findViewById(R.id.layout_header);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		ivArrow = (ImageView) findViewById(R.id.iv_arrow);
		tvChangeRate = (TextView) findViewById(R.id.tv_change_rate);
		tvChange = (TextView) findViewById(R.id.tv_change);
		tvOpen = (TextView) findViewById(R.id.tv_open);
		tvHigh = (TextView) findViewById(R.id.tv_high);
		tvLow = (TextView) findViewById(R.id.tv_low);
		tvPrevClose = (TextView) findViewById(R.id.tv_prev_close);
		tvTime = (TextView) findViewById(R.id.tv_time);
		// Posted only after every header view above has been looked up.
		sendEmptyMsg(912);
	}

	/**
	 * For news and notices, an exchange that getTickCode maps to a symbol opens index news for
	 * that symbol; any other exchange opens the list by exchange and code, with type N for news
	 * and A for notices.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_news:
			if (!getTickCode().equals("")) {
				IntentHelper.startIndexNews(
						getContext(),
						"1",
						getTickCode(),
						"新闻");
			} else {
				IntentHelper.startNewsList(
						getContext(),
						getExchange(),
						stockCode,
						"N",
						"新闻");
			}
			break;
		case R.id.tv_notify:
			if (!getTickCode().equals("")) {
				IntentHelper.startIndexNews(
						getContext(),
						"1",
						getTickCode(),
						"公告");
			} else {
				IntentHelper.startNewsList(
						getContext(),
						getExchange(),
						stockCode,
						"A",
						"公告");
			}
			break;
		case R.id.layout_alert:
			// Passes the price and change texts currently on screen, so the alert page gets
			// whatever updateQuote last wrote.
			Intent alert = new Intent(this, AlertPriceA.class);
			alert.putExtra("code", stockCode);
			alert.putExtra("ex", exchange);
			alert.putExtra("name", stockName);
			alert.putExtra("ex_name", exchangeName);
			alert.putExtra("df", decimalPlaces);
			alert.putExtra("price", tvPrice.getText().toString().trim());
			alert.putExtra("change", tvChange.getText().toString().trim());
			alert.putExtra("change100", tvChangeRate.getText().toString().trim());
			startActivity(alert);
			break;
		case R.id.layout_favorite:
			if (isFavorite) {
				removeFavorite(stockCode);
			} else {
				addFavorite(stockName, stockCode, selectedType);
			}
			break;
		}
	}

	/**
	 * The new item's position is the count before adding, so positions run from 0; with 20 or more
	 * stored only a toast is shown, any null argument adds nothing, and the store is closed on
	 * every path.
	 */
	private void addFavorite(String stockName, String stockCode, String classID) {
		FavoriteStore store = new FavoriteStore(this, pageFlag);
		int size = store.getCount();
		FavoriteItem item = new FavoriteItem();
		if (stockName != null && stockCode != null && classID != null) {
			if (store.getCount() > 19) {
				Toast.makeText(PriceFA.this, "最多20条自选", Toast.LENGTH_SHORT)
						.show();
			} else {
				item.setName(stockName);
				item.setCode(stockCode);
				item.setClassId(classID);
				item.setPosition(size);
				store.add(item);
				showFavoriteResult(true);
			}
		}
		store.close();
	}

	/**
	 * After deleting, saveFavoriteList opens a new store and passes the result of queryAll back to
	 * saveAll.
	 */
	private void removeFavorite(String stockCode) {
		FavoriteStore store = new FavoriteStore(this, pageFlag);
		if (stockCode != null) {
			store.delete(stockCode);
			store.close();
			showFavoriteResult(false);
			saveFavoriteList();
		}
	}

	private void saveFavoriteList() {
		FavoriteStore store = new FavoriteStore(this, pageFlag);
		store.saveAll(store.queryAll());
		store.close();
	}

	/**
	 * A null code reports false without querying the store.
	 */
	private boolean isFavorite(String stockCode) {
		FavoriteStore store = new FavoriteStore(this, pageFlag);
		boolean isFav = false;
		if (stockCode != null) {
			isFav = store.contains(stockCode);
			store.close();
		}
		return isFav;
	}

	/**
	 * Four combinations of favorite state and night mode each set the background, label colour and
	 * icon of the favorite button.
	 */
	private void updateFavoriteIcon(boolean isFavorite) {
		if (isFavorite) {
			if (DeviceUtils.isNightMode(this)) {
				((LinearLayout) findViewById(R.id.layout_favorite))
						.setBackgroundColor(getResources().getColor(
								R.color.bg_home_btn));
				((TextView) findViewById(R.id.tv_favorite))
						.setTextColor(getResources().getColor(R.color.white));
				((ImageView) findViewById(R.id.iv_favorite))
						.setImageResource(R.drawable.favorite_selected);
			} else {
				((LinearLayout) findViewById(R.id.layout_favorite))
						.setBackgroundColor(getResources().getColor(
								R.color.white));
				((TextView) findViewById(R.id.tv_favorite))
						.setTextColor(getResources().getColor(R.color.black));
				((ImageView) findViewById(R.id.iv_favorite))
						.setImageResource(R.drawable.favorite_selected1);
			}
		} else {
			((TextView) findViewById(R.id.tv_favorite)).setTextColor(getResources().getColor(R.color.white));
			((ImageView) findViewById(R.id.iv_favorite)).setImageResource(R.drawable.favorite_normal);
			if (DeviceUtils.isNightMode(this)) {
				((LinearLayout) findViewById(R.id.layout_favorite)).setBackgroundColor(getResources().getColor(R.color.bg_hq_btn));
			} else {
				((LinearLayout) findViewById(R.id.layout_favorite)).setBackgroundColor(getResources().getColor(R.color.btn_orange));
			}
		}
	}

	private void refreshFavoriteState() {
		isFavorite = isFavorite(stockCode);
		updateFavoriteIcon(isFavorite);
	}

	/**
	 * Called with true after an add and false after a remove, so the cached flag, the toast and
	 * the icon all follow the last action.
	 */
	private void showFavoriteResult(boolean addSuccess) {
		isFavorite = addSuccess;
		if (isFavorite) {
			Toast.makeText(this, "添加自选成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "删除自选成功", Toast.LENGTH_SHORT).show();
		}
		updateFavoriteIcon(isFavorite);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Same path as onBackPressed, but MainA also receives come4 = alert_notify.
			if (source != null && "notification".equals(source)) {
				Intent mainIntent = new Intent(getContext(), MainA.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mainIntent.putExtra("come4", "alert_notify");
				startActivity(mainIntent);
			}
			handler.sendEmptyMessage(111);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content view is set, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// All screen state comes from these extras; flag defaults to hq when absent.
		Bundle args = getIntent().getExtras();
		pageFlag = args.getString("flag");
		if (pageFlag == null)
			pageFlag = "hq";

		if (DeviceUtils.isNightMode(this)) {
			setContentView(R.layout.page_price);
			setTitleBarColor(R.color.bg_title);
			colorNormal = R.color.hq_btn_color_normal;
			colorSelected = R.color.hq_btn_color_selected;
			bgNormal = R.drawable.tab_price_night_bg_normal;
			bgSelected = R.drawable.tab_price_night_bg_selected;
		} else {
			setContentView(R.layout.page_price1);
			setTitleBarColor(R.color.bg_title_day);
			colorNormal = R.color.hq_btn_color_normal;
			colorSelected = R.color.hq_btn_color_selected_day;
			bgNormal = R.drawable.tab_price_day_bg_normal;
			bgSelected = R.drawable.tab_price_day_bg_selected;
		}

		// Injection runs after setContentView so the annotated fields find their views in the
		// chosen layout.
		ViewUtils.inject(this);
		if (pageFlag.equals("flag_yb")) {
			findViewById(R.id.layout_alert).setVisibility(View.GONE);
		}
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ActivityHelper.addActivity(this);
		inflater = LayoutInflater.from(this);

		stockCode = args.getString("code");
		exchange = args.getString("ex");
		if (indexExchanges.indexOf(exchange) >= 0) {
			findViewById(R.id.tv_notify).setVisibility(View.GONE);
		}
		stockName = args.getString("name");
		exchangeName = args.getString("ex_name");
		selectedType = args.getString("selected");
		decimalPlaces = args.getString("decimal");
		source = args.getString("come4");
		lastClose = args.getString("lastclose");
		lastPrice = args.getString("last");

		quote = new PriceData();
		quote.setCode(stockCode);
		quote.setExchange(exchange);
		quote.setLast(args.getString("last"));
		quote.setOpen(args.getString("open"));
		quote.setHigh(args.getString("high"));
		quote.setLow(args.getString("low"));
		quote.setLastClose(lastClose);
		quote.setUpDown(args.getString("updown"));
		quote.setUpDownRate(args.getString("updownrate"));
		quote.setTime(args.getString("time"));
		progressBar = (ProgressBar) findViewById(R.id.progress);
		pendingKey = "";
		// Builds the analytics event name from the page and type, for example selected "3" on the
		// hq page gives MARKET_3.
		String fromPage = pageFlag.equals("flag_yb") ? "WEN_"
				+ selectedType
				: "MARKET_" + selectedType;
		IntentHelper.logEvent(getContext(), fromPage);
		// For decimal "3" this picks FORMAT_3; a missing or non-numeric value, or one outside 0 to
		// 4, throws here.
		decimalFormat = decimalFormats[Integer.parseInt(decimalPlaces)];
		firstLoad = true;
		// indexFilter listens on the same action that sendIndexBroadcast sends.
		indexFilter = new IntentFilter();
		indexFilter.addAction("com.zennoza.gold.a1006.receiver.index");
		tickFilter = new IntentFilter();
		tickFilter.addAction("com.zennoza.gold.a1006.receiver.tick");
		// Runs after pageFlag, stockName and the filters are set, because initTitle and initTabs
		// read them.
		initAll();
		refreshFavoriteState();

		// Both messages wait one second; the second carries the starting quote built from the
		// extras.
		handler.sendEmptyMessageDelayed(273, 1000);
		Message msg = handler.obtainMessage();
		msg.what = 903;
		msg.obj = quote;
		handler.sendMessageDelayed(msg, 1000);
	}

	public String getExchange() {
		return exchange;
	}

	/**
	 * Returns an empty string when the exchange is not in indexCodes; onClick tests for that empty
	 * string.
	 */
	public String getTickCode() {
		String tCode = "";
		for (int i = 0; i < indexCodes.length; i++) {
			if (indexCodes[i].equals(this.exchange)) {
				tCode = indexSymbols[i];
				break;
			}
		}
		return tCode;
	}

	private void sendEmptyMsg(int msgType) {
		handler.sendEmptyMessage(msgType);
	}

	/**
	 * Change is last minus last close, and the rate is change / lastClose * 100 only when
	 * lastClose is positive; with last 1250.5 and last close 1240 the change is 10.5 and the rate
	 * is about 0.847, so a plus sign is added.
	 */
	public void updateQuote(PriceData p) {
		this.quote = p;
		prevClose = parser.toFloat(quote.getLastClose());
		float change = parser.toFloat(quote.getLast()) - prevClose;
		float changeRate = prevClose > 0 ? change / prevClose * 100 : 0;
		float price = parser.toFloat(quote.getLast());
		// Price and arrow are dimmed to half opacity; restoreAlpha sets them back to full, and
		// message 914 is posted 100 ms later.
		ivArrow.setAlpha(0.5f);
		tvPrice.setAlpha(0.5f);
		// Up from the last close shows the red up arrow, down shows the green down arrow, and
		// equal hides the arrow and uses yellow at night or black by day.
		if (price - prevClose > 0) {
			ivArrow.setVisibility(View.VISIBLE);
			ivArrow.setImageResource(R.drawable.arrow_top);
			tvPrice.setTextColor(getResources().getColor(R.color.top_red));
			tvChangeRate.setTextColor(getResources().getColor(R.color.top_red));
			tvChange.setTextColor(getResources().getColor(R.color.top_red));
		} else if (price - prevClose < 0) {
			ivArrow.setVisibility(View.VISIBLE);
			ivArrow.setImageResource(R.drawable.arrow_bottom);
			tvPrice.setTextColor(getResources().getColor(R.color.down_green));
			tvChangeRate.setTextColor(getResources().getColor(R.color.down_green));
			tvChange.setTextColor(getResources().getColor(R.color.down_green));
		} else {
			ivArrow.setVisibility(View.GONE);
			if (DeviceUtils.isNightMode(this)) {
				tvPrice.setTextColor(getResources().getColor(R.color.yellow1));
				tvChangeRate.setTextColor(getResources().getColor(R.color.yellow1));
				tvChange.setTextColor(getResources().getColor(R.color.yellow1));
			} else {
				tvPrice.setTextColor(getResources().getColor(R.color.black));
				tvChangeRate.setTextColor(getResources().getColor(R.color.black));
				tvChange.setTextColor(getResources().getColor(R.color.black));
			}
		}
		String priceStr = String.valueOf(decimalFormat.format(price));

		// Strings longer than 7 characters, such as 12345.678, drop to text size 30 so the price
		// fits.
		if (priceStr.length() > 7) {
			tvPrice.setTextSize(30);
		}
		tvPrice.setText(priceStr);
		// Only a positive rate gets the plus sign; when last close is 0 the rate is 0, so even a
		// positive change is shown without it.
		if (changeRate > 0) {
			tvChangeRate.setText("+" + DecimalFormats.FORMAT_2.format(changeRate) + "%");
			tvChange.setText("+" + decimalFormat.format(change));
		} else {
			tvChangeRate.setText(DecimalFormats.FORMAT_2.format(changeRate) + "%");
			tvChange.setText(decimalFormat.format(change));
		}

		// A zero last price overwrites all three fields with formatted zeros instead of showing a
		// change of minus the last close.
		if (price == 0) {
			tvPrice.setText(String.valueOf(decimalFormat
					.format(price)));
			tvChangeRate.setText(DecimalFormats.FORMAT_2.format(price) + "%");
			tvChange.setText(decimalFormat.format(price));
		}

		float open = parser.toFloat(quote.getOpen());
		tvOpen.setText(String.valueOf(decimalFormat.format(open)));
		tvPrevClose.setText(String.valueOf(decimalFormat.format(prevClose)));
		float high = parser.toFloat(quote.getHigh());
		tvHigh.setText(decimalFormat.format(high));
		float low = parser.toFloat(quote.getLow());
		tvLow.setText(decimalFormat.format(low));
		tvTime.setText(parser.formatTime(quote.getTime()));
		handler.sendEmptyMessageDelayed(914, 100);
	}

	/**
	 * Exceptions are ignored so a call made when the views cannot be updated does nothing.
	 */
	final void restoreAlpha() {
		try {
			tvPrice.setAlpha(1f);
			ivArrow.setAlpha(1f);
		} catch (Exception e) {
		}
	}

	/**
	 * The title uses stockName, the views come before tabs, and hideNewsButton needs the layout
	 * already set.
	 */
	private void initAll() {
		initTitle();
		initViews();
		initTabs();
		hideNewsButton();
	}

	/**
	 * Unregisters first if the flag says registered, then registers with indexFilter, so one
	 * receiver instance is registered at most once.
	 */
	final void registerIndexReceiver() {
		if (setTypeReceiver == null) {
			setTypeReceiver = new Line_k_Fragment$SetTypeReceiver();
		}
		if (indexReceiverOn) {
			try {
				unregisterReceiver(setTypeReceiver);
				indexReceiverOn = false;
			} catch (Exception e) {
			}
		}
		if (!indexReceiverOn) {
			try {
				registerReceiver(setTypeReceiver, indexFilter);
				indexReceiverOn = true;
			} catch (Exception e) {
			}
		}
	}

	/** 时间菜单名称 */
	String[] minuteLabels, klineLabels;

	public void initTabs() {
		rbMinute = (RadioButton) findViewById(R.id.rb_tab4);
		rbKline = (RadioButton) findViewById(R.id.rb_tab5);
		// The flag_yb page uses a shorter minute label array, matching the two entries hidden in
		// initMinuteMenu.
		if (pageFlag.equals("flag_yb")) {
			minuteLabels = getResources().getStringArray(
					R.array.price_menu_minute_news);
		} else {
			minuteLabels = getResources().getStringArray(
					R.array.price_menu_minute);
		}
		klineLabels = getResources().getStringArray(R.array.price_menu_kline);
		findViewById(R.id.rb_tab1).setOnClickListener(tabClickListener);
		findViewById(R.id.rb_tab2).setOnClickListener(tabClickListener);
		findViewById(R.id.rb_tab3).setOnClickListener(tabClickListener);
		findViewById(R.id.rb_tab4).setOnClickListener(tabClickListener);
		initMinuteMenu();
		initKMenu();
		// Starts on the time-share tab, which disables rbKline until a K-line tab is chosen.
		selectTab(tabIds[0]);
		rbKline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the label equals the literal checked here, hq and flag_yb both open
				// landscape with index 0; other page flags do nothing.
				if (rbKline.getText().equals("K线")) {
					if (pageFlag.equals("hq")) {
						startLandscape(0, timeFlag);
					} else if (pageFlag.equals("flag_yb")) {
						startLandscape(0, timeFlag);
					}
				} else {
					// needInit makes showKPopup check the radio for the current indexValue, which
					// runs the K menu listener and broadcasts again, instead of showing the popup.
					needInit = true;
					showKPopup();
				}
			}
		});
		findViewById(R.id.ll_alert_tip).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent alert = new Intent(PriceFA.this, AlertPriceA.class);
						alert.putExtra("code", stockCode);
						alert.putExtra("ex", exchange);
						alert.putExtra("name", stockName);
						alert.putExtra("ex_name", exchangeName);
						alert.putExtra("df", decimalPlaces);
						alert.putExtra("price", tvPrice.getText().toString().trim());
						alert.putExtra("change", tvChange.getText().toString().trim());
						alert.putExtra("change100", tvChangeRate.getText().toString().trim());
						startActivity(alert);
					}
				});
	}

	View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			selectTab(v.getId());
		}
	};

	/**
	 * Set to -1 by the non-minute tabs and to the radio's position minus 1 by the minute menu, so
	 * rb_m15 at position 4 gives 3.
	 */
	public int timeValue = 0;// 分钟线的时间周期
	/**
	 * Position in kRadioIds and klineLabels, 0 to 5.
	 */
	public int indexValue = 0;// K线图的指标类型

	/**
	 * The minute tab returns right after showMinutePopup; its highlight is applied by the minute
	 * menu listener once an interval is chosen.
	 */
	public void selectTab(int checkedId) {
		if (checkedId == R.id.rb_tab1) {// 分时
			if (kMenuView != null)
				((RadioGroup) kMenuView.findViewById(R.id.rg_menu)).clearCheck();
			rbKline.setText("MACD");
			rbKline.setTextColor(this.getResources().getColor(colorNormal));
			rbKline.setEnabled(false);
			isKMode = false;
			isMinuteMode = false;
			timeValue = -1;
			switchFragment(0);
		} else if (checkedId == R.id.rb_tab2) {
			rbKline.setEnabled(true);
			rbKline.setTextColor(this.getResources().getColor(colorSelected));
			isKMode = true;
			isMinuteMode = false;
			timeValue = -1;
			timeFlag = "day";
			switchFragment(1);
		} else if (checkedId == R.id.rb_tab3) {
			timeFlag = "week";
			rbKline.setEnabled(true);
			rbKline.setTextColor(this.getResources().getColor(colorSelected));
			isKMode = true;
			isMinuteMode = false;
			timeValue = -1;
			switchFragment(1);
		} else if (checkedId == R.id.rb_tab4) {
			timeFlag = "min5";
			showMinutePopup();
			return;
		}
		// Resets all four tabs, highlights the chosen one and puts the minute label back.
		for (int i = 0; i < tabIds.length; i++) {
			findViewById(tabIds[i]).setBackgroundResource(bgNormal);
			((RadioButton) findViewById(tabIds[i])).setTextColor(getResources()
					.getColor(colorNormal));
		}
		findViewById(checkedId).setBackgroundResource(bgSelected);
		((RadioButton) findViewById(checkedId)).setTextColor(getResources()
				.getColor(colorSelected));
		if (minuteMenuView != null) {
			((RadioGroup) minuteMenuView.findViewById(R.id.rg_menu))
					.clearCheck();
		}
		rbMinute.setText("分钟");
	}

	/**
	 * Position equals timeValue + 1; the lookup loop stops at the first match, so rb_m1 resolves
	 * to position 0 and takes the time-share branch.
	 */
	int[] minuteRadioIds = { R.id.rb_m1, R.id.rb_m1, R.id.rb_m3, R.id.rb_m5,
			R.id.rb_m15, R.id.rb_m30, R.id.rb_m60 };
	int[] kRadioIds = { R.id.rb_d1, R.id.rb_d2, R.id.rb_d3, R.id.rb_d5,
			R.id.rb_d10, R.id.rb_d30 };

	/**
	 * Set true in onCreate and cleared when switchFragment adds the tick fragment.
	 */
	boolean firstLoad = true;

	private void showMinutePopup() {
		isMinuteMode = true;
		// With needInit set, checking a radio button fires the group's listener, which switches
		// the fragment without showing the popup. needInit is consumed here, so the next call
		// shows the popup. timeValue + 1 must be below the length of minuteRadioIds.
		if (needInit) {
			if (timeValue > 0) {
				((RadioButton) minuteMenuView.findViewById(minuteRadioIds[timeValue + 1])).setChecked(true);
			}
			needInit = false;
		} else {
			// The popup is a quarter of the screen wide and the x-offset is one sixth minus one
			// quarter; for a width of 1080 that is 180 - 270 = -90, shifting it left of the
			// anchor.
			int screenWidth = DensityUtil.getScreenWidth(getContext()) / 6;
			int popWidth = DensityUtil.getScreenWidth(getContext()) / 4;
			int xoff = screenWidth - popWidth;
			minutePopup.showAsDropDown(rbMinute, xoff, -1);
		}
	}

	final void showKPopup() {
		// With needInit the radio for indexValue is checked, which runs the K listener that sets
		// the label and broadcasts; otherwise the popup opens with the same geometry as the minute
		// menu.
		if (needInit) {
			if (indexValue >= 0) {
				((RadioButton) kMenuView.findViewById(kRadioIds[indexValue])).setChecked(true);
			}
			needInit = false;
		} else {
			int screenWidth = DensityUtil.getScreenWidth(getContext()) / 6;
			int popWidth = DensityUtil.getScreenWidth(getContext()) / 4;
			int xoff = screenWidth - popWidth;
			kPopup.showAsDropDown(rbKline, xoff, -1);
		}
	}

	/**
	 * Uses indexFilter's action, so the SetTypeReceiver registered through registerIndexReceiver
	 * can receive the new indicator.
	 */
	final void sendIndexBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.zennoza.gold.a1006.receiver.index");
		intent.putExtra("indexValue", indexValue);
		sendBroadcast(intent);
	}

	public void hideNewsButton() {
		if (pageFlag.equals("flag_yb")) {
			findViewById(R.id.tv_news).setVisibility(View.GONE);
		}
	}

	/**
	 * 0 shows time-share, 1 shows K-line with timeFlag, 2 registers the tick receiver and puts the
	 * tick fragment in the second container, -1 shows a blank fragment; any other value commits an
	 * empty transaction.
	 */
	public void switchFragment(int flag) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
		if (flag == 0) {
			Line_time_Fragment timeFragment = new Line_time_Fragment();
			timeFragment.setArguments(buildArguments());
			transaction.replace(R.id.layout_fragment_content, timeFragment);
			handler.sendEmptyMessageDelayed(22, 200);
			// Tapping the time-share content sets isClick.
			findViewById(R.id.layout_fragment_content).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isClick = true;
						}

					});
		} else if (flag == 1) {
			Line_k_Fragment klineFragment = new Line_k_Fragment();
			Bundle bundle = buildArguments();
			bundle.putString("timeflag", timeFlag);
			klineFragment.setArguments(bundle);
			transaction.replace(R.id.layout_fragment_content, klineFragment);
			handler.sendEmptyMessageDelayed(11, 200);
			if (pageFlag.equals("hq")) {
				// Message 961 is scheduled only on the hq page, two seconds after the K-line
				// fragment is added.
				handler.sendEmptyMessageDelayed(961, 2000);
			}
		} else if (flag == 2) {
			firstLoad = false;
			registerTickReceiver();
			Line_tick_Fragment2 tickFragment = new Line_tick_Fragment2();
			tickFragment.setArguments(buildArguments());
			transaction.replace(R.id.layout_fragment_content1, tickFragment);
		} else if (flag == -1) {
			transaction.replace(R.id.layout_fragment_content, new BlankFragment());
		}
		transaction.commit();
	}

	/**
	 * Starts from the Intent extras and overwrites keys with the current fields, so extras not set
	 * here, such as open and high, go through unchanged.
	 */
	private Bundle buildArguments() {
		Bundle bundle = getIntent().getExtras();
		bundle.putString("flag", pageFlag);
		bundle.putString("code", stockCode);
		bundle.putString("ex", exchange);
		bundle.putString("name", stockName);
		bundle.putString("decimal", decimalPlaces);
		bundle.putString("last", lastPrice);
		bundle.putString("lastclose", lastClose);
		bundle.putString("selected", selectedType);
		bundle.putString("time", quote.getTime());
		bundle.putBoolean("show_flag", true);
		bundle.putString("p_start", getIntent().getExtras().getString("p_start"));
		bundle.putString("p_middle", getIntent().getExtras().getString("p_middle"));
		bundle.putString("p_end", getIntent().getExtras().getString("p_end"));
		bundle.putString("p_draw", getIntent().getExtras().getString("p_draw"));
		bundle.putInt("indexValue", indexValue);
		bundle.putInt("timeValue", timeValue);
		bundle.putBoolean("k_flag", isKMode);
		return bundle;
	}

	/**
	 * checkedIndex is 0 from the K-line button and 1 from onFullscreenClick.
	 */
	private void startLandscape(int checkedIndex, String timeFlag) {
		Intent land = new Intent(this, PriceFALand.class);
		Bundle bundle = buildArguments();
		bundle.putInt("checkedIndex", checkedIndex);
		bundle.putString("timeflag", timeFlag);
		land.putExtras(bundle);
		startActivity(land);
	}

	/**
	 * Same unregister-then-register pattern as registerIndexReceiver, using tickFilter.
	 */
	public void registerTickReceiver() {
		if (showTickReceiver == null) {
			showTickReceiver = new Line_tick_Fragment2$ShowTickReceiver();
		}
		if (tickReceiverOn) {
			try {
				unregisterReceiver(showTickReceiver);
				tickReceiverOn = false;
			} catch (Exception e) {
			}
		}
		if (!tickReceiverOn) {
			try {
				registerReceiver(showTickReceiver, tickFilter);
				tickReceiverOn = true;
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onTickResult(String result) {
		PriceData p = null;
		// Parses only text that contains both braces, and posts 913 only when the parsed code
		// equals stockCode, so ticks for other instruments are dropped.
		if (result.indexOf("{") >= 0 && result.indexOf("}") >= 0) {
			p = parser.parse(result, null);
		}
		if (p != null && p.getCode() != null && stockCode.equals(p.getCode())) {
			Message msg = handler.obtainMessage();
			msg.what = 913;
			msg.obj = p;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Starts a new instance with the new extras and finishes this one, so onCreate rebuilds
		// all state from them.
		Intent pIntent = new Intent(this, PriceFA.class);
		Bundle args = intent.getExtras();
		stockCode = args.getString("code");
		exchange = args.getString("ex");
		stockName = args.getString("name");
		selectedType = args.getString("selected");
		decimalPlaces = args.getString("decimal");
		source = args.getString("come4");
		pIntent.putExtras(args);
		startActivity(pIntent);
		finish();
	}

	@Override
	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgress() {
		this.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		if (source != null && "notification".equals(source)) {
			Intent mainIntent = new Intent(this, MainA.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(mainIntent);
		}
		// Message 111 is posted before super.onBackPressed leaves the screen.
		handler.sendEmptyMessage(111);
		super.onBackPressed();
	}

	@Override
	public void onDataReady(Candle candle, String prePrice) {
		// prevPrice is stored before message 942 is posted, so getChangeColor compares against the
		// new value.
		prevPrice = prePrice;
		Message msg = handler.obtainMessage();
		msg.obj = candle;
		msg.what = 942;
		handler.sendMessage(msg);
	}

	@Override
	public void onLoadSuccess() {
		handler.sendEmptyMessage(944);
	}

	@Override
	public void onLoadFail() {
		handler.sendEmptyMessage(943);
	}

	@Override
	public boolean isPanelVisible() {
		return layoutPanel.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onFullscreenClick() {
		startLandscape(1, timeFlag);
	}

	@Override
	public void onRefreshRequested() {
		// Refresh runs half a second later through message 222.
		handler.sendEmptyMessageDelayed(222, 500);
	}

	/**
	 * Starts from white; with no previous price, or an equal one, day mode uses black. With
	 * prevPrice 1240.0 and current 1250.5 it returns top_red; a non-numeric string throws.
	 */
	final int getChangeColor(String current) {
		int color = Color.WHITE;
		if (prevPrice == null) {
			if (!DeviceUtils.isNightMode(this))
				color = Color.BLACK;
		} else if (Double.parseDouble(current) > Double.parseDouble(prevPrice))
			color = getResources().getColor(R.color.top_red);
		else if (Double.parseDouble(current) < Double.parseDouble(prevPrice))
			color = getResources().getColor(R.color.down_green);
		else if (!DeviceUtils.isNightMode(this))
			color = Color.BLACK;
		return color;
	}

	/**
	 * The view and popup are built once; the focus, outside-touch and background settings are
	 * applied on every call, and the background drawable lets a touch outside dismiss the popup.
	 */
	private void initMinuteMenu() {
		if (minutePopup == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			if (DeviceUtils.isNightMode(getContext())) {
				minuteMenuView = inflater
						.inflate(R.layout.width_menu_minute, null);
			} else {
				minuteMenuView = inflater.inflate(R.layout.width_menu_minute1, null);
			}
			if (pageFlag.equals("flag_yb")) {
				minuteMenuView.findViewById(R.id.rb_m30).setVisibility(View.GONE);
				minuteMenuView.findViewById(R.id.rb_m60).setVisibility(View.GONE);
			}
			RadioGroup minuteRg = (RadioGroup) minuteMenuView.findViewById(R.id.rg_menu);
			minuteRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// clearCheck() 也会回调，此时没有选中项
					if (checkedId == -1) {
						return;
					}
					int index = 0;
					while (checkedId != minuteRadioIds[index]) {
						index++;
					}
					// switchFragment(1) runs first with min5; position 0 then switches to
					// time-share with flag m, and that later transaction replaces the first.
					timeValue = index - 1;
					timeFlag = "min5";
					switchFragment(1);
					// Clearing fires this listener again with -1, which the guard ignores; with
					// nothing checked, choosing the same item again still fires.
					if (minuteMenuView != null) {
						((RadioGroup) minuteMenuView.findViewById(R.id.rg_menu)).clearCheck();
					}
					if (index == 0) {
						rbMinute.setText("分钟线");
						timeFlag = "m";
						switchFragment(0);
					} else {
						rbMinute.setText(minuteLabels[index - 1]);
					}
					rbMinute.setTextColor(getResources().getColor(colorSelected));
					for (int i = 0; i < tabIds.length; i++) {
						findViewById(tabIds[i]).setBackgroundResource(bgNormal);
						((RadioButton) findViewById(tabIds[i]))
								.setTextColor(getResources().getColor(colorNormal));
					}
					findViewById(R.id.rb_tab4).setBackgroundResource(bgSelected);
					((RadioButton) findViewById(R.id.rb_tab4))
							.setTextColor(getResources().getColor(colorSelected));
					minutePopup.dismiss();
				}
			});
			// The popup is a quarter of the screen wide and takes its height from the group's
			// layout params.
			int popWidth = DensityUtil.getScreenWidth(getContext()) / 4;
			android.view.ViewGroup.LayoutParams params = minuteRg.getLayoutParams();
			params.width = popWidth;
			minuteRg.setLayoutParams(params);
			minutePopup = new PopupWindow(minuteMenuView, popWidth, params.height);
		}
		minutePopup.setFocusable(true);
		minutePopup.setOutsideTouchable(true);
		minutePopup.setBackgroundDrawable(new BitmapDrawable());
	}

	private void initKMenu() {
		if (kPopup == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			if (DeviceUtils.isNightMode(getContext())) {
				// Night mode inflates width_menu_kline1 and day mode width_menu_kline.
				kMenuView = inflater.inflate(R.layout.width_menu_kline1, null);
			} else {
				kMenuView = inflater.inflate(R.layout.width_menu_kline, null);
			}
			RadioGroup kRg = (RadioGroup) kMenuView.findViewById(R.id.rg_menu);
			kRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// clearCheck() 也会回调，此时没有选中项
					if (checkedId == -1) {
						return;
					}
					int index = 0;
					while (checkedId != kRadioIds[index])
						index++;
					// The position sets indexValue and the label, then sendIndexBroadcast tells
					// the K-line receiver; clearing the check lets the same item fire again next
					// time.
					indexValue = index;
					rbKline.setText(klineLabels[index]);
					rbKline.setTextColor(getResources().getColor(colorSelected));
					sendIndexBroadcast();
					if (kMenuView != null)
						((RadioGroup) kMenuView.findViewById(R.id.rg_menu)).clearCheck();
					kPopup.dismiss();
				}
			});
			int popWidth = DensityUtil.getScreenWidth(getContext()) / 4;

			android.view.ViewGroup.LayoutParams params = kRg.getLayoutParams();
			params.width = popWidth;
			kRg.setLayoutParams(params);
			kPopup = new PopupWindow(kMenuView, popWidth, params.height);
		}
		kPopup.setFocusable(true);
		kPopup.setOutsideTouchable(true);
		kPopup.setBackgroundDrawable(new BitmapDrawable());
	}
}
