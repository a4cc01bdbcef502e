/*
 * Shows a price history as a candlestick chart with an overlay indicator on a master chart and a
 * second indicator on a deputy chart below it, and folds live quotes into the newest bar.
 * onCreateView reads the arguments, binds and configures both charts, then loadKLineData asks
 * KLineLoader for bars. The loader answers through onDataLoaded, which parses kLineBeans and calls
 * buildChartData to build dateLabels and candleEntries and set data on both charts. Quotes arrive
 * through onPriceData and pass through the handler to updateLastCandle, which either rewrites the
 * last bar or appends one. SyncGestureListener copies each chart's touch matrix to the other so
 * they pan and zoom together, and a selection on either chart is mirrored to both and fills the
 * legends and the high-open panel. Indicator series live in KLINE_INDICATOR_VALUES, where the
 * master uses slot masterIndex and the deputy uses slot deputyIndex + 4.
 */
package com.zennoza.gold.m122.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.callback.ProgressListener;
import com.zennoza.gold.m000.format.NumberFormats;
import com.zennoza.gold.core.util.DataUtils;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.core.util.ViewBinder;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.m122.bean.DataParse;
import com.zennoza.gold.m122.bean.KLineBean;
import com.zennoza.gold.kline.callback.KLineDataCallback;
import com.zennoza.gold.kline.callback.KLineHighOpenView;
import com.zennoza.gold.chart.kline.ChartDataUtils;
import com.zennoza.gold.chart.kline.DecimalValueFormatter;
import com.zennoza.gold.chart.kline.IndicatorCalculator;
import com.zennoza.gold.chart.kline.KLineChartBuilder;
import com.zennoza.gold.chart.kline.KLineLoader;
import com.zennoza.gold.m125.colors.ColorCircleView;
import com.zennoza.gold.m125.indicator.IndicatorConstants;
import com.zennoza.gold.chart.prefs.ChartPrefs;
import com.zennoza.gold.m152.util.PreferenceUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives bar JSON through onDataLoaded and quotes through onPriceData as a KLineDataCallback;
 * the hosting activity must also be a ProgressListener and a KLineHighOpenView, which
 * onAttach(Activity) enforces by casting.
 */
public class DrawKLineF extends BaseQuoteFragment implements KLineDataCallback {
    /**
     * Static, so every instance shares it; it indexes decimalFormats and is the rounding scale in
     * formatFloat, so it must stay within 0 to 4. The "decimal" argument overwrites it in
     * onCreateView.
     */
    static public int decimalIndex = 2;
    /**
     * Five formats, one per value decimalIndex may take; axis formatters capture the entry chosen
     * at configure time, so a later change of decimalIndex reaches them only when the charts are
     * configured again.
     */
    public static final DecimalFormat[] decimalFormats = {
            NumberFormats.integerFormat, NumberFormats.decimal1, NumberFormats.decimal2,NumberFormats.decimal3,NumberFormats.decimal4
    };

    /**
     * Static and overwritten by loadThemeColors on every onCreateView, so the last theme loaded
     * applies to all instances.
     */
    public static int itemTitleColor = Color.parseColor("#ff2d2f3a");
    /**
     * The master chart draws candles and the overlay lines and carries the date labels; the deputy
     * chart below draws the second indicator without x labels.
     */
    @BindView(R.id.kline_chart_master)
    CombinedChart klineChartMaster;
    @BindView(R.id.kline_chart_deputy)
    CombinedChart klineChartDeputy;
    @BindView(R.id.data2show_master)
    LinearLayout data2show_master;
    @BindView(R.id.data2show_deputy)
    LinearLayout data2show_deputy;

    /**
     * Latest quote accepted for priceCode; updateLastBar and appendBar read their price from this
     * field, not from a parameter, so the handler sets it before calling updateLastCandle.
     */
    private PriceData priceData;
    private String dataFlag;
    private String priceCode;
    private String decimalText;
    /**
     * Initial timeValue; loadKLineData switches to a date-only format when timeValue is 7 or more.
     */
    private int defaultCount = 7;
    private List<KLineBean> kLineBeans;
    /**
     * Period key such as "min5", "hr4" or "day"; getPeriodSeconds maps it to a bar length and
     * updateLastCandle picks its branch from it.
     */
    private String timeFlag = "day";
    private int timeValue = defaultCount;
    private String selectedType;
    /**
     * Set to the hosting activity in onAttach; it shows open, high, low and close for a selected
     * bar and takes single taps.
     */
    KLineHighOpenView highOpenPanel;
    private boolean goneMaster;
    private boolean goneDeputy;
    private String dateFormat = "yyyy-MM-dd HH:mm:ss";
    private ProgressListener progressCallback;
    /**
     * dateLabels and candleEntries are built in buildChartData with one entry per bar, and
     * appendBar extends them together with kLineBeans.
     */
    private ArrayList<String> dateLabels;
    private ArrayList<CandleEntry> candleEntries;
    /**
     * Coloured dots beside the master legend texts, one per overlay line; slots 2 and 3 are shown
     * or hidden by line count in buildMasterChartData.
     */
    private ColorCircleView[] pointCircles;

    @BindView(R.id.point_line1)
    ColorCircleView point_line1;
    @BindView(R.id.point_line2)
    ColorCircleView point_line2;
    @BindView(R.id.point_line3)
    ColorCircleView point_line3;
    @BindView(R.id.point_line4)
    ColorCircleView point_line4;

    @BindView(R.id.rl_deputy)
    RelativeLayout rl_deputy;


    /**
     * Message codes for the handler: refresh both charts, refresh only the deputy, or apply a
     * quote.
     */
    private final int msgRefreshBoth = 0x111;
    private final int msgRefreshDeputy = 0x222;
    private final int msgQuotesUpdate = 0x387;
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * fragment; quotes and delayed redraws are therefore handled one at a time on that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case msgRefreshBoth:
                    klineChartMaster.notifyDataSetChanged();
                    klineChartDeputy.notifyDataSetChanged();
                    klineChartMaster.invalidate();
                    klineChartDeputy.invalidate();
                    break;
                case msgRefreshDeputy:
                    klineChartDeputy.notifyDataSetChanged();
                    klineChartDeputy.invalidate();
                    break;
                // A quote is applied only when a code is set, the quote carries a code and the
                // codes match; every other quote is dropped.
                case msgQuotesUpdate:
                    if (!TextUtils.isEmpty(priceCode)) {
                        if (message.obj != null && ((PriceData) message.obj).getPrice_code() != null) {
                            if (priceCode.equals(((PriceData) message.obj).getPrice_code())) {
                                priceData = (PriceData) message.obj;
                                updateLastCandle(priceData);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Seconds from SignUtil.currentSeconds at the last onPause; -1 until the first pause, so the
     * first onResume does nothing.
     */
    private int pausedAt = -1;


    /**
     * Defaults only; onCreateView replaces all four with pixel values from dp, and both charts use
     * the same left and right offsets so their x positions line up when matrices are synced.
     */
    private int offsetLeft = 8;
    private int offsetTop = 16;
    private int offsetBottom = 36;
    private int offsetRight = 120;
    /**
     * masterIndex picks the overlay in buildMasterChartData (0 to 3); deputyIndex picks the lower
     * indicator in buildDeputyChartData (0 to 11).
     */
    private int masterIndex = 0;
    private int deputyIndex = 0;
    /**
     * Slot of the deputy's series, labels and colours in the shared per-indicator arrays: slots 0
     * to 3 belong to the master, so deputyIndex 0 maps to 4 and 11 to 15.
     */
    private int deputyDataIndex = 0;
    /**
     * Set on selection in either chart and cleared by resetHighlight and loadKLineData; while set,
     * refreshMasterView does not redraw or move the legend.
     */
    private boolean highlighted = false; //是否显示高开低收
    /**
     * Last-bar values of the master overlay lines, filled by computeIndicatorTail and appended as
     * the newest line points by updateIndicatorRange.
     */
    private float[] priceRange = new float[4];
    /**
     * Five newest line values used when the chart type preference is 2; one slot always receives
     * the last close.
     */
    private float[] extremes = new float[5];


    /**
     * Visible x range recorded on each pan; both 0 means no range was recorded since the last
     * initial zoom.
     */
    private int lowestVisibleX = 0;
    private int highestVisibleX = 0;
    /**
     * False until the first scheduleBothRefresh and never set back in this class; while false,
     * buildChartData applies the initial zoom and refreshDeputyChart jumps to the last bar.
     */
    private boolean refreshPending = false;

    /**
     * True from loadKLineData until a non-empty result is charted; while true updateLastCandle
     * ignores quotes. An empty result leaves it true, so quotes stay ignored until the next load
     * succeeds.
     */
    private boolean loadingData = false;


    private int backgroundColor = Color.parseColor("#ff1b1c21");


    /**
     * Grid dash pattern: 6 px drawn, 6 px gap, used on the x and right y axes of both charts.
     */
    private final float dashOn = 6f;
    private final float dashOff = 6f;
    /**
     * Friction passed to both charts for fling deceleration.
     */
    private final float decelerationFriction = 0.75f;
    /**
     * Horizontal zoom applied by applyInitialZoom, recomputed there from the bar count.
     */
    private float scaleX = 4.0f;
    private final float defaultScale = 1.0f;
    private final int noHighlight = -1;
    private int textColor = Color.parseColor("#ffc8cfe5");
    private int highlightColor = Color.parseColor("#ffc8cfe5");
    private int gridColor = Color.parseColor("#ff2d2f3a");
    /**
     * Bars visible after the initial zoom; applyInitialZoom divides the bar count by it.
     */
    private final float minVisibleCount = 45f;


    @BindView(R.id.parameter_master1)
    TextView parameter_master1;
    @BindView(R.id.parameter_master2)
    TextView parameter_master2;
    @BindView(R.id.parameter_master3)
    TextView parameter_master3;
    @BindView(R.id.parameter_master4)
    TextView parameter_master4;
    @BindView(R.id.parameter_deputy1)
    TextView parameter_deputy1;
    @BindView(R.id.parameter_deputy2)
    TextView parameter_deputy2;
    @BindView(R.id.parameter_deputy3)
    TextView parameter_deputy3;
    @BindView(R.id.parameter_deputy4)
    TextView parameter_deputy4;

    @BindView(R.id.parameter_deputy_default)
    TextView parameter_deputy_default;


    TextView[] masterParams;
    TextView[] deputyParams;


    private Long lastQuoteTime = 0l;

    /**
     * Hands the quote to the handler so it is applied on the handler's thread in arrival order;
     * null quotes are dropped.
     */
    @Override
    public void onPriceData(PriceData priceData) {
        if (priceData != null) {
            Message message = handler.obtainMessage();
            message.what = msgQuotesUpdate;
            message.obj = priceData;
            handler.sendMessage(message);
        }
    }

    private Context context;

    /**
     * Keeps the context that later methods check; release() sets it to null, after which
     * refreshMasterChart, onDataLoaded and updateLastCandle do nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Gives the master legend texts and the deputy parameter summary the theme text colour; deputy
     * line values get their own colours from applyDeputyLegendColors.
     */
    private void resetParamTextColors() {
        for (int i = 0; i < masterParams.length; i++) {
            masterParams[i].setTextColor(textColor);
        }
        parameter_deputy_default.setTextColor(textColor);
    }

    Activity activity;

    /**
     * The cast turns a host lacking either interface into a ClassCastException at attach time
     * instead of a failure on first use; activity is kept for loadThemeColors.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.progressCallback = (ProgressListener) activity;
            this.highOpenPanel = (KLineHighOpenView) activity;
            this.activity = activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnUDPListener,loadDataListener");
        }
    }

    /**
     * Records the pause time so onResume can tell how stale the bars are.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausedAt = SignUtil.currentSeconds(context);
    }

    /**
     * After more than 30 seconds away it reloads everything: paused at 100 and resumed at 131
     * gives 31 and a reload, resumed at 130 gives 30 and no reload. Within 30 seconds it only
     * rebuilds labels, colours and charts from the bars it has, and only when the ChartPrefs
     * refresh flag is set, clearing the flag afterwards.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pausedAt > 0) {
            if (SignUtil.currentSeconds(context) - pausedAt > 30) {
                loadKLineData();
            } else {
                if (ChartPrefs.isKLineRefresh(context)) {
                    initViews();
                    ChartPrefs.setKLineRefresh(context, false);
                    if (kLineBeans != null && kLineBeans.size() > 0) {
                        buildChartData();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: loadThemeColors runs before the colours are used by setBackgroundColor and
     * the chart configuration, views are bound before initViews puts them into arrays, and
     * decimalIndex is parsed before the axis formatters capture decimalFormats[decimalIndex].
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m122kline_f, container, false);
        loadThemeColors();
        view.setBackgroundColor(backgroundColor);
        ViewBinder.bindView(this, view);
        selectedType = getArguments().getString("selected");
        priceCode = getArguments().getString("code");
        decimalText = getArguments().getString("decimal");
        getArguments().getString("lastclose");
        dataFlag = getArguments().getString("flag");
        timeFlag = getArguments().getString("timeflag");
        // timeValue decides the date format in loadKLineData; a missing argument gives 0, which
        // selects the format with minutes.
        timeValue = getArguments().getInt("timeValue");

        masterIndex = getArguments().getInt("indexMaster");
        deputyIndex = getArguments().getInt("indexDeputy");
        // Derived here and in updateParams and setIndices, so it must be recomputed whenever
        // deputyIndex changes.
        deputyDataIndex = deputyIndex + 4;
        goneMaster = getArguments().getBoolean("isGoneMaster");
        goneDeputy = getArguments().getBoolean("isGoneDeputy");

        // A null, empty or non-numeric "decimal" argument leaves decimalIndex at its previous
        // static value.
        if (!"".equals(decimalText) && decimalText != null) {
            try {
                decimalIndex = Integer.valueOf(decimalText);
            } catch (NumberFormatException es) {
            }
        }

        // A missing "flag" argument falls back to "hq" for the loader.
        if (dataFlag == null) {
            dataFlag = "hq";
        }
        offsetLeft = DensityUtils.dp2px(getContext(), 4f);
        offsetTop = DensityUtils.dp2px(getContext(), 8f);
        offsetBottom = DensityUtils.dp2px(getContext(), 18f);
        offsetRight = DensityUtils.dp2px(getContext(), 60f);
        initViews();
        setupChartListeners();
        resetParamTextColors();
        // Starts empty so hasData stays false and quotes are ignored until a load fills it.
        kLineBeans = new ArrayList<KLineBean>();
        loadKLineData();
        return view;
    }

    /**
     * Each chart's gesture listener copies its own matrix to the other chart; then the charts are
     * configured and a selection listener is set on each.
     */
    private void setupChartListeners() {
        klineChartDeputy.setOnChartGestureListener(new SyncGestureListener(klineChartDeputy, klineChartMaster));
        klineChartMaster.setOnChartGestureListener(new SyncGestureListener(klineChartMaster, klineChartDeputy));
        klineChartDeputy.setOnChartGestureListener(new SyncGestureListener(klineChartDeputy, klineChartMaster));
        configureMasterChart();
        configureDeputyChart();
        klineChartDeputy.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // A selection on the deputy is mirrored to the master with the current decimal
                // format, then the panel and both legends show the selected bar.
                highlighted = true;
                highlight.setDf(decimalFormats[decimalIndex]);
                klineChartMaster.highlightValues(new Highlight[]{highlight});
                onValueHighlighted(highlight.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                // Clearing a selection on either chart clears it on both.
                klineChartMaster.highlightValue(null);
                klineChartDeputy.highlightValue(null);
            }
        });
        klineChartMaster.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // Mirror of the deputy listener above: the master's selection is copied to the
                // deputy.
                highlighted = true;
                highlight.setDf(decimalFormats[decimalIndex]);
                klineChartDeputy.highlightValues(new Highlight[]{highlight});
                onValueHighlighted(highlight.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                klineChartMaster.highlightValue(null);
                klineChartDeputy.highlightValue(null);
            }
        });
    }


    /**
     * Returns to the unselected state: both highlights cleared, deputy legend back to its
     * parameter summary, master legend showing the right-most visible bar, and the panel hidden if
     * shown.
     */
    private void resetHighlight() {
        highlighted = false;
        klineChartMaster.highlightValue(null);
        klineChartDeputy.highlightValue(null);
        resetDeputyLabels();
        scrollToIndex(klineChartMaster.getHighestVisibleXIndex());
        if (highOpenPanel.isVisible()) highOpenPanel.hideHighOpenValue();
    }

    /**
     * Called on every pan step; the recorded range lets refreshDeputyChart keep the user's
     * position when the deputy indicator changes.
     */
    public void updateVisibleRange() {
        lowestVisibleX = klineChartMaster.getLowestVisibleXIndex();
        highestVisibleX = klineChartMaster.getHighestVisibleXIndex();
        scrollToIndex(highestVisibleX);//display last values
        resetHighlight();
    }

    XAxis masterXAxis;
    YAxis masterLeftAxis;
    YAxis masterRightAxis;

    /**
     * Only horizontal drag and zoom are allowed, with auto-scaled y so the price range follows the
     * visible bars; prices are labelled on the right axis with five evenly spaced labels, and the
     * left axis draws nothing.
     */
    private void configureMasterChart() {
        klineChartMaster.setDrawBorders(true);
        klineChartMaster.setBorderWidth(0.6f);
        klineChartMaster.setBorderColor(gridColor);
        klineChartMaster.setDescription("");
        klineChartMaster.setDragEnabled(true);
        klineChartMaster.setScaleYEnabled(false);
        klineChartMaster.setNoDataText("");
        klineChartMaster.setNoDataTextColor(textColor);
        klineChartMaster.getLegend().setEnabled(false);

        masterXAxis = klineChartMaster.getXAxis();
        masterXAxis.setDrawLabels(true);
        masterXAxis.setDrawGridLines(true);
        // A phase of 0 starts each grid line with a drawn dash.
        masterXAxis.enableGridDashedLine(dashOn, dashOff, 0);
        masterXAxis.setDrawAxisLine(false);
        masterXAxis.setTextColor(textColor);
        masterXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        masterXAxis.setGridColor(gridColor);

        masterLeftAxis = klineChartMaster.getAxisLeft();
        masterLeftAxis.setDrawLabels(false);
        masterLeftAxis.setDrawGridLines(false);
        masterLeftAxis.setDrawAxisLine(false);
        masterLeftAxis.setValueFormatter(new DecimalValueFormatter(decimalFormats[decimalIndex]));

        masterRightAxis = klineChartMaster.getAxisRight();
        masterRightAxis.setDrawLabels(true);
        masterRightAxis.setLabelCount(5, true);
        masterRightAxis.setDrawGridLines(true);
        masterRightAxis.enableGridDashedLine(dashOn, dashOff, 0);
        masterRightAxis.setDrawAxisLine(false);
        masterRightAxis.setTextColor(textColor);
        masterRightAxis.setGridColor(gridColor);
        masterRightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        masterRightAxis.setValueFormatter(new DecimalValueFormatter(decimalFormats[decimalIndex]));

        klineChartMaster.setAutoScaleMinMaxEnabled(true);
        klineChartMaster.setDragDecelerationEnabled(true);
        klineChartMaster.setDragDecelerationFrictionCoef(decelerationFriction);
    }

    XAxis deputyXAxis;
    YAxis deputyLeftAxis;
    YAxis deputyRightAxis;

    /**
     * Same setup as the master except that x labels are hidden, since dates show under the master,
     * and the right axis has three labels.
     */
    private void configureDeputyChart() {
        klineChartDeputy.setDrawBorders(true);
        klineChartDeputy.setBorderWidth(0.6f);
        klineChartDeputy.setBorderColor(gridColor);
        klineChartDeputy.setDescription("");
        klineChartDeputy.setDragEnabled(true);
        klineChartDeputy.setScaleYEnabled(false);
        klineChartDeputy.setNoDataText("");
        klineChartDeputy.getLegend().setEnabled(false);

        deputyXAxis = klineChartDeputy.getXAxis();
        deputyXAxis.setDrawLabels(false);
        deputyXAxis.setDrawGridLines(true);
        deputyXAxis.enableGridDashedLine(dashOn, dashOff, 0);
        deputyXAxis.setDrawAxisLine(false);
        deputyXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        deputyXAxis.setGridColor(gridColor);

        deputyLeftAxis = klineChartDeputy.getAxisLeft();
        deputyLeftAxis.setDrawLabels(false);
        deputyLeftAxis.setDrawGridLines(false);
        deputyLeftAxis.setDrawAxisLine(false);

        deputyRightAxis = klineChartDeputy.getAxisRight();
        deputyRightAxis.setDrawLabels(true);
        deputyRightAxis.setLabelCount(3, true);
        deputyRightAxis.setDrawGridLines(true);
        deputyRightAxis.enableGridDashedLine(dashOn, dashOff, 0);
        deputyRightAxis.setDrawAxisLine(false);
        deputyRightAxis.setTextColor(textColor);
        deputyRightAxis.setGridColor(gridColor);
        deputyRightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        deputyRightAxis.setValueFormatter(new DecimalValueFormatter(decimalFormats[decimalIndex]));

        klineChartDeputy.setAutoScaleMinMaxEnabled(true);
        klineChartDeputy.setDragDecelerationEnabled(true);
        klineChartDeputy.setDragDecelerationFrictionCoef(decelerationFriction);
    }


    /**
     * Does nothing after release(). Rebuilds the master from kLineBeans, sets viewport offsets on
     * both charts, shows last-bar values in the legend and moves the master to the last bar.
     */
    private void refreshMasterChart() {
        if (context != null) {
            updateMasterVisibility();
            applyMasterLegendColors();
            CombinedData combinedData = buildMasterChartData();
            klineChartMaster.setData(combinedData);
            klineChartMaster.setViewPortOffsets(offsetLeft, offsetTop, offsetRight, offsetBottom);
            klineChartDeputy.setViewPortOffsets(offsetLeft, offsetLeft, offsetRight, offsetTop);
            // scrollToIndex only rewrites the legend text; moveViewToX on the next line is what
            // scrolls the chart.
            scrollToIndex(kLineBeans.size() - 1);
            klineChartMaster.moveViewToX(kLineBeans.size() - 1);
        }
    }

    /**
     * Deputy index 0 is the MACD case in buildDeputyChartData and is the only one drawn with a
     * zero line.
     */
    private void refreshDeputyChart() {
        data2show_deputy.setVisibility(View.VISIBLE);
        if (deputyIndex == 0) {
            deputyRightAxis.setDrawZeroLine(true);
            deputyRightAxis.setZeroLineColor(Color.parseColor("#f847bd"));
        } else {
            deputyRightAxis.setDrawZeroLine(false);
        }

        applyDeputyLegendColors();
        CombinedData combinedData = buildDeputyChartData();
        klineChartDeputy.setData(combinedData);
        resetDeputyLabels();

        // On the first build it jumps to the last bar and schedules a redraw of both charts, which
        // also sets refreshPending. Later builds keep the left edge the user panned to, unless no
        // range was recorded or the range is a single index, which jumps to the end. For example,
        // lowest 40 and highest 90 moves the deputy to 40; highest 0 moves it to the last bar.
        if (!refreshPending) {
            klineChartDeputy.moveViewToX(kLineBeans.size() - 1);
            scheduleBothRefresh();
        } else {
            if (highestVisibleX == 0 || highestVisibleX == lowestVisibleX) {
                klineChartDeputy.moveViewToX(kLineBeans.size() - 1);//when first load data
            } else {
                klineChartDeputy.moveViewToX(lowestVisibleX);
            }
            scheduleDeputyRefresh();
        }
    }

    /**
     * 滚动到最新一根K线
     */
    public void scrollToLatest() {
        if (klineChartDeputy != null && klineChartMaster != null) {
            if (kLineBeans != null && kLineBeans.size() > 0) {
                klineChartDeputy.moveViewToX(kLineBeans.size() - 1);
                klineChartMaster.moveViewToX(kLineBeans.size() - 1);
                scheduleBothRefresh();
            }
        }
    }

    /**
     * The only place refreshPending becomes true; the redraw runs 300 ms later on the handler.
     */
    private void scheduleBothRefresh() {
        refreshPending = true;
        handler.sendEmptyMessageDelayed(msgRefreshBoth, 300);
    }

    private void scheduleDeputyRefresh() {
        handler.sendEmptyMessageDelayed(msgRefreshDeputy, 300);
    }

    /**
     * Replaces the period and both indicators and reloads bars from the loader; the change takes
     * effect when onDataLoaded runs.
     */
    public void updateParams(String flag, int timeValue, int indexMaster, int indexDeputy, boolean goneMaster, boolean goneDeputy) {
        this.timeFlag = flag;
        this.timeValue = timeValue;
        this.masterIndex = indexMaster;
        this.deputyIndex = indexDeputy;
        this.goneMaster = goneMaster;
        this.goneDeputy = goneDeputy;
        deputyDataIndex = deputyIndex + 4;
        loadKLineData();
    }

    /**
     * Rebuilds only the chart whose indicator changed, from the bars already held; nothing happens
     * while there are no bars, so indices passed then are not stored.
     */
    public void setIndices(int masterIndex, int deputyIndex) {
        if (kLineBeans != null && kLineBeans.size() > 0) {
            if (this.masterIndex != masterIndex) {
                this.masterIndex = masterIndex;
                refreshMasterChart();
            }
            if (this.deputyIndex != deputyIndex) {
                this.deputyIndex = deputyIndex;
                deputyDataIndex = deputyIndex + 4;
                refreshDeputyChart();
            }
        }
    }

    /**
     * Stores the flag, shows or hides the master legend, rebuilds the master data with the flag
     * and schedules a redraw of both charts.
     */
    public void setMasterHidden(boolean hidden) {
        goneMaster = hidden;
        updateMasterVisibility();
        setMasterData();
        scheduleBothRefresh();
    }

    /**
     * new BigDecimal(float) takes the float's exact binary value before rounding half up, and
     * toPlainString avoids exponent notation; for example 1.25f with scale 1 gives "1.3", and 3f
     * with scale 2 gives "3.00".
     */
    public static String formatFloat(float value, int newScale) {
        return new BigDecimal(value).setScale(newScale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Each bar becomes one formatted date label and one candle entry whose x is its list index, so
     * the three lists match in length and order.
     */
    private void buildChartData() {
        dateLabels = new ArrayList<String>();
        candleEntries = new ArrayList<CandleEntry>();
        // Sized [indicator slots][4 lines][bar count]; the build methods then replace each used
        // slot with the calculator's result.
        KLINE_INDICATOR_VALUES = new float[IndicatorConstants.indicatorCodes.length][4][kLineBeans.size()];
        for (int i = 0; i < kLineBeans.size(); i++) {
            KLineBean kdata = kLineBeans.get(i);
            String date = SignUtil.formatDate(kdata.date, dateFormat);
            float openPrice = kdata.open;
            float closePrice = kdata.close;
            float highPrice = kdata.high;
            float lowPrice = kdata.low;
            dateLabels.add(date + "");
            candleEntries.add(new CandleEntry(i, highPrice, lowPrice, openPrice, closePrice));
        }

        // Zoom is applied only before the first refresh, because postScale multiplies the current
        // matrix and would compound on later rebuilds.
        if (!refreshPending) {
            applyInitialZoom();
        }
        refreshMasterChart();
        refreshDeputyChart();
    }

    /**
     * Counts under 45 are halved first; 200 bars give 200 / 127 * 5 ≈ 7.87 and 30 bars give 15 /
     * 127 * 5 ≈ 0.59.
     */
    private float calcScaleForCount(float visibleCount) {
        float effectiveCount = visibleCount < 45f ? visibleCount / 2f : visibleCount;
        return effectiveCount / 127f * 5f;
    }

    /**
     * Sets the same horizontal zoom and maximum zoom on both charts so they start aligned; with
     * 450 bars scaleX is 450 / 45 = 10, which shows about 45 bars across the width.
     */
    private void applyInitialZoom() {
        lowestVisibleX = 0;
        highestVisibleX = 0;
        float maxScale = calcScaleForCount(dateLabels.size());
        scaleX = kLineBeans.size() / minVisibleCount;
        ViewPortHandler deputyViewPort = klineChartDeputy.getViewPortHandler();
        deputyViewPort.setMaximumScaleX(maxScale);
        deputyViewPort.getMatrixTouch().postScale(scaleX, 1.0f);
        ViewPortHandler masterViewPort = klineChartMaster.getViewPortHandler();
        masterViewPort.setMaximumScaleX(maxScale);
        masterViewPort.getMatrixTouch().postScale(scaleX, 1.0f);
    }

    /**
     * Shows progress, drops any selection, blocks quote updates, caches the period length and
     * hides both legend rows before asking the loader, which answers through onDataLoaded.
     * timeValue 5 gives "yyyy-MM-dd HH:mm"; 7 or more gives "yyyy-MM-dd".
     */
    private void loadKLineData() {
        progressCallback.progressVisible();
        highlighted = false;
        loadingData = true;
        periodSeconds = getPeriodSeconds();
        if (timeValue < 7) {
            dateFormat = "yyyy-MM-dd HH:mm";
        } else {
            dateFormat = "yyyy-MM-dd";
        }
        data2show_master.setVisibility(View.GONE);
        data2show_deputy.setVisibility(View.GONE);
        new KLineLoader().loadKLine(dataFlag, selectedType, priceCode, timeFlag, getContext(), this);
    }

    /**
     * Sets the master's empty-chart text, hides both legend rows and ends the progress display.
     */
    private void showNoData() {
        klineChartMaster.setNoDataText("暂无数据");
        data2show_master.setVisibility(View.GONE);
        data2show_deputy.setVisibility(View.GONE);
        progressCallback.progressGone();
    }

    /**
     * Ignored after release(). A null or empty parse result shows the empty state and leaves
     * loadingData true; otherwise the charts are built before loadingData is cleared, so no quote
     * touches the bars while the lists are being rebuilt.
     */
    @Override
    public void onDataLoaded(String json) {
        if (context != null) {
            kLineBeans = DataParse.getKLineDatas(json);
            if (kLineBeans != null && kLineBeans.size() != 0) {
                progressCallback.progressGone();
                buildChartData();
                loadingData = false;
            } else {
                showNoData();
            }
        }
    }

    /**
     * Reads the dark-mode preference through the activity kept by onAttach(Activity), so it must
     * run after that call; the light theme uses a fixed grey grid colour.
     */
    private void loadThemeColors() {
        boolean nightModel = PreferenceUtil.isDarkMode(activity);
        if (nightModel) {
            backgroundColor = getResources().getColor(R.color.activity_bg_night);
            gridColor = getResources().getColor(R.color.divider_bg_night);
            itemTitleColor = getResources().getColor(R.color.item_title_color_night);
            textColor = getResources().getColor(R.color.kline_draw_macd_color_night);
        } else {
            backgroundColor = getResources().getColor(R.color.activity_bg);
            gridColor = Color.parseColor("#ff646464");
            itemTitleColor = getResources().getColor(R.color.divider_bg_night);
            textColor = getResources().getColor(R.color.kline_draw_macd_color_day);
        }
    }


    /**
     * Bar length in seconds for the current timeFlag, cached by loadKLineData and read by
     * updateLastCandle.
     */
    private int periodSeconds;
    /**
     * Indicator series indexed [slot][line][bar]; master overlays use slots 0 to 3 and deputy
     * indicators slots 4 to 15.
     */
    private float[][][] KLINE_INDICATOR_VALUES;

    /**
     * Runs only with a live context, no load in progress, at least one bar and a quote. Bar dates
     * and quote times are numeric strings in seconds, the unit of periodSeconds. For day, week and
     * month the test is strict: with day (86400 s), last bar 0 and quote 86400 only updates the
     * last bar, while quote 90000 appends a bar dated 86400.
     */
    private synchronized void updateLastCandle(PriceData priceData) {
        if (context != null && !loadingData && hasData() && priceData != null) {
            KLineBean lastBean = kLineBeans.get(kLineBeans.size() - 1);
            boolean isAddLastDay = false;
            Long lastTime = Long.parseLong(lastBean.date);
            long offsetTime = Long.valueOf(Long.parseLong(priceData.getPrice_quotetime())) - lastTime;
            // Intraday periods open a new bar only when the quote is at least one period after the
            // last bar's start, at the start of the quote's period. For example, with min5 (300 s),
            // last bar 1000 and quote 1350 give offset 350, which appends a bar at 1300, and quote
            // 1700 a bar at 1600; a quote at 1250 (offset 250) only updates the last bar, and so do
            // negative offsets.
            if (!timeFlag.equals("day") && !timeFlag.equals("week") && !timeFlag.equals("month")) {
                if (periodSeconds > 0 && offsetTime >= periodSeconds) {
                    appendBar(lastBean, (int) (offsetTime / periodSeconds * periodSeconds));
                    isAddLastDay = true;
                } else {
                    updateLastBar(lastBean);
                }
            } else if (offsetTime > periodSeconds) {
                appendBar(lastBean, (int) (offsetTime / periodSeconds * periodSeconds));
                isAddLastDay = true;
            } else {
                updateLastBar(lastBean);
            }
            // Charts are refreshed after every quote, whether a bar was appended or the last one
            // changed.
            refreshAfterUpdate(isAddLastDay);
        }
    }


    /**
     * Unknown flags give 0. In the intraday branch of updateLastCandle, 0 opens no bar, so every
     * quote only updates the last bar.
     */
    private int getPeriodSeconds() {
        int periodSeconds = 0;
        if ("min1".equals(timeFlag)) {
            periodSeconds = 1 * 60;
        } else if ("min5".equals(timeFlag)) {
            periodSeconds = 5 * 60;
        } else if ("min15".equals(timeFlag)) {
            periodSeconds = 15 * 60;
        } else if ("min30".equals(timeFlag)) {
            periodSeconds = 30 * 60;
        } else if ("min60".equals(timeFlag)) {
            periodSeconds = 60 * 60;
        } else if ("hr2".equals(timeFlag)) {
            periodSeconds = 2 * 60 * 60;
        } else if ("hr4".equals(timeFlag)) {
            periodSeconds = 4 * 60 * 60;
        } else if ("day".equals(timeFlag)) {
            periodSeconds = 24 * 60 * 60;
        } else if ("week".equals(timeFlag)) {
            // 7 × 86400 seconds.
            periodSeconds = 604800;
        } else if ("month".equals(timeFlag)) {
            // 30 × 86400 seconds.
            periodSeconds = 2592000;
        }
        return periodSeconds;
    }

    /**
     * Widens high and low to the last price and sets close to it; open is kept.
     * DataUtils.parseFloat does the comparisons but Float.valueOf does the stores, and
     * Float.valueOf throws NumberFormatException on text that is not a number. The remove and add
     * put the same object back at the end, so the list length is unchanged; candle entries are not
     * touched here, and the master picks up the change from kLineBeans in refreshAfterUpdate.
     */
    private KLineBean updateLastBar(KLineBean kLineBean) {
        if (DataUtils.parseFloat(priceData.getPrice_last()) > kLineBean.high)
            kLineBean.high = Float.valueOf(priceData.getPrice_last());

        if (DataUtils.parseFloat(priceData.getPrice_last()) < kLineBean.low)
            kLineBean.low = Float.valueOf(priceData.getPrice_last());

        kLineBean.close = Float.valueOf(priceData.getPrice_last());
        kLineBeans.remove(kLineBeans.size() - 1);
        kLineBeans.add(kLineBean);
        return kLineBean;
    }

    /**
     * The new bar's date is the previous bar's date plus the given whole periods, not the quote
     * time. For example, 1000 + 300 gives 1300. All four prices start at the last price. The date
     * label and candle entry are appended together, with x equal to the new last index, so kLineBeans,
     * dateLabels and candleEntries stay the same length.
     */
    private KLineBean appendBar(KLineBean kLineBean, int periodSeconds) {
        KLineBean kLineBeanNew = new KLineBean();
        kLineBeanNew.date = String.valueOf(Long.parseLong(kLineBean.date) + periodSeconds);
        kLineBeanNew.open = Float.valueOf(priceData.getPrice_last());
        kLineBeanNew.close = Float.valueOf(priceData.getPrice_last());
        kLineBeanNew.high = Float.valueOf(priceData.getPrice_last());
        kLineBeanNew.low = Float.valueOf(priceData.getPrice_last());
        kLineBeans.add(kLineBeanNew);
        dateLabels.add(SignUtil.formatDate(kLineBeanNew.date, dateFormat));
        candleEntries.add(new CandleEntry(kLineBeans.size() - 1, kLineBeanNew.high, kLineBeanNew.low, kLineBeanNew.open, kLineBeanNew.close));
        return kLineBeanNew;
    }

    /**
     * A new bar or a list under 80 bars rebuilds the whole master; otherwise only the newest
     * points are replaced. For example, 60 bars always rebuild, while 120 bars with no new bar
     * only patch. The deputy is rebuilt unless hidden, and a selection on the last bar is
     * refreshed so the panel shows the new prices.
     */
    private void refreshAfterUpdate(boolean isAddLastDay) {
        boolean shouldReload = (isAddLastDay || kLineBeans.size() < 80);
        if (shouldReload) {
            setMasterData();
        } else {
            updateIndicatorRange();
        }
        if (!goneDeputy) {
            CombinedData combinedData = buildDeputyChartData();
            klineChartDeputy.setData(combinedData);
        }

        if (highlighted && highlightIndex == kLineBeans.size() - 1) {
            onValueHighlighted(highlightIndex);
        }

        handler.sendEmptyMessageDelayed(msgRefreshBoth, 300);
    }

    /**
     * Replaces the newest master points in place instead of rebuilding. Each remove or add must
     * succeed before the next runs, and only when all succeed is the view redrawn; any failure
     * leaves the chart as it is until the next quote. A hidden master puts the last close into all
     * five slots.
     */
    private void updateIndicatorRange() {
        boolean updated = false;
        if (ChartPrefs.getChartType(context) == 2) {
            if (!ChartDataUtils.removeLineEntries(klineChartMaster)) {
                return;
            }

            if (goneMaster) {
                float lastClose = kLineBeans.get(kLineBeans.size() - 1).close;
                for (int i = 0; i < extremes.length; i++) {
                    extremes[i] = lastClose;
                }
            } else {
                computeIndicatorTail();
                for (int i = 0; i < priceRange.length; i++) {
                    extremes[i] = priceRange[i];
                }
                // Overlay 2 fills four lines, slots 0 to 3, so the close goes into slot 4; the
                // others fill at most three, so the close goes into slot 3.
                if (masterIndex == 2) {
                    extremes[extremes.length - 1] = kLineBeans.get(kLineBeans.size() - 1).close;
                } else {
                    extremes[extremes.length - 2] = kLineBeans.get(kLineBeans.size() - 1).close;
                }
            }

            if (ChartDataUtils.addLineEntries(klineChartMaster, extremes)) {
                updated = true;
            }
        } else {
            // For other chart types the last candle is swapped for the updated bar, and when the
            // overlay is shown its newest line points are swapped too.
            if (goneMaster) {
                if (ChartDataUtils.removeCandleEntry(klineChartMaster)) {
                    if (ChartDataUtils.addCandleEntry(klineChartMaster, getLastOrNewBean())) {
                        updated = true;
                    }
                }
            } else {
                if (ChartDataUtils.removeCandleEntry(klineChartMaster)) {
                    if (ChartDataUtils.removeLineEntries(klineChartMaster)) {
                        computeIndicatorTail();
                        if (ChartDataUtils.addCandleEntry(klineChartMaster, getLastOrNewBean())) {
                            if (ChartDataUtils.addLineEntries(klineChartMaster, priceRange)) {
                                updated = true;
                            }
                        }
                    }
                }
            }
        }

        if (updated) {
            refreshMasterView();
        }
    }

    /**
     * Returns the newest bar, or an empty bean when there are no bars, so the add calls always get
     * an object.
     */
    private KLineBean getLastOrNewBean() {
        return hasData() ? kLineBeans.get(kLineBeans.size() - 1) : new KLineBean();
    }

    private boolean hasData() {
        return kLineBeans != null && kLineBeans.size() > 0;
    }


    /**
     * Recomputes the full overlay series for all bars but copies only the newest value of each
     * line into priceRange. Line counts are 3, 3, 4 and 1 for indices 0 to 3, and unknown indices
     * use the index 0 calculation. With a single line, priceRange[0] and [1] get the last bar's
     * low and high instead.
     */
    private void computeIndicatorTail() {
        int indicatorCount = 0;
        switch (masterIndex) {
            case 0:
                KLINE_INDICATOR_VALUES[masterIndex] = IndicatorCalculator.calcMa(context, kLineBeans);
                indicatorCount = 3;
                break;
            case 1:
                KLINE_INDICATOR_VALUES[masterIndex] = IndicatorCalculator.calcBoll(context, kLineBeans);
                indicatorCount = 3;
                break;
            case 2:
                KLINE_INDICATOR_VALUES[masterIndex] = IndicatorCalculator.calcExpma(context, kLineBeans);
                indicatorCount = 4;
                break;
            case 3:
                KLINE_INDICATOR_VALUES[masterIndex] = IndicatorCalculator.calcFxbs1(context, kLineBeans);
                indicatorCount = 1;
                break;
            default:
                KLINE_INDICATOR_VALUES[masterIndex] = IndicatorCalculator.calcMa(context, kLineBeans);
                indicatorCount = 3;
                break;
        }
        if (indicatorCount <= 1) {
            priceRange[0] = kLineBeans.get(kLineBeans.size() - 1).low;
            priceRange[1] = kLineBeans.get(kLineBeans.size() - 1).high;
        } else {
            for (int i = 0; i < indicatorCount; i++) {
                priceRange[i] = KLINE_INDICATOR_VALUES[masterIndex][i][kLineBeans.size() - 1];
            }
        }
    }

    /**
     * Rebuilds master data from kLineBeans and sets it; redraw is left to the caller.
     */
    private void setMasterData() {
        CombinedData combinedData = buildMasterChartData();
        klineChartMaster.setData(combinedData);
    }

    /**
     * While a bar is selected nothing is redrawn, so the selected view stays put. Otherwise the
     * master legend follows the newest bar when the right edge is within one bar of the end: with
     * 100 bars, highest visible index 98 qualifies and 97 does not.
     */
    private void refreshMasterView() {
        if (!highlighted) {
            klineChartMaster.notifyDataSetChanged();
            klineChartMaster.invalidate();
            if (!goneMaster && kLineBeans.size() - 2 <= klineChartMaster.getHighestVisibleXIndex()) {
                scrollToIndex(kLineBeans.size() - 1);
            }
        }
    }


    /**
     * Hides the master legend row when the master overlay is hidden, otherwise shows it.
     */
    private void updateMasterVisibility() {
        if (goneMaster) {
            data2show_master.setVisibility(View.GONE);
        } else {
            data2show_master.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds legend arrays, label texts, parameter summaries and line colours from ChartPrefs.
     * paramTexts refers to IndicatorConstants.seriesLabels itself, not a copy, so rewriting slots
     * 0 and 2 with "MA" plus the stored periods changes that shared array.
     */
    private void initViews() {
        pointCircles = new ColorCircleView[]{point_line1, point_line2, point_line3, point_line4};
        masterParams = new TextView[]{parameter_master1, parameter_master2, parameter_master3, parameter_master4};
        deputyParams = new TextView[]{parameter_deputy1, parameter_deputy2, parameter_deputy3, parameter_deputy4};
        paramTexts = IndicatorConstants.seriesLabels;

        // Inner rows start null, so series exist only after buildChartData or a build method fills
        // them.
        KLINE_INDICATOR_VALUES = new float[IndicatorConstants.indicatorCodes.length][4][];

        paramValues = new String[IndicatorConstants.indicatorCodes.length];
        paramColors = new int[IndicatorConstants.indicatorCodes.length][];

        for (int j = 0; j < paramTexts[0].length; j++) {
            paramTexts[0][j] = "MA" + ChartPrefs.getParamValue(context, IndicatorConstants.indicatorKeys[0], j) + ":";
        }

        for (int j = 0; j < paramTexts[2].length; j++) {
            paramTexts[2][j] = "MA" + ChartPrefs.getParamValue(context, IndicatorConstants.indicatorKeys[2], j) + ":";
        }



        // Builds summaries such as "X(5,10)" from the code and each stored parameter; the closing
        // bracket is added only after the last parameter.
        for (int i = 0; i < paramValues.length; i++) {
            paramValues[i] = IndicatorConstants.indicatorCodes[i] + "(";
            int length = IndicatorConstants.defaultParams[i].length;
            for (int j = 0; j < length; j++) {
                int paramValue = ChartPrefs.getParamValue(context, IndicatorConstants.indicatorKeys[i], j);
                paramValues[i] = paramValues[i] + paramValue + (j != IndicatorConstants.defaultParams[i].length - 1 ? "," : ")");
            }
            int length2 = IndicatorConstants.lineNames[i].length;
            int[] colors = new int[length2];
            for (int j = 0; j < length2; j++) {
                colors[j] = Color.parseColor(ChartPrefs.getParamColor(context, IndicatorConstants.indicatorKeys[i], j));
            }
            paramColors[i] = colors;
        }
    }

    private String[] paramValues;
    private String[][] paramTexts;
    private int[][] paramColors;

    /**
     * Colours one dot per line of the current overlay; the dot's own circle and border are set to
     * 0 so only the background colour shows.
     */
    private void applyMasterLegendColors() {
        for (int i = 0; i < paramColors[masterIndex].length; i++) {
            pointCircles[i].setColorCircle(0);
            pointCircles[i].setCircleBorder(0);
            pointCircles[i].setColorBackground(paramColors[masterIndex][i]);
        }
    }

    /**
     * Colours each deputy line value with its configured colour; the parameter summary keeps the
     * text colour.
     */
    private void applyDeputyLegendColors() {
        for (int i = 0; i < paramColors[deputyDataIndex].length; i++) {
            deputyParams[i].setTextColor(paramColors[deputyDataIndex][i]);
        }
    }

    /**
     * Number of legend slots; buildMasterChartData toggles slots lastLegendIndex - 2 and - 1,
     * which are slots 2 and 3.
     */
    private int lastLegendIndex = 4;


    /**
     * Only updates the master legend text; positions at or past the end show the last bar.
     */
    private void scrollToIndex(int position) {
        boolean scrollToLast = position >= kLineBeans.size();
        showValuesAt(scrollToLast ? kLineBeans.size() - 1 : position);
    }

    /**
     * Does nothing without bars or with the master hidden. The position is clamped into the list,
     * then each series label of the current overlay is paired with its value at that bar, rounded
     * to decimalIndex places.
     */
    private void showValuesAt(int position) {
        if (kLineBeans == null || kLineBeans.size() == 0) {
            return;
        }
        if (goneMaster) {
            return;
        }
        if (position > kLineBeans.size()) {
            position = kLineBeans.size() - 1;
        }
        if (position < 0) {
            position = 0;
        }
        for (int i = 0; i < paramTexts[masterIndex].length; i++) {
            masterParams[i].setText(paramTexts[masterIndex][i] + formatFloat(KLINE_INDICATOR_VALUES[masterIndex][i][position], decimalIndex));
        }
    }

    /**
     * Puts the deputy's parameter summary back and blanks the per-line values shown during a
     * selection.
     */
    private void resetDeputyLabels() {
        parameter_deputy_default.setText(paramValues[deputyIndex + 4]);
        for (int i = 0; i < deputyParams.length; i++) {
            deputyParams[i].setText("");
        }
    }

    /**
     * Bar last shown by onValueHighlighted; refreshAfterUpdate re-shows it when it is the newest
     * bar.
     */
    private int highlightIndex = 0;

    /**
     * Negative positions are ignored and positions past the end become the last bar. The panel
     * gets the bar with the previous bar's close for the change; bar 0 has no predecessor, so its
     * own close is passed. Deputy values are shown only when the deputy chart exists and covers
     * the position.
     */
    private void onValueHighlighted(int position) {
        if (position < 0) {
            return;
        }

        if (!highOpenPanel.isVisible()) {
            highOpenPanel.showHighOpenValue();
        }

        if (position >= kLineBeans.size()) {
            position = kLineBeans.size() - 1;
        }

        highlightIndex = position;

        if (position == 0) {
            highOpenPanel.setHighOpenValue(kLineBeans.get(position), kLineBeans.get(position).close, dateFormat);
        } else {
            highOpenPanel.setHighOpenValue(kLineBeans.get(position), kLineBeans.get(position - 1).close, dateFormat);
        }

        if (klineChartDeputy == null || position > klineChartDeputy.getXValCount()) {
            return;
        }


        // Blanking the summary leaves room for the per-line values written below.
        parameter_deputy_default.setText("");

        showValuesAt(position);
        for (int i = 0; i < paramTexts[deputyDataIndex].length; i++) {
            deputyParams[i].setText(paramTexts[deputyDataIndex][i] + formatFloat(KLINE_INDICATOR_VALUES[deputyDataIndex][i][position], decimalIndex));
        }
    }

    /**
     * Returns null with no bars or an unknown index. Recomputes the whole overlay series and shows
     * legend slots to match its line count: slot 3 only for index 2, and neither slot 2 nor slot 3
     * for index 3.
     */
    private CombinedData buildMasterChartData() {
        if (kLineBeans == null || kLineBeans.size() == 0) {
            return null;//no data
        }
        pointCircles[lastLegendIndex - 2].setVisibility(View.VISIBLE);
        masterParams[lastLegendIndex - 2].setVisibility(View.VISIBLE);
        switch (masterIndex) {
            case 0:
                pointCircles[lastLegendIndex - 1].setVisibility(View.GONE);
                masterParams[lastLegendIndex - 1].setVisibility(View.GONE);
                KLINE_INDICATOR_VALUES[masterIndex] = IndicatorCalculator.calcMa(context, kLineBeans);
                return KLineChartBuilder.buildMaData(context, goneMaster, kLineBeans, KLINE_INDICATOR_VALUES[masterIndex], dateLabels, candleEntries);
            case 1:
                pointCircles[lastLegendIndex - 1].setVisibility(View.GONE);
                masterParams[lastLegendIndex - 1].setVisibility(View.GONE);
                KLINE_INDICATOR_VALUES[masterIndex] = IndicatorCalculator.calcBoll(context, kLineBeans);
                return KLineChartBuilder.buildBollData(context, goneMaster, kLineBeans, KLINE_INDICATOR_VALUES[masterIndex], dateLabels, candleEntries);
            case 2:
                pointCircles[lastLegendIndex - 1].setVisibility(View.VISIBLE);
                masterParams[lastLegendIndex - 1].setVisibility(View.VISIBLE);
                KLINE_INDICATOR_VALUES[masterIndex] = IndicatorCalculator.calcExpma(context, kLineBeans);
                return KLineChartBuilder.buildExpmaData(context, goneMaster, kLineBeans, KLINE_INDICATOR_VALUES[masterIndex], dateLabels, candleEntries);
            case 3:
                pointCircles[lastLegendIndex - 2].setVisibility(View.GONE);
                masterParams[lastLegendIndex - 2].setVisibility(View.GONE);
                pointCircles[lastLegendIndex - 1].setVisibility(View.GONE);
                masterParams[lastLegendIndex - 1].setVisibility(View.GONE);
                KLINE_INDICATOR_VALUES[masterIndex] = IndicatorCalculator.calcFxbs1(context, kLineBeans);
                return KLineChartBuilder.buildFxbs1Data(context, goneMaster, kLineBeans, KLINE_INDICATOR_VALUES[masterIndex], dateLabels, candleEntries);
            default:
                return null;
        }
    }

    /**
     * Returns null with no bars. Recomputes the selected indicator over all bars into slot
     * deputyIndex + 4 and builds its chart data; an index outside 0 to 11 falls back to MACD in
     * slot 4.
     */
    private CombinedData buildDeputyChartData() {
        if (kLineBeans == null || kLineBeans.size() == 0) {
            return null;
        }
        switch (deputyIndex) {
            case 0:
                KLINE_INDICATOR_VALUES[deputyDataIndex] = IndicatorCalculator.calcMacd(context, kLineBeans);
                return KLineChartBuilder.buildMacdData(context, kLineBeans, KLINE_INDICATOR_VALUES[deputyDataIndex], dateLabels);
            case 1:
                KLINE_INDICATOR_VALUES[deputyDataIndex] = IndicatorCalculator.calcRsi(context, kLineBeans);
                return KLineChartBuilder.buildRsiData(context, kLineBeans, KLINE_INDICATOR_VALUES[deputyDataIndex], dateLabels);
            case 2:
                KLINE_INDICATOR_VALUES[deputyDataIndex] = IndicatorCalculator.calcKdj(context, kLineBeans);
                return KLineChartBuilder.buildKdjData(context, kLineBeans, KLINE_INDICATOR_VALUES[deputyDataIndex], dateLabels);
            case 3:
                KLINE_INDICATOR_VALUES[deputyDataIndex] = IndicatorCalculator.calcCci(context, kLineBeans);
                return KLineChartBuilder.buildCciData(context, kLineBeans, KLINE_INDICATOR_VALUES[deputyDataIndex], dateLabels);
            case 4:
                KLINE_INDICATOR_VALUES[deputyDataIndex] = IndicatorCalculator.calcPsy(context, kLineBeans);
                return KLineChartBuilder.buildPsyData(context, kLineBeans, KLINE_INDICATOR_VALUES[deputyDataIndex], dateLabels);
            case 5:
                KLINE_INDICATOR_VALUES[deputyDataIndex] = IndicatorCalculator.calcWr(context, kLineBeans);
                return KLineChartBuilder.buildWrData(context, kLineBeans, KLINE_INDICATOR_VALUES[deputyDataIndex], dateLabels);
            case 6:
                KLINE_INDICATOR_VALUES[deputyDataIndex] = IndicatorCalculator.calcDmi(context, kLineBeans);
                return KLineChartBuilder.buildDmiData(context, kLineBeans, KLINE_INDICATOR_VALUES[deputyDataIndex], dateLabels);
            case 7:
                KLINE_INDICATOR_VALUES[deputyDataIndex] = IndicatorCalculator.calcRoc(context, kLineBeans);
                return KLineChartBuilder.buildRocData(context, kLineBeans, KLINE_INDICATOR_VALUES[deputyDataIndex], dateLabels);
            case 8:
                KLINE_INDICATOR_VALUES[deputyDataIndex] = IndicatorCalculator.calcTris(context, kLineBeans);
                return KLineChartBuilder.buildTrixData(context, kLineBeans, KLINE_INDICATOR_VALUES[deputyDataIndex], dateLabels);
            case 9:
                KLINE_INDICATOR_VALUES[deputyDataIndex] = IndicatorCalculator.calcFxbs(context, kLineBeans);
                return KLineChartBuilder.buildFxbsData(context, kLineBeans, KLINE_INDICATOR_VALUES[deputyDataIndex], dateLabels);
            case 10:
                KLINE_INDICATOR_VALUES[deputyDataIndex] = IndicatorCalculator.calcMtm(context, kLineBeans);
                return KLineChartBuilder.buildMtmData(context, kLineBeans, KLINE_INDICATOR_VALUES[deputyDataIndex], dateLabels);
            case 11:
                KLINE_INDICATOR_VALUES[deputyDataIndex] = IndicatorCalculator.calcFxbs2(context, kLineBeans);
                return KLineChartBuilder.buildFxbs2Data(context, kLineBeans, KLINE_INDICATOR_VALUES[deputyDataIndex], dateLabels);
            default:
                KLINE_INDICATOR_VALUES[4] = IndicatorCalculator.calcMacd(context, kLineBeans);
                return KLineChartBuilder.buildMacdData(context, kLineBeans, KLINE_INDICATOR_VALUES[4], dateLabels);
        }
    }


    /**
     * Drops the bars, quote and context; afterwards context and data checks make loads, quotes and
     * master refreshes return early.
     */
    public void release() {
        priceRange = null;
        priceData = null;
        kLineBeans = null;
        dateLabels = null;
        context = null;
    }

    /**
     * Each gesture copies the source chart's touch matrix to the target so both charts show the
     * same bars at the same zoom. Gesture end and double tap also clear any selection, each pan
     * step records the visible range, and a single tap calls toPriceLand on the activity.
     */
    private class SyncGestureListener implements OnChartGestureListener {
        private CombinedChart sourceChart;
        private CombinedChart targetChart;

        public SyncGestureListener(CombinedChart chart1, CombinedChart chart2) {
            sourceChart = chart1;
            targetChart = chart2;
        }


        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            syncMatrix(sourceChart, targetChart);
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            klineChartMaster.highlightValue(null);
            klineChartDeputy.highlightValue(null);
            resetHighlight();
            syncMatrix(sourceChart, targetChart);
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
            syncMatrix(sourceChart, targetChart);
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            resetHighlight();
            syncMatrix(sourceChart, targetChart);
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            //单击操作
            highOpenPanel.toPriceLand();
            syncMatrix(sourceChart, targetChart);
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            syncMatrix(sourceChart, targetChart);
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            syncMatrix(sourceChart, targetChart);
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            updateVisibleRange();
            syncMatrix(sourceChart, targetChart);
        }
    }

    /**
     * Copies all nine matrix values (scale, skew, translation and perspective) and refreshes the
     * target's viewport with invalidate set to true so it redraws; this lines up bars only because
     * both charts use the same left and right offsets.
     */
    private void syncMatrix(CombinedChart sourceChart, CombinedChart targetChart) {
        float[] sourceValues = new float[9];
        float[] targetValues = new float[9];
        sourceChart.getViewPortHandler().getMatrixTouch().getValues(sourceValues);
        Matrix targetMatrix = targetChart.getViewPortHandler().getMatrixTouch();
        targetMatrix.getValues(targetValues);
        targetValues[0] = sourceValues[0];
        targetValues[1] = sourceValues[1];
        targetValues[2] = sourceValues[2];
        targetValues[3] = sourceValues[3];
        targetValues[4] = sourceValues[4];
        targetValues[5] = sourceValues[5];
        targetValues[6] = sourceValues[6];
        targetValues[7] = sourceValues[7];
        targetValues[8] = sourceValues[8];
        targetMatrix.setValues(targetValues);
        targetChart.getViewPortHandler().refresh(targetMatrix, targetChart, true);
    }


}
