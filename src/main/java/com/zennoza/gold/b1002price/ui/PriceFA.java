/*
 * A quote detail screen for one instrument: a header with last, open, high, low and prior close; a
 * chart area that switches between an intraday line, candlestick periods and a tick list; and a
 * news list beneath. The quote comes from launch extras or from a background fetch, and either
 * path ends in onCreateV, which builds the views and draws it. While resumed, a UDP thread posts
 * live pushes to the main-thread handler. The handler redraws the header and rebroadcasts each
 * quote to the chart fragments through registered receivers. Landscape hand-off passes state in
 * extras; state coming back is read from the "b1002_land" preferences in onResume.
 */
package com.zennoza.gold.b1002price.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.interfaces.OnUDPListener;
import com.zennoza.gold.a0000.tools.ActivityJump;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.tools.MD5tools;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.ScreenUtils;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.tools.Utils;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000kline.model.CandleRecord;
import com.zennoza.gold.a0000kline.ui.KLineF;
import com.zennoza.gold.b1002price.listener.HighOpenValueListener;
import com.zennoza.gold.b1002price.listener.ListHeightListener;
import com.zennoza.gold.b1002price.udp.UdpThreadManager;
import com.zennoza.gold.b1002price.util.JsonParser;
import com.zennoza.gold.b1002price.util.PriceConfig;
import com.zennoza.gold.b1002price.data.B1002Const;
import com.zennoza.gold.b1002price.data.HQ_NET;
import com.zennoza.gold.b1002price.data.PriceData;
import com.zennoza.gold.b1002price.fragment.BlankFragment;
import com.zennoza.gold.b1002price.fragment.Line_k_Fragment;
import com.zennoza.gold.b1002price.fragment.Line_tick_Fragment2;
import com.zennoza.gold.b1002price.fragment.Line_time_Fragment;
import com.zennoza.gold.b1002price.fragment.PriceInfoHotF;
import com.zennoza.gold.b1002price.fragment.PriceInfoNewsF;
import com.zennoza.gold.b1002price.fragment.PriceInfoNoticeF;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Message codes sent to handler tie the pieces together: background work, listener callbacks and
 * the UDP thread post codes, and the handler does all view work on the main thread.
 */
public class PriceFA extends BaseActivity implements LoadDataListener,
		OnUDPListener, ListHeightListener,HighOpenValueListener {
	/**
	 * Formatter for the instrument's decimal places, picked from dfs in onCreateV; it stays null
	 * until then, so nothing may format prices before onCreateV.
	 */
	DecimalFormat df_base;
	private Utils util = new Utils();
	private Line_time_Fragment.UpdateReceiver timeReceiver;

	/**
	 * Quote fields of the first fetched record or the launch extras; decimal must be "0" to "4"
	 * because it indexes dfs.
	 */
	String code, decimal, last, lastclose, timeflag = "", p_start, p_middle, p_end,
			p_draw;
	private String ex, ex_name;
	public String flag;
	LinearLayout.LayoutParams price2newsParams;
	FrameLayout fragment_container;
	RelativeLayout fragment_container_rl;
	private boolean land2AddTickFragment = false;

	private LayoutInflater minflater;
	private String name;
	private TextView updownpecent, updownvalue, nowvalue, openvalue,
			lowvalue,timenow, closevalue,highvalue;

	/**
	 * Raw screen Y of the last finger down and up; isPullUp compares them to detect an upward
	 * swipe.
	 */
	int mYDown, mYUP;
	private String selected;

	private String gjhq = "WGJS,LME,GJZS,WH,NYMEX,COMEX,IPE,NYBOT";
	private int topHeight;
	int initHeight;
	ProgressBar pb;
	int BackgroundNormal,BackgroundSelected,TextColorNormal,TextColorPress;


	ScrollView price_scrollview;
	LinearLayout price_stock_ll,price2news_ll;
	/**
	 * k_flag means a candlestick period is shown, min_flag means the minute popup is open for
	 * choosing, and the three *Register flags record which broadcast receivers are registered so
	 * each is registered at most once.
	 */
	boolean fenbi_show, k_flag, min_flag, tickRegister, klineRegister,
			timeRegister;
	List<PriceData> listData;
	/**
	 * timeValue indexes typeTimes (0 to 5 minute periods, 6 day, 7 week, 8 month, -1 intraday
	 * line); indexValue indexes index_array and index_ids (0 to 9).
	 */
	public int timeValue = 0, indexValue = 0;
	private ImageView iv_price_up;
	/**
	 * Price colours set in onCreate: [0] rising (red), [1] falling (green), [2] unchanged (white).
	 */
	private int[] text_color;
	PopupWindow popupWindow_min, popupWindow_index;
	RadioButton btn_min;
	boolean isAddFragmentFenbi = true;
	IntentFilter timeFilter, klineFilter, tickFilter;
	private LinearLayout ll_stock_info;
	private View popView_min, popView_index;
	private Line_k_Fragment.SetTypeReceiver klineReceiver;
	private Line_tick_Fragment2.ShowTickReceiver tickReceiver;
	private ImageView iv_add;
	private TextView tv_add;
	private RelativeLayout addbtn;
	private String ad_title;
	private String come4;
	private String amount;
	private String quote;
	@ViewInject(R.id.ll_price_value)
	LinearLayout ll_price_value;
	@ViewInject(R.id.tv_open_k)
	TextView tv_open;
	@ViewInject(R.id.tv_high_k)
	TextView tv_high;
	@ViewInject(R.id.tv_low_k)
	TextView tv_low;
	@ViewInject(R.id.tv_close_k)
	TextView tv_close;
	@ViewInject(R.id.tv_time_k)
	TextView tv_time;
	TextView tv_kline_min, tv_kline_index;
	String[] time_array, index_array;
	/**
	 * Chart tab buttons in a fixed order: rb_ids[0] intraday, [1] minute, [2] day, [3] week, [4]
	 * month; onResume restores tabs by these positions.
	 */
	int[] rb_ids = new int[] { R.id.tv_rtline, R.id.tv_minute,
			R.id.tv_dayline, R.id.tv_weekline, R.id.tv_monthline };
	int[] min_ids = new int[] { R.id.rb_min1, R.id.rb_min5, R.id.rb_min15,
			R.id.rb_min30, R.id.rb_min60, R.id.rb_min120 };
	int[] index_ids = new int[] { R.id.rb_index1, R.id.rb_index2,
			R.id.rb_index3, R.id.rb_index4, R.id.rb_index5, R.id.rb_index6,
			R.id.rb_index7, R.id.rb_index8, R.id.rb_index9, R.id.rb_index10 };
	ImageView spinner_flag_time, spinner_flag_index;
	/**
	 * Period keys indexed by timeValue, so "day", "week" and "month" sit at 6, 7 and 8, the values
	 * radioBtnClicked stores for those tabs.
	 */
	String[] typeTimes = new String[] { "min5", "min15", "min30", "min60",
			"hr2", "hr4", "day", "week", "month" };
	private int bgcolor = 0;
	/**
	 * Formatters indexed by the number of decimal places, 0 to 4.
	 */
	private DecimalFormat[] dfs = new DecimalFormat[] {
			B1002Const.df0,
			B1002Const.df1,
			B1002Const.df2,
			B1002Const.df3,
			B1002Const.df4 };
	private int mTouchSlop;
	private boolean isLogin;
	boolean isCustomPriceFlag,isOnLoadMore,firstflag;

	/**
	 * Fetches the quote list off the main thread and, on success, takes the first record as this
	 * screen's quote and builds the screen from it.
	 */
	class MyListTask extends AsyncTask<String, Void, Void> {

		/**
		 * A failure is only reported by posting 900, which shows a toast; listData keeps its old
		 * value.
		 */
		protected Void doInBackground(String... params) {
			try {
				updateData(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				sendMessagewhat(900);
			}
			return null;
		}

		/**
		 * An empty or missing result, or a missing context, leaves the screen unbuilt: onCreateV
		 * never runs and the header views stay null.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (listData == null || listData.isEmpty())
				return;
			if (getContext() == null)
				return;
			timeNow = listData.get(0);
			decimal = timeNow.getPrice_Decimal();
			lastclose = timeNow.getPrice_lastclose();
			last = timeNow.getPrice_last();
			p_start = timeNow.getP_start();
			p_middle = timeNow.getP_middle();
			p_end = timeNow.getP_end();
			p_draw = timeNow.getP_draw();
			onCreateV();
			showCustomPrice();
		}

		/**
		 * A missing network only raises a toast; the task still runs and its fetch is expected to
		 * fail into the 900 path.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			if (Nettools.isNetworkConnected(getContext()) == false) {
				Toast.makeText(getContext(),
						getString(R.string.network_disenable), Toast.LENGTH_SHORT)
						.show();
				// the progress bar is only looked up in onCreateV
				if (pb != null) {
					pb.setVisibility(View.GONE);
				}
			}
		};
	}

	/**
	 * On API 11 and later the task goes to the thread pool so it runs in parallel instead of
	 * queuing behind other AsyncTasks; only params[0], "ex|code", is read.
	 */
	private void doListTask(String params) {
		MyListTask gifLoadTask;
		gifLoadTask = new MyListTask();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			gifLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[] { params, null, null });
		} else {
			gifLoadTask.execute(new String[] { params, null, null });
		}
	}

	/**
	 * Colours a candle value against last_close: rising takes text_color[0], falling
	 * text_color[1]. An equal value, or last_close still 0, gives -1, which as an ARGB int is
	 * opaque white. Example: last_close 1800, open 1805 gives the rising colour.
	 */
	private int getColor(float price) {
		int las_color;
		if (last_close == 0) {
			las_color = -1;
		} else if (price > last_close) {
			las_color = text_color[0];
		} else if (price < last_close) {
			las_color = text_color[1];
		} else {
			las_color = -1;
		}
		return las_color;
	}

	PriceData timeNow;
	KLineF kLineF = null;

	private float last_close = 0;

	/**
	 * Main-thread dispatcher for all UI updates; each case is keyed by a message code posted from
	 * callbacks, the fetch task or the UDP thread.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Live push: only a quote for this code is drawn and then fanned out to the chart
			// receivers via sendBR.
			case 903:
				PriceData data = (PriceData) msg.obj;
				// A push before the screen has its quote (timeNow) finds no views yet: onCreateV looks them up.
				if (data != null && data.getPrice_code().equals(code) && timeNow != null){
					showNew(data);
					sendBR(data);
				}
				break;
			case 900:
				Toast.makeText(PriceFA.this, "行情加载失败，请稍后重试。",
						Toast.LENGTH_SHORT).show();
				break;
			case 222:
				sendKlineBR();
				break;
			case 912:
				showNew(timeNow);
				break;
			// Push from onUDP_push: the header is redrawn and the quote is broadcast on the tick
			// action only.
			case 913:
				// As in 903: before the screen has its quote, onCreateV has not looked its views up.
				if (timeNow != null)
					showNew((PriceData) msg.obj);
				Intent intentError = new Intent();
				intentError.setAction("com.zennoza.gold.a1006.receiver.tick");
				intentError.putExtra("PriceData", (PriceData) msg.obj);
				sendBroadcast(intentError);
				break;
			case 914:
				bg_resume();
				break;
			case 915:
				Toast.makeText(getApplicationContext(),
				"已添加到我的自选中。", 0)
						.show();
				break;

			case 916:
				Toast.makeText(getApplicationContext(),
						"我的自选中已有此项。",
						Toast.LENGTH_SHORT).show();
				break;
			case 887:
				Toast.makeText(PriceFA.this, "最多10条自选", Toast.LENGTH_SHORT)
						.show();
				break;
			case 111:
				finish();
				break;
			// Candle detail from setHighOpenValue: formatData and last_close were stored there
			// before posting, so the time format and colours match the chart.
			case 942:
				CandleRecord candle = (CandleRecord) msg.obj;
				String time = TimeUtils.time2Date(candle.time, formatData);
				tv_time.setText(time);
				tv_open.setText(df_base.format(candle.open));
				tv_open.setTextColor(getColor(candle.open));
				tv_high.setText(df_base.format(candle.high));
				tv_high.setTextColor(getColor(candle.high));
				tv_low.setText(df_base.format(candle.low));
				tv_low.setTextColor(getColor(candle.low));
				tv_close.setText(df_base.format(candle.close));
				tv_close.setTextColor(getColor(candle.close));
				break;
			case 943:
				ll_price_value.setVisibility(View.VISIBLE);
				break;
			case 944:
				ll_price_value.setVisibility(View.GONE);
				break;
			case 941:
				addFragment(-1);
				break;
			// Chart fragment restore: the candlestick fragment if a period was active, otherwise
			// the intraday line.
			case 1:
				if (k_flag)
					addFragment(1);
				else
					addFragment(0);
				break;
			// Follow-up after onResume: a candlestick view needs the kline receiver (code 11), and
			// when fenbi_show is set the tick fragment is added too.
			case 2:
				if (k_flag){
					handler.sendEmptyMessage(11);
				}

				if (fenbi_show) {
					isAddFragmentFenbi = true;
					addFragment(2);
				}
				break;
			case 11:
				initKlineReceiver();
				break;
			// Grows the news area to its base height plus the list height reported through
			// setListHeight, and re-arms load-more. Example: base 98 dp as 294 px plus a 1200 px
			// list gives 1494 px.
			case 1638:
				price2newsParams.height = initHeight + listHeight;
				price2news_ll.setLayoutParams(price2newsParams);
				isOnLoadMore = true;
				handler.removeMessages(1638);
				break;
			}
		}
	};

	int listHeight = 0;

	/**
	 * Detects an upward swipe on a scroll view and, once the scroll has reached the bottom or
	 * settled, asks moveBottom to load more.
	 */
	private class TouchListenerImpl implements View.OnTouchListener {
		/**
		 * Private code for the settle-polling messages of this inner handler.
		 */
		int touchEventId = -9983761;
		int lastY = 0;
		int handlerTimes = 0;
		/**
		 * While the fling is still moving, it samples scrollY every 5 ms. When two samples match,
		 * the view has stopped, so it calls moveBottom. After 5 unmatched samples it resets the
		 * counter and gives up.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				View scroller = (View) msg.obj;
				if (msg.what == touchEventId) {
					if (isPullUp()) {
						if (lastY == scroller.getScrollY()) {
							moveBottom();
							handler.removeMessages(touchEventId);
						} else if (handlerTimes < 5) {
							lastY = scroller.getScrollY();
							handler.sendMessageDelayed(
									handler.obtainMessage(touchEventId, scroller),
									5);
							handlerTimes++;
						} else {
							handlerTimes = 0;
							handler.removeMessages(touchEventId);
						}
					} else {
						handler.removeMessages(touchEventId);
					}
				}
			}
		};

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false, so the view still gets every touch; only the down and up positions
			// are recorded.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mYDown = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				mYUP = (int) event.getRawY();
				// Already at the bottom (scroll offset plus height reaches the child's measured
				// height) loads at once; otherwise polling waits for the fling to stop.
				if (isPullUp()) {
					if (v.getScrollY() + v.getHeight() >= price_scrollview
							.getChildAt(0).getMeasuredHeight()) {
						moveBottom();
					} else {
						handler.sendMessageDelayed(
								handler.obtainMessage(touchEventId, v), 5);
					}
				}
				break;
			}
			return false;
		}
	}

	/**
	 * Two-step load: the first qualifying gesture only arms isOnLoadMore, and the next one loads.
	 * The "2" type asks the hot list; every other type, "3" included, asks fragment1. A 1638
	 * message arms it directly once the list height is applied.
	 */
	final void moveBottom() {
		if(isOnLoadMore){
			isOnLoadMore = false;
			if("2".equals(fragmentType)) fragment2.loadData();
			else fragment1.loadData();
		}else{
			isOnLoadMore = true;
		}
	}

	/**
	 * An upward swipe is one where the finger rose by at least the touch slop. Example: down at
	 * 900, up at 850, slop 24 gives 50 ≥ 24, so true. The mYUP != 0 test rejects a release that
	 * has not been recorded.
	 */
	final boolean isPullUp() {
		if (mYUP != 0 && mYDown - mYUP >= mTouchSlop) {
			return true;
		}
		return false;
	}

	/**
	 * Watches every touch before it reaches the views, so the bottom-of-page check works no matter
	 * which child consumed the gesture; the event is always passed on unchanged.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mYDown = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			mYUP = (int) event.getRawY();
			if (isPullUp() && price_scrollview.getScrollY() + price_scrollview.getHeight()
					>= price_scrollview.getChildAt(0).getMeasuredHeight()) {
				moveBottom();
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void setListHeight(int height) {
		listHeight = height;
		handler.sendEmptyMessage(PriceFA.SET_LIST_HEIGHT);

	}
	String fragmentType = "-1";
	PriceInfoNewsF fragment1;
	PriceInfoHotF fragment2;
	PriceInfoNoticeF fragment3;
	public final static int SET_LIST_HEIGHT = 1638;
	private FrameLayout fragment_container_list;
	/**
	 * Replaces the news area with the list for type and disarms load-more until the new list
	 * reports its height. fragmentType is updated even when the context check returns early.
	 */
	final void addFrameFragment(String type){
		isOnLoadMore = false;
		fragmentType = type;
		if(getContext() == null) return;
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container_list, getFragment(type));
		fragmentTransaction.commit();
	}

	/**
	 * "3" gives the notice list, "2" the hot list, and any other value the news list. The scroll
	 * view is handed over through a static field on the fragment class, so the last created
	 * instance of each class shares it.
	 */
	private Fragment getFragment(String type){
		if("3".equals(type)){
			fragment3 = new PriceInfoNoticeF();
			PriceInfoNoticeF.parentScrollView = price_scrollview;
			fragment3.setArguments(listBundle());
			return fragment3;
		}else if("2".equals(type)){
			fragment2 = new PriceInfoHotF();
			PriceInfoHotF.parentScrollView = price_scrollview;
			fragment2.setArguments(listBundle());
			return fragment2;
		}else{
			fragment1 = new PriceInfoNewsF();
			PriceInfoNewsF.parentScrollView = price_scrollview;
			fragment1.setArguments(listBundle());
			return fragment1;
		}
	}

	/**
	 * Adds the display name, the "price" marker and the code as topicType to the launch extras for
	 * the list fragments.
	 */
	private Bundle listBundle() {
		Bundle listbd = getIntent().getExtras();
		listbd.putString("price_stock_name", name);
		listbd.putString("price_or_stock", "price");
		listbd.putString("topicType", code);
		return listbd;
	}

	/**
	 * The news area starts at three times initHeight (98 dp, so 294 dp) until a list reports its
	 * real height.
	 */
	private void initFrameLayout() {
		price_scrollview = (ScrollView) findViewById(R.id.price_scrollview);
		price2news_ll = (LinearLayout) findViewById(R.id.price2news_ll);

		fragment_container_list = (FrameLayout)findViewById(R.id.fragment_container_list);
		price2newsParams = (LinearLayout.LayoutParams)price2news_ll.getLayoutParams();
		price2newsParams.height = initHeight*3;
		price2news_ll.setLayoutParams(price2newsParams);
		((RadioGroup)findViewById(R.id.rg_news)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Re-selecting the tab already shown is ignored, so the list is not rebuilt or
				// reloaded.
				switch(checkedId){
					case R.id.rb1:
						if("1".equals(fragmentType)) return;
						addFrameFragment("1");
						break;
					case R.id.rb2:
						if("2".equals(fragmentType)) return;
						addFrameFragment("2");
						break;

				}
			}
		});
		((RadioButton)findViewById(R.id.rb1)).setChecked(true);

	}

	/**
	 * Builds the screen once the quote fields are set; Integer.parseInt(decimal) fails on null or
	 * non-numbers, and values above 4 overrun dfs. Filters are created before initView because the
	 * chart fragments added there need the receivers registered against them.
	 */
	final void onCreateV() {
		pb = (ProgressBar) findViewById(R.id.pb);
		ad_title = "";
		String adKey = "MARKET_" + selected;
		ActivityJump.checkADShow(getContext(), adKey);
		df_base = dfs[Integer.parseInt(decimal)];
		isAddFragmentFenbi = true;
		timeFilter = new IntentFilter();
		timeFilter.addAction("com.zennoza.gold.a1006.receiver.time");
		klineFilter = new IntentFilter();
		klineFilter.addAction("com.zennoza.gold.a1006.receiver.index");
		klineFilter.addAction("com.zennoza.gold.a1006.receiver.kline");
		tickFilter = new IntentFilter();
		tickFilter.addAction("com.zennoza.gold.a1006.receiver.tick");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// A new UDP manager each resume, stopped in onPause; it posts quotes for code to handler.
		udpThreadManage = new UdpThreadManager(code, null, util, handler);
		PriceConfig.setFlag(flag);
		udpThreadManage.start();
		// isCustomPriceFlag holds the pending follow state shown on the button; onPause writes it
		// back if it differs from the stored one.
		isLogin = UserStateConfig.islogin(getContext());
		if(isLogin){
			if(UserStateConfig.isFollowPrice(getContext(), code))
				isCustomPriceFlag = true;
			else isCustomPriceFlag = false;
		}else isCustomPriceFlag = false;

		// The follow button is drawn only when its views exist: the list-entry path built them in
		// onCreate, while a fetch still in flight leaves them null.
		if("come4list".equals(come4)){
			showCustomPrice();
		}else{
			if (tv_add != null && iv_add != null) {
				showCustomPrice();
			}
		}

		ll_price_value.setVisibility(View.GONE);



		// Pixel distance a finger must move before isPullUp counts it as a swipe.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		// State left for this screen in these preferences; k_flag "" means nothing to restore,
		// "true" restores a candlestick period and index, and other values return to the intraday
		// line. The "tickFlagLand" marker sets land2AddTickFragment and is wiped at once.
		SharedPreferences sp = getSharedPreferences("b1002_land",
				Context.MODE_PRIVATE);
		try {
			String flag = sp.getString("k_flag", "");
			String flgaReten = sp.getString("tickFlagLand", "");
			if("tickFlagLand".equals(flgaReten)){
				land2AddTickFragment = true;
				sp.edit().putString("tickFlagLand", "").commit();
			}
			if (flag.equals("")) {
				handler.sendEmptyMessage(2);
				return;
			} else if (flag.equals("true")) {
				// Restoring with firstflag set makes selectIndex and select check the saved popup
				// button without opening the popup.
				k_flag = true;
				indexValue = sp.getInt("indexValue", 0);
				String time_flag = sp.getString("timeflag", timeflag);
				firstflag = true;
				selectIndex();
				if (time_flag.equals(timeflag)) {

					handler.sendEmptyMessage(1);
					return;
				} else {
					if (time_flag.equals(timeflag)) {
						int temp = sp.getInt("timeValue", 6);
						if (temp == timeValue) {
							handler.sendEmptyMessage(1);
						} else {
							timeValue = temp;
							firstflag = true;
							select();
						}
						return;
					} else {
						// A changed period key is replayed as a tab click: day, week or month by
						// tab position, or for minutes the stored timeValue picks the typeTimes
						// key before the chart is added.
						timeflag = time_flag;
						if (timeflag.equals("day")) {
							radioBtnClicked(rb_ids[2]);
						}else if (timeflag.equals("week")) {
							radioBtnClicked(rb_ids[3]);
						}else if (timeflag.equals("month")) {
							radioBtnClicked(rb_ids[4]);
						}else {
							int temp = sp.getInt("timeValue", 1);
							if (temp != timeValue) {
								timeValue = temp;
								timeflag = typeTimes[timeValue];
								firstflag = true;
								addFragment(1);
								radioBtnClicked(rb_ids[1]);
							} else {
								handler.sendEmptyMessage(1);
								return;
							}
						}
					}
				}
			} else {
				indexValue = 0;
				k_flag = false;
				radioBtnClicked(rb_ids[0]);
			}
		} catch (Exception e) {
		} finally {
			// finally runs on every return above and on any swallowed exception, so the
			// preferences are cleared and message 2 is posted on every path.
			sp.edit().clear().commit();
			handler.sendEmptyMessage(2);
		}

	}

	@Override
	public void setScrollTo(int offset) {
		price_scrollview.scrollTo(0, topHeight + offset);
	}

	@Override
	public boolean isVisible() {
		return ll_price_value.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onBackPressed() {
		finish();
		handler.sendEmptyMessage(111);
		super.onBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Commits the follow state if the user toggled it, then stops the UDP feed and unregisters
	 * every registered receiver. Unregister errors are ignored, and the flag then stays set.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		if(isLogin){
			if(UserStateConfig.isFollowPrice(getContext(), code)){
				if(isCustomPriceFlag == false){
					UserStateConfig.deleteFollowPrice(getContext(), code);
					UserStateConfig.follow2Commit(getContext());
				}
			}else{
				if(isCustomPriceFlag){
					UserStateConfig.addFollowPrice(getContext(), code);
					UserStateConfig.follow2Commit(getContext());
				}
			}
		}
		udpThreadManage.stop();
		if (timeRegister) {
			try {
				unregisterReceiver(timeReceiver);
				timeRegister = false;
			} catch (Exception e) {
			}
		}
		if (klineRegister) {
			try {
				unregisterReceiver(klineReceiver);
				klineRegister = false;
			} catch (Exception e) {
			}
		}
		if (tickRegister) {
			try {
				unregisterReceiver(tickReceiver);
				tickRegister = false;
			} catch (Exception e) {
			}
		}


	}

	@Override
	public void onUDP_push(String push_package) {
		PriceData pd = null;
		if (push_package.indexOf("{") >= 0 && push_package.indexOf("}") >= 0)
			pd = util.getTimeNowUDPString(push_package, null);
		if (pd != null && pd.getPrice_code() != null
				&& code.equals(pd.getPrice_code())) {
			Message msg = handler.obtainMessage();
			msg.what = 913;
			msg.obj = pd;
			handler.sendMessage(msg);
		}
	}

	private UdpThreadManager udpThreadManage;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish(); // 返回
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Called by the LoadDataListener source; pb is only looked up in onCreateV, so these need the
	 * screen built.
	 */
	@Override
	public void onPreExecute() {
		pb.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPostExecute() {
		pb.setVisibility(View.GONE);
	}

	/**
	 * Switches the chart for a tab id. The intraday tab shows the line and disables indicators.
	 * Day, week and month set timeValue 6, 7 or 8 and rebuild the candle fragment only when the
	 * period changes or none exists. The minute tab opens the minute popup and returns before the
	 * highlighting below.
	 */
	public void radioBtnClicked(int id) {
		if (id == R.id.tv_rtline) {
			if (popView_index != null) {
				final RadioGroup rg_index = ((RadioGroup) popView_index
						.findViewById(R.id.rg));
				rg_index.clearCheck();
			}

			setMinFlag();

			tv_kline_index.setEnabled(false);
			tv_kline_index.setText("指标");
			tv_kline_index.setTextColor(getResources().getColor(TextColorNormal));
			timeflag = "";
			k_flag = false;
			min_flag = false;
			timeValue = -1;
			indexValue = 0;
			addFragment(0);
		} else {
			// Leaving the intraday view turns the indicator label from its placeholder into the
			// default indicator name.
			if ("指标".equals(tv_kline_index.getText().toString())) {
				tv_kline_index.setTextSize(12);
				tv_kline_index.setText("MACD");
			}
			if (id == R.id.tv_dayline) {
				tv_kline_index.setEnabled(true);
				k_flag = true;
				min_flag = false;
				timeflag = "day";
				if (kLineF == null || timeValue != 6) {
					timeValue = 6;
					addFragment(1);
				}
			} else if (id == R.id.tv_weekline) {
				timeflag = "week";
				tv_kline_index.setEnabled(true);
				k_flag = true;
				min_flag = false;
				if (kLineF == null || timeValue != 7) {
					timeValue = 7;
					addFragment(1);
				}
			} else if (id == R.id.tv_monthline) {
				timeflag = "month";
				tv_kline_index.setEnabled(true);
				k_flag = true;
				min_flag = false;
				if (kLineF == null || timeValue != 8) {
					timeValue = 8;
					addFragment(1);
				}
			} else if (id == R.id.tv_minute) {
				timeflag = "min5";
				select();
				return;
			}
		}

		// With flag "flag_yb" the other tabs keep their look; otherwise all five are reset before
		// the chosen one is highlighted.
		if (!flag.equals("flag_yb")) {
			for (int i = 0; i < rb_ids.length; i++) {
				findViewById(rb_ids[i]).setBackgroundResource(BackgroundNormal);

				((RadioButton) findViewById(rb_ids[i])).setTextColor(getResources().
						getColor(this.TextColorNormal));
			}

		}
		findViewById(id).setBackgroundResource(BackgroundSelected);
		((RadioButton) findViewById(id)).setTextColor(getResources().
				getColor(this.TextColorPress));

		// Clearing the minute popup makes the minute label idle again; its listener ignores the
		// cleared id because temp stays 0.
		if (popView_min != null) {
			final RadioGroup rg_time = ((RadioGroup) popView_min
					.findViewById(R.id.rg));
			rg_time.clearCheck();
		}

		tv_kline_min.setBackgroundResource(BackgroundNormal);
		tv_kline_min.setText("分钟");

	}

	/**
	 * Wires the tab buttons and popups and shows the intraday line first; onCreateV calls it after
	 * the header so tv_kline_index exists for radioBtnClicked.
	 */
	public void initRG() {

		btn_min = ((RadioButton) findViewById(R.id.tv_minute));
		tv_kline_min = (TextView) findViewById(R.id.tv_kline_min);
		tv_kline_index = (TextView) findViewById(R.id.tv_kline_index);
		time_array = getResources().getStringArray(R.array.kline_time_new);
		index_array = getResources().getStringArray(R.array.kline_index);
		spinner_flag_time = (ImageView) findViewById(R.id.spinner_flag_time);
		spinner_flag_index = (ImageView) findViewById(R.id.spinner_flag_index);

		findViewById(R.id.tv_rtline).setOnClickListener(klineBtnListener);
		findViewById(R.id.tv_dayline).setOnClickListener(klineBtnListener);
		findViewById(R.id.tv_weekline).setOnClickListener(klineBtnListener);
		findViewById(R.id.tv_monthline).setOnClickListener(klineBtnListener);
		findViewById(R.id.tv_minute).setOnClickListener(klineBtnListener);

		initWindowMin();
		initWindowIndex();
		radioBtnClicked(rb_ids[0]);
		tv_kline_index.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectIndex();
			}
		});
	}

	View.OnClickListener klineBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			radioBtnClicked(v.getId());
		}
	};

	/**
	 * Builds the minute-period popup once; later calls only reapply focus, outside-touch and
	 * background, which let a tap outside dismiss it.
	 */
	private void initWindowMin() {
		if (popupWindow_min == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// 引入窗口配置文件
			popView_min = inflater.inflate(R.layout.layout_popwin_kmin, null);
			RadioGroup rg_min = (RadioGroup) popView_min
					.findViewById(R.id.rg);
			rg_min.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Choices count only while select() has opened the popup. Button position plus
					// one becomes temp, so timeValue is the zero-based position and timeflag the
					// matching typeTimes key. Example: the third button (rb_min15) gives temp 3,
					// timeValue 2 and "min30".
					if (min_flag) {
						int temp = 0;
						switch (checkedId) {
						case R.id.rb_min1:
							temp = 1;
							break;
						case R.id.rb_min5:
							temp = 2;
							break;
						case R.id.rb_min15:
							temp = 3;
							break;
						case R.id.rb_min30:
							temp = 4;
							break;
						case R.id.rb_min60:
							temp = 5;
							break;
						case R.id.rb_min120:
							temp = 6;
							break;
						}
						if (temp != 0) {
							tv_kline_index.setEnabled(true);
							k_flag = true;
							if (kLineF == null || timeValue != temp - 1) {
								timeValue = temp - 1;
								timeflag = typeTimes[timeValue];
								addFragment(1);
							}
							if (!flag.equals("flag_yb")) {
								for (int i = 0; i < rb_ids.length; i++) {
									findViewById(rb_ids[i])
											.setBackgroundResource(BackgroundNormal);

									((RadioButton) findViewById(rb_ids[i]))
											.setTextColor(getResources()
													.getColor(TextColorNormal));
								}
							}
							tv_kline_min.setText(time_array[temp - 1]);

							tv_kline_min.setTextColor(getResources().getColor(
									TextColorPress));
							tv_kline_min.setBackgroundResource(BackgroundSelected);
							setMinFlag();
							popupWindow_min.dismiss();
						}

					} else {
						tv_kline_min.setTextColor(getResources().getColor(
								TextColorNormal));
						spinner_flag_time.setImageDrawable(getResources()
								.getDrawable(R.drawable.farrow2));
					}
				}
			});
			// Popup width as a share of screen width: on a 1080 px screen, 1080/6 = 180 px
			// normally and 1080/3.6 = 300 px for "flag_yb".
			int width;
			if (flag.equals("flag_yb")) {
				width = (int) (DensityUtil.getScreenWidth((getContext())) / 3.6);
			} else {
				width = DensityUtil.getScreenWidth(getContext()) / 6;
			}
			ViewGroup.LayoutParams para = rg_min.getLayoutParams();
			para.width = width;
			rg_min.setLayoutParams(para);
			// 创建PopupWindow对象
			popupWindow_min = new PopupWindow(popView_min, width, para.height);
		}

		popupWindow_min.setFocusable(true);
		popupWindow_min.setOutsideTouchable(true);
		popupWindow_min.setBackgroundDrawable(new BitmapDrawable());

	}

	/**
	 * Builds the indicator popup once, sized the same way as the minute popup.
	 */
	private void initWindowIndex() {
		if (popupWindow_index == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// 引入窗口配置文件
			popView_index = inflater.inflate(R.layout.layout_popwin_kindex,
					null);
			RadioGroup rg_index = (RadioGroup) popView_index
					.findViewById(R.id.rg);
			rg_index.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int temp = 0;
					// Indicators apply only to candlestick views. A cleared check (-1) matches no
					// case and keeps temp 0, the first indicator. The choice is broadcast for the
					// chart receivers and also set directly on kLineF.
					if (k_flag) {
						switch (checkedId) {
						case R.id.rb_index1:
							temp = 0;
							break;
						case R.id.rb_index2:
							temp = 1;
							break;
						case R.id.rb_index3:
							temp = 2;
							break;
						case R.id.rb_index4:
							temp = 3;
							break;
						case R.id.rb_index5:
							temp = 4;
							break;
						case R.id.rb_index6:
							temp = 5;
							break;
						case R.id.rb_index7:
							temp = 6;
							break;
						case R.id.rb_index8:
							temp = 7;
							break;
						case R.id.rb_index9:
							temp = 8;
							break;
						case R.id.rb_index10:
							temp = 9;
							break;
						}

						tv_kline_index.setText(index_array[temp]);
						indexValue = temp;
						sendKlineBR();
						popupWindow_index.dismiss();
						setIndex(temp);
						setMinFlag();

					} else {
						spinner_flag_index.setImageDrawable(getResources()
								.getDrawable(R.drawable.farrow2));

					}
				}
			});
			int width;
			if (flag.equals("flag_yb")) {
				width = (int) (DensityUtil.getScreenWidth((getContext())) / 3.6);
			} else {
				width = DensityUtil.getScreenWidth(getContext()) / 6;
			}
			ViewGroup.LayoutParams para = rg_index.getLayoutParams();
			para.width = width;
			rg_index.setLayoutParams(para);
			// 创建PopupWindow对象
			popupWindow_index = new PopupWindow(popView_index, width,
					para.height);
		}
		popupWindow_index.setFocusable(true);
		popupWindow_index.setOutsideTouchable(true);
		popupWindow_index.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Does nothing until a candlestick fragment has been created.
	 */
	final void setIndex(int temp) {
		if (kLineF != null)
			kLineF.setIndexType(temp);
	}

	/**
	 * Broadcasts the current indicator on the index action, which klineFilter includes.
	 */
	final void sendKlineBR() {

		Intent intentK = new Intent();
		intentK.setAction("com.zennoza.gold.a1006.receiver.index");
		intentK.putExtra("indexValue", indexValue);// index
		sendBroadcast(intentK);
	}

	/**
	 * Re-registers the tick receiver from scratch so it is never registered twice; failures leave
	 * tickRegister false.
	 */
	public void initTickReceiver() {
		if (tickReceiver == null) {
			tickReceiver = new Line_tick_Fragment2.ShowTickReceiver();
		}
		if (tickRegister) {
			try {
				unregisterReceiver(tickReceiver);
				tickRegister = false;
			} catch (Exception e) {
			}
		}

		if (!tickRegister) {
			try {
				registerReceiver(tickReceiver, tickFilter);
				tickRegister = true;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The time and kline receivers are exclusive: registering the intraday receiver first removes
	 * the kline one.
	 */
	private void initTimeReceiver() {
		if (klineRegister) {
			try {
				unregisterReceiver(klineReceiver);
				klineRegister = false;
			} catch (Exception e) {
			}
		}
		if (timeReceiver == null) {
			timeReceiver = new Line_time_Fragment.UpdateReceiver();
		}
		if (timeRegister) {
			try {
				unregisterReceiver(timeReceiver);
				timeRegister = false;
			} catch (Exception e) {
			}
		}
		if (!timeRegister) {
			try {
				registerReceiver(timeReceiver, timeFilter);
				timeRegister = true;
			} catch (Exception e) {
			}
		}
	}

	final void initKlineReceiver() {
		// The reverse of initTimeReceiver; ends by broadcasting the current indicator so the newly
		// attached candle chart uses it.
		if (timeRegister) {
			try {
				unregisterReceiver(timeReceiver);
				timeRegister = false;
			} catch (Exception e) {
			}
		}
		if (klineReceiver == null) {
			klineReceiver = new Line_k_Fragment.SetTypeReceiver();
		}
		if (klineRegister) {
			try {
				unregisterReceiver(klineReceiver);
				klineRegister = false;
			} catch (Exception e) {
			}
		}
		if (!klineRegister) {
			try {
				registerReceiver(klineReceiver, klineFilter);
				klineRegister = true;
			} catch (Exception e) {
			}
		}
		sendKlineBR();
	}

	/**
	 * Order matters: init_TopBarView posts 912 to draw the header, and initRG adds the first chart
	 * fragment, which reads timeNow through landBundle.
	 */
	private void initView() {

		init_TitleBar();
		init_TopBarView();
		initRG();

	}

	final void sendMessagewhat(int what) {
		handler.sendEmptyMessage(what);
	}

	String formatData = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Draws the header from a quote and keeps it as timeNow. Change and percent are taken against
	 * the prior close. Example: last 1850, close 1840 gives +10 and +0.54%. With a close of 0 the
	 * percent is forced to 0 instead of dividing.
	 */
	public void showNew(PriceData timeNow) {
		this.timeNow  = timeNow;

		lastClose = util.getFloat(this.timeNow.getPrice_lastclose());
		float updown = util.getFloat(this.timeNow.getPrice_last())
				- lastClose;
		float updownrate = (lastClose > 0) ? updown / lastClose * 100 : 0;
		final float last = util.getFloat(this.timeNow.getPrice_last());
		// Values are dimmed to half opacity here; the 914 posted 100 ms later restores full
		// opacity, giving a short flash on each update.
		iv_price_up.setAlpha(0.5f);
		nowvalue.setAlpha(0.5f);
		// ImageView的alpha值的范围，0.0前全透明，1.0表示不透明
		if (last - lastClose > 0) {
			iv_price_up.setImageResource(R.drawable.flag_price_up);
			nowvalue.setTextColor(text_color[0]);
			updownpecent.setTextColor(text_color[0]);
			updownvalue.setTextColor(text_color[0]);
		} else if (last - lastClose < 0) {
			iv_price_up.setImageResource(R.drawable.flag_price_down);
			nowvalue.setTextColor(text_color[1]);
			updownpecent.setTextColor(text_color[1]);
			updownvalue.setTextColor(text_color[1]);
		} else {
			nowvalue.setTextColor(text_color[2]);
			updownpecent.setTextColor(text_color[2]);
			updownvalue.setTextColor(text_color[2]);
		}
		iv_price_up.setVisibility(View.GONE);
		String priceText = String.valueOf(df_base.format(last));

		// Formatted prices longer than 8 characters get a smaller text size so they fit.
		if (priceText.length() > 8) {
			nowvalue.setTextSize(36);
		}
		nowvalue.setText(priceText);

		if (updownrate > 0) {
			updownpecent.setText("+" + B1002Const.df2.format(updownrate) + "%");
			updownpecent.setTextColor(text_color[0]);
			updownvalue.setText("+" + df_base.format(updown));
			updownvalue.setTextColor(text_color[0]);
		} else {
			updownpecent.setText(B1002Const.df2.format(updownrate) + "%");
			if (updownrate < 0)
				updownpecent.setTextColor(text_color[1]);
			updownvalue.setText(df_base.format(updown));
			if (updownrate < 0)
				updownvalue.setTextColor(text_color[1]);
		}
		// A last price of 0 means no trade yet, so every value is redrawn as zero in the neutral
		// colour.
		if (last == 0) {
			nowvalue.setText(String.valueOf(df_base.format(last)));
			nowvalue.setTextColor(text_color[2]);

			updownpecent.setText(B1002Const.df2.format(last) + "%");
			updownpecent.setTextColor(text_color[2]);
			updownvalue.setText(df_base.format(last));
			updownvalue.setTextColor(text_color[2]);

		}
		float openp = util.getFloat(this.timeNow.getPrice_open());
		openvalue.setText(String.valueOf(df_base.format(openp)));
		closevalue.setText(String.valueOf(df_base.format(lastClose)));
		float highp = util.getFloat(this.timeNow.getPrice_high());
		highvalue.setText(String.valueOf(df_base.format(highp)));
		float lowp = util.getFloat(this.timeNow.getPrice_low());
		lowvalue.setText(String.valueOf(df_base.format(lowp)));
		timenow.setText(util.formatTimeYmdHms(this.timeNow
				.getPrice_quotetime()));
		handler.sendEmptyMessageDelayed(914, 100);
	}

	private float lastClose = 0;

	/**
	 * Undoes the dimming from showNew; errors from missing views are ignored.
	 */
	final void bg_resume() {
		try {
			nowvalue.setAlpha(1f);
			iv_price_up.setAlpha(1f);
		} catch (Exception e) {
		}

	}

	private ViewGroup price_banner;

	/**
	 * name must be non-null; a title over 10 characters is set smaller.
	 */
	private void init_TitleBar() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView textView2 = (TextView) findViewById(R.id.stock_price_code);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		tv_add = (TextView) findViewById(R.id.tv_add);
		addbtn = (RelativeLayout) findViewById(R.id.addbtn);

		if (name.length() > 10)
			tv_title.setTextSize(18);
		tv_title.setText(name);
		textView2.setText(code);
		// Toggling only changes the pending flag and the button; onPause writes it to the stored
		// follow list.
		addbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(UserStateConfig.getUserState(getContext())){
					if(isCustomPriceFlag) isCustomPriceFlag = false;
					else isCustomPriceFlag = true;
					showCustomPrice();
				}
			}
		});

	}


	/**
	 * Relabels the follow button from the pending flag; iv_add and tv_add must exist.
	 */
	final void showCustomPrice(){
		if(isCustomPriceFlag){
			iv_add.setVisibility(View.GONE);
			tv_add.setText("已关注");
		}else{
			iv_add.setVisibility(View.VISIBLE);
			tv_add.setText("关注");
		}
	}
	/**
	 * Alternate look for the follow button: pressed icon and colours when b is true, plain ones
	 * otherwise.
	 */
	private void showCustomPrice(boolean b) {
		if(b){
			((ImageView) findViewById(R.id.iv_add)).setImageResource(R.drawable.icon_customproduct_press);
			((TextView) findViewById(R.id.tv_add)).setTextColor(getResources().getColor(R.color.text_follow));
			((LinearLayout) findViewById(R.id.addbtn)).setBackgroundColor(getResources().getColor(R.color.title));
		}else{
			((ImageView) findViewById(R.id.iv_add)).setImageResource(R.drawable.icon_customproduct);
			((TextView) findViewById(R.id.tv_add)).setTextColor(getResources().getColor(R.color.title));
			((LinearLayout) findViewById(R.id.addbtn)).setBackgroundColor(getResources().getColor(R.color.bg_grayTitle));
		}

	}

	/**
	 * Looks up the header views and fixes the chart containers to 372 dp and 388 dp, then posts
	 * 912 so the first draw uses the quote already in timeNow.
	 */
	private void init_TopBarView() {
		price_banner = (ViewGroup) findViewById(R.id.price_banner);
		nowvalue = (TextView) findViewById(R.id.stock_price_nowvalue);
		iv_price_up = (ImageView) findViewById(R.id.iv_price_up);
		updownpecent = (TextView) findViewById(R.id.tv_updown_percent);
		updownvalue = (TextView) findViewById(R.id.tv_updown_value);
		timenow = (TextView) findViewById(R.id.stock_price_timenow);
		openvalue = (TextView) findViewById(R.id.stock_price_openvalue);
		highvalue = (TextView) findViewById(R.id.stock_price_highvalue);
		lowvalue = (TextView) findViewById(R.id.stock_price_lowvalue);
		closevalue = (TextView) findViewById(R.id.stock_price_closevalue);

		ll_stock_info = (LinearLayout) findViewById(R.id.ll_stock_info);
		ll_stock_info.setVisibility(View.GONE);
		price_stock_ll = (LinearLayout) findViewById(R.id.price_stock_ll);
		// The first tap disables further clicks on this block.
		price_stock_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				price_stock_ll.setClickable(false);

			}
		});
		fragment_container_rl = (RelativeLayout)findViewById(R.id.fragment_container_rl);
		ViewGroup.LayoutParams mrlp = fragment_container_rl.getLayoutParams();
		mrlp.height = DensityUtil.dip2px(getContext(),372);
		fragment_container_rl.setLayoutParams(mrlp);
		fragment_container = (FrameLayout)findViewById(R.id.fragment_container);
		ViewGroup.LayoutParams lp = fragment_container.getLayoutParams();
		lp.height = DensityUtil.dip2px(getContext(),388);
		fragment_container.setLayoutParams(lp);
		sendMessagewhat(912);

	}

	/**
	 * Called by the candle chart with the candle under focus; values go to the main thread through
	 * 942. A last_close1 of 0 makes the float percent non-finite instead of throwing.
	 */
	@Override
	public void setHighOpenValue(CandleRecord obj, float last_close1,
			String formatData1) {
		this.last_close = last_close1;
		this.formatData = formatData1;
		amount = df_base.format(obj.close - this.last_close);
		quote = B1002Const.df2.format(
				(obj.close - this.last_close) / this.last_close * 100);

		Message msg = handler.obtainMessage();
		msg.obj = obj;
		msg.what = 942;
		handler.sendMessage(msg);
	}

	@Override
	public void showHighOpenValue() {
		handler.sendEmptyMessage(943);
	}

	@Override
	public void hideHighOpenValue() {
		handler.sendEmptyMessage(944);
	}

	@Override
	public void toPriceLand() {
		k_flag = true;

		toLandA(1, timeflag);
	}

	/**
	 * Opens the landscape screen with the current state; showflag selects its tab (0 from the
	 * intraday double tap, 1 from the candle chart).
	 */
	final void toLandA(int showflag, String string) {
		Intent intent  = new Intent(this,PriceFALand.class);
		Bundle landbd = landBundle();
		landbd.putInt("checkedIndex",showflag);
		landbd.putString("timeflag",string);
		intent.putExtras(landbd);
		startActivity(intent);
	}


	/**
	 * Packs state for landscape and chart fragments; timeNow must be non-null for the quote time.
	 * The p_* values come from the launch extras, not from the fetched fields.
	 */
	private Bundle landBundle(){
		Bundle landbd = getIntent().getExtras();
		landbd.putString("flag", flag);
		landbd.putString("code", code);
		landbd.putString("ex", ex);
		landbd.putString("name", name);
		landbd.putString("decimal", decimal);
		landbd.putString("last", last);
		landbd.putString("lastclose", lastclose);
		landbd.putString("selected", selected);
		landbd.putString("time", timeNow.getPrice_quotetime());
		landbd.putBoolean("show_flag", true);
		landbd.putString("p_start", getIntent().getExtras().getString("p_start"));
		landbd.putString("p_middle", getIntent().getExtras().getString("p_middle"));
		landbd.putString("p_end", getIntent().getExtras().getString("p_end"));
		landbd.putString("p_draw", getIntent().getExtras().getString("p_draw"));
		landbd.putInt("indexValue", indexValue);
		landbd.putInt("timeValue", timeValue);
		landbd.putBoolean("k_flag", k_flag);
		return landbd;
	}

	/**
	 * Opens the minute popup and arms min_flag so its listener reacts. During a restore, firstflag
	 * instead checks the saved button without showing the popup, which applies the period through
	 * the listener.
	 */
	private void select() {
		min_flag = true;
		spinner_flag_time.setImageDrawable(getResources().getDrawable(
				R.drawable.farrow1));
		if(firstflag){
			if(timeValue>=0&& timeValue<6){
				((RadioButton) popView_min.findViewById(min_ids[timeValue])).setChecked(true);
			}
			firstflag = false;
		}else{
			// The offset is one quotient minus itself, so the popup drops straight under the
			// label.
			int navigationBarHeight = DensityUtil.getScreenWidth(getContext()) / 6 - DensityUtil.getScreenWidth(getContext()) / 6;
			popupWindow_min.showAsDropDown(tv_kline_min, navigationBarHeight, -1);
		}
	}
	/**
	 * Same restore-or-open rule as select, for the indicator popup.
	 */
	final void selectIndex() {
		spinner_flag_index.setImageDrawable(getResources().getDrawable(
				R.drawable.farrow1));
		if(firstflag){
			if(indexValue>=0&& indexValue <10){
				((RadioButton) popView_index.findViewById(index_ids[indexValue])).setChecked(true);
			}
			firstflag = false;
		}else{
			popupWindow_index.showAsDropDown(tv_kline_index, 0, -1);
		}
	}

	/**
	 * Returns labels and arrows to their idle state after a popup choice; indicator positions 0
	 * and 2 use the smaller label size.
	 */
	final void setMinFlag() {
		tv_kline_min.setTextSize(14);
		if (indexValue == 0 || indexValue == 2) {
			tv_kline_index.setTextSize(12);
		} else {
			tv_kline_index.setTextSize(14);
		}
		spinner_flag_time.setImageDrawable(getResources().getDrawable(
				R.drawable.farrow2));
		spinner_flag_index.setImageDrawable(getResources().getDrawable(
				R.drawable.farrow2));
	}

	/**
	 * Sends one quote to all three chart actions; whichever receivers are registered pick it up.
	 */
	public void sendBR(PriceData data) {
		Intent intent = new Intent();
		intent.setAction("com.zennoza.gold.a1006.receiver.time");
		intent.putExtra("PriceData", data);
		sendBroadcast(intent);

		Intent intentK = new Intent();
		intentK.setAction("com.zennoza.gold.a1006.receiver.kline");
		intentK.putExtra("PriceData", data);
		sendBroadcast(intentK);

		Intent intentT = new Intent();
		intentT.setAction("com.zennoza.gold.a1006.receiver.tick");
		intentT.putExtra("PriceData", data);
		sendBroadcast(intentT);
	}

	/**
	 * Posts 222 after 500 ms, which broadcasts the current indicator.
	 */
	public void sendIndexBroadcast() {
		handler.sendEmptyMessageDelayed(222, 500);
	}

	/**
	 * Swaps the chart area for a fragment by id: 0 intraday line, 1 candles, 2 ticks in the
	 * fenbiline container, -1 blank. Any other id commits an empty transaction.
	 */
	public void addFragment(int id) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// 一个Fragment的开启必须有一个FragmentManager和一个FragmentTransaction
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// 一个FramentTransaction代表了一个事务
		if (id == 0) {
			// Intraday line: two taps within 500 ms open landscape. Example: taps at 1000 and 1300
			// ms differ by 300, so landscape opens; taps 800 ms apart only restart the timer.
			Fragment fragment2 = new Line_time_Fragment();
			fragment2.setArguments(landBundle());
			fragmentTransaction.replace(R.id.fragment_container, fragment2);

			handler.sendEmptyMessageDelayed(22,200);

			findViewById(R.id.fragment_container).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(timeOfClickSystemBack == 0){
						timeOfClickSystemBack = SystemClock.uptimeMillis();
					}else{
						if(SystemClock.uptimeMillis()-timeOfClickSystemBack<500){
							toLandA(0,null);
						}else{
							timeOfClickSystemBack = SystemClock.uptimeMillis();
						}

					}
				}
			});
		} else if (id == 1) {

			// A new candle fragment each time; the page scroll view goes through the class's
			// static field so the chart can handle scrolling against it.
			kLineF = null;
			kLineF = new KLineF();
			Bundle bd = landBundle();
			bd.putString("flag",flag);
			bd.putString("timeflag",timeflag);
			kLineF.setArguments(bd);
			KLineF.chartScrollView = price_scrollview;
			fragmentTransaction.replace(R.id.fragment_container, kLineF);

		} else if (id == 2) {
			// The tick receiver is registered before the tick fragment is added so its broadcasts
			// reach it.
			isAddFragmentFenbi = false;
			initTickReceiver();
			Fragment fragment2 = new Line_tick_Fragment2();
			fragment2.setArguments(landBundle());
			fragmentTransaction.replace(R.id.fenbiline, fragment2);
		} else if (id == -1){
			fragmentTransaction.replace(R.id.fragment_container,new BlankFragment());
		}

		fragmentTransaction.commit();
	}


    /**
     * Uptime of the last tap on the intraday chart for the double-tap check; 0 means no tap yet.
     */
    long timeOfClickSystemBack;

	public String getExcode() {
		return ex;
	};
	/**
	 * The title bar must be removed before super.onCreate and setContentView. A missing flag
	 * defaults to "hq"; flag selects the data domain and token in updateData.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		Bundle intent = getIntent().getExtras();
		flag = intent.getString("flag");
		code = intent.getString("code");
		ex = intent.getString("ex");
		selected = intent.getString("selected");
		name = intent.getString("name");
		ex_name = intent.getString("ex_name");
		come4 = intent.getString("come4");
		if (flag == null) {
			flag = "hq";
		}
		setContentView(R.layout.activity_priceinfo);

		setNotifyWindowColor(R.color.trans);
		TextColorNormal = R.color.btn_text_normal;
		TextColorPress = R.color.white;
		BackgroundNormal = R.drawable.stock_btn_bg;
		BackgroundSelected = R.drawable.stock_btn_bg2;
		ViewUtils.inject(this);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ScreenUtils.hideStateBarWhenLand(this);
		minflater = LayoutInflater.from(this);
		text_color = new int[] { getResources().getColor(R.color.text_red),
				getResources().getColor(R.color.text_green),
				getResources().getColor(R.color.text_white) };
		// topHeight is the header height used by setScrollTo; initHeight is the base unit for the
		// news area.
		topHeight = DensityUtil.dip2px(getContext(),210);
		initHeight = DensityUtil.dip2px(getContext(),98);
		initFrameLayout();
		addFrameFragment("1");

		// Entry from a list carries a full quote, so the screen is built at once without a fetch;
		// "come4list_more" also hides the follow button.
		if("come4list".equals(come4) || "come4list_more".equals(come4)){
			decimal = intent.getString("decimal");
			lastclose = intent.getString("lastclose");
			last = intent.getString("last");
			p_start = intent.getString("p_start");
			p_middle = intent.getString("p_middle");
			p_end = intent.getString("p_end");
			p_draw = intent.getString("p_draw");
			timeNow = new PriceData();
			timeNow.setPrice_last(intent.getString("last"));
			timeNow.setPrice_open(intent.getString("open"));
			timeNow.setPrice_high(intent.getString("high"));
			timeNow.setPrice_low(intent.getString("low"));
			timeNow.setPrice_lastclose(lastclose);
			timeNow.setPrice_updown(intent.getString("updown"));
			timeNow.setPrice_updownrate(intent.getString("updownrate"));
			timeNow.setPrice_quotetime(intent.getString("time"));
			onCreateV();
			if("come4list_more".equals(come4)){
				addbtn.setVisibility(View.GONE);
			}
		}else{
			// Any other entry fetches the quote; the screen stays unbuilt until MyListTask
			// finishes.
			doListTask(ex+"|"+code);
		}
	}

	/**
	 * Runs on the background thread. It builds the quote URL from the domain for flag, with the
	 * requested "ex|code" and the '|' encoded as %7C. It adds the current unix time, the token and
	 * an MD5 key over "custom", the formatted time, the token and the per-flag key, then parses
	 * the response into listData.
	 */
	final void updateData(String time) {
		String customCodes = HQ_NET.getDomain(flag) +
				"custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
		String unix = TimeUtils.getUnixTime(getContext());
		// replaceFirst takes a regex replacement string, so a '$' or '\' in the codes would be
		// read specially.
		customCodes = customCodes.replaceFirst("PA_CUSTOMS", time).replace("|", "%7C");
		customCodes = customCodes.replaceFirst("PA_TIME", unix);
		customCodes = customCodes.replace("PA_TOKEN", HQ_NET.getToken(flag));
		customCodes = customCodes.replaceFirst("PA_KEY", MD5tools.md5("custom"
				+ TimeUtils.unix2str(unix) + HQ_NET.getToken(flag)
				+ HQ_NET.getMd5Key(flag)));
		JsonParser jsonParser = new JsonParser();
		listData = jsonParser.getPriceList(customCodes);
	}

	/**
	 * Drops pending handler messages so delayed redraws do not touch views after the activity is
	 * gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(13107);
		handler.removeMessages(914);
		handler.removeMessages(942);
		handler.removeMessages(943);
		handler.removeMessages(943);
		handler.removeMessages(944);
		handler.removeMessages(1638);

		price_scrollview.destroyDrawingCache();
		System.runFinalization();

	}


	
	/**
	 * Handles taps on the indicator label and the comment entry. The comment screen opens only
	 * when UserStateConfig.getUserState is true, and it gets the code and the current list type.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_kline_index:
			price_stock_ll.setClickable(false);
			if (!k_flag) {
				Toast.makeText(getContext(), "分时线 没有指标", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.rl_commend:
			if(UserStateConfig.getUserState(getContext())){
				Intent intent = new Intent(getContext(),
						PriceInfoComment.class);
				intent.putExtra("comment_symbol", code);
				intent.putExtra("title_name", "发表讨论");
				intent.putExtra("type_fragment",fragmentType);
				startActivity(intent);
			}
			break;
		}

	}

}
