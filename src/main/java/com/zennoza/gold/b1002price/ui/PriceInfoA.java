/*
 * Shows one instrument's quote screen: a price header filled from a network snapshot, a chart area
 * that swaps between an intraday line, K-line charts and a blank page, and a news or opinion list
 * below. onCreate reads the instrument from the intent extras, builds the views and requests the
 * snapshot. onResume starts the UDP feed, replays chart state saved under the b1002_land
 * preferences and enables five-second polling; onPause stops both and writes back follow changes.
 * Push data, chart callbacks and timers all reach the views through one Handler keyed by integer
 * message codes, and chart fragments are fed by broadcasts. Shared fields such as k_flag,
 * timeValue, indexValue and timeflag carry the chosen period and indicator between the buttons,
 * popups, fragments and the landscape screen.
 */
package com.zennoza.gold.b1002price.ui;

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
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.network.RetrofitService.PriceInfo;
import com.zennoza.gold.a0000.tools.ActivityJump;
import com.zennoza.gold.a0000.tools.DensityUtil;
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
import com.zennoza.gold.b1002price.data.B1002Const;
import com.zennoza.gold.b1002price.data.PriceData;
import com.zennoza.gold.b1002price.data.PriceInfoData;
import com.zennoza.gold.b1002price.data.PriceTimeData;
import com.zennoza.gold.b1002price.fragment.BlankFragment;
import com.zennoza.gold.b1002price.fragment.LineKline_StockF.SetTypeReceiver;
import com.zennoza.gold.b1002price.fragment.LineTime_StockF;
import com.zennoza.gold.b1002price.fragment.LineTime_StockF.UpdateReceiver;
import com.zennoza.gold.b1002price.fragment.Line_tick_Fragment2.ShowTickReceiver;
import com.zennoza.gold.b1002price.fragment.PriceInfoHotF;
import com.zennoza.gold.b1002price.fragment.PriceInfoNewsF;
import com.zennoza.gold.b1002price.fragment.PriceInfoNoticeF;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the callbacks used by its fragments and the push feed: LoadDataListener toggles the
 * progress bar, OnUDPListener receives raw pushes, HighOpenValueListener lets a chart report the
 * touched candle, and ListHeightListener lets the list fragments resize their container and scroll
 * the page.
 */
public class PriceInfoA extends BaseActivity implements LoadDataListener, OnUDPListener, HighOpenValueListener, ListHeightListener {

    /**
     * Drawable resource ids, not colors: the shadow backgrounds given to period buttons when
     * deselected and selected.
     */
    int BackgroundNormal;
    int BackgroundSelected;
    /**
     * Latest snapshot from getData4Net; its price strings are reformatted with df_base, and
     * landBundle passes its last and lastClose on to charts.
     */
    PriceInfoData priceInfoData;
    PriceInfoData priceInfoDataOld;
    PriceTimeData priceTimeData;
    @ViewInject(R.id.price_bar_open)
    TextView tv_open;
    @ViewInject(R.id.price_bar_high)
    TextView tv_high;
    @ViewInject(R.id.price_bar_low)
    TextView tv_low;
    @ViewInject(R.id.price_bar_close)
    TextView tv_close;
    @ViewInject(R.id.lt_price_bar)
    LinearLayout ll_price_value;
    @ViewInject(R.id.time)
    TextView tv_time;
    /**
     * True while a K-line period is shown instead of the intraday line; messages 1 and 2 branch on
     * it, and the index popup acts on taps only when it is set.
     */
    boolean k_flag;
    /**
     * Receivers and filters for the tick and K-line broadcasts; the booleans record a successful
     * registration so unregisterReceiver is called only for receivers that are registered.
     */
    IntentFilter tickFilter;
    boolean tickRegister;
    private ShowTickReceiver tickReceiver;
    boolean klineRegister;
    IntentFilter klineFilter;
    private SetTypeReceiver klineReceiver;
    IntentFilter timeFilter;
    /**
     * Gate for moveBottom: a call while it is false only sets it, so a page load needs either a
     * height report through message 1638 or an earlier bottom hit.
     */
    boolean isOnLoadMore;
    private String amount;
    private String lastclose;
    private String quote;
    private String last;
    private String decimalString;
    int TextColorNormal;
    int TextColorPress;
    /**
     * Price formatter chosen in init_TopBarView: two decimals for stocks, four otherwise; every
     * snapshot, candle and volume string goes through it.
     */
    Format df_base;
    TextView highvalue;
    TextView closevalue;
    PriceInfoHotF fragment2;
    PriceInfoNewsF fragment1;
    PriceInfoNoticeF fragment3;
    private ImageView iv_add;
    private TextView tv_add;
    private RelativeLayout addbtn;
    RadioButton btn_min;
    TextView tv_kline_min;
    ImageView spinner_flag_time;
    PopupWindow popupWindow_min;
    ImageView spinner_flag_index;
    TextView tv_kline_index;
    private View popView_min;
    String[] time_array;
    String[] index_array;
    private View popView_index;
    PopupWindow popupWindow_index;
    private ImageView iv_price_up;
    TextView updownrate;
    TextView updownvalue;
    private LinearLayout ll_stock_info;
    private FrameLayout fragment_container_list;
    private RadioGroup radioGroup;
    /**
     * Base height of the list area in pixels (98dp); the area starts at three times this and later
     * becomes this plus the height the list fragment reports.
     */
    int initHeight;
    LinearLayout.LayoutParams price2newsParams;
    LinearLayout price2news_ll;
    TextView timenow;
    TextView openvalue;
    TextView lowvalue;
    TextView volumevalue;
    TextView price_earnings_ratiovalue;
    TextView market_capitalisationvalue;
    TextView turnover_ratevalue;
    ProgressBar progressBar;
    LinearLayout price_stock_ll;
    /**
     * Assigned only by setHanldTime, which runs in onCreate, so polling uses the session state
     * from when the screen was created.
     */
    boolean isStockOpenTime;
    int[] text_color;
    ScrollView price_scrollview;
    /**
     * Arms the minute popup listener: select sets it and the day, week, month and intraday buttons
     * clear it, so minute checks made at other times only reset the label.
     */
    boolean min_flag;
    boolean fenbi_show;
    /**
     * One-shot restore flag set in onResume; while it is set, selectIndex and select check the
     * saved radio button instead of opening their popup, which runs the popup listener as if the
     * user had chosen it.
     */
    boolean firstflag;
    /**
     * Uptime of the last tap on the intraday chart, used to detect a second tap within 500 ms.
     */
    long timeOfClickSystemBack;
    private int bgcolor = 0;
    /**
     * Periods indexed by timeValue: positions 0–3 are the minute periods from the popup, 4–6 are
     * day, week and month.
     */
    String[] typeTimes = new String[]{"5", "15", "30", "60", "D", "W", "M"};
    String timeflag = "";
    /**
     * "1" for stocks, "2" otherwise; sent as the data type of every snapshot request.
     */
    String typeStock = "1";
    public String price_stock = "stock";
    public String price_stock_code;
    public String price_stock_name;
    public String flag = "hq_custom";
    private boolean isLogin;
    private Utils util;
    /**
     * Seconds since local midnight that bound the sessions in setHanldTime: 33900 is 9:25:00 and
     * 54300 is 15:05:00, while 41500 (11:31:40) and 46500 (12:55:00) bound the midday break.
     */
    private int house9half;
    private int house11half;
    private int house13;
    private int house15;
    private int house24;
    /**
     * Pixel offset of the list area from the top of the scroll content (210dp); setScrollTo adds a
     * fragment's offset to it.
     */
    private int topHeight;
    /**
     * System touch slop in pixels, read in onResume; an upward drag must cover at least this
     * distance to count in isPullUp.
     */
    private int mTouchSlop;
    int mYDown;
    int mYUP;
    private long hanldStartTime;
    private long hanldPauseTime;
    /**
     * Message code sent by setListHeight; it must stay equal to the handler's 1638 case.
     */
    private final int SET_LIST_HEIGHT = 1638;
    String oldQuiteTime;
    /**
     * Radio ids of the minute popup in timeValue order, so min_ids[timeValue] finds the button to
     * re-check for periods 0–3; index_ids follows indicator positions 0–9 the same way.
     */
    int[] min_ids;
    int[] index_ids;
    private DecimalFormat[] dfs;
    private UdpThreadManager udpThreadManage;
    private float lastClose;
    /**
     * Single Handler created with the activity and bound to its thread; network callbacks, UDP
     * pushes, chart callbacks and timed tasks post their view work here, and onDestroy removes the
     * pending timed codes.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Rebuilds the chart for the current mode: K-line when k_flag is set, otherwise
                // the intraday line.
                case 1:
                    if (k_flag) {
                        addFragment(1);//K 线
                    } else {
                        addFragment(0);//分时线
                    }
                    break;
                // Posted from onResume after restoring state; in K-line mode it queues message 11,
                // which registers the K-line receiver and pushes the current indicator.
                case 2:
                    if (k_flag) {
                        handler.sendEmptyMessage(11);
                    }
                    if (fenbi_show) {
                        isAddFragmentFenbi = true;
                        addFragment(2);//分笔
                    }
                    break;
                case 11:
                    initKlineReceiver();
                    break;
                // Push data for another instrument is dropped; a match is forwarded to the
                // intraday and K-line receivers through sendBR.
                case 903:
                    PriceData data = (PriceData) msg.obj;
                    if (data != null && data.getPrice_code().equals(price_stock_code)) {
                        showNew("");
                        sendBR(data);
                    }
                    break;
                case 912:
                    showNew("");
                    break;
                // Reached from onUDP_push: the matched tick is rebroadcast with the tick action
                // for receivers of that action.
                case 913:
                    showNew("");
                    Intent intent_tick = new Intent();
                    intent_tick.setAction("com.zennoza.gold.a1006.receiver.tick");
                    intent_tick.putExtra("PriceData", (PriceData) msg.obj);
                    sendBroadcast(intent_tick);

                    break;
                case 941:
                    addFragment(-1);//空白页
                    break;
                // Fills the floating OHLC bar from the candle posted by setHighOpenValue,
                // formatting the time with the pattern the chart supplied and coloring each price
                // against last_close through getColor.
                case 942:
                    CandleRecord sCandleRecord = (CandleRecord) msg.obj;
                    String time = TimeUtils.time2Date(sCandleRecord.time, formatData);
                    tv_time.setText(time);
                    tv_open.setText(df_base.format(sCandleRecord.open));
                    tv_open.setTextColor(getColor(sCandleRecord.open));
                    tv_high.setText(df_base.format(sCandleRecord.high));
                    tv_high.setTextColor(getColor(sCandleRecord.high));
                    tv_low.setText(df_base.format(sCandleRecord.low));
                    tv_low.setTextColor(getColor(sCandleRecord.low));
                    tv_close.setText(df_base.format(sCandleRecord.close));
                    tv_close.setTextColor(getColor(sCandleRecord.close));
                    break;
                // Shown and hidden on request from the chart through showHighOpenValue and
                // hideHighOpenValue.
                case 943:
                    ll_price_value.setVisibility(View.VISIBLE);
                    break;
                case 944:
                    ll_price_value.setVisibility(View.GONE);
                    break;
                case 961:
                    ActivityJump.checkIntro(getContext(), "intro_hq", R.drawable.e_hint_tip_hq);
                    break;
                // Grows the list area to the base height plus the reported list height and reopens
                // moveBottom; removing queued 1638 messages afterwards collapses a burst of
                // reports into one layout pass. Example: initHeight 294px and listHeight 2000 give
                // 2294px.
                case 1638:
                    price2newsParams.height = initHeight + listHeight;
                    price2news_ll.setLayoutParams(price2newsParams);
                    isOnLoadMore = true;
                    handler.removeMessages(1638);
                    break;
                // Polling tick: fetches again only while the screen is resumed, the session was
                // open at creation and the last status was trading; each fetch re-posts this
                // message, so clearing any condition ends the loop.
                case 13107:// 定时请求网络数据
                    if (isRefreshData && isStockOpenTime && "1".equals(statusStockTime)) {
                        getData4Net(price_stock_code, typeStock);
                    } else {
                        handler.removeMessages(13107);
                    }
                    break;
                // Posted 200 ms after showNewChangeColor dims the price, restoring full opacity so
                // each new quote flashes once.
                case 914:
                    bg_resume();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * True between onResume and onPause; every polling condition reads it.
     */
    boolean isRefreshData = false;// 定时器是否跑
    /**
     * Makes the first usable snapshot load the intraday chart once; later replies only refresh the
     * header.
     */
    boolean isRefreshAddFragment = false;// 增加fragment 只增加一次
    /**
     * timeValue indexes typeTimes, or is -1 after the intraday button; indexValue is the indicator
     * position 0–9 from the index popup.
     */
    public int timeValue = 0;
    public int indexValue = 0;
    boolean isAddFragmentFenbi = true;

    KLineF kLineF = null;
    /**
     * Trading status from the last snapshot: "1" trading, "0" closed, anything else suspended;
     * starting at "1" lets a failure before the first reply still re-arm polling.
     */
    public String statusStockTime = "1";
    /**
     * Previous close reported by the chart with the touched candle; getColor returns white while
     * it is 0.
     */
    private float last_close = 0;//昨收

    String formatData = "yyyy-MM-dd HH:mm:ss";
    /**
     * listHeight is the list fragment's last reported height in pixels; fragmentType is the list
     * shown ("1" news, "2" opinions, "3" notices) and starts at "-1" so the first tab check loads
     * a list.
     */
    int listHeight = 0;
    String fragmentType = "-1";
    TextView nowvalue;
    /**
     * Desired follow state shown on the title bar; onResume reads it from the stored follows and
     * onPause writes back only a difference.
     */
    boolean isCustomPriceFlag;

    @Override
    public void setListHeight(int value) {
        // Called by a list fragment after layout; the resize waits for message 1638 so it runs on
        // the handler's thread.
        listHeight = value;
        handler.sendEmptyMessage(SET_LIST_HEIGHT);
    }

    @Override
    public void setScrollTo(int offset) {
        // Scrolls so the list area top plus the fragment's offset lands at the top; e.g. topHeight
        // 630px plus offset 120 scrolls to 750.
        price_scrollview.scrollTo(0, topHeight + offset);
    }

    /**
     * Touch listener that keeps checking a scroll view after the finger lifts: while the view is
     * still moving it re-checks every 5 ms, and once scrollY stops changing it calls moveBottom on
     * the activity.
     */
    private static class TouchListenerImpl implements View.OnTouchListener {

        final PriceInfoA activity;
        /**
         * Arbitrary message code for the re-check messages, which carry the scrolled view as obj.
         */
        int touchEventId;// 点击事件id
        int lastY;// 最后 y 轴点
        /**
         * Counts re-checks while the scroll is still moving.
         */
        int handlerTimes;
        Handler handler;

        private TouchListenerImpl(PriceInfoA sActivity) {
            this.activity = sActivity;
            this.touchEventId = -9983761;
            this.lastY = 0;
            this.handlerTimes = 0;
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View view = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        if (activity.isPullUp()) {
                            // Two equal readings 5 ms apart mean the scroll has settled, so the
                            // bottom load is requested once and pending checks are dropped.
                            if (lastY == view.getScrollY()) {// 静止到底部 加载更多，满足5次执行1次
                                activity.moveBottom();
                                handler.removeMessages(touchEventId);
                            } else {
                                // After five re-checks without settling the counter resets and
                                // checking stops until the next lift.
                                if (handlerTimes < 5) {
                                    lastY = view.getScrollY();
                                    handler.sendMessageDelayed(
                                            handler.obtainMessage(touchEventId, view), 5);
                                    handlerTimes++;
                                } else {
                                    handlerTimes = 0;
                                    handler.removeMessages(touchEventId);
                                }
                            }
                        } else {
                            handler.removeMessages(touchEventId);
                        }
                    }
                }
            };
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 开始
                    this.activity.mYDown = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:// 结束
                    this.activity.mYUP = (int) event.getRawY();
                    // On lift after an upward drag: if already at the bottom it loads now,
                    // otherwise it starts watching the fling through delayed messages.
                    if (activity.isPullUp()) {
                        if (view.getScrollY() + view.getHeight() >= this.activity.price_scrollview
                                .getChildAt(0).getMeasuredHeight()) {
                            activity.moveBottom();
                        } else {
                            handler.sendMessageDelayed(
                                    handler.obtainMessage(touchEventId, view), 5);
                        }
                    }
                    break;
            }
            // Returns false so the scroll view still handles the touch itself.
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:// 开始
                this.mYDown = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:// 结束
                this.mYUP = (int) ev.getRawY();
                if (isPullUp()) {
                    if (price_scrollview.getScrollY() + price_scrollview.getHeight() >= price_scrollview
                            .getChildAt(0).getMeasuredHeight()) {
                        moveBottom();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    final boolean isPullUp() {
        // True when the finger lifted above where it went down by at least the touch slop, e.g.
        // down at 800, up at 770 with slop 24 gives 30 ≥ 24; an mYUP of 0 counts as no lift.
        return this.mYUP != 0 && this.mYDown - this.mYUP >= this.mTouchSlop;
    }

    /**
     * Alternates: a call while isOnLoadMore is false only sets it, a call while it is true clears
     * it and asks the current list for its next page. Opinions ("2") use fragment2 and other types
     * use fragment1, so that list must have been created by getFragment first.
     */
    final void moveBottom() {
        if (isOnLoadMore) {// 是否 移动到页面底部
            isOnLoadMore = false;
            if ("2".equals(fragmentType)) {
                fragment2.loadData();
            } else {
                fragment1.loadData();
            }
        } else {
            isOnLoadMore = true;
        }
    }

    private void setHanldTime() {
        // Takes the Unix time from TimeUtils mod 86400 and adds 28800 (eight hours) to get seconds
        // since local midnight, then classifies it against the house bounds. The sum is not
        // wrapped, so UTC times after 16:00 give values over 86400 and land in the last branch.
        // Example: UTC 02:00 gives 7200 + 28800 = 36000, between 33900 and 41500, so
        // isStockOpenTime becomes true.
        long c24 = Long.valueOf(TimeUtils.getUnixTime(getContext())) % 86400;
        int c_24 = (int) c24 + 28800;
        if (c_24 < house9half) {// AM9:25:00 以前
            hanldStartTime = house9half - c_24;
            isStockOpenTime = false;
        } else if (c_24 >= house9half && c_24 <= house11half) {
            hanldPauseTime = c_24 - house9half;
            isStockOpenTime = true;
        } else if (c_24 >= house11half && c_24 <= house13) {
            hanldStartTime = house13 - c_24;
            isStockOpenTime = false;
        } else if (c_24 >= house13 && c_24 <= house15) {
            hanldPauseTime = c_24 - house13;
            isStockOpenTime = true;
        } else if (c_24 > house15) {// PM3:05:00 以后
            hanldStartTime = house24 - house15 + house9half;
            isStockOpenTime = false;
        }
    }

    /**
     * Restores full opacity after the dim in showNewChangeColor; any exception from the views is
     * ignored.
     */
    final void bg_resume() {
        try {
            nowvalue.setAlpha(1);
            iv_price_up.setAlpha(1);
        } catch (Exception e) {
        }
    }

    @Override
    public void setHighOpenValue(CandleRecord sCandleRecord, float last_close, String formatData) {
        // Stores the previous close and date pattern from the chart, precomputes the change and
        // percentage strings, then posts the candle as message 942. Example: close 10.50 with
        // last_close 10.00 gives amount "0.50" and quote df2 applied to 5.0; a last_close of 0
        // makes the percentage division non-finite.
        this.last_close = last_close;
        this.formatData = formatData;
        amount = df_base.format(sCandleRecord.close - this.last_close);
        quote = B1002Const.df2.format((sCandleRecord.close - this.last_close) / this.last_close * 100);

        Message msg = handler.obtainMessage();
        msg.obj = sCandleRecord;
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
    public boolean isVisible() {
        // Tells the caller whether the floating OHLC bar is currently shown.
        return ll_price_value.getVisibility() == View.VISIBLE;
    }

    /**
     * Fetches the snapshot for one instrument. Without a network it shows a toast. A missing
     * network or a failed request re-arms polling under the same conditions as a good reply.
     */
    final void getData4Net(final String stock, String flag) {
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), this.getString(R.string.common_network_fail),
                    Toast.LENGTH_SHORT).show();
            // 定时请求网络数据
            if (isRefreshData && isStockOpenTime && "1".equals(statusStockTime)) {
                handler.sendEmptyMessageDelayed(13107, 5 * 1000);
            }
        } else {
            // The reply is used only while the activity still has a context and the code is "0";
            // other codes, an empty list or a null first row change nothing and post no 13107, so
            // polling stops there.
            Retrofit.dataService().getPriceInfo(stock, flag, new Callback<PriceInfo>() {
                @Override
                public void success(PriceInfo priceInfo, Response response) {
                    if (getContext() != null && "0".equals(priceInfo.code)) {
                        List<PriceInfoData> m = priceInfo.data;
                        PriceInfoData priceData;
                        if (m != null && m.size() > 0 && (priceData = m.get(0)) != null) {
                            // Price strings are normalized to df_base precision before display and
                            // before landBundle passes last and lastClose on; a null or
                            // non-numeric field throws from Double.parseDouble.
                            priceInfoData = priceData;
                            priceInfoData.last = formatS2D2S(priceData.last);
                            priceInfoData.rise = formatS2D2S(priceData.rise);
                            priceInfoData.riseRange = formatS2D2S(priceData.riseRange);
                            priceInfoData.lastClose = formatS2D2S(priceData.lastClose);
                            priceInfoData.open = formatS2D2S(priceData.open);
                            priceInfoData.hight = formatS2D2S(priceData.hight);
                            priceInfoData.low = formatS2D2S(priceData.low);
                            statusStockTime = priceInfoData.status;
                            // Trading: header values are refreshed on every reply, but the big
                            // price and its colors are redrawn only when quoteTime differs from
                            // the previous reply, so repeated snapshots do not flash again.
                            if ("1".equals(statusStockTime)) {
                                String quiteTime = priceData.quoteTime;
                                if (!quiteTime.equals(oldQuiteTime)) {
                                    showNewChangeColor(priceInfoData);
                                    oldQuiteTime = quiteTime;
                                }
                                timenow.setText(priceInfoData.quoteTime);

                                openvalue.setText(priceInfoData.open);
                                highvalue.setText(priceInfoData.hight);
                                lowvalue.setText(priceInfoData.low);

                                closevalue.setText(priceInfoData.lastClose);
                                volumevalue.setText(format4volume(priceData.transactionvolume));

                                price_earnings_ratiovalue.setText(priceData.rate);
                                market_capitalisationvalue.setText(priceData.total);
                                turnover_ratevalue.setText(priceData.turnover);
                            } else if ("0".equals(statusStockTime)) {// 休市
                                // Closed: the spinner goes away, the status word is shown in the
                                // rise color and every other header value becomes a neutral dash;
                                // the suspended branch below does the same with its own word.
                                progressBar.setVisibility(View.GONE);
                                nowvalue.setText("休市");
                                nowvalue.setTextColor(text_color[0]);
                                updownrate.setText("-");
                                updownrate.setTextColor(text_color[2]);
                                updownvalue.setText("-");
                                updownvalue.setTextColor(text_color[2]);

                                timenow.setText("-");

                                openvalue.setText("-");
                                highvalue.setText("-");
                                lowvalue.setText("-");

                                closevalue.setText("-");
                                volumevalue.setText("-");

                                price_earnings_ratiovalue.setText("-");
                                market_capitalisationvalue.setText("-");
                                turnover_ratevalue.setText("-");
                            } else {// 停牌
                                progressBar.setVisibility(View.GONE);
                                nowvalue.setText("停牌");
                                nowvalue.setTextColor(text_color[0]);
                                updownrate.setText("-");
                                updownrate.setTextColor(text_color[2]);
                                updownvalue.setText("-");
                                updownvalue.setTextColor(text_color[2]);

                                timenow.setText("-");

                                openvalue.setText("-");
                                highvalue.setText("-");
                                lowvalue.setText("-");

                                closevalue.setText("-");
                                volumevalue.setText("-");

                                price_earnings_ratiovalue.setText("-");
                                market_capitalisationvalue.setText("-");
                                turnover_ratevalue.setText("-");
                            }
                            // 定时请求网络数据
                            if (isRefreshData && isStockOpenTime && "1".equals(statusStockTime)) {
                                handler.sendEmptyMessageDelayed(13107, 5 * 1000);
                            }
                            // The first usable reply loads the intraday chart, now that the
                            // status, last and lastClose it receives through landBundle are set.
                            if (!isRefreshAddFragment) {
                                isRefreshAddFragment = true;
                                addFragment(0);
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // 定时请求网络数据
                    if (isRefreshData && isStockOpenTime && "1".equals(statusStockTime)) {
                        handler.sendEmptyMessageDelayed(13107, 5 * 1000);
                    }
                }
            });
        }
    }

    final String formatS2D2S(String source) {
        // Reparses and reformats a price string, e.g. "12.3" becomes "12.30" for stocks and
        // "12.3000" otherwise.
        return String.valueOf(df_base.format(Double.parseDouble(source)));
    }

    final String format4volume(String source){
        // Volumes of seven or more characters are shown in units of ten thousand: "12345678"
        // becomes 1234.5678, formatted "1234.57万" for stocks; shorter strings are returned
        // unchanged.
        if (source.length() >= 7) {
            return df_base.format(Double.parseDouble(source) / 10000) + "万";
        }

        return source;
    }

    final void setIndex(int sIndexValue) {
        // Applies only when a K-line chart exists; receivers of the index action get the value
        // through sendKlineBR.
        if (kLineF != null) {
            kLineF.setIndexType(sIndexValue);
        }
    }

    final void sendKlineBR() {
        // Broadcasts the current indexValue with the index action, which klineFilter also matches.
        Intent intent = new Intent();
        intent.setAction("com.zennoza.gold.a1006.receiver.index");
        intent.putExtra("indexValue", indexValue);
        sendBroadcast(intent);
    }

    final void toLandA(int sCheckedIndex, String sTimeFlag) {
        // Opens the landscape screen with the shared landBundle plus the tab to show (0 intraday,
        // 1 K-line) and the period flag.
        Intent sIntent = new Intent(this, PriceFALand.class);
        Bundle sBundle = landBundle();
        sBundle.putInt("checkedIndex", sCheckedIndex);
        sBundle.putString("timeflag", sTimeFlag);
        sIntent.putExtras(sBundle);
        startActivity(sIntent);
    }

    private void initView() {
        // Order matters: the title bar reads price_stock_name, the top bar sets df_base, and
        // initRG builds both popups before their labels are used.
        init_TitleBar();
        init_TopBarView();
        initRG();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_kline_index://指标
                // The indicator label works only in K-line mode; in intraday mode it shows a toast
                // and stops.
                if (!k_flag) {
                    Toast.makeText(getContext(), "分时线 没有指标", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.btn_comment:// 发表评论
                // Returns without opening the comment screen when UserStateConfig.getUserState is
                // false; the screen gets the symbol and the list type currently shown.
                if (!UserStateConfig.getUserState(getContext())) {
                    return;
                }
                Intent sCommenIntent = new Intent(getContext(), PriceInfoComment.class);
                sCommenIntent.putExtra("comment_symbol", price_stock_code);
                sCommenIntent.putExtra("title_name", "发表讨论");
                sCommenIntent.putExtra("type_fragment", fragmentType);
                startActivity(sCommenIntent);
                break;
            default:
                break;
        }
    }// end onClick

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The no-title feature must be requested before super.onCreate and setContentView add
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.price_a);
        setNotifyWindowColor(R.color.status_bar_common);
        TextColorNormal = R.color.common_textcolor6;
        TextColorPress = R.color.common_black;
        BackgroundNormal = R.drawable.corners_shadow_btn_normal;
        BackgroundSelected = R.drawable.corners_shadow_btn_press;

        util = new Utils();
        house9half = 33900;
        house11half = 41500;
        house13 = 46500;
        house15 = 54300;
        house24 = 86400;
        hanldStartTime = 1;
        hanldPauseTime = 1;
        isStockOpenTime = false;
        oldQuiteTime = "2016-01-01 00:00:01";
        min_ids = new int[]{R.id.rb_btn_min_05, R.id.rb_btn_min_15, R.id.rb_btn_min_30,
                R.id.rb_btn_min_60};
        index_ids = new int[]{R.id.rb_btn_index_uf, R.id.rb_btn_index_ma,
                R.id.rb_btn_index_expma, R.id.rb_btn_index_boll, R.id.rb_btn_index_vol,
                R.id.rb_btn_index_macd, R.id.rb_btn_index_kdj, R.id.rb_btn_index_rsi,
                R.id.rb_btn_index_wr, R.id.rb_btn_index_bias};
        dfs = new DecimalFormat[]{B1002Const.df0, B1002Const.df1, B1002Const.df2,
                B1002Const.df3, B1002Const.df4};
        // Decides once, at creation, whether the market is in session; message 13107 relies on
        // this.
        setHanldTime(); // handler 准备时间 进入页面时

        Bundle sBundle = getIntent().getExtras();
        // The extras must carry price_stock, topicType (the code) and price_stock_name;
        // init_TitleBar reads the name's length.
        this.price_stock = sBundle.getString("price_stock");// 判断是否为stock
        price_stock_code = sBundle.getString("topicType");
        price_stock_name = sBundle.getString("price_stock_name");

        // Fills the @ViewInject fields of the OHLC bar before anything uses them.
        ViewUtils.inject(this);

        // 防止锁屏
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Keeps the screen on while the quote page is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ScreenUtils.hideStateBarWhenLand(this);

        // Position 0 is the rise color, 1 the fall color, 2 the neutral text color; every header
        // coloring uses these positions.
        text_color = new int[]{this.getResources().getColor(R.color.common_red),
                this.getResources().getColor(R.color.common_green),
                this.getResources().getColor(R.color.common_textcolor2)};
        priceInfoData = new PriceInfoData();
        priceInfoDataOld = new PriceInfoData();
        priceTimeData = new PriceTimeData();

        initView();
        // Requested after initView so df_base and the header views are in place for the reply.
        getData4Net(price_stock_code, typeStock);
        progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
        radioGroup = (RadioGroup) this.findViewById(R.id.rg_top);
        // Sets up the list area and checks the news tab, which loads the news list.
        initFrameLayout();// 加载 资讯等等

        isAddFragmentFenbi = true;
        // timeFilter holds the intraday action; klineFilter matches both the index and K-line
        // actions and is registered in initKlineReceiver.
        timeFilter = new IntentFilter();
        timeFilter.addAction("com.zennoza.gold.a1006.receiver.time");
        klineFilter = new IntentFilter();
        klineFilter.addAction("com.zennoza.gold.a1006.receiver.index");
        klineFilter.addAction("com.zennoza.gold.a1006.receiver.kline");
    }

    final void addFrameFragment(String type_fragment) {
        // Replaces the list fragment and closes the load gate, so no page load starts until the
        // new list reports its height or the bottom is hit twice.
        isOnLoadMore = false;
        fragmentType = type_fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container_list, getFragment(type_fragment));
        fragmentTransaction.commit();
    }

    private void initFrameLayout() {
        price_scrollview = (ScrollView) this.findViewById(R.id.price_scrollview);
        price2news_ll = (LinearLayout) this.findViewById(R.id.price2news_ll);
        fragment_container_list = (FrameLayout) this
                .findViewById(R.id.fragment_container_list);

        // Pixel conversions: at density 3, 210dp is 630px and 98dp is 294px, so the list area
        // starts at 882px.
        topHeight = DensityUtil.dip2px(getContext(), 210);
        initHeight = DensityUtil.dip2px(getContext(), 98);

        price2newsParams = (LinearLayout.LayoutParams) price2news_ll.getLayoutParams();
        price2newsParams.height = initHeight * 3;
        price2news_ll.setLayoutParams(price2newsParams);
        RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.lt_rg_articles);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Loads only when the tab differs from the list shown, so re-checking the same tab
                // keeps its loaded pages.
                switch (checkedId) {
                    case R.id.lt_rb_articles1_news://资讯
                        if (!"1".equals(fragmentType)) {
                            addFrameFragment("1");
                        }
                        break;
                    case R.id.lt_rb_articles2_hot://看法
                        if (!"2".equals(fragmentType)) {
                            addFrameFragment("2");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        RadioButton mrb_news = (RadioButton) findViewById(R.id.lt_rb_articles1_news);
        // Checked after the listener is attached so the listener fires and loads the news list.
        mrb_news.setChecked(true);
    }

    private Fragment getFragment(String status) {
        // Creates a new list for the type and remembers it in fragment1–3 for moveBottom; each
        // gets the page scroll view and the instrument bundle, and types other than "2" and "3"
        // fall back to news.
        if ("3".equals(status)) {
            fragment3 = new PriceInfoNoticeF();
            fragment3.parentScrollView = price_scrollview;
            fragment3.setArguments(listBundle());
            return fragment3;
        } else if ("2".equals(status)) {
            fragment2 = new PriceInfoHotF();
            fragment2.parentScrollView = price_scrollview;
            fragment2.setArguments(listBundle());
            return fragment2;
        } else {
            fragment1 = new PriceInfoNewsF();
            fragment1.parentScrollView = price_scrollview;
            fragment1.setArguments(listBundle());
            return fragment1;
        }
    }

    private void init_TitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.lt_title);
        TextView tv_code = (TextView) findViewById(R.id.lt_code);
        iv_add = (ImageView) findViewById(R.id.mcustom_iv);
        tv_add = (TextView) findViewById(R.id.mcustom_tv);
        addbtn = (RelativeLayout) findViewById(R.id.lt_mCustomBar);
        // Names longer than ten characters get a smaller title size.
        if (price_stock_name.length() > 10) {
            tv_title.setTextSize(18);
        }
        tv_title.setText(price_stock_name);
        tv_code.setText(price_stock_code);
        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user can toggle; the toggle just redraws the label, and onPause
                // writes the follow change.
                if (UserStateConfig.getUserState(getContext())) {
                    if (isCustomPriceFlag) {
                        isCustomPriceFlag = false;
                    } else {
                        isCustomPriceFlag = true;
                    }
                    showCustomPrice();
                }
            }
        });
    }

    public void initRG() {
        // Wires the period buttons to radioBtnClicked and builds both popups; the month button is
        // wired only when flag is not "flag_yb".
        btn_min = (RadioButton) findViewById(R.id.btn_min);
        tv_kline_min = (TextView) findViewById(R.id.tv_kline_min);
        tv_kline_index = (TextView) findViewById(R.id.tv_kline_index);
        spinner_flag_time = (ImageView) findViewById(R.id.spinner_flag_time);
        spinner_flag_index = (ImageView) findViewById(R.id.spinner_flag_index);
        this.time_array = getResources().getStringArray(R.array.trend_k);
        index_array = getResources().getStringArray(R.array.trend_index);
        findViewById(R.id.btn_fenshi).setOnClickListener(klineBtnListener);
        findViewById(R.id.btn_day).setOnClickListener(klineBtnListener);
        findViewById(R.id.btn_week).setOnClickListener(klineBtnListener);
        findViewById(R.id.btn_min).setOnClickListener(klineBtnListener);
        if (!flag.equals("flag_yb")) {
            findViewById(R.id.btn_month).setOnClickListener(klineBtnListener);
        }
        initWindowMin();
        initWindowIndex();
        tv_kline_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex();
            }
        });
    }

    private void initWindowIndex() {
        if (popupWindow_index == null) {
            LayoutInflater mlayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popView_index = mlayoutInflater.inflate(R.layout.pop_index, null);
            RadioGroup mradioGroup = (RadioGroup) popView_index.findViewById(R.id.lt_rg_index_btns);
            mradioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Maps the checked radio to indicator positions 0–9 in index_ids order, then
                    // updates the label, broadcasts, updates the chart and closes the popup; an
                    // unmatched id such as -1 from clearCheck leaves the position at 0. In
                    // intraday mode the check only resets the arrow.
                    int checkedIndex = 0;
                    if (k_flag) {
                        switch (checkedId) {
                            case R.id.rb_btn_index_uf:
                                checkedIndex = 0;
                                break;
                            case R.id.rb_btn_index_ma:
                                checkedIndex = 1;
                                break;
                            case R.id.rb_btn_index_expma:
                                checkedIndex = 2;
                                break;
                            case R.id.rb_btn_index_boll:
                                checkedIndex = 3;
                                break;
                            case R.id.rb_btn_index_vol:
                                checkedIndex = 4;
                                break;
                            case R.id.rb_btn_index_macd:
                                checkedIndex = 5;
                                break;
                            case R.id.rb_btn_index_kdj:
                                checkedIndex = 6;
                                break;
                            case R.id.rb_btn_index_rsi:
                                checkedIndex = 7;
                                break;
                            case R.id.rb_btn_index_wr:
                                checkedIndex = 8;
                                break;
                            case R.id.rb_btn_index_bias:
                                checkedIndex = 9;
                                break;

                            default:
                                break;
                        }// end switch id
                        tv_kline_index.setText(index_array[checkedIndex]);
                        indexValue = checkedIndex;
                        sendKlineBR();
                        popupWindow_index.dismiss();
                        setIndex(checkedIndex);
                        setMinFlag();
                    } else {
                        spinner_flag_index.setImageDrawable(getResources().getDrawable(R.drawable.price_spinner));
                    }
                }// end oncheck
            });
            // Popup width is a sixth of the screen, or the screen width divided by 3.6 for
            // "flag_yb"; on a 1080px screen that is 180px or 300px.
            int popupWidth = 0;
            if (flag.equals("flag_yb")) {
                popupWidth = (int) (DensityUtil.getScreenWidth(getContext()) / 3.6);
            } else {
                popupWidth = DensityUtil.getScreenWidth(getContext()) / 6;
            }

            ViewGroup.LayoutParams mLayoutParams = mradioGroup.getLayoutParams();
            mLayoutParams.width = popupWidth;
            mradioGroup.setLayoutParams(mLayoutParams);
            popupWindow_index = new PopupWindow(popView_index, popupWidth, mLayoutParams.height);
        }
        // A background drawable together with outside touch lets the popup close when tapped
        // outside.
        popupWindow_index.setFocusable(true);
        popupWindow_index.setOutsideTouchable(true);
        popupWindow_index.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initWindowMin() {
        if (popupWindow_min == null) {
            LayoutInflater mlayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popView_min = mlayoutInflater.inflate(R.layout.popupwindow_a, null);
            // Built like the index popup, with the landscape and portrait line rows of this layout
            // hidden.
            popView_min.findViewById(R.id.ll_land_line).setVisibility(View.GONE);
            popView_min.findViewById(R.id.ll_portrait_line).setVisibility(
                    View.GONE);
            RadioGroup mradioGroup = (RadioGroup) popView_min.findViewById(R.id.lt_rg_index_btns);
            mradioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Acts only after select set min_flag. Positions 1–4 map to timeValue 0–3:
                    // choosing 30 minutes gives checkedIndex 3, timeValue 2, timeflag "30" and
                    // label time_array[2]. The chart is rebuilt only when none exists or the
                    // period changed; a cleared group leaves checkedIndex 0 and changes nothing.
                    if (min_flag) {
                        int checkedIndex = 0;
                        switch (checkedId) {
                            case R.id.rb_btn_min_05:
                                checkedIndex = 1;
                                break;
                            case R.id.rb_btn_min_15:
                                checkedIndex = 2;
                                break;
                            case R.id.rb_btn_min_30:
                                checkedIndex = 3;
                                break;
                            case R.id.rb_btn_min_60:
                                checkedIndex = 4;
                                break;
                            default:
                                break;
                        }// end switch
                        if (checkedIndex != 0) {
                            tv_kline_index.setEnabled(true);
                            k_flag = true;
                            if (kLineF == null || timeValue != checkedIndex - 1) {
                                timeValue = checkedIndex - 1;
                                timeflag = typeTimes[timeValue];
                                addFragment(1);
                            }
                            // Deselects every period button so only the minute label appears
                            // selected.
                            if (!flag.equals("flag_yb")) {
                                for (int i = 0; i < rb_ids.length; i++) {
                                    findViewById(rb_ids[i]).setBackgroundResource(BackgroundNormal);
                                    ((RadioButton) findViewById(rb_ids[i])).setTextColor(getResources().getColor(
                                            TextColorNormal));
                                }
                            }
                            tv_kline_min.setTextColor(getResources().getColor(
                                    TextColorPress));
                            tv_kline_min.setText(time_array[checkedIndex - 1]);
                            tv_kline_min.setBackgroundResource(BackgroundSelected);
                            popupWindow_min.dismiss();
                            setMinFlag();
                        }
                    } else {
                        tv_kline_min.setTextColor(getResources().getColor(
                                TextColorNormal));
                        spinner_flag_time.setImageDrawable(getResources().getDrawable(
                                R.drawable.price_spinner));
                    }
                }// end onCheck

            });
            int popupWidth = 0;
            if (flag.equals("flag_yb")) {
                popupWidth = (int) (DensityUtil.getScreenWidth(getContext()) / 3.6);
            } else {
                popupWidth = DensityUtil.getScreenWidth(getContext()) / 6;
            }

            ViewGroup.LayoutParams mLayoutParams = mradioGroup.getLayoutParams();
            mLayoutParams.width = popupWidth;
            mradioGroup.setLayoutParams(mLayoutParams);
            popupWindow_min = new PopupWindow(popView_min, popupWidth, mLayoutParams.height);
        }
        popupWindow_min.setFocusable(true);
        popupWindow_min.setOutsideTouchable(true);
        popupWindow_min.setBackgroundDrawable(new BitmapDrawable());
    }

    final void setMinFlag() {
        // Resets the label sizes and both arrows to the closed state; indicator positions 0 and 2
        // get the smaller size.
        tv_kline_min.setTextSize(14);
        if (indexValue == 0 || indexValue == 2) {
            tv_kline_index.setTextSize(12);
        } else {
            tv_kline_index.setTextSize(14);
        }
        spinner_flag_time.setImageDrawable(getResources().getDrawable(R.drawable.price_spinner));
        spinner_flag_index.setImageDrawable(getResources().getDrawable(R.drawable.price_spinner));
    }

    final void selectIndex() {
        spinner_flag_index.setImageDrawable(getResources().getDrawable(R.drawable.price_spinner_down));
        // During restore it checks the saved indicator radio instead of opening the popup, which
        // runs the popup listener; only positions 0–3 are restored this way, and the flag is
        // cleared for the next call.
        if (firstflag) {// k 线好使 逻辑
            if (indexValue >= 0 && indexValue < 4) {
                RadioButton ib_index = (RadioButton) popView_index.findViewById(index_ids[indexValue]);
                ib_index.setChecked(true);
            }
            firstflag = false;
        } else {
            int xoff = DensityUtil.getScreenWidth(getContext()) / 7
                    - DensityUtil.getScreenWidth(getContext()) / 7;
            popupWindow_index.showAsDropDown(tv_kline_index, xoff, -1);

        }
    }

    private void select() {
        // Arms the minute listener and opens the minute popup below its label; during restore it
        // checks the saved minute radio for timeValue 0–3 instead.
        min_flag = true;
        spinner_flag_time.setImageDrawable(getResources().getDrawable(R.drawable.price_spinner_down));
        if (firstflag) {
            if (timeValue >= 0 && timeValue < 4) {
                RadioButton ib_min = (RadioButton) popView_min.findViewById(min_ids[timeValue]);
                ib_min.setChecked(true);
            }
            firstflag = false;
        } else {
            int xoff = DensityUtil.getScreenWidth(getContext()) / 7
                    - DensityUtil.getScreenWidth(getContext()) / 7;
            popupWindow_min.showAsDropDown(tv_kline_min, xoff, -1);
        }
    }

    // topbar init
    private void init_TopBarView() {
        price_stock_ll = (LinearLayout) findViewById(R.id.price_stock_ll);
        nowvalue = (TextView) findViewById(R.id.nowvalue);
        iv_price_up = (ImageView) findViewById(R.id.iv_price_up);
        updownvalue = (TextView) findViewById(R.id.updownvalue);
        updownrate = (TextView) findViewById(R.id.updownrate);
        timenow = (TextView) findViewById(R.id.timenow);
        ll_stock_info = (LinearLayout) findViewById(R.id.ll_stock_info);
        price_stock_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel disables its own clicks after the first tap.
                price_stock_ll.setClickable(false);
            }
        });
        // Non-stock instruments use type "2", four decimals, a 434dp panel and no stock detail
        // row; this runs before any price is formatted, and decimalString goes to the charts
        // through landBundle.
        if (!"stock".equals(price_stock)) {// 不是股票
            typeStock = "2";// 股票数据类型
            df_base = new DecimalFormat("0.0000");
            decimalString = "4";
            LinearLayout.LayoutParams ls = (LinearLayout.LayoutParams) price_stock_ll.getLayoutParams();
            ls.height = DensityUtil.dip2px(getContext(), 434);
            price_stock_ll.setLayoutParams(ls);
            ll_stock_info.setVisibility(View.GONE);
        } else {
            typeStock = "1";// 股票数据类型
            df_base = new DecimalFormat("0.00");
            decimalString = "2";
        }
        openvalue = (TextView) findViewById(R.id.openvalue);
        highvalue = (TextView) findViewById(R.id.highvalue);
        lowvalue = (TextView) findViewById(R.id.lowvalue);

        closevalue = (TextView) findViewById(R.id.closevalue);
        volumevalue = (TextView) findViewById(R.id.volumevalue);

        price_earnings_ratiovalue = (TextView) findViewById(R.id.price_earnings_ratiovalue);
        market_capitalisationvalue = (TextView) findViewById(R.id.market_capitalisationvalue);
        turnover_ratevalue = (TextView) findViewById(R.id.turnover_ratevalue);
    }

    public void radioBtnClicked(int id) {
        // Single entry point for the period buttons, also replayed by onResume through rb_ids.
        // Intraday resets the chart state (timeValue -1, indicator 0, no period) and loads the
        // line chart; the index group is cleared while k_flag is still set.
        if (id == R.id.btn_fenshi) {// 分时
            if (this.popView_index != null) {
                ((RadioGroup) this.popView_index.findViewById(R.id.lt_rg_index_btns)).clearCheck();
            }
            setMinFlag();
            this.tv_kline_index.setTextSize(15);
            this.tv_kline_index.setText("指标");
            tv_kline_index.setTextColor(getResources().getColor(TextColorNormal));
            this.tv_kline_index.setEnabled(false);
            this.timeflag = "";
            this.k_flag = false;
            this.min_flag = false;
            this.timeValue = -1;
            this.indexValue = 0;

            addFragment(0);
        } else {// K 线
            // Switching from intraday to any K-line period replaces the placeholder label with
            // MACD.
            if ("指标".equals(this.tv_kline_index.getText().toString())) {
                this.tv_kline_index.setTextSize(12);
                this.tv_kline_index.setText("MACD");
            }
            // Day, week and month set timeValue 4, 5 and 6 to match typeTimes and rebuild the
            // chart only when none exists or the period changed.
            if (id == R.id.btn_day) {
                tv_kline_index.setEnabled(true);
                k_flag = true;
                min_flag = false;
                timeflag = "D";
                if (kLineF == null || timeValue != 4) {
                    timeValue = 4;
                    addFragment(1);
                }
            } else if (id == R.id.btn_week) {
                timeflag = "W";
                tv_kline_index.setEnabled(true);
                k_flag = true;
                min_flag = false;
                if (kLineF == null || timeValue != 5) {
                    timeValue = 5;
                    addFragment(1);
                }
            } else if (id == R.id.btn_month) {
                timeflag = "M";
                tv_kline_index.setEnabled(true);
                k_flag = true;
                min_flag = false;
                if (kLineF == null || timeValue != 6) {
                    timeValue = 6;
                    addFragment(1);
                }

            } else if (id == R.id.btn_min) {// min 时间
                // The minute button only opens the popup and returns, leaving the highlights to
                // the popup listener once a period is chosen.
                timeflag = "5";
                select();
                return;
            }
        }
        // Highlights only the tapped button and clears the minute popup and its label, since no
        // minute period is selected now.
        for (int i = 0; i < rb_ids.length; i++) {
            findViewById(rb_ids[i]).setBackgroundResource(BackgroundNormal);
            ((RadioButton) findViewById(rb_ids[i])).setTextColor(getResources().getColor(
                    TextColorNormal));
        }
        findViewById(id).setBackgroundResource(BackgroundSelected);
        ((RadioButton) findViewById(id)).setTextColor(getResources().getColor(
                TextColorPress));

        if (this.popView_min != null) {
            ((RadioGroup) this.popView_min.findViewById(R.id.lt_rg_index_btns)).clearCheck();
        }
        tv_kline_min.setBackgroundResource(BackgroundNormal);
        tv_kline_min.setText("分钟");
    }

    final void initKlineReceiver() {
        // Keeps the K-line receiver registered once: the intraday receiver is dropped, the K-line
        // receiver is created lazily, unregistered if registered and registered again with
        // klineFilter, then the current indicator is broadcast. Failures are ignored and leave the
        // flags as they were, so onPause unregisters only what registered successfully.
        if (timeRegister) {
            try {
                unregisterReceiver(timeReceiver);
                timeRegister = false;
            } catch (Exception e) {
            }
        }
        if (klineReceiver == null) {
            klineReceiver = new SetTypeReceiver();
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

    boolean timeRegister;
    private UpdateReceiver timeReceiver;

    public void addFragment(int type) {
        // Swaps the chart container: type 0 builds the intraday chart with the trading status,
        // type 1 a new K-line chart with the period, type -1 a blank page. commitAllowingStateLoss
        // lets handler messages commit even after the activity state was saved.
        FragmentManager mfragmentManager = this.getSupportFragmentManager();
        FragmentTransaction mfragmentTransaction = mfragmentManager.beginTransaction();

        mfragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (type == 0) {
            LineTime_StockF mfragment = new LineTime_StockF();
            Bundle mbundle = landBundle();
            mbundle.putString("status", statusStockTime);
            mfragment.setArguments(mbundle);
            mfragmentTransaction.replace(R.id.fragment_container, mfragment);
            // Double tap: a tap at 10000 ms is stored, one at 10300 ms (300 < 500) opens
            // landscape, while one at 10600 ms only restarts the count.
            findViewById(R.id.fragment_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 500 毫秒内第二次点击进入横屏
                    if (timeOfClickSystemBack == 0
                            || SystemClock.uptimeMillis()
                            - timeOfClickSystemBack >= 500) {
                        timeOfClickSystemBack = SystemClock.uptimeMillis();
                    } else {
                        toLandA(0, null);
                    }
                }
            });
        } else if (type == 1) {// k 线
            // A new chart each time so it reads the current arguments; kLineF is also what the
            // period handlers test to see whether a chart exists.
            kLineF = null;
            kLineF = new KLineF();
            Bundle mbundle = landBundle();
            mbundle.putString("flag", flag);
            mbundle.putString("timeflag", timeflag);
            mbundle.putInt("timeValue", timeValue > 3 ? timeValue + 2 : timeValue); // D/W/M are KLineF's 6/7/8
            kLineF.setArguments(mbundle);
            kLineF.chartScrollView = price_scrollview;
            mfragmentTransaction.replace(R.id.fragment_container, kLineF);

        } else if (type == -1) {
            mfragmentTransaction.replace(R.id.fragment_container, new BlankFragment());
        }
        mfragmentTransaction.commitAllowingStateLoss();
    }

    final void showCustomPrice(){
        // Followed hides the add icon and shows the followed label; otherwise the icon and follow
        // label return.
        if (isCustomPriceFlag) {
            iv_add.setVisibility(View.GONE);
            tv_add.setText("已关注");
        } else {
            iv_add.setVisibility(View.VISIBLE);
            tv_add.setText("关注");
        }
    }


    private Bundle listBundle() {
        // Arguments for the list fragments: the intent extras plus name, instrument kind and code.
        Bundle sBundle = this.getIntent().getExtras();
        sBundle.putString("price_stock_name", this.price_stock_name);
        sBundle.putString("price_or_stock", this.price_stock);
        sBundle.putString("topicType", this.price_stock_code);
        return sBundle;
    }

    private Bundle landBundle() {
        // Arguments for charts and the landscape screen: the intent extras plus instrument,
        // decimals, last and close from the snapshot, request time in seconds, session times and
        // current chart state. p_draw 240 is the session length in minutes: 9:30–11:30 plus
        // 13:00–15:00.
        Bundle sBundle = this.getIntent().getExtras();
        sBundle.putString("flag", flag);
        sBundle.putString("code", price_stock_code);
        sBundle.putString("ex", price_stock);
        sBundle.putString("name", price_stock_name);
        sBundle.putString("decimal", decimalString);
        sBundle.putString("last", priceInfoData.last);
        sBundle.putString("lastclose", priceInfoData.lastClose);
        sBundle.putString("selected", price_stock_code);
        sBundle.putString("time", String.valueOf(System.currentTimeMillis() / 1000));
        sBundle.putBoolean("show_flag", true);
        sBundle.putString("p_start", "9:30");
        sBundle.putString("p_middle", "11:30/13:00");
        sBundle.putString("p_end", "15:00");
        sBundle.putString("p_draw", "240");
        sBundle.putInt("indexValue", indexValue);
        sBundle.putInt("timeValue", timeValue);
        sBundle.putBoolean("k_flag", k_flag);
        return sBundle;
    }

    /**
     * Period button ids; onResume addresses them by position: 1 minute, 2 day, 3 week, 4 month.
     */
    int[] rb_ids = {R.id.btn_fenshi, R.id.btn_min, R.id.btn_day, R.id.btn_week,
            R.id.btn_month};
    View.OnClickListener klineBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            radioBtnClicked(v.getId());
        }
    };

    public void showNewChangeColor(PriceInfoData priceData) {
        // Redraws the big price and change after a new quote time, dimming to half opacity and
        // restoring it 200 ms later with message 914. Color follows last minus lastClose: 10.50
        // against 10.00 gives +0.50, the rise color and up image; a negative difference uses the
        // fall color; zero stays neutral. A formatted price over eight characters shrinks to 36,
        // and a last price of 0 resets all colors to neutral.
        String last = priceData.last;
        String rise = priceData.rise;
        String riseRange = priceData.riseRange;
        String lastClose = priceData.lastClose;
        this.lastClose = util.getFloat(lastClose);
        float Last = util.getFloat(last);
        float Rise = util.getFloat(rise);
        float RiseRange = util.getFloat(riseRange);
        iv_price_up.setAlpha(0.5f);// 更新颜色 0.5
        nowvalue.setAlpha(0.5f);
        nowvalue.setText(last);
        if ((Last - this.lastClose) > 0) {
            iv_price_up.setImageResource(R.drawable.update_stock_price_up);
            nowvalue.setTextColor(text_color[0]);// red
            updownrate.setTextColor(text_color[0]);
            updownvalue.setTextColor(text_color[0]);
        } else if ((Last - this.lastClose) < 0) {
            iv_price_up.setImageResource(R.drawable.update_stock_price_dowm);
            nowvalue.setTextColor(text_color[1]);// dowm
            updownrate.setTextColor(text_color[1]);
            updownvalue.setTextColor(text_color[1]);
        } else {
            nowvalue.setTextColor(text_color[2]);// stable
            updownrate.setTextColor(text_color[2]);
            updownvalue.setTextColor(text_color[2]);
        }
        iv_price_up.setVisibility(View.GONE);// 更新数据不显示箭头
        String now_A = String.valueOf(df_base.format(Last));
        if (now_A.length() > 8) {
            nowvalue.setTextSize(36);
        }

        nowvalue.setText(now_A);// 现价格 大
        // A negative rise uses the down color; a zero rise keeps the neutral color set above.
        if (Rise > 0) {
            updownrate.setText(riseRange + "%");// 涨跌 小 数值
            updownrate.setTextColor(text_color[0]);
            updownvalue.setText(rise);// 涨跌 大 rate
            updownvalue.setTextColor(text_color[0]);
        } else {
            updownrate.setText(riseRange + "%");
            if (Rise < 0)
                updownrate.setTextColor(text_color[1]);
            updownvalue.setText(rise);
            if (Rise < 0)
                updownvalue.setTextColor(text_color[1]);
        }

        if (Last == 0) {// 停盘 标志还原
            nowvalue.setTextColor(text_color[2]);
            updownrate.setText(riseRange + "%");
            updownrate.setTextColor(text_color[2]);
            updownvalue.setText(rise);
            updownvalue.setTextColor(text_color[2]);
        }
        handler.sendEmptyMessageDelayed(914, 200);
    }

    @Override
    public void toPriceLand() {
        // Opens landscape on the K-line tab with the current period.
        k_flag = true;
        toLandA(1, timeflag);
    }

    public void showNew(String topictype) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending timed messages so the handler does not touch views after destruction.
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

    @Override
    public void onPreExecute() {
        // LoadDataListener hooks: the progress bar shows while a fragment loads and hides
        // afterwards.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean setActionBar = false;
        switch (item.getItemId()) {
            // The home button closes the screen; other items go to the default handling.
            case android.R.id.home: {
                finish();
                setActionBar = true;
                break;
            }
        }
        if (!setActionBar)
            setActionBar = super.onOptionsItemSelected(item);
        return setActionBar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Enables polling and starts a new UDP manager that receives this handler; onPause stops
        // it.
        isRefreshData = true;
        udpThreadManage = new UdpThreadManager(price_stock_code, null, util, handler);
        udpThreadManage.start();
        // The follow state comes from the stored follows only for logged-in users, and the label
        // is redrawn once the title bar views exist.
        isLogin = UserStateConfig.islogin(getContext());
        if (isLogin) {
            if (UserStateConfig.isFollowPrice(getContext(), price_stock_code)) {
                isCustomPriceFlag = true;
            } else {
                isCustomPriceFlag = false;
            }
        } else {
            isCustomPriceFlag = false;
        }
        if (tv_add != null && iv_add != null) {
            showCustomPrice();
        }
        // The OHLC bar starts hidden on every resume until the chart asks to show it.
        ll_price_value.setVisibility(View.GONE);

        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();// 系统上滑缓冲因子
        // Restores chart state saved under b1002_land; an empty k_flag means nothing was saved,
        // and a saved tick flag is reset.
        SharedPreferences sp = getSharedPreferences("b1002_land",
                Context.MODE_PRIVATE);
        try {
            String k_flag_Temp = sp.getString("k_flag", "");
            String tickFlagLand = sp.getString("tickFlagLand", "");
            if ("tickFlagLand".equals(tickFlagLand)) {
                sp.edit().putString("tickFlagLand", "").commit();
            }
            if (k_flag_Temp.equals("")) {
                handler.sendEmptyMessage(2);

                return;
            }
            // Every return in this try still passes through finally, which clears the saved state
            // and posts message 2.
            if (k_flag_Temp.equals("true")) {
                // Saved K-line mode: the indicator is restored through selectIndex, then the
                // period. The same period rebuilds the chart through message 1; day, week and
                // month replay their buttons; a minute period reads the saved timeValue (default
                // 1), rebuilds the chart and replays the minute button so labels match.
                k_flag = true;
                indexValue = sp.getInt("indexValue", 0);
                String timeflag_Temp = sp.getString("timeflag", timeflag);
                firstflag = true;
                selectIndex();

                if (timeflag_Temp.equals(timeflag)) {
                    handler.sendEmptyMessage(1);
                    return;
                } else if (timeflag_Temp.equals(timeflag)) {
                    int timeValue_Temp = sp.getInt("timeValue", 4);
                    if (timeValue_Temp == timeValue) {
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    timeValue = timeValue_Temp;
                    firstflag = true;
                    select();
                    return;
                } else {
                    timeflag = timeflag_Temp;
                    if (timeflag.equals("D")) {
                        radioBtnClicked(rb_ids[2]);
                    } else if (timeflag.equals("W")) {
                        radioBtnClicked(rb_ids[3]);
                    } else if (timeflag.equals("M")) {
                        radioBtnClicked(rb_ids[4]);
                    } else {
                        int timeValue_Temp1 = sp.getInt("timeValue", 1);
                        if (timeValue_Temp1 == timeValue) {
                            handler.sendEmptyMessage(1);
                            return;
                        }
                        timeValue = timeValue_Temp1;
                        timeflag = typeTimes[timeValue];
                        firstflag = true;
                        addFragment(1);
                        radioBtnClicked(rb_ids[1]);
                    }
                }
            } else {
                // Saved intraday mode: default indicator and the line chart.
                indexValue = 0;
                k_flag = false;
            }
        } catch (Exception e) {
            // 保存的状态由 finally 清除
        } finally {
            // Clears the saved state so it is applied once, and posts message 2 for the receivers.
            sp.edit().clear().commit();
            handler.sendEmptyMessage(2);
        }
    }// end onResume

    public void sendBR(PriceData sPriceData) {
        // Forwards one push to both the intraday chart (time action) and the K-line chart (kline
        // action).
        Intent intent_tick = new Intent();
        intent_tick.setAction("com.zennoza.gold.a1006.receiver.time");
        intent_tick.putExtra("PriceData", sPriceData);
        sendBroadcast(intent_tick);
        Intent intent_kline = new Intent();
        intent_kline.setAction("com.zennoza.gold.a1006.receiver.kline");
        intent_kline.putExtra("PriceData", sPriceData);
        sendBroadcast(intent_kline);
    }

    public void sendIndexBroadcast() {
        handler.sendEmptyMessageDelayed(222, 500);
    }

    private int getColor(float price) {
        // Rise color above last_close, fall color below, and white when equal or when no previous
        // close is known (0).
        int retColor = Color.WHITE;
        if (last_close != 0) {
            if (price > last_close) {
                retColor = getResources().getColor(R.color.price_info_up);
            } else if (price < last_close) {
                retColor = getResources().getColor(R.color.price_info_down);
            }
        }
        return retColor;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Writes the follow toggle only if it differs from the stored state: an unfollow removes
        // it, a follow adds it with its name, and each change is committed.
        if (isLogin) {
            if (UserStateConfig.isFollowPrice(getContext(), price_stock_code)) {
                if (!isCustomPriceFlag) {
                    UserStateConfig.deleteFollowPrice(getContext(), price_stock_code);
                    UserStateConfig.follow2Commit(getContext());
                }
            } else {
                if (isCustomPriceFlag) {
                    UserStateConfig.addFollowPrice(getContext(), price_stock_code);
                    UserStateConfig.addDB2Price(getContext(), price_stock_code, "STOCK", price_stock_name);
                    UserStateConfig.follow2Commit(getContext());
                }
            }
        }
        // Stops the UDP feed started in onResume; each resume creates a new manager.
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
        // Stops polling and removes any pending poll.
        isRefreshData = false;
        handler.removeMessages(13107);

    }

    @Override
    public void onUDP_push(String message) {
        // Takes raw UDP text; only strings containing both braces are parsed, and only data for
        // this instrument is posted as message 913 so the view and broadcast work runs on the
        // handler's thread.
        PriceData data = null;
        if (message.indexOf("{") >= 0 && message.indexOf("}") >= 0) {
            data = util.getTimeNowUDPString(message, null);
        }
        if (data != null && data.getPrice_code() != null && price_stock_code.equals(data.getPrice_code())) {
            Message sMessage = handler.obtainMessage();
            sMessage.what = 913;
            sMessage.obj = data;
            handler.sendMessage(sMessage);
        }
    }
}
