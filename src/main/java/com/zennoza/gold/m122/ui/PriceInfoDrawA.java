/*
 * Shows one instrument's live quote with a switchable chart. onCreate reads the extras, lays any
 * saved rotation state over them, fills the header, builds the tick list in portrait only, and
 * then lets selectPeriod put the intraday or K-line fragment into the chart container. While the
 * screen is resumed, onUDP_push filters pushes on the UDP thread and posts them through the
 * handler, and showQuote applies them to the header and to both fragments. The chart fragment
 * calls back through KLineHighOpenView to fill the touch panel and through ProgressListener to
 * show or hide the spinner. toPriceLand saves the period, the indicators and the prices before the
 * orientation flip, so the recreated activity resumes from them.
 */
package com.zennoza.gold.m122.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.core.util.DataUtils;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.core.util.ViewBinder;
import com.zennoza.gold.kline.callback.KLineHighOpenView;
import com.zennoza.gold.m000.callback.ProgressListener;
import com.zennoza.gold.m000.callback.UdpPushListener;
import com.zennoza.gold.m000.format.NumberFormats;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m100.ui.MainA;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.m121.threads.UDPThreadManage;
import com.zennoza.gold.m121.ui.AlertPriceA;
import com.zennoza.gold.m122.bean.KLineBean;
import com.zennoza.gold.m122.fragment.BaseQuoteFragment;
import com.zennoza.gold.m122.fragment.DrawKLineF;
import com.zennoza.gold.m122.fragment.DrawTimeF;
import com.zennoza.gold.m122.fragment.TickChartFragment;
import com.zennoza.gold.m123.db.CustomPriceDao;
import com.zennoza.gold.m125.indicator.IndicatorConstants;
import com.zennoza.gold.m125.ui.PriceSettingA;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.market.tools.PriceParser;
import com.zennoza.gold.price.model.CustomPrice;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * Price detail of one instrument: the quote header, the intraday line (DrawTimeF) or K-line
 * (DrawKLineF) and the tick list, all kept current by the UDP quote pushes. Extras (all strings):
 * flag, code, name, selected, ex, ex_name, decimal, last, open, high, low, lastclose, updown,
 * updownrate, time, p_start, p_middle, p_end, p_draw and come4 ("notification" from the widget:
 * back then opens the main screen). A chart tap toggles landscape; the chart state survives the
 * rotation in the "m121_land" preferences, which Navigator.openPriceInfo clears on each opening.
 */
public class PriceInfoDrawA extends BaseACA implements ProgressListener, KLineHighOpenView, UdpPushListener {

    /**
     * K-line periods; the index is DrawKLineF's "timeValue" (below 7 the labels keep the minutes).
     * The intraday line is period -1.
     */
    private static final String[] PERIODS = {"min1", "min5", "min15", "min30", "min60", "hr2", "hr4", "day", "week", "month"};
    /**
     * PERIOD_NAMES matches PERIODS and periodIds index by index, so all three arrays must keep the
     * same length and order: initViews labels button i with PERIOD_NAMES[i], and selectPeriod(i)
     * loads PERIODS[i].
     */
    private static final String[] PERIOD_NAMES = {"1分", "5分", "15分", "30分", "1小时", "2小时", "4小时", "日K", "周K", "月K"};
    private final int[] periodIds = {R.id.rb_min1, R.id.rb_min5, R.id.rb_min15, R.id.rb_min30, R.id.rb_min60,
            R.id.rb_min120, R.id.rb_min240, R.id.tv_dayline, R.id.tv_weekline, R.id.tv_monthline};
    /**
     * Master indicators are IndicatorConstants rows 0..3, deputy ones rows 4..15.
     */
    private static final int MASTER_COUNT = 4;
    /**
     * Message code of the quote messages posted by onUDP_push; handleMessage ignores any other
     * code.
     */
    private static final int MSG_QUOTE = 903;

    // K-line high/open panel
    @BindView(R.id.ll_price_value)
    LinearLayout ll_price_value;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_high)
    TextView tv_high;
    @BindView(R.id.tv_open)
    TextView tv_open;
    @BindView(R.id.tv_low)
    TextView tv_low;
    @BindView(R.id.tv_close)
    TextView tv_close;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    /**
     * tv_amount holds the change against the previous close and tv_quote the percent change, both
     * written by setHighOpenValue.
     */
    @BindView(R.id.tv_quote)
    TextView tv_quote;
    // intraday panel
    @BindView(R.id.time_ll_price_value)
    LinearLayout time_ll_price_value;
    @BindView(R.id.time_tv_time)
    TextView time_tv_time;
    @BindView(R.id.time_tv_close)
    TextView time_tv_close;
    /**
     * Same change and percent as tv_amount and tv_quote, but for the intraday panel.
     */
    @BindView(R.id.time_tv_amount)
    TextView time_tv_amount;
    @BindView(R.id.time_tv_quote)
    TextView time_tv_quote;

    /**
     * Prices stay as raw strings from the extras or the latest push and are parsed only when
     * shown; last, open, high, low and time are also the values toPriceLand saves.
     */
    private String flag, code, name, selected, ex, exName, decimal, last, open, high, low, lastClose, time, come4;
    /**
     * Formatted change and rate from the last showHeader call, reused as extras for the price
     * alert screen.
     */
    private String updown = "", updownRate = "";
    /**
     * Stays at two decimals unless onCreate picks another format from the decimal extra.
     */
    private DecimalFormat priceFormat = NumberFormats.decimal2;
    /**
     * -1 means the intraday line, otherwise an index into PERIODS; it starts from the saved
     * landscape period, or -1.
     */
    private int period = -1;
    /**
     * masterIndex runs from 0 to MASTER_COUNT - 1; deputyIndex counts from 0 and maps to row
     * deputyIndex + MASTER_COUNT in IndicatorConstants.
     */
    private int masterIndex = 0;
    private int deputyIndex = 0;
    /**
     * Whichever DrawTimeF or DrawKLineF sits in fragment_container; the instanceof checks below
     * depend on selectPeriod replacing it whenever the chart type changes.
     */
    private BaseQuoteFragment chartFragment;
    /**
     * Null in landscape, where no tick list is built, so every use checks for null first.
     */
    private TickChartFragment tickFragment;
    /**
     * Holds the rotation state that toPriceLand writes and onCreate reads back.
     */
    private SharedPreferences landPrefs;

    /**
     * Header views found in initViews; showHeader writes all of them, so initViews must run first.
     */
    private TextView nowValue, updownValue, updownPercent, timeNow, openValue, highValue, lowValue, closeValue;
    private TextView addText, masterText, deputyText;
    private View progress;

    /**
     * Pushes arrive on the UDP thread and are applied here on the main thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Parsing already happened off the main thread; only the view update runs here, and a
            // message without a payload is dropped.
            if (msg.what == MSG_QUOTE && msg.obj != null) {
                showQuote((PriceData) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without a code the screen can neither subscribe to pushes nor filter them, so it closes;
        // the return skips the rest of onCreate, setContentView included.
        if (extras == null || TextUtils.isEmpty(extras.getString("code"))) {
            finish();
            return;
        }
        flag = extras.getString("flag", "hq");
        code = extras.getString("code");
        name = extras.getString("name", "");
        ex = extras.getString("ex", "");
        // selected falls back to the exchange when the extra is absent.
        selected = extras.getString("selected", ex);
        exName = extras.getString("ex_name", "");
        // decimal may be null; chartArgs forwards it unchanged, and the format then keeps two
        // decimals.
        decimal = extras.getString("decimal");
        come4 = extras.getString("come4");
        landPrefs = getSharedPreferences("m121_land", MODE_PRIVATE);
        // Example: after a rotation on code X the activity has saved state and the stored code X,
        // so the stored prices are kept; a new opening, or a stored code Y, wipes them. A missing
        // stored code defaults to the current code, so empty preferences count as a match.
        if (savedInstanceState == null || !code.equals(landPrefs.getString("code", code))) {
            // a fresh opening or state of another instrument (the widget opens without clearing it)
            landPrefs.edit().clear().apply();
        }
        // values saved before a rotation win over the opening extras
        last = landPrefs.getString("last", extras.getString("last"));
        open = landPrefs.getString("open", extras.getString("open"));
        high = landPrefs.getString("high", extras.getString("high"));
        low = landPrefs.getString("low", extras.getString("low"));
        time = landPrefs.getString("time", extras.getString("time"));
        // lastclose is not part of the rotation state, so it always comes from the extras and is
        // later replaced only by a push with a positive last close.
        lastClose = extras.getString("lastclose");
        // Without saved state the screen starts on the intraday line with the first indicator of
        // each group.
        period = landPrefs.getInt("period", -1);
        masterIndex = landPrefs.getInt("indexMaster", 0);
        deputyIndex = landPrefs.getInt("indexDeputy", 0);
        // Only "0", "1", "3" and "4" change the format; "2", null or any other value keeps the
        // two-decimal default.
        if ("0".equals(decimal)) priceFormat = NumberFormats.integerFormat;
        else if ("1".equals(decimal)) priceFormat = NumberFormats.decimal1;
        else if ("3".equals(decimal)) priceFormat = NumberFormats.decimal3;
        else if ("4".equals(decimal)) priceFormat = NumberFormats.decimal4;

        setContentView(R.layout.m122price_info_draw_a);
        ViewBinder.bindView(this);
        setNotifyWindowColor(PreferenceUtil.isDarkMode(getContext()) ? R.color.top_notify_night : R.color.top_notify);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        if (toolbar != null) {
            toolbar.setTitle(name);
            toolbar.setSubtitle(exName);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // initViews must come before showHeader, which fills the views it finds, and before
        // selectPeriod, which needs masterText and deputyText.
        initViews();
        showHeader();
        // Read from the current configuration, so after toPriceLand the recreated activity already
        // sees the new orientation here.
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (land) {
            // the chart alone fills the landscape screen
            findViewById(R.id.price_banner).setVisibility(View.GONE);
            findViewById(R.id.fragment_container_list).setVisibility(View.GONE);
        } else {
            // The tick list exists only in portrait; onDestroy releases it.
            tickFragment = new TickChartFragment();
            tickFragment.setArguments(chartArgs());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_list, tickFragment).commit();
        }
        // Runs in both orientations; because chartFragment is still null at this point, it always
        // builds a new chart fragment for the restored period.
        selectPeriod(period);
    }

    private void initViews() {
        nowValue = (TextView) findViewById(R.id.stock_price_nowvalue);
        updownValue = (TextView) findViewById(R.id.tv_updown_value);
        updownPercent = (TextView) findViewById(R.id.tv_updown_percent);
        timeNow = (TextView) findViewById(R.id.stock_price_timenow);
        openValue = (TextView) findViewById(R.id.stock_price_openvalue);
        highValue = (TextView) findViewById(R.id.stock_price_highvalue);
        lowValue = (TextView) findViewById(R.id.stock_price_lowvalue);
        closeValue = (TextView) findViewById(R.id.stock_price_closevalue);
        progress = findViewById(R.id.pb);
        // Both touch panels start hidden; the chart shows one of them through showHighOpenValue.
        ll_price_value.setVisibility(View.GONE);
        time_ll_price_value.setVisibility(View.GONE);

        TextView timeButton = (TextView) findViewById(R.id.tv_rtline);
        timeButton.setText("分时");
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPeriod(-1);
            }
        });
        // Button i selects period i; the index is copied into a final local so the listener can
        // use it.
        for (int i = 0; i < periodIds.length; i++) {
            final int index = i;
            TextView button = (TextView) findViewById(periodIds[i]);
            button.setText(PERIOD_NAMES[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPeriod(index);
                }
            });
        }

        masterText = (TextView) findViewById(R.id.tv_kline_master);
        deputyText = (TextView) findViewById(R.id.tv_kline_index);
        masterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through the master indicators; with MASTER_COUNT 4, index 3 wraps back to
                // 0.
                changeIndices((masterIndex + 1) % MASTER_COUNT, deputyIndex);
            }
        });
        deputyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through the rows after the masters; if indicatorCodes had 16 entries
                // there would be 12 deputy positions, and deputyIndex 11 would wrap to 0.
                changeIndices(masterIndex, (deputyIndex + 1) % (IndicatorConstants.indicatorCodes.length - MASTER_COUNT));
            }
        });
        showIndexNames();

        addText = (TextView) findViewById(R.id.tv_add);
        // The label shows whether the code is already in the watchlist for this flag.
        showCustomState();
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCustom();
            }
        });
        // Passes the price, change and rate as the header last showed them; the rate is sent with
        // a percent sign.
        findViewById(R.id.layout_alert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AlertPriceA.class);
                intent.putExtra("code", code);
                intent.putExtra("ex", ex);
                intent.putExtra("ex_name", exName);
                intent.putExtra("name", name);
                intent.putExtra("df", decimal);
                intent.putExtra("price", last);
                intent.putExtra("change", updown);
                intent.putExtra("change100", updownRate + "%");
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startActivity2(getContext(), PriceSettingA.class);
            }
        });
    }

    /**
     * Arguments shared by the chart and tick fragments.
     */
    private Bundle chartArgs() {
        Bundle args = new Bundle();
        args.putString("flag", flag);
        args.putString("code", code);
        args.putString("name", name);
        args.putString("ex", ex);
        args.putString("selected", selected);
        args.putString("decimal", decimal);
        // After a rotation this is the saved last price, not the opening extra.
        args.putString("last", last);
        // TickChartFragment parses lastclose as a float
        args.putString("lastclose", TextUtils.isEmpty(lastClose) ? "0" : lastClose);
        // The drawing extras come straight from the intent, not from the rotation state, and may
        // be null.
        args.putString("p_start", getIntent().getStringExtra("p_start"));
        args.putString("p_middle", getIntent().getStringExtra("p_middle"));
        args.putString("p_end", getIntent().getStringExtra("p_end"));
        args.putString("p_draw", getIntent().getStringExtra("p_draw"));
        return args;
    }

    /**
     * -1 shows the intraday line, 0..9 the K-line of PERIODS[index]. A K-line already on screen
     * only reloads with the new period.
     */
    private void selectPeriod(int index) {
        // period is set first, so toPriceLand saves the latest choice even when the fragment is
        // only reconfigured.
        period = index;
        findViewById(R.id.tv_rtline).setSelected(index < 0);
        for (int i = 0; i < periodIds.length; i++) {
            findViewById(periodIds[i]).setSelected(i == index);
        }
        masterText.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
        deputyText.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
        ll_price_value.setVisibility(View.GONE);
        time_ll_price_value.setVisibility(View.GONE);
        // Reusing a K-line fragment requires its view to exist; otherwise, or when switching
        // between intraday and K-line, a new fragment replaces the old one. Example: going from
        // 5-minute to daily calls updateParams("day", 7, …) on the same fragment.
        if (index >= 0 && chartFragment instanceof DrawKLineF && chartFragment.getView() != null) {
            ((DrawKLineF) chartFragment).updateParams(PERIODS[index], index, masterIndex, deputyIndex, false, false);
            return;
        }
        Bundle args = chartArgs();
        if (index < 0) {
            chartFragment = new DrawTimeF();
        } else {
            chartFragment = new DrawKLineF();
            args.putString("timeflag", PERIODS[index]);
            args.putInt("timeValue", index);
            args.putInt("indexMaster", masterIndex);
            args.putInt("indexDeputy", deputyIndex);
            args.putBoolean("isGoneMaster", false);
            args.putBoolean("isGoneDeputy", false);
        }
        chartFragment.setArguments(args);
        // Unlike the plain commit used for the tick list, commitAllowingStateLoss does not throw
        // if the activity state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, chartFragment).commitAllowingStateLoss();
    }

    private void changeIndices(int master, int deputy) {
        masterIndex = master;
        deputyIndex = deputy;
        showIndexNames();
        // Only a K-line fragment shows indicators; with the intraday line the choice is just
        // stored and applied when a K-line is next built or updated.
        if (chartFragment instanceof DrawKLineF) {
            ((DrawKLineF) chartFragment).setIndices(masterIndex, deputyIndex);
        }
    }

    private void showIndexNames() {
        masterText.setText(IndicatorConstants.indicatorCodes[masterIndex]);
        // The deputy index is offset by MASTER_COUNT because the deputy rows follow the master
        // rows in indicatorCodes.
        deputyText.setText(IndicatorConstants.indicatorCodes[deputyIndex + MASTER_COUNT]);
    }

    // ---------------------------------------------------------------- watchlist

    private void showCustomState() {
        CustomPriceDao dao = new CustomPriceDao(this, flag);
        boolean exists = dao.exists(code);
        dao.close();
        addText.setText(exists ? "删自选" : "加自选");
    }

    /**
     * Adds the instrument at the end of the flag's watchlist (at most 50), or removes it.
     */
    private void toggleCustom() {
        CustomPriceDao dao = new CustomPriceDao(this, flag);
        if (dao.exists(code)) {
            dao.deleteByCode(code);
            showToast("已删除自选");
        } else if (dao.count() > 49) {
            showToast("最多50条自选");
        } else {
            CustomPrice price = new CustomPrice();
            price.setCode(code);
            price.setCodeName(name);
            price.setExchange(ex);
            // The position is the current count, which places the entry after the existing ones:
            // with entries at 0..2 the new one gets 3.
            price.setPosition(dao.count());
            dao.insert(price);
            showToast("已加入自选");
        }
        // The DAO is closed on every branch before showCustomState opens its own to refresh the
        // label.
        dao.close();
        showCustomState();
    }

    // ---------------------------------------------------------------- quotes

    private String format(String value) {
        return priceFormat.format(DataUtils.parseFloat(value));
    }

    /**
     * Change and rate are measured against the last close; a last close of 0 shows no change.
     */
    private void showHeader() {
        float lastF = DataUtils.parseFloat(last);
        float closeF = DataUtils.parseFloat(lastClose);
        // Example: last 1805.5 against a last close of 1800 gives a diff of 5.5 and a rate of 5.5
        // / 1800 * 100 ≈ 0.31, shown as +5.50 and +0.31% with two decimals.
        float diff = closeF > 0 ? lastF - closeF : 0;
        float rate = closeF > 0 ? diff / closeF * 100 : 0;
        updown = priceFormat.format(diff);
        updownRate = NumberFormats.decimal2.format(rate);
        // Rises are red and falls green; no change uses the title colour of the current theme.
        int color = getResources().getColor(diff > 0 ? R.color.red_graph
                : diff < 0 ? R.color.green_graph
                : PreferenceUtil.isDarkMode(getContext()) ? R.color.item_title_color_night : R.color.item_title_color);
        // Only rises get an explicit plus sign; a fall already carries its minus from the format.
        String sign = diff > 0 ? "+" : "";
        nowValue.setText(format(last));
        nowValue.setTextColor(color);
        updownValue.setText(sign + updown);
        updownValue.setTextColor(color);
        updownPercent.setText(sign + updownRate + "%");
        updownPercent.setTextColor(color);
        openValue.setText(format(open));
        highValue.setText(format(high));
        lowValue.setText(format(low));
        closeValue.setText(format(lastClose));
        timeNow.setText(SignUtil.formatTime(time, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Applies a push of this instrument to the header, then hands it to the chart and the ticks.
     */
    private void showQuote(PriceData data) {
        last = data.getPrice_last();
        open = data.getPrice_open();
        high = data.getPrice_high();
        low = data.getPrice_low();
        time = data.getPrice_quotetime();
        // A push without a positive last close keeps the previous value, so the change is not
        // reset to zero.
        if (DataUtils.parseFloat(data.getPrice_lastclose()) > 0) {
            lastClose = data.getPrice_lastclose();
        }
        showHeader();
        // chartFragment is set from onCreate on, but tickFragment is null in landscape.
        if (chartFragment != null) {
            chartFragment.onPriceData(data);
        }
        if (tickFragment != null) {
            tickFragment.onPriceData(data);
        }
    }

    /**
     * Runs on the UDP thread; only pushes of this exchange and code are posted.
     */
    @Override
    public void onUDP_push(String pushContent) {
        // Content without an opening brace is skipped before parsing.
        if (pushContent == null || pushContent.indexOf("{") < 0) {
            return;
        }
        PriceData data = PriceParser.parsePriceDetail(pushContent, null);
        // When ex is empty, a push for this code from any exchange is accepted.
        if (data != null && code.equals(data.getPrice_code())
                && (TextUtils.isEmpty(ex) || ex.equals(data.getPrice_excode()))) {
            // The parsed object reaches the main thread as the message payload; nothing here
            // touches views.
            handler.obtainMessage(MSG_QUOTE, data).sendToTarget();
        }
    }

    // ---------------------------------------------------------------- KLineHighOpenView

    private boolean timeChart() {
        // The touch panel and its set of fields follow the type of the current chart fragment.
        return chartFragment instanceof DrawTimeF;
    }

    private View panel() {
        return timeChart() ? time_ll_price_value : ll_price_value;
    }

    @Override
    public void showHighOpenValue() {
        panel().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHighOpenValue() {
        panel().setVisibility(View.GONE);
    }

    @Override
    public boolean isVisible() {
        return panel().getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the point under the finger; change and rate are against lastClose, the close before
     * it. timeTxt is the date pattern of the chart.
     */
    @Override
    public void setHighOpenValue(KLineBean entry, float lastClose, String timeTxt) {
        // Example: a close of 1810 against a previous close of 1800 gives a diff of 10 and 10 /
        // 1800 * 100 ≈ 0.56, so 0.56%; a previous close of 0 shows 0.00% instead of dividing.
        float diff = entry.close - lastClose;
        String amount = priceFormat.format(diff);
        String quote = (lastClose != 0 ? NumberFormats.decimal2.format(diff / lastClose * 100) : "0.00") + "%";
        String when = SignUtil.formatTime(entry.date, timeTxt);
        // The intraday panel has no open, high or low fields, so only time, close and change are
        // filled.
        if (timeChart()) {
            time_tv_time.setText(when);
            time_tv_close.setText(priceFormat.format(entry.close));
            time_tv_amount.setText(amount);
            time_tv_quote.setText(quote);
        } else {
            tv_time.setText(when);
            tv_open.setText(priceFormat.format(entry.open));
            tv_high.setText(priceFormat.format(entry.high));
            tv_low.setText(priceFormat.format(entry.low));
            tv_close.setText(priceFormat.format(entry.close));
            tv_amount.setText(amount);
            tv_quote.setText(quote);
        }
    }

    /**
     * Toggles between portrait and landscape; the activity is created again with the saved state.
     */
    @Override
    public void toPriceLand() {
        // The state is written before the orientation request because the request recreates the
        // activity, and onCreate reads it back only when the stored code matches.
        landPrefs.edit().putString("code", code).putInt("period", period).putInt("indexMaster", masterIndex)
                .putInt("indexDeputy", deputyIndex).putString("last", last).putString("open", open)
                .putString("high", high).putString("low", low).putString("time", time).apply();
        // Portrait turns to landscape, and landscape back to portrait.
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setRequestedOrientation(land ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    // ---------------------------------------------------------------- ProgressListener

    @Override
    public void progressVisible() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone() {
        progress.setVisibility(View.GONE);
    }

    // ---------------------------------------------------------------- life cycle

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Subscribes for this flag and code each time the screen comes to the front, with this
        // activity as the push listener; onPause stops the feed again.
        UDPThreadManage.getInstance().initDate(flag, code, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        UDPThreadManage.getInstance().stopUDP();
    }

    /**
     * Fragments are rebuilt from the "m121_land" state, so none are saved with the activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        // Drops queued quote messages so none is applied after the views are gone.
        handler.removeCallbacksAndMessages(null);
        if (tickFragment != null) {
            // Only the portrait tick list has anything to release.
            tickFragment.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves as back, including the landscape and widget cases.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back from landscape returns to portrait. Opened from the widget, closing starts the main
     * screen unless it runs already.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, back only rotates to portrait and keeps the screen open.
            toPriceLand();
            return;
        }
        // Opened from the widget with no main screen running, this starts the main screen first,
        // so it is there once this one closes.
        if ("notification".equals(come4) && !MyApplication.isMianRunning) {
            startActivity(new Intent(getContext(), MainA.class));
        }
        super.onBackPressed();
    }
}
