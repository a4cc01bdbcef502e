/*
 * Shows a candlestick chart with three moving-average lines in a master chart, one technical
 * indicator in a deputy chart below it, and keeps the newest candle current from live quotes.
 * onCreateView reads the fragment arguments, styles both charts and calls loadData, which asks
 * KLineLoader for history. onDataLoaded parses the reply into records, and buildChartData turns
 * them into entries, sets the zoom and builds the indicator data. Quotes handed to
 * updateLatestCandle extend or replace the last record through addCandle. The records list, the
 * label and entry lists and the indicator arrays are shared state that charts, labels and
 * highlight all read by candle index.
 */
package com.zennoza.gold.a0000kline.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.interfaces.OnUDPListener;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.tools.Utils;
import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.kline.callback.KLineDataCallback;
import com.zennoza.gold.a0000kline.model.CandleRecord;
import com.zennoza.gold.a0000kline.model.KLineDataSource;
import com.zennoza.gold.a0000kline.util.IndicatorCalculator;
import com.zennoza.gold.a0000kline.util.KLineChartHelper;
import com.zennoza.gold.a0000kline.util.KLineDataBuilder;
import com.zennoza.gold.chart.kline.KLineLoader;
import com.zennoza.gold.chart.kline.DecimalValueFormatter;
import com.zennoza.gold.b1002price.config.PriceConfig;
import com.zennoza.gold.b1002price.listener.HighOpenValueListener;
import com.zennoza.gold.b1002price.udp.UdpThreadManager;
import com.zennoza.gold.b1002price.data.B1002Const;
import com.zennoza.gold.b1002price.data.PriceData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the KLineDataCallback for KLineLoader, so history arrives in onDataLoaded; the host
 * activity must implement OnUDPListener, LoadDataListener and HighOpenValueListener (see
 * onAttach).
 */
public class KLineF extends BaseFragment implements KLineDataCallback {
    @BindView(R.id.a0000k_chart_master)
    CombinedChart klineChartMaster;// 主图
    @BindView(R.id.a0000k_chart_deputy)
    CombinedChart klineChartDeputy;// 副图
    // 坐标轴
    XAxis masterXAxis;
    /**
     * Filled by setupMasterChart and setupDeputyChart; refreshIndicator adds and removes limit
     * lines on deputyRightAxis, so it relies on setupDeputyChart having run.
     */
    XAxis deputyXAxis;
    YAxis masterLeftAxis;
    YAxis deputyLeftAxis;
    YAxis masterRightAxis;
    YAxis deputyRightAxis;
    @BindView(R.id.a0000k_data2show_master)
    LinearLayout data2show_master;
    @BindView(R.id.a0000k_data2show_deputy)
    LinearLayout data2show_deputy;
    @BindView(R.id.a0000k_parameter_ma0)
    TextView parameter_ma0;
    @BindView(R.id.a0000k_parameter_ma1)
    TextView parameter_ma1;
    @BindView(R.id.a0000k_parameter_ma2)
    TextView parameter_ma2;
    @BindView(R.id.a0000k_parameter_index_default)
    TextView parameter_index_default;
    @BindView(R.id.a0000k_parameter_index0)
    TextView parameter_index0;
    @BindView(R.id.a0000k_parameter_index1)
    TextView parameter_index1;
    @BindView(R.id.a0000k_parameter_index2)
    TextView parameter_index2;
    @BindView(R.id.a0000k_parameter_index3)
    TextView parameter_index3;
    /**
     * These pixel defaults are replaced in onCreateView by 5 dp and 20 dp; bindCandleData passes
     * them as right and bottom viewport offsets.
     */
    private int offsetRight = 20;
    private int offsetBottom = 40;
    /**
     * Recreated by every loadData and parsed in onDataLoaded; records then refers to the list it
     * returns.
     */
    private KLineDataSource dataSource;
    /**
     * Candle history in display order; position i here is x index i in every entry list, in
     * dateLabels and in every indicator array. updateLatestCandle and addCandle change only its
     * last element.
     */
    private List<CandleRecord> records;
    private String period = "day";
    /**
     * Index into periodNames; 6 is "day". Indices below 6 are the intraday periods and get a date
     * format with hours and minutes in loadData.
     */
    private int periodIndex = 6;
    /**
     * Overwritten by loadData before any record is formatted.
     */
    private String dateFormat = "yyyy-MM-dd HH:mm:ss";
    private String[] periodNames = {"min5", "min15", "min30", "min60", "hr2", "hr4",
            "day", "week", "month"};
    private static String[] indexNames = {"MACD", "RSI", "BOLL", "KDJ", "CCI", "PSY",
            "WR", "DMI", "SAR", "ROC", "TRIS"};
    /**
     * Selects the deputy indicator in buildIndicatorData, showIndexAt and resetIndexLabels; the
     * numbering follows the order of indexLabels, 0 for MACD up to 10 for SAR.
     */
    private int indexType = 0;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<String> dateLabels;
    // 均线数据
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<Entry> ma20Entries;
    // Index数据
    private float[][] macdValues;
    private float[][] rsiValues;
    private float[][] bollValues;
    private float[][] kdjValues;
    private float[][] cciValues;
    private float[][] psyValues;
    private float[][] wrValues;
    private float[][] dmiValues;
    private float[][] sarValues;
    private float[][] rocValues;
    private float[][] trixValues;
    private final int shortMaPeriod = 5;
    private final int midMaPeriod = 10;
    private final int longMaPeriod = 20;
    /**
     * Same three periods, in the order KLineChartHelper.appendMa receives them from addCandle.
     */
    private final int[] maPeriods = new int[]{shortMaPeriod, midMaPeriod, longMaPeriod};
    /**
     * Cleared by loadData and resetHighlight; while true, notifyChartChanged skips redraws and
     * addCandle refreshes the labels of a selected last candle.
     */
    boolean loading = false;
    /**
     * Message codes sent with a delay to handler: scheduleScrollReset sends redrawMessage and
     * scheduleUpdate sends scrollMessage.
     */
    private final int redrawMessage = 0x111;
    private final int scrollMessage = 0x222;
    private final Handler handler = new KLineHandler(this);
    private boolean landscape = false;
    /**
     * Visible x range saved by onChartMoved and zeroed by initZoom; refreshIndicator uses it to
     * keep the deputy chart's position after an indicator switch.
     */
    private int lowestVisibleIndex = 0;
    private int highestVisibleIndex = 0;
    /**
     * False until scheduleScrollReset first runs; while false, buildChartData applies the initial
     * zoom and refreshIndicator jumps to the newest candle.
     */
    private boolean autoScrolling = false;
    /**
     * True from loadData until a load yields records; updateLatestCandle ignores quotes meanwhile,
     * and showNoData leaves it true.
     */
    private boolean loadingData = false;
    /**
     * Static, so all instances and formatValue share it; it indexes decimalFormats, whose valid
     * range is 0 to 4.
     */
    public static int decimalIndex = 2;
    private String decimalText;
    private String selectedName;
    private String dataFlag;
    private String timeFlag;
    // 色彩与布局
    private int pageBackground = Color.parseColor("#1b1c21");
    private final float dashLength = 6f;
    private final float dashGap = 6f;
    private final float dragFriction = 0.9f;// 拖动摩擦系数
    /**
     * Recomputed by initZoom from the record count.
     */
    private float scaleX = 4;
    private final float borderWidth = 1f;
    private final int noDataColor = Color.WHITE;
    private int textColor = Color.parseColor("#c8cfe5");
    private int labelColor = Color.parseColor("#c8cfe5");
    private int borderColor = Color.parseColor("#2d2f3a");
    /**
     * Static and overwritten by loadColors, so the last fragment to load colors sets it for all.
     */
    public static int gridColor = Color.parseColor("#2d2f3a");
    /**
     * Threshold in barWidth below which the candle count is halved.
     */
    private final float maxScaleAngle = 45.0f;
    // 数据源
    private OnUDPListener udpListener;
    private LoadDataListener loadDataListener;
    private Long lastUpdateTime = 0l;
    PriceData priceData;
    private UdpThreadManager priceClient;
    String stockCode;
    // Index名称
    private String[] indexLabels = new String[]{"MACD(12,26,9)", "RSI(6,12,24)",
            "BOLL(26,2)", "KDJ(9,3,3)", "CCI(14)", "PSY(12)", "WR(10,6)",
            "DMI(14,6)", "ROC(24,20)", "TRIS(12,20)", "SAR"};
    /**
     * Candle last shown by showIndexAt; addCandle refreshes the labels when this is the newest
     * candle.
     */
    private int selectedIndex;
    HighOpenValueListener highOpenView;
    /**
     * Its getFloat is used to compare quote prices with the current high and low.
     */
    private static Utils utils = new Utils();
    /**
     * Five formats chosen by decimalIndex, 0 to 4.
     */
    public static DecimalFormat[] decimalFormats =
            new DecimalFormat[]{B1002Const.df0, B1002Const.df1, B1002Const.df2,
                    B1002Const.df3, B1002Const.df4};
    Activity activity;
    public static ScrollView chartScrollView;

    /**
     * 获取n日收盘平均价
     */
    private float averageClose(int n, int k) {
        // Mean of the closes of candles k-n+1 through k; when fewer than n candles exist up to k
        // it returns candle k's own close. Example with n 5: k 2 returns close 2, k 6 averages
        // closes 2 to 6.
        float ave = 0;
        if (k < n - 1) {
            ave = records.get(k).close;
            return ave;
        }
        for (int i = k + 1 - n; i <= k; ++i) {
            ave += records.get(i).close;
        }
        ave /= n;
        return ave;
    }

    /**
     * 格式化
     */
    public static String formatValue(float value) {
        // Any exception, such as decimalIndex outside 0 to 4, yields the empty string instead of a
        // number.
        String amount = "";
        try {
            amount = decimalFormats[decimalIndex].format(value);
        } catch (Exception e) {
        }
        return amount;
    }

    /**
     * Copies all nine entries of from's touch matrix into to's, so to takes the same scale and
     * translation, then refreshes to with a redraw. Both charts use dateLabels as x values, so
     * matching matrices keep candles and indicator lined up.
     */
    void syncViewPort(CombinedChart from, CombinedChart to) {
        float[] fMatrix = new float[9];
        float[] tMatrix = new float[9];
        ViewPortHandler viewPortHandler = from.getViewPortHandler();
        viewPortHandler.getMatrixTouch().getValues(fMatrix);
        Matrix matrix = to.getViewPortHandler().getMatrixTouch();
        matrix.getValues(tMatrix);
        tMatrix[Matrix.MSCALE_X] = fMatrix[Matrix.MSCALE_X];
        tMatrix[Matrix.MTRANS_X] = fMatrix[Matrix.MTRANS_X];
        tMatrix[Matrix.MSKEW_X] = fMatrix[Matrix.MSKEW_X];
        tMatrix[Matrix.MSKEW_Y] = fMatrix[Matrix.MSKEW_Y];
        tMatrix[Matrix.MSCALE_Y] = fMatrix[Matrix.MSCALE_Y];
        tMatrix[Matrix.MTRANS_Y] = fMatrix[Matrix.MTRANS_Y];
        tMatrix[Matrix.MPERSP_0] = fMatrix[Matrix.MPERSP_0];
        tMatrix[Matrix.MPERSP_1] = fMatrix[Matrix.MPERSP_1];
        tMatrix[Matrix.MPERSP_2] = fMatrix[Matrix.MPERSP_2];
        matrix.setValues(tMatrix);
        to.getViewPortHandler().refresh(matrix, to, true);
    }

    /**
     * Returns early while history is loading, before any record exists, or for a null quote. lv is
     * the candle length in the units of the record time stamps, and an unmatched period leaves it
     * 0. The quote time minus the last candle's time decides between opening a new candle (replace
     * false) and updating the last one (replace true). Long.parseLong throws NumberFormatException
     * for a non-numeric time, which is not caught here. Calls are serialized on the fragment's
     * monitor.
     */
    synchronized void updateLatestCandle(PriceData data) {
        if (loadingData || records == null || records.size() <= 0 || data == null) {
            return;
        }
        CandleRecord lastCandle = records.get(records.size() - 1);
        int lv = 0;
        // 1分钟k线
        if ("min1".equals(period)) {
            lv = 60;
        } else if ("min5".equals(period)) {
            lv = 300;
        } else if ("min15".equals(period)) {
            lv = 900;
        } else if ("min30".equals(period)) {
            lv = 1800;
        }
        // 60分钟k线
        else if ("min60".equals(period)) {
            lv = 3600;
        }
        // 2小时k线
        else if ("hr2".equals(period)) {
            lv = 3600 * 2;
        }
        // 4小时k线
        else if ("hr4".equals(period)) {
            lv = 3600 * 4;
        }
        // 日k线
        else if ("day".equals(period)) {
            lv = 3600 * 24;
        }
        // 周k线
        else if ("week".equals(period)) {
            lv = 3600 * 24 * 7;
        }
        // 月k线
        else if ("month".equals(period)) {
            lv = 2592000;
        }
        boolean replace = true;
        CandleRecord currentCandle = null;
        Long lv1 = Long.parseLong(lastCandle.time);
        // Elapsed time since the last candle opened; a quote older than that candle gives a
        // negative value and only updates it.
        long lv2 = Long.valueOf(Long.parseLong(data.getPrice_quotetime())) - lv1;
        // 日、周、月k线
        if (period.equals("day") || period.equals("week") || period.equals("month")) {
            // Day, week and month need strictly more than lv. For day with lv 86400, a quote at
            // T+86400 still updates candle T, T+90000 opens a candle stamped T+86400, and T+200000
            // one stamped T+172800.
            if (lv2 > lv) {
                currentCandle = new CandleRecord();
                currentCandle.time = String.valueOf(lv1 + (lv2 / lv) * lv);
                currentCandle.open = Float.valueOf(data.getPrice_last());
                currentCandle.close = Float.valueOf(data.getPrice_last());
                currentCandle.high = Float.valueOf(data.getPrice_last());
                currentCandle.low = Float.valueOf(data.getPrice_last());
                currentCandle.volume = Float.valueOf(data.getPrice_volume());
                replace = false;
            } else {
                // 更新当前k线
                if (utils.getFloat(data.getPrice_last()) > lastCandle.high) {
                    lastCandle.high = Float.valueOf(data.getPrice_last());
                }
                if (utils.getFloat(data.getPrice_last()) < lastCandle.low) {
                    lastCandle.low = Float.valueOf(data.getPrice_last());
                }
                lastCandle.close = Float.valueOf(data.getPrice_last());
                currentCandle = lastCandle;
            }
        } else {
            // For intraday periods, a new candle opens when the quote is lv seconds or more after
            // the last candle's time. Example for min5: a quote at T+100 updates the candle at T;
            // a quote at T+310 opens a candle stamped T+300, one at T+700 a candle stamped T+600.
            if (lv > 0 && lv2 >= lv) {
                // 当分时k线
                currentCandle = new CandleRecord();
                currentCandle.time = String.valueOf(lv1 + (lv2 / lv) * lv);
                currentCandle.open = Float.valueOf(data.getPrice_last());
                currentCandle.close = Float.valueOf(data.getPrice_last());
                currentCandle.high = Float.valueOf(data.getPrice_last());
                currentCandle.low = Float.valueOf(data.getPrice_last());
                currentCandle.volume = Float.valueOf(data.getPrice_volume());
                replace = false;
            } else {
                // 更新当前k线
                if (utils.getFloat(data.getPrice_last()) > lastCandle.high) {
                    lastCandle.high = Float.valueOf(data.getPrice_last());
                }
                if (utils.getFloat(data.getPrice_last()) < lastCandle.low) {
                    lastCandle.low = Float.valueOf(data.getPrice_last());
                }
                lastCandle.close = Float.valueOf(data.getPrice_last());
                currentCandle = lastCandle;
            }
        }
        addCandle(replace, currentCandle);
    }

    /**
     * setTouch
     *
     * @param active
     */
    private void setTouchIntercept(boolean active) {
        // True lets chartScrollView intercept touches again, false stops it from taking the
        // chart's drags; the static chartScrollView must have been set.
        chartScrollView.requestDisallowInterceptTouchEvent(!active);
    }

    /**
     * 添加或替换最后一根k线
     */
    private void addCandle(boolean replace, CandleRecord currentCandle) {
        // 更新k线数据
        if (replace) {
            // The last record is dropped first, so records.add puts the updated candle at the same
            // index and the list length stays the same.
            records.remove(records.size() - 1);
        }
        records.add(currentCandle);
        // 在主图上显示最后一根k线
        CandleRecord tempLast = records.get(records.size() - 1);
        String date = TimeUtils.time2Date(tempLast.time, dateFormat);
        float open = tempLast.open;
        float close = tempLast.close;
        float high = tempLast.high;
        float low = tempLast.low;
        // Moving averages for the new last candle; with fewer candles than a period, the value is
        // that candle's close (see averageClose).
        float[] ma = new float[maPeriods.length];
        for (int i = 0; i < ma.length; ++i) {
            ma[i] = averageClose(maPeriods[i], records.size() - 1);
        }
        // A new candle appends a candle entry and MA points; the date label and redraw follow only
        // when both helper calls return true.
        if (!replace) {
            if (KLineChartHelper.appendCandle(klineChartMaster, open, close, high, low) &&
                    KLineChartHelper.appendMa(klineChartMaster, ma)) {
                if (!replace) {
                    dateLabels.add(date + "");
                }
                notifyChartChanged();
            }
        } else {
            // A replacement removes the last candle and MA points and appends them with new
            // values; dateLabels keeps its count because a replaced candle keeps its time stamp.
            if (KLineChartHelper.removeLastCandle(klineChartMaster) &&
                    KLineChartHelper.removeLastMa(klineChartMaster) &&
                    KLineChartHelper.appendCandle(klineChartMaster, open, close, high, low) &&
                    KLineChartHelper.appendMa(klineChartMaster, ma)) {
                if (!replace) {
                    dateLabels.add(date + "");
                }
                notifyChartChanged();
            }
        }
        // The indicator is recomputed over the whole records list on every call, which also
        // refreshes the value arrays that showIndexAt reads.
        CombinedData deputyData = buildIndicatorData();
        klineChartDeputy.setData(deputyData);
        scheduleUpdate();
        // When the highlighted candle is the newest, its panel and labels are redrawn with the new
        // prices.
        if (loading && selectedIndex == records.size() - 1) {
            showIndexAt(selectedIndex);
        }
    }

    /**
     * Maximum horizontal zoom for a candle count: counts below 45 are halved, then scaled by
     * 5/127. Example: 30 candles give 15/127*5, about 0.59; 254 candles give 10.
     */
    private float barWidth(float dVal) {
        dVal = dVal < maxScaleAngle ? dVal / 2 : dVal;
        return (dVal / 127) * 5;
    }

    /**
     * Takes all three listener roles from the host activity; if any is missing, the
     * ClassCastException is rethrown with the activity's description in the message. loadData,
     * onDataLoaded, showIndexAt and onResume use the stored listeners.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.udpListener = (OnUDPListener) activity;
            this.loadDataListener = (LoadDataListener) activity;
            this.highOpenView = (HighOpenValueListener) activity;
            this.activity=activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnUDPListener,loadDataListener");
        }
    }

    /**
     * Runs after loadColors in onCreateView, so textColor is the resource color; the four index
     * value labels keep their layout color.
     */
    private void applyTextColors() {
        parameter_ma0.setTextColor(textColor);
        parameter_ma1.setTextColor(textColor);
        parameter_ma2.setTextColor(textColor);
        parameter_index_default.setTextColor(textColor);
    }

    /**
     * 显示指定位置的均线数据
     *
     * @param currentIndex
     */
    private void scrollToIndex(int currentIndex) {
        // Negative indexes are ignored and larger ones clamp to the last candle, so with 100
        // records 130 becomes 99. With no records the index becomes -1 and all three MA labels
        // show 0.00.
        if (currentIndex >= 0) {
            updateMaLabels(currentIndex >= records.size() ? records.size() - 1
                    : currentIndex);
        }
    }

    /**
     * 添加监听事件
     */
    private void setupListeners() {
        // Each chart's gesture listener receives this fragment, that chart and the other chart;
        // value selection on the deputy and master charts goes to separate listener classes. The
        // chart setup runs here, before loadData requests data.
        klineChartDeputy.setOnChartGestureListener(new ChartGestureListener(this, klineChartDeputy,
                klineChartMaster));
        klineChartMaster.setOnChartGestureListener(new ChartGestureListener(this, klineChartMaster,
                klineChartDeputy));
        klineChartDeputy.setOnChartGestureListener(new ChartGestureListener(this, klineChartDeputy,
                klineChartMaster));
        setupMasterChart();
        setupDeputyChart();
        klineChartDeputy.setOnChartValueSelectedListener(new ValueSelectedListener(this));
        klineChartMaster
                .setOnChartValueSelectedListener(new MasterValueSelectedListener(this));
    }

    /**
     * 更新均线
     *
     * @param index
     */
    @SuppressLint("SetTextI18n")
    private void updateMaLabels(int index) {
        // An index below period minus one shows 0.00, because averageClose returns a single close
        // there. Example: index 3 shows MA5:0.00, index 4 the average of closes 0 to 4; MA20
        // starts at index 19. Values come from the entry lists that buildChartData fills.
        if (index < shortMaPeriod - 1) {
            parameter_ma0.setText("MA5:0.00");
        } else {
            parameter_ma0.setText("MA5:" + formatValue(ma5Entries.get(index).getVal()));
        }
        if (index < midMaPeriod - 1) {
            parameter_ma1.setText("MA10:0.00");
        } else {
            parameter_ma1.setText("MA10:" + formatValue(ma10Entries.get(index).getVal()));
        }
        if (index < longMaPeriod - 1) {
            parameter_ma2.setText("MA20:0.00");
        } else {
            parameter_ma2.setText("MA20:" + formatValue(ma20Entries.get(index).getVal()));
        }
    }

    /**
     * 取消高亮
     */
    final void resetHighlight() {
        // Clears loading first so later data changes redraw again, removes the highlight on both
        // charts, restores the indicator name, shows MAs at the right edge of the visible range
        // and hides the price panel if shown.
        loading = false;
        klineChartMaster.highlightValue(null);
        klineChartDeputy.highlightValue(null);
        resetIndexLabels();
        scrollToIndex(klineChartMaster.getHighestVisibleXIndex());
        if (highOpenView.isVisible()) {
            highOpenView.hideHighOpenValue();
        }
    }

    /**
     * 切换高开低收
     *
     * @param index 当前值
     */
    final void showIndexAt(int index) {
        // Negative indexes do nothing and larger ones clamp to the last candle. The panel gets the
        // previous candle's close as reference; the first candle has no predecessor, so its own
        // close is passed.
        if (index >= 0) {
            if (!highOpenView.isVisible()) {
                highOpenView.showHighOpenValue();
            }
            if (index >= records.size()) {
                index = records.size() - 1;
            }
            selectedIndex = index;

            if (index == 0) {// 第一根K线
                highOpenView.setHighOpenValue(records.get(index), records.get(index).close, dateFormat);
            } else {
                highOpenView.setHighOpenValue(records.get(index),
                        records.get(index - 1).close, dateFormat);
            }

            updateMaLabels(index);
            parameter_index_default.setText("");
            // The indicator labels are skipped when index exceeds the deputy chart's x count or
            // the chart has no data yet, which shows up here as a NullPointerException.
            try {
                if (index > klineChartDeputy.getXValCount()) {
                    return;
                }
            } catch (NullPointerException e) {
                return;
            }
            // Each case reads column index of the array that buildIndicatorData last filled for
            // this indexType. Cases fill only as many of the four labels as the indicator has
            // lines; the rest keep their last text, which is empty after resetIndexLabels.
            switch (indexType) {
                case 0:// MACD
                    parameter_index0.setText("DIF:" +
                            formatValue(macdValues[0][index]));
                    parameter_index1.setText(" DEA:" +
                            formatValue(macdValues[1][index]));
                    parameter_index2.setText(" MACD:" +
                            formatValue(macdValues[2][index]));
                    break;
                case 1:// RSI
                    parameter_index0.setText("RSI6:" +
                            formatValue(rsiValues[0][index]));
                    parameter_index1.setText(" RSI12:" +
                            formatValue(rsiValues[1][index]));
                    parameter_index2.setText(" RSI24:" +
                            formatValue(rsiValues[2][index]));
                    break;
                case 2:// BOLL
                    parameter_index0.setText("MID:" +
                            formatValue(bollValues[0][index]));
                    parameter_index1.setText(" UPPER:" +
                            formatValue(bollValues[1][index]));
                    parameter_index2.setText(" LOWER:" +
                            formatValue(bollValues[2][index]));
                    break;
                case 3:// KDJ
                    parameter_index0.setText("K:" +
                            formatValue(kdjValues[0][index]));
                    parameter_index1.setText(" D:" +
                            formatValue(kdjValues[1][index]));
                    parameter_index2.setText(" J:" +
                            formatValue(kdjValues[2][index]));
                    break;
                case 4:// CCI
                    parameter_index0.setText("CCI:" +
                            formatValue(cciValues[0][index]));
                    break;
                case 5:// PSY
                    parameter_index0.setText("PSY:" +
                            formatValue(psyValues[0][index]));
                    break;
                case 6:// WR
                    parameter_index0.setText("WR10:" +
                            formatValue(wrValues[0][index]));
                    parameter_index1.setText(" WR6:" +
                            formatValue(wrValues[1][index]));
                    break;
                case 7:// DMI
                    parameter_index0.setText("+DI:" +
                            formatValue(dmiValues[0][index]));
                    parameter_index1.setText(" -DI:" +
                            formatValue(dmiValues[1][index]));
                    parameter_index2.setText(" ADX:" +
                            formatValue(dmiValues[2][index]));
                    parameter_index3.setText(" ADXR:" +
                            formatValue(dmiValues[3][index]));
                    break;
                case 8:// ROC
                    parameter_index0.setText("ROC:" +
                            formatValue(rocValues[0][index]));
                    parameter_index1.setText("ROCMA:" +
                            formatValue(rocValues[1][index]));
                    break;
                case 9:// TRIX
                    parameter_index0.setText("TRIX:" +
                            formatValue(trixValues[0][index]));
                    parameter_index1.setText(" TRMA:" +
                            formatValue(trixValues[1][index]));
                    break;
                case 10:// SAR
                    parameter_index0.setText("SAR:" +
                            formatValue(sarValues[0][index]));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 主图表
     */
    private void setupMasterChart() {
        // Only the right axis shows prices, five evenly placed values inside the chart, formatted
        // with the DecimalFormat that decimalIndex selects. Vertical touch scaling is off and
        // automatic min and max is on, so the price range follows the visible candles while
        // horizontal drag and zoom still work.
        klineChartMaster.setDrawBorders(true);
        klineChartMaster.setBorderWidth(borderWidth - 0.2f);
        klineChartMaster.setBorderColor(borderColor);
        klineChartMaster.setDescription("");
        klineChartMaster.setDragEnabled(true);
        klineChartMaster.setScaleYEnabled(false);
        klineChartMaster.setNoDataText("");
        klineChartMaster.setNoDataTextColor(textColor);
        Legend legend = klineChartMaster.getLegend();
        legend.setEnabled(false);
        // X轴
        masterXAxis = klineChartMaster.getXAxis();
        masterXAxis.setDrawLabels(true);
        masterXAxis.setDrawGridLines(true);// 网格线
        masterXAxis.enableGridDashedLine(dashLength, dashGap, 0);
        masterXAxis.setDrawAxisLine(false);// X轴
        masterXAxis.setTextColor(textColor);
        masterXAxis.setPosition(XAxisPosition.BOTTOM);
        masterXAxis.setGridColor(borderColor);
        // 左侧Y轴
        masterLeftAxis = klineChartMaster.getAxisLeft();
        masterLeftAxis.setDrawLabels(false);
        masterLeftAxis.setDrawGridLines(false);
        masterLeftAxis.setDrawAxisLine(false);
        // 右侧Y轴
        masterRightAxis = klineChartMaster.getAxisRight();
        masterRightAxis.setDrawLabels(true);
        masterRightAxis.setLabelCount(5, true);
        masterRightAxis.setDrawGridLines(true);// 网格线
        masterRightAxis.enableGridDashedLine(dashLength, dashGap, 0);
        masterRightAxis.setDrawAxisLine(false);
        masterRightAxis.setTextColor(textColor);
        masterRightAxis.setGridColor(borderColor);
        masterRightAxis.setPosition(YAxisLabelPosition.INSIDE_CHART);
        masterRightAxis.setValueFormatter(new DecimalValueFormatter(decimalFormats[decimalIndex]));
        klineChartMaster.setAutoScaleMinMaxEnabled(true);
        klineChartMaster.setDragDecelerationEnabled(true);
        klineChartMaster.setDragDecelerationFrictionCoef(dragFriction);
    }

    /**
     * 副图表
     */
    private void setupDeputyChart() {
        // Styled like the master except that the x axis draws no labels and the right axis shows
        // two values. The formatter captures decimalFormats[decimalIndex] when this runs, so
        // onCreateView parses the decimal argument first, and later changes to decimalIndex do not
        // reach it.
        klineChartDeputy.setDrawBorders(true);
        klineChartDeputy.setBorderWidth(borderWidth - 0.2f);
        klineChartDeputy.setBorderColor(borderColor);
        klineChartDeputy.setDescription("");
        klineChartDeputy.setDragEnabled(true);
        klineChartDeputy.setScaleYEnabled(false);
        klineChartDeputy.setNoDataText("");
        Legend legend = klineChartDeputy.getLegend();
        legend.setEnabled(false);
        // X轴
        deputyXAxis = klineChartDeputy.getXAxis();
        deputyXAxis.setDrawLabels(false);
        deputyXAxis.setDrawGridLines(true);// 网格线
        deputyXAxis.enableGridDashedLine(dashLength, dashGap, 0);
        deputyXAxis.setDrawAxisLine(false);// X轴
        deputyXAxis.setPosition(XAxisPosition.BOTTOM);
        deputyXAxis.setGridColor(borderColor);

        // 左侧Y轴
        deputyLeftAxis = klineChartDeputy.getAxisLeft();
        deputyLeftAxis.setDrawLabels(false);
        deputyLeftAxis.setDrawGridLines(false);
        deputyLeftAxis.setDrawAxisLine(false);
        deputyLeftAxis.setShowOnlyMinMax(true);
        // 右侧Y轴
        deputyRightAxis = klineChartDeputy.getAxisRight();
        deputyRightAxis.setDrawLabels(true);
        deputyRightAxis.setLabelCount(2, true);
        deputyRightAxis.setDrawGridLines(true);// 网格线
        deputyRightAxis.enableGridDashedLine(dashLength, dashGap, 0);
        deputyRightAxis.setDrawAxisLine(false);
        deputyRightAxis.setTextColor(textColor);
        deputyRightAxis.setGridColor(borderColor);
        deputyRightAxis.setPosition(YAxisLabelPosition.INSIDE_CHART);
        deputyRightAxis.setValueFormatter(new DecimalValueFormatter(decimalFormats[decimalIndex]));
        klineChartDeputy.setAutoScaleMinMaxEnabled(true);
        klineChartDeputy.setDragDecelerationEnabled(true);
        klineChartDeputy.setDragDecelerationFrictionCoef(dragFriction);
    }

    /**
     * 绑定数据源
     */
    private void bindCandleData() {
        // Candle and MA data share dateLabels as x values, so entry i of each list lines up with
        // label i. The numbers 4, 9 and 19 passed with the MA sets are each period minus one, the
        // same cut-offs updateMaLabels uses. The deputy gets a fixed bottom offset of 20.
        // Afterwards the MA labels and the view jump to the newest candle.
        CandleData candleData = new CandleData(dateLabels,
                KLineDataBuilder.buildCandleDataSet(candleEntries, true));
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
        lineDataSets.add(KLineDataBuilder.buildMaDataSet(1, ma5Entries, true, true, 4));
        lineDataSets.add(KLineDataBuilder.buildMaDataSet(2, ma10Entries, false, false, 9));
        lineDataSets.add(KLineDataBuilder.buildMaDataSet(3, ma20Entries, false, false, 19));
        CombinedData combinedData = new CombinedData(dateLabels);
        LineData lineData = new LineData(dateLabels, lineDataSets);
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        klineChartMaster.setData(combinedData);
        klineChartMaster.setViewPortOffsets(5, 16, offsetRight, offsetBottom);
        klineChartDeputy.setViewPortOffsets(5, 16, offsetRight, 20);
        scrollToIndex(records.size() - 1);
        klineChartMaster.moveViewToX(records.size() - 1);
    }

    /**
     * 绘制副图
     */
    private void refreshIndicator() {
        // MACD gets a line at zero on the deputy's right axis; any other type clears all limit
        // lines.
        if (indexType == 0) {// MACD 0轴
            LimitLine limitLine = new LimitLine(0, "");
            limitLine.setLineColor(Color.parseColor("#f847bd"));
            limitLine.setLineWidth(0.4f);
            deputyRightAxis.addLimitLine(limitLine);
        } else {
            deputyRightAxis.removeAllLimitLines();
        }
        CombinedData deputyData = buildIndicatorData();
        klineChartDeputy.setData(deputyData);
        resetIndexLabels();
        // On the first pass the view jumps to the newest candle and scheduleScrollReset sets
        // autoScrolling. Later passes keep the left edge saved by onChartMoved when a non-empty
        // range was recorded, and otherwise also jump to the newest candle.
        if (!autoScrolling) {
            // 滚动至最后位置
            klineChartDeputy.moveViewToX(records.size() - 1);
            scheduleScrollReset();
        } else {
            if (highestVisibleIndex != 0
                    && highestVisibleIndex != lowestVisibleIndex) {
                klineChartDeputy.moveViewToX(lowestVisibleIndex);
            } else {
                klineChartDeputy.moveViewToX(records.size() - 1);
            }
        }
    }

    /**
     * 滚动至最后位置
     */
    private void scheduleScrollReset() {
        // autoScrolling is set before posting, so buildChartData skips initZoom on later loads;
        // the handler gets redrawMessage after 36 ms.
        autoScrolling = true;
        handler.sendEmptyMessageDelayed(redrawMessage, 36);
    }

    private void scheduleUpdate() {
        // Posts scrollMessage 300 ms later; addCandle calls this after each quote, and repeated
        // calls queue separate messages.
        handler.sendEmptyMessageDelayed(scrollMessage, 300);
    }

    /**
     * 绑定数据
     */
    private void buildChartData() {
        // All five lists are rebuilt from scratch, so a reload never mixes old and new entries;
        // entry x index i equals record position i, and MA entries exist for every i, including
        // those before a full period.
        dateLabels = new ArrayList<String>();
        candleEntries = new ArrayList<CandleEntry>();
        ma5Entries = new ArrayList<Entry>();
        ma10Entries = new ArrayList<Entry>();
        ma20Entries = new ArrayList<Entry>();
        for (int i = 0; i < records.size(); ++i) {
            CandleRecord record = records.get(i);
            // Time
            String timeStamp = record.time;
            String date = TimeUtils.time2Date(timeStamp, dateFormat);
            float open = record.open;
            float close = record.close;
            float high = record.high;
            float low = record.low;
            float volume = record.volume;
            dateLabels.add(date + "");
            candleEntries.add(new CandleEntry(i, high, low, open, close));
            ma5Entries.add(new Entry(averageClose(shortMaPeriod, i), i));
            ma10Entries.add(new Entry(averageClose(midMaPeriod, i), i));
            ma20Entries.add(new Entry(averageClose(longMaPeriod, i), i));
        }

        // Zoom is set only before the first scroll reset, because initZoom multiplies into the
        // current matrices and would compound on each reload.
        if (!autoScrolling) {
            initZoom();
        }
        bindCandleData();
        refreshIndicator();
    }

    /**
     * 初始化图表缩放
     */
    private void initZoom() {
        // Aims for about 45 candles across the view: 450 records give a scale of 10, 45 give 1, 30
        // give about 0.67. Both charts get the same factor and the same maximum from barWidth so
        // they stay aligned; postScale multiplies with whatever scale the matrices already hold.
        lowestVisibleIndex = 0;
        highestVisibleIndex = 0;
        float max = barWidth(dateLabels.size());
        scaleX = records.size() / landVisibleCount;
        ViewPortHandler deputyHandler = klineChartDeputy.getViewPortHandler();
        deputyHandler.setMaximumScaleX(max);
        Matrix deputyMatrix = deputyHandler.getMatrixTouch();
        deputyMatrix.postScale(scaleX, 1);
        ViewPortHandler masterHandler = klineChartMaster.getViewPortHandler();
        masterHandler.setMaximumScaleX(max);
        Matrix masterMatrix = masterHandler.getMatrixTouch();
        masterMatrix.postScale(scaleX, 1);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // loading is cleared and loadingData set before the request, so live quotes are ignored
        // until onDataLoaded. Example: periodIndex 2 gives "min30" with "yyyy-MM-dd HH:mm", 7
        // gives "week" with "yyyy-MM-dd". dataSource must exist before the reply arrives, and this
        // fragment is passed as the callback.
        loading = false;
        loadingData = true;
        loadDataListener.onPreExecute();
        dataSource = new KLineDataSource();
        period = periodNames[periodIndex];// 第几个周期
        if (periodIndex < 6) {
            dateFormat = "yyyy-MM-dd HH:mm";
        } else {
            dateFormat = "yyyy-MM-dd";
        }
        records = new ArrayList<CandleRecord>();
        // 获取k线数据
        new KLineLoader().loadKLine(dataFlag, selectedName, stockCode, period, getContext(), this);
    }

    /**
     * 获取数据失败时执行
     */
    private void showNoData() {
        // Still calls onPostExecute, pairing the onPreExecute from loadData; loadingData stays
        // true, so quotes keep being ignored.
        klineChartMaster.setNoDataText("暂无数据");
        data2show_master.setVisibility(View.GONE);
        data2show_deputy.setVisibility(View.GONE);
        loadDataListener.onPostExecute();
    }

    private void loadColors() {
        // Must run before onCreateView sets the background and before the setup methods read
        // borderColor and textColor; gridColor is static, so the change applies to all instances.
        pageBackground = getResources().getColor(R.color.ff1b1c21);
        borderColor = getResources().getColor(R.color.kline_border);
        gridColor = getResources().getColor(R.color.kline_grid);
        textColor = getResources().getColor(R.color.kLineTitle);
    }

    /**
     * 更新图表
     */
    private void notifyChartChanged() {
        // Redraws only while loading is false.
        if (!loading) {
            klineChartMaster.notifyDataSetChanged();
            klineChartMaster.invalidate();
        }
    }

    /**
     * 获取副图表的数据
     */
    private CombinedData buildIndicatorData() {
        // Returns null without records. Each case stores its computed arrays in the matching
        // field, which showIndexAt reads, before building the chart data; BOLL and SAR also
        // receive candleEntries, and types outside 0 to 10 fall back to MACD.
        CombinedData deputyData = null;
        if (records == null || records.size() == 0) {
            return deputyData;
        }
        switch (indexType) {
            case 0:// MACD 0轴
                macdValues = IndicatorCalculator.calcMacd(records);
                deputyData = KLineDataBuilder.buildMacdData(records, macdValues,dateLabels);
                break;
            case 1:// RSI
                rsiValues = IndicatorCalculator.calcRsi(records);
                deputyData = KLineDataBuilder.buildRsiData(records, rsiValues,dateLabels);
                break;
            case 2:// BOLL
                bollValues = IndicatorCalculator.calcBoll(records);
                deputyData = KLineDataBuilder.buildBollData(records, bollValues,
                        dateLabels, candleEntries);
                break;
            case 3:// KDJ
                kdjValues = IndicatorCalculator.calcKdj(records);
                deputyData = KLineDataBuilder.buildKdjData(records, kdjValues,dateLabels);
                break;
            case 4:// CCI
                cciValues = IndicatorCalculator.calcCci(records);
                deputyData = KLineDataBuilder.buildCciData(records, cciValues,dateLabels);
                break;
            case 5:// PSY
                psyValues = IndicatorCalculator.calcPsy(records);
                deputyData = KLineDataBuilder.buildPsyData(records, psyValues,dateLabels);
                break;
            case 6:// WR
                wrValues = IndicatorCalculator.calcWr(records);
                deputyData = KLineDataBuilder.buildWrData(records, wrValues,dateLabels);
                break;
            case 7:// DMI
                dmiValues = IndicatorCalculator.calcDmi(records);
                deputyData = KLineDataBuilder.buildDmiData(records, dmiValues,dateLabels);
                break;
            case 8:// ROC
                rocValues = IndicatorCalculator.calcRoc(records);
                deputyData = KLineDataBuilder.buildRocData(records, rocValues,dateLabels);
                break;
            case 9:// TRIX
                trixValues = IndicatorCalculator.calcTrix(records);
                deputyData = KLineDataBuilder.buildTrixData(records, trixValues,dateLabels);
                break;
            case 10:// SAR
                sarValues = IndicatorCalculator.calcSar(records);
                deputyData = KLineDataBuilder.buildSarData(records, sarValues,dateLabels,
                        candleEntries);
                break;
            default:
                macdValues = IndicatorCalculator.calcMacd(records);
                deputyData = KLineDataBuilder.buildMacdData(records, macdValues,dateLabels);
        }
        return deputyData;
    }

    /**
     * 设置默认显示
     */
    private void resetIndexLabels() {
        // indexType must be within 0 to 10 here, since it indexes indexLabels directly, with no
        // MACD fallback as in buildIndicatorData.
        parameter_index_default.setText(indexLabels[indexType]);
        parameter_index0.setText("");
        parameter_index1.setText("");
        parameter_index2.setText("");
        parameter_index3.setText("");
    }

    /**
     * Saves the visible range for refreshIndicator, then resetHighlight clears any highlight and
     * shows MA values at the right edge.
     */
    public void onChartMoved() {
        lowestVisibleIndex = klineChartMaster.getLowestVisibleXIndex();
        highestVisibleIndex = klineChartMaster.getHighestVisibleXIndex();
        scrollToIndex(highestVisibleIndex);
        resetHighlight();
    }

    public void setIndexType(int type) {
        // The same type is ignored; without records only the field changes, and the new type takes
        // effect at the next buildChartData.
        if (indexType != type) {
            indexType = type;
            if (records != null && records.size() > 0) {
                refreshIndicator();
            }
        }
    }


    public void setScrollView(ScrollView scrollView) {
        // The field is static, so the last scroll view set is shared by all instances;
        // setTouchIntercept uses it.
        this.chartScrollView = scrollView;
    }

    /**
     * Target number of visible candles after initZoom; as a float, size/45 keeps its fraction.
     */
    private static final float landVisibleCount=45;

    /**
     * 处理返回的数据
     */
    @Override
    public void onDataLoaded(String response) {
        // A null or empty reply goes to showNoData. The "hq" flag uses parseHqData, other flags
        // parseData. On success loadingData is cleared before buildChartData so later quotes
        // apply, and the panels become visible again after an earlier showNoData.
        if (!"".equals(response) && response!= null) {
            if ("hq".equals(dataFlag)) {
                dataSource.parseHqData(response);
            } else {
                dataSource.parseData(response);
            }
            records = dataSource.getRecords();
            if (records == null || records.size() == 0) {
                showNoData();
            } else {
                loadingData = false;
                data2show_master.setVisibility(View.VISIBLE);
                data2show_deputy.setVisibility(View.VISIBLE);
                buildChartData();
                loadDataListener.onPostExecute();
            }
        } else {
            showNoData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 界面显示
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Order matters: colors load before the background is set, views are bound before any are
        // styled, and the arguments are read before the charts are set up and data is requested.
        View viewImpl = inflater.inflate(R.layout.a0000k_chart, container, false);
        loadColors();
        viewImpl.setBackgroundColor(pageBackground);
        ButterKnife.bind(this, viewImpl);
        Bundle bundle = this.getArguments();
        selectedName = bundle.getString("selected");
        stockCode = bundle.getString("code");
        decimalText = bundle.getString("decimal");
        dataFlag = bundle.getString("flag");
        periodIndex = bundle.getInt("timeValue");
        indexType = bundle.getInt("indexValue");
        timeFlag = bundle.getString("timeflag");
        landscape = bundle.getBoolean("isLand");
        // An unparsable decimal argument leaves the static decimalIndex at its previous value,
        // which may have come from another instance.
        if (!"".equals(decimalText) && decimalText != null) {
            try {
                decimalIndex = Integer.valueOf(decimalText);
            } catch (NumberFormatException e) {
            }
        }
        // Without a flag, "hq" is used, which also picks parseHqData in onDataLoaded.
        if (dataFlag == null) {
            dataFlag = "hq";
        }
        // 周期序号无效时按周期名称查找
        if (periodIndex < 0 || periodIndex > 8) {
            for (int i = 0; i < periodNames.length; i++) {
                if (periodNames[i].equals(timeFlag)) {
                    periodIndex = i;
                    break;
                }
            }
        }
        // Example: timeValue -1 with timeflag "min30" yields 2; an unknown timeflag leaves the
        // index out of range, and it falls back to 6, "day". A missing timeValue reads as 0,
        // "min5".
        if (periodIndex < 0 || periodIndex >= periodNames.length) {
            periodIndex = 6;
        }
        // dip2px converts density-independent values to pixels for the viewport offsets.
        offsetRight = DensityUtil.dip2px(getActivity(), 5);
        offsetBottom = DensityUtil.dip2px(getActivity(), 20);
        // setupListeners also runs setupMasterChart and setupDeputyChart, so axes exist before
        // loadData; applyTextColors runs after loadColors.
        setupListeners();
        applyTextColors();
        loadData();
        if (!landscape) {
            setScrollView(chartScrollView);
        }
        return viewImpl;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the client started in onResume; a new client is made on each resume.
        priceClient.stop();
    }

    /**
     * 前台显示
     */
    @Override
    public void onResume() {
        super.onResume();
        // A new manager is made on each resume with the code, listener, utils and handler, and the
        // flag "hq" is set before it starts.
        priceClient = new UdpThreadManager(stockCode, udpListener, utils, handler);
        PriceConfig.setFlag("hq");
        priceClient.start();
    }
}
