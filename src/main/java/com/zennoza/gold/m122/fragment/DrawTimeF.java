/*
 * Draws an intraday price line for one instrument and keeps it current. onCreateView reads the
 * instrument and session layout from the arguments, builds the fixed x-axis labels, styles the
 * chart and starts a signed HTTP load. The response is parsed into bars and the chart is redrawn;
 * only after that are price pushes accepted. Pushes arrive through onPriceData, are moved onto the
 * handler's thread, and either append a bar or replace the last one before a throttled redraw.
 * Touch gestures drive a highlight panel in the host activity, which onAttach requires to
 * implement both callback interfaces.
 */
package com.zennoza.gold.m122.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.callback.ProgressListener;
import com.zennoza.gold.m000.callback.StringCallback;
import com.zennoza.gold.m000.format.NumberFormats;
import com.zennoza.gold.network.HttpRequests;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.core.util.ViewBinder;
import com.zennoza.gold.m121.data.HQ_NET;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.m122.bean.DataParse;
import com.zennoza.gold.m122.bean.KLineBean;
import com.zennoza.gold.kline.callback.KLineHighOpenView;
import com.zennoza.gold.chart.kline.DecimalValueFormatter;
import com.zennoza.gold.chart.kline.KLineChartBuilder;
import com.zennoza.gold.m122.view.DashedLineView;
import com.zennoza.gold.chart.prefs.ChartPrefs;
import com.zennoza.gold.m152.util.PreferenceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DrawTimeF extends BaseQuoteFragment {
    /**
     * Each DrawTimeF has its own flag. While it is false, updateLatestPrice
     * ignores pushes.
     */
    private boolean dataLoaded = false;
    private View rootView;
    @BindView(R.id.dashedLineView1)
    DashedLineView dashedLineView1;
    @BindView(R.id.dashedLineView2)
    DashedLineView dashedLineView2;
    @BindView(R.id.dashedLineView3)
    DashedLineView dashedLineView3;
    @BindView(R.id.drawTime)
    LineChart drawTime;
    @BindView(R.id.rlRemind)
    LinearLayout rlRemind;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvMiddleTime)
    TextView tvMiddleTime;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    /**
     * One label per point slot, built once in onCreateView and handed to the chart builder on
     * every redraw.
     */
    private ArrayList<String> timeLabels;
    /**
     * Replaced whole by each load; pushes then append to it or swap its last element.
     */
    private List<KLineBean> kLineList;
    private KLineBean latestBean;//加入最新的一笔数据
    private Context context;
    private XAxis xAxis; //X轴
    private YAxis leftAxis; //左侧轴
    private YAxis rightAxis; //右侧轴
    /**
     * Index into decimalFormats, taken from the decimal argument; it must stay within 0 to 4.
     */
    private int decimalIndex = 2;
    /**
     * Both are replaced in onCreateView: pointCount comes from p_draw, or 280 when that is
     * missing, and halfPoints is its integer half.
     */
    private int pointCount = 288; //分时数据条目数
    private int halfPoints = 114; //分时数据条目的一半
    /**
     * Overwritten in onCreateView with dp-converted pixels before configureChart reads them.
     */
    private int offsetLeft = 8;
    private int offsetTop = 16;
    private int offsetRight = 120;
    private int offsetBottom = 48;
    /**
     * Handler message codes; they only need to differ from each other.
     */
    private final static int msgRefresh = 0x111;
    private final static int msgPriceData = 903;
    private ProgressListener loadingCallback;
    private KLineHighOpenView highOpenPanel;
    /**
     * Built with the default constructor, so it runs messages on the looper of the thread that
     * creates the fragment. Chart redraws and push handling both happen there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgRefresh: {
                    if (kLineList != null) {
                        drawTime.setHighLightMax(kLineList.size());
                    }
                    // notifyDataSetChanged recomputes the chart's ranges from the new data before
                    // invalidate redraws it.
                    drawTime.notifyDataSetChanged();
                    drawTime.invalidate();
                    break;
                }
                case msgPriceData: // 更新价格界面
                    if (msg.obj != null) {
                        // Drops pushes for other instruments before they reach updateLatestPrice.
                        if (((PriceData) msg.obj).getPrice_code()!=null&&code.equals(((PriceData) msg.obj).getPrice_code())){
                            updateLatestPrice((PriceData) msg.obj);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPriceData(PriceData priceData) {
        if (priceData != null) {
            // Posting a message, rather than calling updateLatestPrice directly, puts push
            // handling on the handler's thread.
            Message message = handler.obtainMessage();
            message.what = msgPriceData;
            message.obj = priceData;
            handler.sendMessage(message);
        }
    }


    public void reload() {
        requestMarketTime();
    }

    /**
     * Indexed by decimalIndex for both the y-axis labels and the highlighted values.
     */
    private DecimalFormat[] decimalFormats = {NumberFormats.integerFormat, NumberFormats.decimal1,
            NumberFormats.decimal2, NumberFormats.decimal3, NumberFormats.decimal4};

    private String code;
    private String flag;
    private String exchange;
    private String name;
    private String decimal;
    private String last;
    private String lastClose;
    private String pDraw;
    private String startTime;
    private String middleTime;
    private String endTime;
    /**
     * Stays -1 until the first onPause, so the first onResume refreshes nothing.
     */
    private int lastPauseTime = -1;
    private boolean highlighted = false;
    /**
     * Index of the bar shown in the highlight panel; showHighlight sets it.
     */
    private int selectedIndex;
    /**
     * Time key of the newest bar, parsed as a long when a push arrives.
     */
    private String lastDate;
    /**
     * Step added to lastDate when a push starts a new bar, in the units of the t field; it is 60
     * for exchange GJZS.
     */
    private int timeStep = 300;


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
        try {
            // The host activity must implement both ProgressListener and KLineHighOpenView;
            // otherwise attaching fails with a ClassCastException.
            loadingCallback = (ProgressListener) activity;
            this.highOpenPanel = (KLineHighOpenView) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnUDPListener,loadDataListener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lastPauseTime = SignUtil.getCurrentTime(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lastPauseTime > 0) {
            int now = SignUtil.getCurrentTime(context);
            // After an absence of more than 50 units of SignUtil.getCurrentTime, the data is
            // reloaded. A shorter absence only redraws the cached bars, and only when
            // ChartPrefs.isTimeRefresh reports true; the flag is then reset to false.
            if (now - lastPauseTime > 50) {
                requestMarketTime();
            } else {
                if (ChartPrefs.isTimeRefresh(context)) {
                    updateChart();
                    ChartPrefs.setTimeRefresh(context, false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        rootView = inflater.inflate(R.layout.m122draw_time_f, container, false);
        // The @BindView fields are used from the next statement on, so binding must come first.
        ViewBinder.bindView(this, rootView);
        rlRemind.setVisibility(View.GONE);
        // getArguments must be non-null, because every session setting comes from this Bundle.
        flag = getArguments().getString("flag");
        code = getArguments().getString("code");
        exchange = getArguments().getString("ex");
        name = getArguments().getString("name");
        decimal = getArguments().getString("decimal");
        last = getArguments().getString("last");
        lastClose = getArguments().getString("lastclose");
        pDraw = getArguments().getString("p_draw");
        startTime = getArguments().getString("p_start");
        middleTime = getArguments().getString("p_middle");
        endTime = getArguments().getString("p_end");
        if (TextUtils.isEmpty(startTime)) {
            startTime = "06:00";
        }
        if (TextUtils.isEmpty(middleTime)) {
            middleTime = "18:00";
        }
        if (TextUtils.isEmpty(endTime)) {
            endTime = "06:00";
        }
        // p_draw sets how many point slots the x axis has, and it must parse as an integer when
        // present.
        if (TextUtils.isEmpty(pDraw)) {
            pDraw = "280";
            pointCount = 280;
        } else {
            pointCount = Integer.valueOf(pDraw);
        }
        halfPoints = pointCount / 2;
        if ("GJZS".equals(exchange)) {
            timeStep = 60;
        }
        offsetLeft = DensityUtils.dip2px(getContext(), 4.0f);
        offsetTop = DensityUtils.dip2px(getContext(), 8.0f);
        offsetRight = DensityUtils.dip2px(getContext(), 60.0f);
        offsetBottom = DensityUtils.dip2px(getContext(), 24.0f);
        timeLabels = new ArrayList<>(pointCount);
        // Index 0 gets startTime, indices within 9 of halfPoints get middleTime, and the last five
        // get endTime; every other slot gets a blank. With 280 slots and a half of 140, slots 131
        // to 149 show middleTime and slots 275 to 279 show endTime.
        for (int i = 0; i < pointCount; i++) {
            if (i == 0) {
                timeLabels.add(startTime);
            } else if (i <= halfPoints - 10 || i >= halfPoints + 10) {
                if (i >= pointCount - 5) {
                    timeLabels.add(endTime);
                } else {
                    timeLabels.add(" ");
                }
            } else {
                timeLabels.add(middleTime);
            }
        }

        // A decimal value that fails to parse keeps the default index of 2.
        if (!TextUtils.isEmpty(decimal)) {
            try {
                this.decimalIndex = Integer.valueOf(decimal);
            } catch (NumberFormatException e) {

            }
        }
        dashedLineView1.setDashConfig(dashLength, dashGap, gridColor, 1);
        dashedLineView2.setDashConfig(dashLength, dashGap, gridColor, 1);
        dashedLineView3.setDashConfig(dashLength, dashGap, gridColor, 1);
        tvStartTime.setText(startTime);
        tvMiddleTime.setText(middleTime);
        tvEndTime.setText(endTime);
        // applyTheme must run before configureChart, which reads the border, grid, axis text and
        // no-data colors from gridColor and macdColor.
        applyTheme();
        drawTime.setOnChartGestureListener(new ChartGestureHandler());
        configureChart();
        drawTime.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                highlighted = true;
                // The highlight uses the same decimal format as the right-axis labels.
                h.setDf(decimalFormats[decimalIndex]);
                // Only the x index is passed on, and showHighlight clamps it to the loaded bars.
                showHighlight(h.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                highlighted = false;
                drawTime.highlightValues(null);
            }
        });
        kLineList = new ArrayList<KLineBean>();
        floatBuffer = new float[3];
        requestMarketTime();
        return rootView;
    }

    /**
     * A push is used only after a finished load, with a matching exchange and code and at least
     * one bar. If the quote time is later than lastDate, a new bar is appended and lastDate
     * advances one timeStep; otherwise the last bar is replaced. With lastDate 1000 and timeStep
     * 300, a quote stamped 1200 appends a bar dated 1000 and moves lastDate to 1300. A quote
     * stamped 1250 then replaces that bar with one dated 1300.
     */
    private synchronized void updateLatestPrice(PriceData data) {
        if (dataLoaded && data != null && data.getPrice_excode().equals(exchange) && data.getPrice_code().equals(code) && kLineList != null && kLineList.size() > 0) {
            Long qtime = Long.parseLong(data.getPrice_quotetime());
            latestBean = new KLineBean();
            latestBean.date = lastDate;
            latestBean.open = Float.valueOf(data.getPrice_open());
            latestBean.close = Float.valueOf(data.getPrice_last());
            latestBean.high = Float.valueOf(data.getPrice_high());
            latestBean.low = Float.valueOf(data.getPrice_low());

            Long ltime = Long.parseLong(lastDate);
            if (qtime - ltime > 0) {
                // Advances one step per push, however far the quote time runs ahead.
                lastDate = String.valueOf(ltime + timeStep);
                kLineList.add(latestBean);
            } else {
                kLineList.remove(kLineList.size() - 1);
                kLineList.add(latestBean);
            }
            // Keeps the highlight panel current while the user is pointing at the bar that just
            // changed.
            if (highlighted && selectedIndex == kLineList.size() - 1) {
                showHighlight(selectedIndex);
            }
            refreshChart();
        }
    }

    private void refreshChart() {
        if (kLineList != null) {
            drawTime.setData(buildLineData());
            // Dropping the pending refresh before posting a new one collapses pushes that arrive
            // within 300 ms into a single redraw.
            handler.removeMessages(msgRefresh);
            handler.sendEmptyMessageDelayed(msgRefresh, 300);
        }
    }

    public void requestMarketTime() {

        // Pushes are ignored from here until the response has been parsed into at least one bar.
        dataLoaded = false;
        rlRemind.setVisibility(View.GONE);
        loadingCallback.progressVisible();
        final String host = HQ_NET.getDomain(flag);
        final String timestamp = SignUtil.getTimestamp(context);
        // The request is signed over exchange, code and timestamp joined together, and the same
        // timestamp goes into the URL.
        final String sign = HQ_NET.getKey(exchange + code + timestamp);
        final String url = HQ_NET.getUrlMarketTime(host, exchange, code, timestamp, sign);

        HttpRequests.fetchAsync(context, url, new StringCallback() {
            @Override
            public void onText(String response) {
                loadingCallback.progressGone();
                onDataLoaded(response);
            }
        });
    }

    private void onDataLoaded(String response) {
        // A failed or empty parse leaves dataLoaded false, so pushes stay ignored and the chart
        // gets no data.
        kLineList = DataParse.getKLineDatas(response);
        if (kLineList != null && kLineList.size() > 0) {
            lastDate = kLineList.get(kLineList.size() - 1).date;
            dataLoaded = true;
        }
        updateChart();

        if (kLineList != null && kLineList.size() > 0) {
            drawTime.setHighLightMax(kLineList.size());
            // rlRemind was hidden when loading started and appears only once bars exist.
            rlRemind.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike refreshChart, this posts the redraw at once and does not drop an earlier pending one.
     */
    private void updateChart() {
        drawTime.setData(buildLineData());
        //调用handler
        handler.sendEmptyMessage(msgRefresh);
    }

    private LineData buildLineData() {
        // Returns null when there are no bars or after release has cleared context; lastClose is
        // passed through unchanged.
        if (kLineList != null && kLineList.size() != 0 && context != null) {
            return KLineChartBuilder.buildTimeLineData(context, kLineList, timeLabels, lastClose);
        }
        return null;
    }


    private void applyTheme() {
        if (PreferenceUtil.isDarkMode(context)) {
            gridColor = getResources().getColor(R.color.divider_bg_night);
            macdColor = getResources().getColor(R.color.kline_draw_macd_color_night);
        } else {
            gridColor = Color.parseColor("#646464");
            macdColor = getResources().getColor(R.color.kline_draw_macd_color_day);
        }
        dashedLineView1.setLineColor(gridColor);
        dashedLineView2.setLineColor(gridColor);
        dashedLineView3.setLineColor(gridColor);
        tvStartTime.setTextColor(macdColor);
        tvMiddleTime.setTextColor(macdColor);
        tvEndTime.setTextColor(macdColor);

    }

    private float[] floatBuffer;
    private int macdColor = Color.parseColor("#c8cfe5");
    private final float dashLength = 6, dashGap = 6;
    //网格颜色
    private int gridColor = Color.parseColor("#2d2f3a");

    private void configureChart() {
        //1.不可点击
        drawTime.setClickable(false);
        //2.有边框
        drawTime.setDrawBorders(true);
        //3.边框宽度
        drawTime.setBorderWidth(0.6f);
        //4.边框颜色
        drawTime.setBorderColor(gridColor);
        //5.描述设为空
        drawTime.setDescription(" ");
        //6.可拖动
        drawTime.setDragEnabled(true);
        //设置每屏显示的最多值数量
        drawTime.setMaxVisibleValueCount(pointCount);
        //固定可见范围为 p_draw 个点
        drawTime.setVisibleXRangeMinimum(pointCount);
        // Minimum and maximum both equal pointCount, and scaling is turned off below, so each slot
        // keeps a fixed width and the session always fills the chart.
        drawTime.setVisibleXRangeMaximum(pointCount);
        //禁止放大缩小
        drawTime.setScaleEnabled(false);
        drawTime.setNoDataText("");
        drawTime.setNoDataTextColor(macdColor);

        drawTime.getLegend().setEnabled(false);
        //x轴
        xAxis = drawTime.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        //左轴
        leftAxis = drawTime.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);

        // right y-axis
        rightAxis = drawTime.getAxisRight();
        rightAxis.setDrawLabels(true);
        rightAxis.setLabelCount(5, true);
        rightAxis.setDrawGridLines(true);
        rightAxis.enableGridDashedLine(dashLength, dashGap, 0f);
        rightAxis.setDrawAxisLine(false);
        //设置Y轴数据的颜色
        rightAxis.setTextColor(macdColor);
        //设置Y轴网格的颜色
        rightAxis.setGridColor(gridColor);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setValueFormatter(new DecimalValueFormatter(decimalFormats[decimalIndex]));

        //根据可见数据自动缩放 Y 轴
        drawTime.setAutoScaleMinMaxEnabled(true);
        //开启拖拽摩擦效果
        drawTime.setDragDecelerationEnabled(true);
        //设置拖拽摩擦系数[0~1],越小摩擦阻力就越大
        drawTime.setDragDecelerationFrictionCoef(0.4f);

        // These are pixel margins computed in onCreateView; the wide right margin holds the axis
        // labels drawn outside the chart.
        drawTime.setViewPortOffsets(offsetLeft,
                offsetTop, offsetRight, offsetBottom);
    }

    /**
     * A drag, a double tap, a single tap or the end of any gesture clears the highlight, so a
     * highlight lasts no longer than the gesture. A single tap also calls the host's toPriceLand.
     */
    private class ChartGestureHandler implements OnChartGestureListener {

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            clearHighlight();
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {


        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            clearHighlight();
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            highOpenPanel.toPriceLand();//竖屏转横屏
            clearHighlight();
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        }


        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            clearHighlight();
        }
    }

    /**
     * Clamps the index to the last bar and does nothing when there are no bars. The panel gets the
     * bar plus the previous bar's close, or the bar's own close at index 0; for example, at index
     * 5 it compares with the close of bar 4.
     */
    private void showHighlight(int position) {
        if (position >= kLineList.size()) {
            position = kLineList.size() - 1;
        }
        if (position >= 0) {
            if (!highOpenPanel.isVisible()) {
                highOpenPanel.showHighOpenValue();
            }
            selectedIndex = position;
            if (position == 0) {
                //值，昨收，格式
                highOpenPanel.setHighOpenValue(kLineList.get(position), kLineList.get(0).close, "MM-dd HH:mm");

            } else {
                //值，昨收，格式
                highOpenPanel.setHighOpenValue(kLineList.get(position), kLineList.get(position - 1).close, "MM-dd HH:mm");

            }

        }

    }

    private void clearHighlight() {
        highlighted = false;
        // Removes the chart's own highlight marker as well as the host's panel.
        drawTime.highlightValue(null);
        if (highOpenPanel.isVisible()) {
            highOpenPanel.hideHighOpenValue();
        }
    }

    /**
     * Drops the data and context; afterwards buildLineData returns null and updateLatestPrice
     * ignores pushes.
     */
    public void release() {

        floatBuffer = null;
        latestBean = null;
        kLineList = null;
        timeLabels = null;
        context = null;
    }
}
