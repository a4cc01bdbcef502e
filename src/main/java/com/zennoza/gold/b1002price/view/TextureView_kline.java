/*
 * Renders a candlestick chart on a TextureView from a background thread that repaints about every
 * 200 ms. The upper pane shows candles with three moving averages or three Bollinger lines, and
 * the lower pane shows one indicator chosen by name. updateData(List, int) stores the bar list,
 * puts the window at its end and calls setIndex, which computes that indicator over the whole
 * list. Drags and pinches change offset and draw_points. updateData(int) then recomputes the
 * visible price range and calls setIndex_touch for the indicator range. drawVieW2 reads these
 * fields under the same object lock, and draws bars only after setInitFlag(true).
 */
package com.zennoza.gold.b1002price.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.widget.ScrollView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.tools.Utils;
import com.zennoza.gold.b1002price.data.B1002Const;
import com.zennoza.gold.b1002price.data.KData;
import com.zennoza.gold.b1002price.listener.DrawHighOpenListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * K线图视图：在后台线程中用TextureView绘制K线主图（均线或BOLL）及副图指标（MACD、VOL、KDJ、RSI、OBV、CCI、PSY）。
 */
public class TextureView_kline extends TextureView  implements SurfaceTextureListener, Runnable {

    // --通用变量--
    private SurfaceTexture surfaceTexture;
    /**
     * Loop condition of run(). doDestroyView sets it false, and doDrawView sets it true again just
     * before starting a new thread, which it does only while a surface is held.
     */
    private boolean isThreadRunning = true;
    /**
     * Canvas of the current frame. It is locked at the start of drawVieW2 and handed back through
     * unlockCanvasAndPost in that method's finally block whenever it is non-null.
     */
    private Canvas canvas;
    private int threadSleepTime;
    /**
     * Must be set through setScrollViewParent before touches arrive in movable mode, because
     * setParentScrollAble calls into it on drag, pinch and finger-up events without a null check.
     */
    private ScrollView scrollViewParent;
    // 指标类型
    private String index = "";
    /**
     * True while the main pane shows MA5/MA10/MA20 and false while it shows Bollinger lines.
     * setIndex and setIndex_touch set it from whether the chosen index is "BOLL", and updateData
     * uses it to decide which of them to call again.
     */
    private boolean indexMA = true;
    /**
     * drawVieW2 plots candles, lines and legends only while this is true. Until the caller sets
     * it, frames show the grid and "0.00" price labels only.
     */
    private boolean initFlag = false;
    /**
     * Drawing thread created by the latest doDrawView call. doDestroyView interrupts it, which
     * ends the sleep in run(), and run() then clears this field.
     */
    Thread threads;
    long timeOfClickSystemBack;


    /**
     * 以下为设置分析参数
     */
    private final int CMA5 = 5, CMA10 = 10, CMA20 = 20;// 均线参数
    /**
     * Fast EMA period, slow EMA period and signal period. The DEA step in setIndex uses a fixed
     * factor of 0.2, which equals 2/(9+1) for the signal period given here.
     */
    private final int[] macdParam = new int[] { 12, 26, 9 };// MACD参数
    /**
     * Windows of the three volume averages kept in volData rows 0, 1 and 2, so row 0 is the 5-bar
     * average of raw volume.
     */
    private final int[] volParam = new int[] { 5, 10, 20 };// 成交量平均参数
    /**
     * RSV window, then the divisors that smooth K and D. With 3, K = previous K × 2/3 + RSV/3.
     */
    private final int[] kdjParam = new int[] { 9, 3, 3 };// kdj参数
    /**
     * Periods of the three RSI lines in rsiData rows 0 to 2. The update loop in setIndex stops at
     * the first period not yet reached, so these must stay in ascending order.
     */
    private final int[] rsiParam = new int[] { 6, 12, 24 };// rsi参数
    /**
     * Window of the Bollinger middle line and the multiplier applied to the standard deviation for
     * the upper and lower bands.
     */
    private final int[] bollParam = new int[] { 26, 2 };// boll参数
    private final int[] obvParam = new int[] { 12 };// obv
    /**
     * Window for the mean typical price and the mean deviation in the CCI calculation.
     */
    private final int[] cciParam = new int[] { 14 };// cci
    /**
     * Only the first value is used, as the PSY window of closes counted.
     */
    private final int[] psyParam = new int[] { 12, 24 };// psy

    /**
     * 以上为设置分析参数
     */

    private int points = 38;// 当前屏第一个数据在ls中的下标
    /**
     * Derived from the canvas width on every frame. Before the first frame it is 0, so an interval
     * computed from it at that point is 0 as well.
     */
    private float tableWidth, tableHeight;// 绘制表格的长宽
    private float width, height;// 画布的长宽
    /**
     * Y of the bottom frame line. Volume bars and MACD values are measured upward from it.
     */
    private float maxH;// 图形底线
    /**
     * 70 percent of the height between topWhite and maxH. The lower pane gets what remains after
     * midHeight is taken out.
     */
    private float kHeight;// 主图表格高度
    /**
     * Two-finger distance at the last applied zoom step. A move must change the distance by more
     * than the cushion from this value before draw_points changes.
     */
    protected float olddistance;
    protected float newdistance;
    // 均线 5-10-20
    private List<Float> maSet1list, maSet2list, maSet3list;
    /**
     * Row 0 holds DIF, row 1 DEA and row 2 the histogram DIF - DEA, each indexed like ls.
     */
    private float[][] macdData;// MACD指标的值集合
    /**
     * Rows 0 to 2 are the volume averages and row 3 the raw volume of each bar.
     */
    private float[][] volData;// 交易量
    /**
     * Rows K, D and J, zero for the first kdjParam[0] bars.
     */
    private float[][] kdjData;
    /**
     * One row per RSI period. Each row is zero until its period has been reached.
     */
    private float[][] rsiData;
    /**
     * Row 0 is the middle line, row 1 the upper band and row 2 the lower band. The middle line is
     * zero before index 25 and the bands before index 50.
     */
    private float[][] bollData;
    private float[][] obvData;
    /**
     * Row 0 is CCI and row 1 the moving mean of typical price (high+low+close)/3 used to compute
     * it.
     */
    private float[][] cciData;
    /**
     * Row 0 is the share of rising closes in percent over the PSY window.
     */
    private float[][] psyData;
    /**
     * Sentinel for range scans. Minimums start at it and maximums at its negative, or at ten times
     * that for MACD, VOL and KDJ, so the first real value replaces either.
     */
    private float maxValue = 1000000f;// 用于指标数值最大最小的初始化
    private Paint mPaint = null;
    /**
     * Height of the indicator pane, which is what remains below the main pane and the midHeight
     * gap.
     */
    private float tradeHeight;// 交易量表高度
    /**
     * maxPrice and minPrice bound the main pane, and maxZB and minZB the lower pane. interval is
     * the pixel width of one bar slot, tableWidth / draw_points.
     */
    private float maxPrice = 0, minPrice = maxValue, maxZB = -maxValue, minZB = maxValue, interval;
    private float topWhite, bottomWhite, midHeight, leftWhite, rightWhite, rect_white, rect_height, rect_width,
            x_value, y_diff, x_diff;
    int textSize, textSizeWhite, textSizeWhite_bottom;
    private int d2px_radius, d2px_diff;
    /**
     * Pixel x of the crosshair, snapped to the centre of slot n by onTouchEvent. Negative until
     * the first snap.
     */
    public float x = -1;// 十字线
    /**
     * Pixel y of the finger while the crosshair is active. drawVieW2 turns it back into a price
     * for the horizontal line.
     */
    private float y;

    /**
     * Bar list handed over by the caller and kept by reference. drawVieW2 may write raised prices
     * back into its items, so they are shared with whoever else holds the list.
     */
    public List<KData> ls = null;
    private PathEffect effects2;
    /**
     * Slot within the visible window under the crosshair. points + n is the matching index in ls.
     */
    private int n = 1;
    /**
     * Digit count "0" to "4" that selects df_base. Any other value, or null, leaves df_base null.
     */
    private String decimal;
    private int temp_write, temp_write2, lan_q, color_text, color_text_press, color_line1, color_line2, color_line3,
            color_line_press, trans_gray, bg_black, color_dkgreen, color_candle_red, color_candle_green;
    private Paint mPaint_bg, mPaint_text, mPaint_move, mPaint_move_bg, mPaint_bg_dash;
    private float offY_move;
    /**
     * Set to 10 on finger down and to -10 on finger up. The crosshair and its horizontal price
     * line are drawn only while it is positive, that is, while a finger is on the chart.
     */
    private int drawLineCount = -10;// 拖动竖线的计数器
    /**
     * Bars per screen. It is set by updateData(List, int) and moved in steps of 2 by a pinch.
     */
    private int draw_points = 0;// 一屏显示的数据个数
    /**
     * Index in ls last reported by moveLine. While the crosshair is on, drawVieW2 uses it as the
     * bar whose values appear in the legends.
     */
    private int current_point = -1;// 十字线当前横刻度对应的第几点
    /**
     * Drag shift of half the dip distance moved. The next updateData(int) subtracts it from points
     * and sets it back to 0.
     */
    private int offset = 0;
    private Path path_bg_dash;// 长虚线
    private boolean multiPointer = false;// 多指时不能触发拖拽和十字线
    private boolean opentouch2 = false;
    private boolean touch2 = false;
    private int count_opentouch2 = 0;
    private boolean choiceline = false;// 是否按下竖线
    private boolean show_macd;// 是否显示指标参数
    private GestureDetector gestureDetector;// 手势侦测器
    /**
     * Set through setMovable. While false, touches reach only the long-press detector, and no
     * drag, zoom or crosshair tracking happens.
     */
    private boolean moveflag;
    /**
     * downX is the x position in dip at finger down. A drag starts only after the finger has moved
     * more than 6 dip from it.
     */
    private int downX = 0, thread_sleep_time = 200;
    /**
     * Formatter for prices and the MACD scale. When it is null, formatting throws inside
     * drawVieW2's try block, pricesReady stays false and nothing is plotted.
     */
    private DecimalFormat df_base;// 用于格式化小数

    /**
     * x position in dip of the previous move event. 0 means no drag is in progress: finger up
     * resets it, and the drag branch skips moves while it is 0.
     */
    private PointF oldPonit = new PointF(0, 0);
    private Utils util;
    /**
     * Only ever set to true, by updateData(int), when the window's end reaches the last bar. Read
     * through getRight2edge.
     */
    private boolean right2edge = false;// 是否右到边界
    // 双指监听器
    protected PointF startPointA, startPointB;
    protected PointF startPoint;
    /**
     * Receives the bar under the crosshair and the previous close. moveLine shows or hides it on
     * every frame and calls it without a null check.
     */
    DrawHighOpenListener drawHighOpenListener;// 顶部提示开盘最高低

    /**
     * Caches colours, installs a long-press detector, picks the price formatter and converts the
     * dip margins to pixels. It also registers itself as the surface listener, so the drawing
     * thread starts once the surface is available.
     */
    public TextureView_kline(Context ctx, DrawHighOpenListener drawHighOpenListener, String decimal) {
        super(ctx);
        temp_write = getResources().getColor(R.color.kline_frame);
        temp_write2 = getResources().getColor(R.color.kline_frame);
        lan_q = Color.argb(120, 50, 180, 230);
        color_text = Color.parseColor("#b3b4b7");
        color_text_press = Color.parseColor("#b3b4b7");
        color_line1 = getResources().getColor(R.color.kline_index_line1);
        color_line2 = getResources().getColor(R.color.kline_index_line2);
        color_line3 = getResources().getColor(R.color.kline_index_line3);
        color_line_press = Color.GRAY;
        trans_gray = Color.argb(220, 100, 100, 100);
        bg_black = Color.argb(255, 0, 0, 0);
        color_dkgreen = Color.rgb(37, 155, 36);
        color_candle_red = Color.parseColor("#ec5c5b");
        color_candle_green = Color.parseColor("#86c839");
        // 长按开启十字线
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                setChoiceline(true);
            }
        });
        this.decimal = decimal;
        this.util = new Utils();

        this.oldPonit = new PointF(0, 0);

        // Maps the digit string to a shared formatter constant. Values outside "0" to "4" match no
        // branch.
        if (this.decimal != null) {
            if ("0".equals(this.decimal)) {
                this.df_base = B1002Const.df0;
            } else if ("1".equals(this.decimal)) {
                this.df_base = B1002Const.df1;
            } else if ("2".equals(this.decimal)) {
                this.df_base = B1002Const.df2;
            } else if ("3".equals(this.decimal)) {
                this.df_base = B1002Const.df3;
            } else if ("4".equals(this.decimal)) {
                this.df_base = B1002Const.df4;
            }
        }

        // Without this registration onSurfaceTextureAvailable is never called, and no drawing
        // thread is started.
        this.setSurfaceTextureListener(this);

        this.drawHighOpenListener = drawHighOpenListener;
        mPaint = new Paint();
        // Margins and text offsets are stored in pixels, so all later layout arithmetic works in
        // pixels.
        topWhite = DensityUtil.dip2px(ctx, 0);
        bottomWhite = DensityUtil.dip2px(ctx, 1);
        midHeight = DensityUtil.dip2px(ctx, 8);
        leftWhite = DensityUtil.dip2px(ctx, 0);
        rightWhite = DensityUtil.dip2px(ctx, 1);
        d2px_diff = DensityUtil.dip2px(ctx, 3);
        x_value = leftWhite + d2px_radius;
        d2px_radius = DensityUtil.dip2px(ctx, 2);
        textSize = DensityUtil.dip2px(ctx, 10);
        textSizeWhite = DensityUtil.dip2px(ctx, 2);
        textSizeWhite_bottom = DensityUtil.dip2px(ctx, 2);
        rect_white = DensityUtil.dip2px(ctx, 2);
        rect_width = DensityUtil.dip2px(ctx, 72);
        // -1.背景色
        mPaint_bg = new Paint();
        mPaint_bg.setStyle(Paint.Style.FILL);
        mPaint_bg.setStrokeWidth(1);
        mPaint_bg.setColor(temp_write);
        // -2.文字部分
        mPaint_text = new Paint();
        mPaint_text.setAntiAlias(true);
        mPaint_text.setColor(temp_write);
        mPaint_text.setStyle(Paint.Style.FILL);
        mPaint_text.setPathEffect(null);
        mPaint_text.setStrokeWidth(1);
        mPaint_text.setTextSize(textSize);
        mPaint_text.setTextAlign(Align.RIGHT);
        // -3.按压时移动的数字
        mPaint_move = new Paint();
        mPaint_move.setStyle(Paint.Style.FILL);
        mPaint_move.setColor(Color.BLACK);
        mPaint_move.setStrokeWidth(1);
        mPaint_move.setTextSize(DensityUtil.dip2px(ctx, 12));
        mPaint_move.setTextAlign(Align.LEFT);
        // offY_move is the distance from the vertical centre of the text box to the baseline. With
        // top -12 and bottom 3 it is 15/2 - 3 = 4.5, so drawing at y + 4.5 centres the text on y.
        FontMetrics fm1 = mPaint_move.getFontMetrics();
        offY_move = (fm1.bottom - fm1.top) / 2 - fm1.bottom;
        y_diff = offY_move;
        mPaint_move_bg = new Paint();
        mPaint_move_bg.setStyle(Paint.Style.STROKE);
        mPaint_move_bg.setColor(trans_gray);
        mPaint_move_bg.setStyle(Paint.Style.FILL);
        // -4.分割虚线
        float[] intervals2 = { 2, 1, 2, 1 };
        effects2 = new DashPathEffect(intervals2, 1);
        mPaint_bg_dash = new Paint();
        mPaint_bg_dash.setStyle(Paint.Style.STROKE);
        mPaint_bg_dash.setColor(temp_write2);
        mPaint_bg_dash.setPathEffect(new DashPathEffect(intervals2, 1));

        // Reused for every frame after a reset, so no Path is allocated while drawing.
        path_bg_dash = new Path();
    }

    /**
     * 由绘图线程定时调用，绘制表格、K线、均线/BOLL、副图指标、坐标文字和十字线
     */
    private synchronized void drawVieW2() {
        try {
            // doDestroyView clears surfaceTexture, so a frame that starts after the surface is
            // gone does not lock a canvas.
            if (surfaceTexture != null) {
                // The clear removes the previous frame, because the locked canvas may still hold
                // its pixels.
                canvas = this.lockCanvas();
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                // 画表格背景
                height = canvas.getHeight();
                width = canvas.getWidth();
                maxH = height - bottomWhite;
                kHeight = (maxH - topWhite) * 0.7f;
                tradeHeight = maxH - kHeight - topWhite - midHeight;
                tableWidth = width - rightWhite - leftWhite;

                // A quarter of the table width is the spacing between the three entries of each
                // legend row.
                x_diff = tableWidth / 4;

                // 画框
                canvas.drawLine(leftWhite, maxH, width - rightWhite, maxH, mPaint_bg);
                canvas.drawLine(leftWhite, topWhite, width - rightWhite, topWhite, mPaint_bg);
                canvas.drawLine(leftWhite, topWhite, leftWhite, topWhite + kHeight, mPaint_bg);
                canvas.drawLine(leftWhite, maxH - tradeHeight, leftWhite, maxH, mPaint_bg);
                canvas.drawLine(width - rightWhite, topWhite, width - rightWhite, topWhite + kHeight, mPaint_bg);
                canvas.drawLine(width - rightWhite, maxH - tradeHeight, width - rightWhite, maxH, mPaint_bg);

                // 画表格
                canvas.drawLine(leftWhite, topWhite + kHeight, width - rightWhite, topWhite + kHeight, mPaint_bg);
                // 副图上边线
                canvas.drawLine(leftWhite, topWhite + kHeight + midHeight, width - rightWhite, topWhite + kHeight
                        + midHeight, mPaint_bg);

                // 横线,横刻度,虚线
                mPaint.setPathEffect(effects2);
                mPaint.setColor(temp_write);
                // Three dashed horizontal lines at 1/4, 2/4 and 3/4 of the main pane, matching the
                // five price labels drawn later.
                for (int i = 1; i < 4; i++) {
                    canvas.drawLine(leftWhite, topWhite + kHeight * i / 4, width - rightWhite, topWhite + kHeight
                            * i / 4, mPaint);
                }
                path_bg_dash.reset();
                // The path is not reset inside the loop, so each drawPath also redraws the
                // vertical lines added before it.
                for (int i = 1; i < 4; i++) {
                    path_bg_dash.moveTo(leftWhite + tableWidth * i / 4, topWhite);
                    path_bg_dash.lineTo(leftWhite + tableWidth * i / 4, kHeight + topWhite);
                    canvas.drawPath(path_bg_dash, mPaint_bg_dash);
                }

                // 横线
                canvas.drawLine(leftWhite, topWhite + kHeight + midHeight + tradeHeight / 2, width - rightWhite, topWhite
                        + kHeight + midHeight + tradeHeight / 2, mPaint);

                // 画坐标文字
                String priceTop = "0.00", price1 = "0.00", price2 = "0.00", price3 = "0.00", priceBottom = "0.00";

                // 用paint文字默认居中校正Y
                FontMetrics fm = mPaint_text.getFontMetrics();
                // The same centring offset as offY_move, computed for the axis-label paint.
                float offY = (fm.bottom - fm.top) / 2 - fm.bottom;

                // Copies taken before the loop. maxZB_local and minZB_local are replaced bar by
                // bar in the MACD branch, while maxZB and minZB keep the values setIndex computed.
                float max_local = maxPrice;
                float min_local = minPrice;
                float maxZB_local = maxZB;
                float minZB_local = minZB;

                // Pixels per price unit in the main pane. With kHeight 280, max 110 and min 100 it
                // is 28, so a price of 105 lands at 280 - 28 × 5 = 140 below topWhite.
                double factor1 = kHeight / (maxPrice - minPrice);// 主图Y坐标缩放因子
                // Bars are drawn only after setInitFlag(true), and only when the list holds more
                // than points + 1 bars.
                if (initFlag && ls.size() > points + 1) {
                    boolean pricesReady = false;
                    try {
                        // Labels top to bottom: max, upper quarter (price3), middle (price1),
                        // lower quarter (price2) and min. With 110 and 100 they read 110, 107.5,
                        // 105, 102.5 and 100.
                        priceTop = this.df_base.format(maxPrice);
                        price3 = this.df_base.format(maxPrice - (maxPrice - minPrice) / 4);
                        price1 = this.df_base.format((maxPrice + minPrice) / 2);
                        price2 = this.df_base.format((maxPrice - minPrice) / 4 + minPrice);
                        priceBottom = this.df_base.format(minPrice);
                        // A bottom that formats to zero puts "0.00" on every label. The bars below
                        // are then clamped against 0.
                        if (Double.parseDouble(priceBottom) == 0) {
                            priceTop = price1 = price2 = price3 = priceBottom = "0.00";
                        }
                        pricesReady = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (pricesReady) {
                        try {
                            mPaint.setColor(Color.RED);
                            mPaint.setAntiAlias(true);
                            mPaint.setStyle(Paint.Style.FILL);
                            mPaint.setPathEffect(null);
                            mPaint.setStrokeWidth(1);
                            mPaint.setTextSize(textSize);
                            mPaint.setTextAlign(Align.RIGHT);
                            mPaint.setColor(Color.RED);
                            // The legend shows the last visible bar, or the crosshair bar while
                            // crosshair mode is on, and the index is capped at the last index in
                            // ls.
                            int last_point = points + draw_points - 1;
                            if (choiceline && current_point > 0)
                                last_point = current_point;
                            if (last_point > ls.size() - 1)
                                last_point = ls.size() - 1;

                            // Slot i is centred at leftWhite + i × interval + interval / 2. With
                            // interval 10, slot 3 is centred at x 35.
                            for (int i = 0; i < draw_points; i++) {
                                KData kLine = ls.get(points + i);
                                float k_open_point = util.getFloat(kLine.getK_open());
                                float k_close_point = util.getFloat(kLine.getK_close());
                                float k_low_point = util.getFloat(kLine.getK_low());
                                float k_high_point = util.getFloat(kLine.getK_high());
                                // Any price below the formatted bottom label is raised to it. The
                                // change is also stored in the KData, so the shared list is
                                // modified.
                                if (k_open_point < Float.parseFloat(priceBottom)) {
                                    k_open_point = Float.parseFloat(priceBottom);
                                    kLine.setK_open(priceBottom);
                                }
                                if (k_close_point < Float.parseFloat(priceBottom)) {
                                    k_close_point = Float.parseFloat(priceBottom);
                                    kLine.setK_close(priceBottom);
                                }
                                if (k_low_point < Float.parseFloat(priceBottom)) {
                                    k_low_point = Float.parseFloat(priceBottom);
                                    kLine.setK_low(priceBottom);
                                }
                                if (k_high_point < Float.parseFloat(priceBottom)) {
                                    k_high_point = Float.parseFloat(priceBottom);
                                    kLine.setK_high(priceBottom);
                                }
                                // 涨跌颜色，画影线
                                if (k_open_point - k_close_point < 0) {
                                    mPaint.setColor(color_candle_red);
                                    mPaint.setStrokeWidth(2);
                                } else if (k_open_point - k_close_point > 0) {
                                    mPaint.setColor(color_candle_green);
                                    mPaint.setStrokeWidth(2);
                                } else {
                                    mPaint.setColor(color_candle_red);
                                    mPaint.setStrokeWidth(2);
                                }
                                // Wick from high to low, drawn 2 px wide in the candle's colour.
                                canvas.drawLine(leftWhite + (float) i * interval + interval / 2, (float) (kHeight + topWhite
                                                - factor1 * (k_high_point - minPrice)),
                                        leftWhite + (float) i * interval + interval / 2, (float) (kHeight + topWhite
                                                - factor1 * (k_low_point - minPrice)), mPaint);

                                // 画线,interval-2为竖线粗细,蜡烛图
                                mPaint.setStrokeWidth(interval - 2);
                                canvas.drawLine(leftWhite + (float) i * interval + interval / 2, (float) (kHeight + topWhite
                                                - factor1 * (util.getFloat(kLine.getK_open()) - minPrice)),
                                        leftWhite + (float) i * interval + interval / 2, (float) (kHeight + topWhite
                                                - factor1 * (util.getFloat(kLine.getK_close()) - minPrice)), mPaint);

                                // 画实心柱子
                                if (k_open_point - k_close_point < 0 && factor1 * (k_close_point - k_open_point) > 4) {
                                    mPaint.setStrokeWidth(interval - 6);
                                    mPaint.setColor(color_candle_red);
                                    canvas.drawLine(leftWhite + (float) i * interval + interval / 2, (float) (kHeight
                                            + topWhite - factor1 * (util.getFloat(kLine.getK_open()) - minPrice)) - 1,
                                            leftWhite + (float) i * interval + interval / 2, (float) (kHeight + topWhite
                                                    - factor1 * (util.getFloat(kLine.getK_close()) - minPrice)) + 1, mPaint);
                                } else if (k_open_point - k_close_point == 0) // 平开，画一字
                                {
                                    mPaint.setStrokeWidth(interval - 2);
                                    canvas.drawLine(leftWhite + (float) i * interval + interval / 2, (float) (kHeight
                                            + topWhite - factor1 * (util.getFloat(kLine.getK_open()) - minPrice)) - 1,
                                            leftWhite + (float) i * interval + interval / 2, (float) (kHeight + topWhite
                                                    - factor1 * (util.getFloat(kLine.getK_close()) - minPrice)) + 1, mPaint);
                                }

                                // 均线
                                if (i > 0) {
                                    if (indexMA) {
                                        mPaint.setStrokeWidth(1);
                                        if (maSet1list.size() > 20 && maSet2list.size() > 20 && maSet3list.size() > 20) {
                                            mPaint.setStyle(Paint.Style.FILL);
                                            mPaint.setColor(color_line1);
                                            if (maSet1list.get(points + i - 1) != 0) {
                                                canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                        (float) (kHeight + topWhite - factor1 * (maSet1list.get(points + i - 1) - min_local)),
                                                        leftWhite + (float) i * interval + interval / 2, (float) (kHeight + topWhite - factor1
                                                                * (maSet1list.get(points + i) - min_local)), mPaint);
                                            }
                                            mPaint.setColor(color_line2);
                                            if (maSet2list.get(points + i - 1) != 0) {
                                                canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                        (float) (kHeight + topWhite - factor1 * (maSet2list.get(points + i - 1) - min_local)),
                                                        leftWhite + (float) i * interval + interval / 2, (float) (kHeight + topWhite - factor1
                                                                * (maSet2list.get(points + i) - min_local)), mPaint);
                                            }
                                            mPaint.setColor(color_line3);
                                            if (maSet3list.get(points + i - 1) != 0) {
                                                canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                        (float) (topWhite + kHeight - factor1
                                                                * (maSet3list.get(points + i - 1) - min_local)), leftWhite
                                                                + (float) i * interval + interval / 2, (float) (topWhite + kHeight - factor1
                                                                * (maSet3list.get(points + i) - min_local)), mPaint);
                                            }

                                        }
                                    } else {
                                        mPaint.setStrokeWidth(1.0f);
                                        // 画boll图线
                                        mPaint.setStyle(Paint.Style.FILL);
                                        mPaint.setColor(color_line1);
                                        if (bollData[0][points + i - 1] != 0) {
                                            canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                    (float) (kHeight + topWhite - factor1 * (bollData[0][points + i - 1] - min_local)),
                                                    leftWhite + (float) i * interval + interval / 2, (float) (kHeight + topWhite - factor1
                                                            * (bollData[0][points + i] - min_local)), mPaint);
                                        }
                                        mPaint.setColor(color_line2);
                                        if (bollData[1][points + i - 1] != 0) {
                                            canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                    (float) (kHeight + topWhite - factor1 * (bollData[1][points + i - 1] - min_local)),
                                                    leftWhite + (float) i * interval + interval / 2, (float) (kHeight + topWhite - factor1
                                                            * (bollData[1][points + i] - min_local)), mPaint);
                                        }
                                        mPaint.setColor(color_line3);
                                        if (bollData[2][points + i - 1] != 0) {
                                            canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                    (float) (topWhite + kHeight - factor1
                                                            * (bollData[2][points + i - 1] - min_local)),
                                                    leftWhite + (float) i * interval + interval / 2, (float) (topWhite + kHeight
                                                            - factor1 * (bollData[2][points + i] - min_local)), mPaint);
                                        }
                                    }
                                }

                                float minZBStart;
                                float maxZBStart;
                                // MACD绘图
                                if ("MACD".equals(index) && i < draw_points) {
                                    // 以绝对值较大的一端为准，使副图上下对称
                                    float macdFactor;
                                    // The larger magnitude sets both halves. With max 2 and min
                                    // -0.5, the bounds become ±2 and the baseline maxZB_local
                                    // becomes -2, so a DIF of 2 maps to the top and 0 to the
                                    // middle.
                                    if (Math.abs(maxZB_local) > Math.abs(minZB_local)) {
                                        minZBStart = -maxZB_local;
                                        macdFactor = tradeHeight / (2 * maxZB_local);
                                        maxZBStart = maxZB_local;
                                        if (maxZB > 0) {
                                            maxZB_local = 0 - maxZB_local;
                                        }
                                    } else {
                                        maxZBStart = -minZB_local;
                                        macdFactor = tradeHeight / (2 * minZB_local);
                                        minZBStart = minZB_local;
                                        if (minZB > 0) {
                                            maxZB_local = 0 - minZB_local;
                                        } else {
                                            maxZB_local = minZB_local;
                                        }
                                    }
                                    // From the second bar on, the locals already hold ±2, so the
                                    // else branch runs and gives a negative factor with the same
                                    // size. Math.abs keeps the scale the same for every bar.
                                    float macdScale = Math.abs(macdFactor);

                                    mPaint.setStrokeWidth(4);
                                    if (macdData[2][points + i] < 0) {
                                        mPaint.setColor(color_candle_green);
                                    } else {
                                        mPaint.setColor(color_candle_red);
                                    }
                                    // Histogram bars grow from the middle line by value / bound ×
                                    // half the pane height. With bound 2, a value of 1 reaches a
                                    // quarter of the pane above the middle.
                                    if (macdData[2][points + i] < 0) {

                                        canvas.drawLine(
                                                leftWhite + (float) i * interval + interval / 2,
                                                maxH - tradeHeight / 2,
                                                leftWhite + (float) i * interval + interval / 2,
                                                (maxH - tradeHeight / 2 - tradeHeight / 2
                                                        * (macdData[2][points + i] / Math.abs(minZBStart))), mPaint);
                                    } else {
                                        canvas.drawLine(
                                                leftWhite + (float) i * interval + interval / 2,
                                                maxH - tradeHeight / 2,
                                                leftWhite + (float) i * interval + interval / 2,
                                                (maxH - tradeHeight / 2 - tradeHeight / 2
                                                        * (macdData[2][points + i] / Math.abs(maxZBStart))), mPaint);
                                    }

                                    // 零轴
                                    mPaint.setStrokeWidth(interval - 2);
                                    mPaint.setColor(color_line3);
                                    canvas.drawLine(leftWhite + (float) i * interval + interval / 2, (float) (maxH
                                            - tradeHeight / 2 - 0.5), leftWhite + (float) i * interval + interval / 2,
                                            (float) (maxH - tradeHeight / 2 + 0.5), mPaint);
                                    // DIFF、DEA线
                                    mPaint.setStrokeWidth(1);
                                    if (i > 0) {
                                        mPaint.setColor(color_line1);
                                        // DIF is zero before index 26, so segments are skipped
                                        // until the ls index reaches 27. The first segment drawn
                                        // joins index 26 to 27.
                                        if (points < 27 ? 27 - points > i : false) {
                                        } else {
                                            canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                    maxH - (macdData[0][points + i - 1] - maxZB_local) * macdScale,
                                                    leftWhite + (float) i * interval + interval / 2,
                                                    maxH - (macdData[0][points + i] - maxZB_local) * macdScale, mPaint);
                                        }
                                        mPaint.setColor(color_line2);
                                        // DEA starts at index 34, so segments are skipped until
                                        // the ls index reaches 35.
                                        if (points < 35 ? 35 - points > i : false) {
                                        } else {
                                            canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                    maxH - (macdData[1][points + i - 1] - maxZB_local) * macdScale,
                                                    leftWhite + (float) i * interval + interval / 2,
                                                    maxH - (macdData[1][points + i] - maxZB_local) * macdScale, mPaint);
                                        }
                                    }
                                } else {
                                    // Indicators other than MACD map between the range computed in
                                    // setIndex and setIndex_touch.
                                    minZBStart = minZB_local;
                                    maxZBStart = maxZB_local;
                                }

                                // 交易量绘图
                                if ("VOL".equals(index) && i < draw_points) {
                                    // Pixels per volume unit. With tradeHeight 100 and a visible
                                    // maximum of 5000, a volume of 2500 draws a bar 50 px tall.
                                    float volFactor = tradeHeight / maxZBStart;

                                    if (k_open_point - k_close_point < 0) {
                                        mPaint.setColor(color_candle_red);
                                    } else {
                                        mPaint.setColor(color_candle_green);
                                    }

                                    mPaint.setStrokeWidth(interval - 2);
                                    canvas.drawLine(leftWhite + (float) i * interval + interval / 2, maxH,
                                            leftWhite + (float) i * interval + interval / 2, (maxH - volFactor
                                                    * volData[3][points + i]), mPaint);
                                    // Rising bars get a second stroke 2 px narrower and 1 px
                                    // shorter at each end.
                                    if (k_open_point - k_close_point < 0) {
                                        mPaint.setStrokeWidth(interval - 2 - 2);
                                        canvas.drawLine(leftWhite + (float) i * interval + interval / 2, maxH - 1,
                                                leftWhite + (float) i * interval + interval / 2, (maxH - volFactor
                                                        * volData[3][points + i]) + 1, mPaint);
                                    }

                                    // 从第二根开始画均量线
                                    mPaint.setStrokeWidth(1);
                                    if (i > 0) {
                                        mPaint.setColor(color_line1);
                                        // An average segment is drawn only when its previous value
                                        // is above zero and below maxZB, the highest visible
                                        // volume.
                                        if (volData[0][points + i - 1] > 0
                                                && volData[0][points + i - 1] < maxZB) {
                                            canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                    maxH - volFactor * volData[0][points + i - 1],
                                                    leftWhite + (float) i * interval + interval / 2,
                                                    maxH - volFactor * volData[0][points + i], mPaint);
                                        }

                                        mPaint.setColor(color_line2);
                                        if (volData[1][points + i - 1] > 0
                                                && volData[1][points + i - 1] < maxZB) {
                                            canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                    maxH - volFactor * volData[1][points + i - 1],
                                                    leftWhite + (float) i * interval + interval / 2,
                                                    maxH - volFactor * volData[1][points + i], mPaint);

                                        }

                                        mPaint.setColor(color_line3);
                                        if (volData[2][points + i - 1] > 0
                                                && volData[2][points + i - 1] < maxZB) {
                                            canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                    maxH - volFactor * volData[2][points + i - 1],
                                                    leftWhite + (float) i * interval + interval / 2,
                                                    maxH - volFactor * volData[2][points + i], mPaint);
                                        }
                                    }
                                }

                                // KDJ绘图
                                if ("KDJ".equals(index) && i < draw_points) {
                                    // Maps minZBStart to the bottom and maxZBStart to the top.
                                    // With -10 and 110 and tradeHeight 120, the scale is 1 and a K
                                    // of 50 is drawn 60 px above maxH.
                                    float scale = Math.abs((tradeHeight / (maxZBStart - minZBStart)));
                                    mPaint.setStrokeWidth(1);
                                    if (i > 0) {
                                        // K, D and J are zero for the first 9 bars, so segments
                                        // start once the ls index reaches 9.
                                        if (points < 9 ? 9 - points > i : false) {
                                        } else {
                                            mPaint.setColor(color_line1);
                                            canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                    maxH - (kdjData[0][points + i - 1] - minZBStart) * scale,
                                                    leftWhite + (float) i * interval + interval / 2,
                                                    maxH - (kdjData[0][points + i] - minZBStart) * scale, mPaint);
                                            mPaint.setColor(color_line2);
                                            canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                    maxH - (kdjData[1][points + i - 1] - minZBStart) * scale,
                                                    leftWhite + (float) i * interval + interval / 2,
                                                    maxH - (kdjData[1][points + i] - minZBStart) * scale, mPaint);
                                            mPaint.setColor(color_line3);
                                            canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                    maxH - (kdjData[2][points + i - 1] - minZBStart) * scale,
                                                    leftWhite + (float) i * interval + interval / 2,
                                                    maxH - (kdjData[2][points + i] - minZBStart) * scale, mPaint);
                                        }
                                    }
                                }

                                // RSI绘图
                                if ("RSI".equals(index) && i < draw_points) {
                                    // Same mapping as KDJ. A line's segment is skipped while its
                                    // previous value is still zero.
                                    float scale = Math.abs((tradeHeight / (maxZBStart - minZBStart)));
                                    mPaint.setStrokeWidth(1);
                                    if (i > 0) {
                                        mPaint.setColor(color_line1);
                                        if (rsiData[0][points + i - 1] != 0) {
                                            canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                    maxH - (rsiData[0][points + i - 1] - minZBStart) * scale,
                                                    leftWhite + (float) i * interval + interval / 2,
                                                    maxH - (rsiData[0][points + i] - minZBStart) * scale, mPaint);

                                        }

                                        mPaint.setColor(color_line2);
                                        if (rsiData[1][points + i - 1] != 0) {

                                            canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                    maxH - (rsiData[1][points + i - 1] - minZBStart) * scale,
                                                    leftWhite + (float) i * interval + interval / 2,
                                                    maxH - (rsiData[1][points + i] - minZBStart) * scale, mPaint);
                                        }

                                        mPaint.setColor(color_line3);
                                        if (rsiData[2][points + i - 1] != 0) {

                                            canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                    maxH - (rsiData[2][points + i - 1] - minZBStart) * scale,
                                                    leftWhite + (float) i * interval + interval / 2,
                                                    maxH - (rsiData[2][points + i] - minZBStart) * scale, mPaint);
                                        }

                                    }
                                }

                                // OBV指标
                                if ("OBV".equals(index) && i < draw_points) {
                                    float scale = Math.abs((tradeHeight / (maxZBStart - minZBStart)));
                                    mPaint.setStrokeWidth(1);
                                    if (i > 0) {
                                        mPaint.setColor(color_line1);
                                        canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                maxH - (obvData[0][points + i - 1] - minZBStart) * scale,
                                                leftWhite + (float) i * interval + interval / 2, maxH - scale
                                                        * (obvData[0][points + i] - minZBStart), mPaint);
                                    }
                                }

                                // CCI指标
                                if ("CCI".equals(index) && i < draw_points) {
                                    float scale = Math.abs((tradeHeight / (maxZBStart - minZBStart)));
                                    mPaint.setStrokeWidth(1);
                                    if (i > 0) {
                                        // CCI starts at index 13, so segments are skipped until
                                        // the ls index reaches 13.
                                        if (points < 13 ? 13 - points > i : false) {
                                        } else {
                                            mPaint.setColor(color_line1);
                                            canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                    maxH - (cciData[0][points + i - 1] - minZBStart) * scale,
                                                    leftWhite + (float) i * interval + interval / 2, maxH - scale
                                                            * (cciData[0][points + i] - minZBStart), mPaint);
                                        }
                                    }
                                }

                                // PSY指标
                                if ("PSY".equals(index) && i < draw_points) {
                                    float scale = Math.abs((tradeHeight / (maxZBStart - minZBStart)));
                                    mPaint.setStrokeWidth(1);
                                    if (i > 0) {
                                        // The PSY skip uses the same threshold of 13 as CCI, while
                                        // psy values start at index 12.
                                        if (points < 13 ? 13 - points > i : false) {
                                        } else {
                                            mPaint.setColor(color_line1);
                                            canvas.drawLine(leftWhite + (float) i * interval + interval / 2 - interval,
                                                    maxH - (psyData[0][points + i - 1] - minZBStart) * scale,
                                                    leftWhite + (float) i * interval + interval / 2, maxH - scale
                                                            * (psyData[0][points + i] - minZBStart), mPaint);
                                        }
                                    }
                                }

                                // 下一根K线沿用本次的副图上下限
                                maxZB_local = maxZBStart;
                                minZB_local = minZBStart;
                            }

                            // Legends need both movable mode and showMACD(true). The values shown
                            // are those at last_point.
                            if (moveflag) {
                                if (show_macd) {
                                    // Both overloads of getX_value return leftWhite + d2px_diff
                                    // whatever their arguments, so the legends always start at the
                                    // left edge.
                                    x_value = getX_value(x);
                                    if (indexMA) {
                                        mPaint.setTextAlign(Align.LEFT);
                                        mPaint.setColor(color_line1);
                                        canvas.drawCircle(x_value, topWhite + textSizeWhite_bottom + y_diff, d2px_radius, mPaint);
                                        mPaint.setColor(color_line2);
                                        canvas.drawCircle(x_value + x_diff, topWhite + textSizeWhite_bottom + y_diff, d2px_radius,
                                                mPaint);
                                        mPaint.setColor(color_line3);
                                        canvas.drawCircle(x_value + 2 * x_diff, topWhite + textSizeWhite_bottom + y_diff, d2px_radius,
                                                mPaint);
                                        mPaint.setColor(color_text);
                                        canvas.drawText("MA5:" + df_base.format(maSet1list.get(last_point)), x_value + d2px_diff,
                                                topWhite + textSize, mPaint);
                                        canvas.drawText("MA10:" + df_base.format(maSet2list.get(last_point)), x_value + x_diff
                                                + d2px_diff, topWhite + textSize, mPaint);
                                        canvas.drawText("MA20:" + df_base.format(maSet3list.get(last_point)), x_value + 2 * x_diff
                                                + d2px_diff, topWhite + textSize, mPaint);
                                    } else {
                                        mPaint.setTextAlign(Align.LEFT);
                                        mPaint.setColor(color_line1);
                                        canvas.drawCircle(x_value, topWhite + textSizeWhite_bottom + y_diff, d2px_radius, mPaint);
                                        mPaint.setColor(color_line2);
                                        canvas.drawCircle(x_value + x_diff, topWhite + textSizeWhite_bottom + y_diff, d2px_radius,
                                                mPaint);
                                        mPaint.setColor(color_line3);
                                        canvas.drawCircle(x_value + 2 * x_diff, topWhite + textSizeWhite_bottom + y_diff, d2px_radius,
                                                mPaint);
                                        mPaint.setColor(color_text);
                                        canvas.drawText("MID:" + this.util.formatFloat00(bollData[0][last_point]), x_value
                                                + d2px_diff, topWhite + textSize, mPaint);
                                        canvas.drawText("UPPER:" + this.util.formatFloat00(bollData[1][last_point]), x_value
                                                + x_diff + d2px_diff, topWhite + textSize, mPaint);
                                        canvas.drawText("LOWER:" + this.util.formatFloat00(bollData[2][last_point]), x_value
                                                + 2 * x_diff + d2px_diff, topWhite + textSize, mPaint);
                                    }
                                }
                            }

                            // Baseline of the legend row in the lower pane, one text height plus a
                            // third of d2px_diff below the pane's top edge.
                            float y1_torect = maxH - tradeHeight + textSize + d2px_diff / 3;
                            mPaint_move_bg.setColor(this.getResources().getColor(R.color.bg));
                            if ("MACD".equals(index)) {
                                mPaint.setColor(color_text_press);
                                mPaint.setTextAlign(Align.RIGHT);
                                // After the bar loop, the MACD locals hold the symmetric bounds,
                                // for example 2 at the top label and -2 at the bottom label.
                                canvas.drawText(this.df_base.format(maxZB_local), width - rightWhite * 2,
                                        maxH - tradeHeight + 2 * offY + rightWhite, mPaint);
                                canvas.drawText(this.df_base.format(minZB_local), width - rightWhite * 2, maxH - textSizeWhite,
                                        mPaint);

                                mPaint.setTextAlign(Align.LEFT);
                                if (choiceline && show_macd)
                                {
                                    mPaint.setColor(color_line1);
                                    canvas.drawText("DIF:" + (this.util.formatFloat00(macdData[0][last_point])),
                                            x_value + d2px_diff, y1_torect, mPaint);
                                    mPaint.setColor(color_line2);
                                    canvas.drawText("DEA:" + (this.util.formatFloat00(macdData[1][last_point])),
                                            x_value + x_diff + d2px_diff, y1_torect, mPaint);
                                    mPaint.setColor(color_line3);
                                    canvas.drawText("MACD:" + (this.util.formatFloat00(macdData[2][last_point])), x_value + 2
                                            * x_diff + d2px_diff, y1_torect, mPaint);
                                } else {
                                    mPaint.setColor(color_text);
                                    canvas.drawText("MACD(12,26,9)", x_value + d2px_diff, y1_torect, mPaint);
                                }

                            }
                            // The volume pane starts at zero, so its bottom label is the fixed
                            // text "0" and its top label the visible maximum.
                            if ("VOL".equals(index)) {
                                mPaint.setColor(color_text_press);
                                mPaint.setTextAlign(Align.LEFT);
                                canvas.drawText(String.valueOf(this.util.formatFloat00(maxZB_local)), width - rightWhite, maxH
                                        - tradeHeight + (float) 2 * offY, mPaint);
                                canvas.drawText(String.valueOf("0"), width - rightWhite + 2, maxH - textSizeWhite, mPaint);

                                mPaint.setTextAlign(Align.LEFT);
                                if (choiceline && show_macd) {
                                    mPaint.setColor(color_line1);
                                    canvas.drawText("MA1:" + (this.util.formatFloat00(volData[0][last_point])), x_value
                                            + d2px_diff, y1_torect, mPaint);
                                    mPaint.setColor(color_line2);
                                    canvas.drawText("MA2:" + (this.util.formatFloat00(volData[1][last_point])), x_value
                                            + x_diff + d2px_diff, y1_torect, mPaint);
                                    mPaint.setColor(color_line3);
                                    canvas.drawText("MA3:" + (this.util.formatFloat00(volData[2][last_point])), x_value + 2
                                            * x_diff + d2px_diff, y1_torect, mPaint);
                                } else {
                                    mPaint.setColor(color_text);
                                    canvas.drawText("VOL(5,10,20)", x_value + d2px_diff, y1_torect, mPaint);
                                }
                            }
                            // This and each label block that follows print the indicator's range
                            // at the right edge. The legend row shows the crosshair values when
                            // crosshair mode and showMACD are both on, and otherwise the indicator
                            // name with its parameters.
                            if ("KDJ".equals(index)) {
                                mPaint.setColor(color_text_press);
                                mPaint.setTextAlign(Align.LEFT);
                                canvas.drawText(String.valueOf(this.util.formatFloat00(maxZB_local)), width - rightWhite + 2, maxH
                                        - tradeHeight + (float) 2 * offY, mPaint);
                                canvas.drawText(String.valueOf(this.util.formatFloat00(minZB_local)), width - rightWhite + 2, maxH
                                        - textSizeWhite, mPaint);

                                mPaint.setTextAlign(Align.LEFT);
                                if (choiceline && show_macd) {
                                    mPaint.setColor(color_line1);
                                    canvas.drawText("K:" + (this.util.formatFloat00(kdjData[0][last_point])), x_value
                                            + d2px_diff, y1_torect, mPaint);
                                    mPaint.setColor(color_line2);
                                    canvas.drawText("D:" + (this.util.formatFloat00(kdjData[1][last_point])), x_value
                                            + x_diff + d2px_diff, y1_torect, mPaint);
                                    mPaint.setColor(color_line3);
                                    canvas.drawText("J:" + (this.util.formatFloat00(kdjData[2][last_point])), x_value + 2
                                            * x_diff + d2px_diff, y1_torect, mPaint);
                                } else {
                                    mPaint.setColor(color_text);
                                    canvas.drawText("KDJ(9,3,3)", x_value + d2px_diff, y1_torect, mPaint);
                                }
                            }

                            if ("RSI".equals(index)) {
                                mPaint.setColor(color_text_press);
                                mPaint.setTextAlign(Align.LEFT);
                                canvas.drawText(String.valueOf(this.util.formatFloat00(maxZB_local)), width - rightWhite + 2, maxH
                                        - tradeHeight + (float) 2 * offY, mPaint);
                                canvas.drawText(String.valueOf(this.util.formatFloat00(minZB_local)), width - rightWhite + 2, maxH
                                        - textSizeWhite, mPaint);

                                mPaint.setTextAlign(Align.LEFT);
                                if (choiceline && show_macd) {
                                    mPaint.setColor(color_line1);
                                    canvas.drawText("RSI1:" + (this.util.formatFloat00(rsiData[0][last_point])), x_value
                                            + d2px_diff, y1_torect, mPaint);
                                    mPaint.setColor(color_line2);
                                    canvas.drawText("RSI2:" + (this.util.formatFloat00(rsiData[1][last_point])), x_value
                                            + x_diff + d2px_diff, y1_torect, mPaint);
                                    mPaint.setColor(color_line3);
                                    canvas.drawText("RSI3:" + (this.util.formatFloat00(rsiData[2][last_point])), x_value + 2
                                            * x_diff + d2px_diff, y1_torect, mPaint);
                                } else {
                                    mPaint.setColor(color_text);
                                    canvas.drawText("RSI(6,12,24)", x_value + d2px_diff, y1_torect, mPaint);
                                }
                            }

                            if ("OBV".equals(index)) {
                                x_value = getX_value(x, index);
                                mPaint.setColor(color_text_press);
                                mPaint.setTextAlign(Align.LEFT);
                                canvas.drawText(String.valueOf(this.util.formatFloat00(maxZB_local)), width - rightWhite + 2, maxH
                                        - tradeHeight + (float) 2 * offY, mPaint);
                                canvas.drawText(String.valueOf(this.util.formatFloat00(minZB_local)), width - rightWhite + 2, maxH
                                        - textSizeWhite, mPaint);

                                mPaint.setTextAlign(Align.LEFT);
                                if (choiceline && show_macd) {
                                    mPaint.setColor(color_line1);
                                    canvas.drawText("OBV:" + (this.util.formatFloat00(obvData[0][last_point])), x_value
                                            + d2px_diff, y1_torect, mPaint);
                                } else {
                                    mPaint.setColor(color_text);
                                    canvas.drawText("OBV(12)", x_value + d2px_diff, y1_torect, mPaint);
                                }
                            }

                            if ("CCI".equals(index)) {
                                x_value = getX_value(x, index);
                                mPaint.setColor(color_text_press);
                                mPaint.setTextAlign(Align.LEFT);
                                canvas.drawText(String.valueOf(this.util.formatFloat00(maxZB_local)), width - rightWhite + 2, maxH
                                        - tradeHeight + (float) 2 * offY, mPaint);
                                canvas.drawText(String.valueOf(this.util.formatFloat00(minZB_local)), width - rightWhite + 2, maxH
                                        - textSizeWhite, mPaint);

                                mPaint.setTextAlign(Align.LEFT);
                                if (choiceline && show_macd) {
                                    mPaint.setColor(color_line1);
                                    canvas.drawText("CCI:" + (this.util.formatFloat00(cciData[0][last_point])), x_value
                                            + d2px_diff, y1_torect, mPaint);
                                } else {
                                    mPaint.setColor(color_text);
                                    canvas.drawText("CCI(14)", x_value + d2px_diff, y1_torect, mPaint);
                                }
                            }

                            if ("PSY".equals(index)) {
                                x_value = getX_value(x, index);
                                mPaint.setColor(color_text_press);
                                mPaint.setTextAlign(Align.LEFT);
                                canvas.drawText(String.valueOf(this.util.formatFloat00(maxZB_local)), width - rightWhite + 2, maxH
                                        - tradeHeight + (float) 2 * offY, mPaint);
                                canvas.drawText(String.valueOf(this.util.formatFloat00(minZB_local)), width - rightWhite + 2, maxH
                                        - textSizeWhite, mPaint);

                                mPaint.setTextAlign(Align.LEFT);
                                if (choiceline && show_macd) {
                                    mPaint.setColor(color_line1);
                                    canvas.drawText("PSY:" + (this.util.formatFloat00(psyData[0][last_point])), x_value
                                            + d2px_diff, y1_torect, mPaint);
                                } else {
                                    mPaint.setColor(color_text);
                                    canvas.drawText("PSY(12)", x_value + d2px_diff, y1_torect, mPaint);
                                }
                            }

                            mPaint.setStyle(Paint.Style.FILL);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 画坐标文字
                mPaint_text.setColor(color_text);
                mPaint_text.setTextAlign(Align.RIGHT);
                canvas.drawText(priceTop, width - rightWhite * 2, topWhite + 2 * offY + rightWhite * 2, mPaint_text);
                canvas.drawText(price3, width - rightWhite * 2, topWhite + offY + kHeight * 1 / 4, mPaint_text);
                canvas.drawText(price1, width - rightWhite * 2, topWhite + offY + kHeight * 2 / 4, mPaint_text);
                canvas.drawText(price2, width - rightWhite * 2, topWhite + offY + kHeight * 3 / 4, mPaint_text);
                canvas.drawText(priceBottom, width - rightWhite * 2, topWhite - textSizeWhite + kHeight, mPaint_text);

                // With an empty list, ls.get(ls.size() - 1) throws. The outer catch skips the rest
                // of the frame, and the canvas is still posted.
                if (ls != null) {
                    // 最新收盘价超出当前价格区间时暂不做提示
                    if (util.getFloat(ls.get(ls.size() - 1).getK_close()) > maxPrice) {
                    } else if (util.getFloat(ls.get(ls.size() - 1).getK_close()) < minPrice) {
                    }

                    // 按压水平线及其价格
                    mPaint_text.setTextAlign(Align.RIGHT);
                    mPaint_text.setColor(Color.WHITE);

                    // Inverts the price mapping. With max 110 and factor1 28, a finger at y 140
                    // reads as 110 - 140 / 28 = 105.
                    float yu2move = (float) (max_local - (y - topWhite) / factor1);
                    // The horizontal price line and its boxed price appear only while crosshair
                    // mode is on, a finger is down and the finger's price lies inside the visible
                    // range.
                    if (yu2move <= maxPrice && yu2move >= minPrice && choiceline && drawLineCount > 0) {
                        mPaint.setColor(color_line_press);
                        canvas.drawLine(leftWhite, y, width - rightWhite, y, mPaint);

                        mPaint_move_bg.setColor(trans_gray);
                        canvas.drawRect(width - rightWhite, (float) (y - 1.5 * offY), width - leftWhite,
                                (float) (y + 1.5 * offY), mPaint_move_bg);
                        canvas.drawText(this.df_base.format(yu2move), width - rightWhite, y + offY, mPaint_text);
                    }
                }

                // Drawn last so that the vertical crosshair lies on top of the candles and
                // indicators.
                moveLine(canvas, this.ls);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // Posting happens even after an exception, so the canvas locked by this frame is
            // always released.
            if (canvas != null) {
                try {
                    unlockCanvasAndPost(canvas);// 解锁屏幕，显示到surface
                } catch (Exception e1) {
                }
            }
        }

        // Clears any drag shift that updateData did not use during this frame.
        offset = 0;
    }

    /**
     * Ignores its argument and returns the fixed left inset used for legend rows.
     */
    private float getX_value(float x) {
        return leftWhite + d2px_diff;
    }

    private float getX_value(float x, String index) {
        return leftWhite + d2px_diff;
    }

    /**
     * flag为false时禁止父ScrollView拦截触摸事件
     */
    final void setParentScrollAble(boolean flag) {
        // Passing false stops the parent ScrollView from taking the gesture while the chart drags
        // or zooms. Passing true hands scrolling back.
        scrollViewParent.requestDisallowInterceptTouchEvent(!flag);
    }

    /**
     * Euclidean distance between pointers 0 and 1. The event must therefore carry at least two
     * pointers.
     */
    protected float calcDistance(MotionEvent event) { // 计算双指距离
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 暂停线程-TextureView
     */
    public void doDestroyView() {
        // The draw loop checks isThreadRunning, and drawVieW2 checks surfaceTexture before
        // locking. The drawing thread is interrupted so it leaves its pause and ends.
        isThreadRunning = false;
        surfaceTexture = null;
        if (threads != null) {
            threads.interrupt();
        }
    }

    /**
     * A new Thread object is built on every call and named with the call count. It is started only
     * when a surface is already held, otherwise it is left unstarted.
     */
    public void doDrawView() {
        threads = new Thread(this);
        count++;
        threads.setName("kline draw - " + count);
        if (surfaceTexture != null) {
            isThreadRunning = true;
            threads.start();
        }
    }

    /**
     * Number of doDrawView calls. It is used only to number thread names.
     */
    int count;

    /**
     * Recomputes the window only when the new low falls below minPrice or the new high rises above
     * maxPrice. Prices inside the current range leave everything unchanged.
     */
    public void fixRangeWhenUDP(float minPrice_new, float maxPrice_new) {
        if (minPrice_new < minPrice) {
            updateData();

        } else if (maxPrice_new > maxPrice) {
            updateData();
        }

    }

    public boolean getChoiceline() {
        return choiceline;
    }

    public int getN() {
        return n;
    }

    public int getPoints() {
        return points;
    }

    public boolean getRight2edge() {
        return right2edge;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    public boolean isInitFlag() {
        return initFlag;
    }

    /**
     * While crosshair mode is on and a finger is down, it shows the listener, draws a vertical
     * line from the top of the chart to maxH and sends the bar in slot n. Otherwise it hides the
     * listener.
     */
    public void moveLine(Canvas canvas, List<KData> ls) {
        if (choiceline && n <= ls.size() - 1 && drawLineCount > 0) {
            if (!drawHighOpenListener.isShown()) {
                drawHighOpenListener.show();
            }
            mPaint.setColor(color_line_press);
            canvas.drawLine(x, topWhite, x, tradeHeight + (kHeight + topWhite + midHeight), mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            // Index 0 has no earlier bar, so no previous close can be passed and null is sent
            // instead.
            if (points + n == 0) {
                drawHighOpenListener.update(ls.get(points + n), null);
            } else {
                drawHighOpenListener.update(ls.get(points + n), ls.get(points + n - 1).getK_close());
            }
            // Remembered so that the next frame's legends show the values of this bar.
            current_point = points + n;
        } else {
            if (drawHighOpenListener.isShown()) {
                drawHighOpenListener.hide();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Only the first surface is kept and the thread is started once. A second callback while
        // one is held is ignored.
        if (surfaceTexture == null) {
            surfaceTexture = surface;
            this.doDrawView();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Stops the drawing loop before the surface goes away. Returning true lets the
        // SurfaceTexture be released after this callback.
        doDestroyView();
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * When the chart is not movable, the detector's result decides whether the event is consumed.
     * In movable mode every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        if (!this.moveflag) {
            result = this.gestureDetector.onTouchEvent(event);
        } else {
            this.gestureDetector.onTouchEvent(event);
            multiPointer = event.getPointerCount() > 1 ? true : false;
            // Buffer threshold. A pinch must keep the fingers farther apart than this, and must
            // change their distance by more than this, before a zoom step is applied.
            float cushion = DensityUtil.px2dip(getContext(), 10);// 移动缓冲带
            try {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // 多点触摸，第一根
                    case MotionEvent.ACTION_DOWN:
                        // A finger down arms the crosshair counter and records where a possible
                        // drag starts.
                        drawLineCount = 10;
                        thread_sleep_time = 50;
                        downX = DensityUtil.px2dip(getContext(), event.getX());
                        oldPonit.x = DensityUtil.px2dip(getContext(), event.getX());
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Start points are recorded only when the fingers are more than the
                        // cushion apart. Zoom decisions later compare against them.
                        olddistance = calcDistance(event);
                        if (olddistance > cushion) {
                            startPointA = new PointF(event.getX(0), event.getY(0));
                            startPointB = new PointF(event.getX(1), event.getY(1));
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (multiPointer) { // 缩放
                            setParentScrollAble(false);
                            newdistance = calcDistance(event);
                            // 缩放缓冲带
                            if (newdistance > cushion) {
                                // Together these two checks let a move through only when one
                                // finger moves right and the other left, as in A 100→90 with B
                                // 200→210. Moves where both fingers go the same way are ignored.
                                if (!((startPointA.x >= event.getX(0)) && (startPointB.x >= event.getX(1)))) {
                                    if (!((startPointA.x <= event.getX(0)) && (startPointB.x <= event.getX(1)))) {
                                        if (Math.abs(newdistance - olddistance) > cushion) {
                                            if (newdistance > olddistance) {// 放大
                                                // Spreading removes 2 bars per step, and no step is
                                                // taken when that would leave fewer than 27.
                                                // Pinching adds 2 bars while the total stays within
                                                // ls.size() - 5. With 100 bars the limit is 95.
                                                if ((draw_points - 2) < 27)
                                                {
                                                } else
                                                    updateData(draw_points - 2);
                                            } else {
                                                if (draw_points + 2 > ls.size() - 5) {
                                                } else
                                                    updateData(draw_points + 2);
                                            }
                                            offset = 0;
                                            olddistance = newdistance;
                                        }
                                    }
                                }
                                // Start points follow every accepted move, so the direction check
                                // always compares consecutive positions.
                                startPointA = new PointF(event.getX(0), event.getY(0));
                                startPointB = new PointF(event.getX(1), event.getY(1));

                            }
                        } else { // 拖拽
                            // Drag works in dip. Half the movement, truncated to an int, becomes
                            // offset. Moving right by 10 dip gives offset 5, so points drops from
                            // 38 to 33 and earlier bars come into view.
                            int x_value_dip = DensityUtil.px2dip(getContext(), event.getX());
                            int diff = x_value_dip - downX;
                            if (diff < -6 || diff > 6) {
                                if (oldPonit.x != x_value_dip && oldPonit.x != 0) {
                                    if (!choiceline) {
                                        threadSleepTime = 2;
                                        setParentScrollAble(false);
                                        offset = (int) (x_value_dip - oldPonit.x) / 2;
                                        updateData();
                                    }
                                }
                            }
                        }
                        // Stores this position for the next move's delta. Finger up resets it to
                        // 0, which blocks dragging until the next move.
                        oldPonit.x = DensityUtil.px2dip(getContext(), event.getX());
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        multiPointer = false;
                        // Lifting one of two fingers ends crosshair mode and puts the legend
                        // position back at the inset.
                        setChoiceline( false);
                        x_value = d2px_diff;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Finger up gives scrolling back to the parent, disarms the crosshair
                        // counter, ends the drag and leaves crosshair mode.
                        setParentScrollAble(true);
                        drawLineCount = -10;
                        oldPonit.x = 0;// 取消拖拽判定
                        thread_sleep_time = 200;
                        setChoiceline( false);
                        x_value = d2px_diff;
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Crosshair tracking runs only with a single finger after a long press. The local
            // x_value here hides the field of the same name.
            if (this.multiPointer == false && this.choiceline == true) {
                float x_value = event.getX();
                try {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:

                            drawLineCount = 10;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // 修正超边界时的手指位置，x贴边
                            if (x_value - leftWhite - interval / 2 <= 0) {
                                x_value = leftWhite + interval / 2;
                            } else if (x_value > width - rightWhite - interval / 2) {
                                x_value = width - rightWhite - interval / 2;
                            }

                            // The slot index is floor((x - leftWhite) / interval). The clamp keeps
                            // it below draw_points, so 395 gives slot 39, and the crosshair snaps
                            // to that slot's centre.
                            n = (int) ((x_value - leftWhite) / interval);
                            float x = (leftWhite + n * interval) + interval / 2;
                            float y = event.getY();
                            setN(this.n);
                            setX(x);
                            setY(y);
                            break;
                        case MotionEvent.ACTION_UP:
                            setChoiceline( false);
                            this.x_value = d2px_diff;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public void run() {
        try {
            while (!(Thread.currentThread().isInterrupted() || !isThreadRunning)) {
                drawVieW2();
                Thread.sleep(200);
            }
        } catch (Exception t) {
            Thread.currentThread().interrupt();
            threads = null;
        }
    }

    public void setChoiceline(Boolean choiceline) {
        this.choiceline = choiceline;
    }

    /**
     * Clears every indicator array, then rebuilds the main-pane data and the array for _index over
     * the whole list. Afterwards only the chosen indicator's array exists, together with bollData
     * when BOLL is chosen. Exceptions are printed and leave the arrays as far as they got.
     */
    public synchronized void setIndex(String _index) {
        this.index = _index;
        try {
            macdData = null;
            volData = null;
            kdjData = null;
            rsiData = null;
            bollData = null;
            obvData = null;
            cciData = null;
            psyData = null;
            if (ls != null) {
                if (!"BOLL".equals(_index)) {
                    this.index = _index;
                    indexMA = true;
                    if (maSet1list != null) {
                        maSet1list.clear();
                    } else {
                        maSet1list = new ArrayList<Float>();
                    }

                    if (maSet2list != null) {
                        maSet2list.clear();
                    } else {
                        maSet2list = new ArrayList<Float>();
                    }

                    if (maSet3list != null) {
                        maSet3list.clear();
                    } else {
                        maSet3list = new ArrayList<Float>();
                    }

                    // Each average sums its window directly and stays 0 until the window is full.
                    // At i = 3 MA5 is 0, and at i = 4 it is the mean of closes 0 to 4.
                    for (int i = 0; i < ls.size(); i++) {
                        float ma5 = 0, ma10 = 0, ma20 = 0;
                        if (i >= CMA5 - 1) {
                            float sum5 = 0;
                            for (int j = 0; j < CMA5; j++) {
                                sum5 = sum5 + util.getFloat(ls.get(i - j).getK_close());
                            }
                            ma5 = sum5 / CMA5;
                        }

                        if (i >= CMA10 - 1) {
                            float sum10 = 0;
                            for (int j = 0; j < CMA10; j++) {
                                sum10 = sum10 + util.getFloat(ls.get(i - j).getK_close());
                            }
                            ma10 = sum10 / CMA10;
                        }

                        if (i >= CMA20 - 1) {
                            float sum20 = 0;
                            for (int j = 0; j < CMA20; j++) {
                                sum20 = sum20 + util.getFloat(ls.get(i - j).getK_close());
                            }
                            ma20 = sum20 / CMA20;
                        }
                        maSet1list.add(ma5);
                        maSet2list.add(ma10);
                        maSet3list.add(ma20);
                    }

                    // This range covers every bar from points to the end of the list.
                    // updateData(int) later narrows it to the visible window.
                    this.maxPrice = 0;
                    this.minPrice = maxValue;
                    for (int i = this.points; i < ls.size(); i++) {
                        float temp_low = util.getFloat(ls.get(i).getK_low());
                        float temp_high = util.getFloat(ls.get(i).getK_high());
                        float temp_ma5 = maSet1list.get(i), temp_ma10 = maSet2list.get(i), temp_ma20 = maSet3list
                                .get(i);
                        if (i >= this.points)
                        {
                            if (this.maxPrice < temp_high) {
                                this.maxPrice = temp_high;
                            }
                            if (this.maxPrice < temp_ma5) {
                                this.maxPrice = temp_ma5;
                            }
                            if (this.maxPrice < temp_ma10) {
                                this.maxPrice = temp_ma10;
                            }
                            if (this.maxPrice < temp_ma20) {
                                this.maxPrice = temp_ma20;
                            }

                            // Zero values are ignored for the minimum, so averages that have not
                            // started yet do not pull the range down to 0.
                            if (this.minPrice > temp_low && temp_low != 0) {
                                this.minPrice = temp_low;
                            }
                            if (this.minPrice > temp_ma5 && temp_ma5 != 0) {
                                this.minPrice = temp_ma5;
                            }
                            if (this.minPrice > temp_ma10 && temp_ma10 != 0) {
                                this.minPrice = temp_ma10;
                            }
                            if (this.minPrice > temp_ma20 && temp_ma20 != 0) {
                                this.minPrice = temp_ma20;
                            }
                        }
                    }
                } else {
                    // 计算boll值

                    this.index = _index;
                    // This branch does not reset maxPrice and minPrice. The bands can only widen
                    // the range already held.
                    indexMA = false;

                    bollData = new float[3][ls.size()];
                    float[] mb = bollData[0];
                    float[] up = bollData[1];
                    float[] dn = bollData[2];
                    float d1 = 0, d2 = 0;

                    // d1 stays 0 until index 25, the first full 26-bar window. The middle line is
                    // the plain mean of that window.
                    for (int i = 0; i < ls.size(); i++) {

                        if (i >= bollParam[0] - 1) {
                            d1 = 0;
                            for (int j = 0; j < bollParam[0]; j++) {
                                d1 = d1 + util.getFloat(ls.get(i - j).getK_close());
                            }
                            d1 = d1 / bollParam[0];
                        }
                        mb[i] = d1;
                    }

                    // Seeds the running sum with the squared deviations of indices 25 to 49, 25
                    // terms. Each deviation uses that bar's own middle-line value.
                    for (int i = bollParam[0] - 1; i < bollParam[0] + bollParam[0] - 2; i++) {
                        float diff = util.getFloat(ls.get(i).getK_close()) - mb[i];
                        d2 = d2 + diff * diff;
                    }

                    // 滑动窗口：减去上一轮移出窗口的平方差
                    float lastSquare = 0;
                    // Each step adds bar i's squared deviation and removes the one from 26 bars
                    // back, which keeps 26 terms. With d2 = 26 × 0.25 the deviation is 0.5, and
                    // the bands sit 1 above and below the middle line.
                    for (int i = bollParam[0] + bollParam[0] - 2; i < ls.size(); i++) {
                        float diff = util.getFloat(ls.get(i).getK_close()) - mb[i];
                        d2 = d2 - lastSquare + diff * diff;
                        float md = (float) Math.sqrt(d2 / bollParam[0]) * bollParam[1];
                        up[i] = mb[i] + md;
                        dn[i] = mb[i] - md;

                        if (i >= this.points) {
                            if (up[i] != 0 && dn[i] != 0) {
                                if (this.maxPrice < up[i]) {
                                    this.maxPrice = up[i];
                                }
                                if (this.minPrice > dn[i]) {
                                    this.minPrice = dn[i];
                                }
                            }
                        }
                        // Saves the deviation of the oldest bar in the window so that the next
                        // step can remove it.
                        float oldDiff = util.getFloat(ls.get(i - bollParam[0] + 1).getK_close())
                                - mb[i - bollParam[0] + 1];
                        lastSquare = oldDiff * oldDiff;
                    }
                }

                // -计算MACD起-
                if ("MACD".equals(_index))
                {
                    this.maxZB = -10 * maxValue;
                    this.minZB = 10 * maxValue;

                    macdData = new float[3][ls.size()];

                    for (int j = 0; j < 3; j++) {
                        // With fewer bars than a period, setIndex returns here. macdData is then
                        // allocated but all zero, and the other indicators are not computed.
                        if (macdParam[j] > ls.size() || macdParam[j] < 1) {
                            return;
                        }
                    }

                    float[] dif = macdData[0];
                    float[] dea = macdData[1];
                    float[] bar = macdData[2];
                    float emaFast = 0, emaSlow = 0;

                    float[] a = new float[3];
                    float[] s = new float[3];
                    int[] n = new int[3];
                    for (int i = 0; i < 3; i++) {
                        n[i] = macdParam[i];
                        // EMA weights 2/(n+1), which is 2/13 for the fast line and 2/27 for the
                        // slow one.
                        a[i] = (2.0f) / (n[i] + 1);
                        s[i] = 0;
                    }

                    for (int i = 0; i < ls.size(); i++) {
                        float temp = util.getFloat(ls.get(i).getK_close());
                        // Each EMA is 0 until its first n closes are summed, then starts from
                        // their mean: index 11 for the fast line and index 25 for the slow one.
                        if (i < n[0]) {
                            s[0] = s[0] + temp;
                            emaFast = i != n[0] - 1 ? 0 : s[0] / n[0];
                        } else {
                            emaFast = (temp - emaFast) * a[0] + emaFast;
                        }
                        if (i < n[1]) {
                            s[1] = s[1] + temp;
                            emaSlow = i != n[1] - 1 ? 0 : s[1] / n[1];
                        } else {
                            emaSlow = (temp - emaSlow) * a[1] + emaSlow;
                        }
                        // DIF is non-zero only from index 26, once both EMAs have been updated
                        // past their seeds.
                        dif[i] = i >= n[0] - 1 && i >= n[1] ? emaFast - emaSlow : 0;

                        // Only bars from points onward count toward the range, so earlier history
                        // does not stretch the scale.
                        if (i >= this.points)
                        {
                            if (maxZB <= dif[i]) {
                                maxZB = dif[i];
                            }
                            if (minZB >= dif[i]) {
                                minZB = dif[i];
                            }
                        }

                        // DIF is zero before index 26, so at index 34 this sum holds DIF 26 to 34.
                        // DEA starts there as their mean over 9, then follows the 0.2-weighted
                        // EMA.
                        if (i < n[1] + n[2]) {
                            s[2] = s[2] + dif[i];
                            dea[i] = i != n[1] + n[2] - 1 ? 0 : s[2] / n[2];
                        } else {
                            dea[i] = (float) ((dif[i] - dea[i - 1]) * 0.2) + dea[i - 1];
                        }

                        if (i >= this.points) {
                            if (maxZB <= dea[i]) {
                                maxZB = dea[i];
                            }
                            if (minZB >= dea[i]) {
                                minZB = dea[i];
                            }
                        }

                        bar[i] = dif[i] - dea[i];
                        if (i >= this.points) {
                            if (maxZB <= bar[i]) {
                                maxZB = bar[i];
                            }
                            if (minZB >= bar[i]) {
                                minZB = bar[i];
                            }
                        }
                    }

                }
                // -计算MACD末-
                // -计算VOL起-
                if ("VOL".equals(_index)) {
                    // Only the maximum is reset here. The volume pane maps from 0 to maxZB and
                    // does not use minZB.
                    volData = new float[4][ls.size()];
                    // 初始化最大值
                    this.maxZB = -10 * maxValue;
                    float[] vol = volData[3]; // 原始交易量
                    float[] ma1 = volData[0]; // 平均交易量
                    float[] ma2 = volData[1]; // 平均交易量
                    float[] ma3 = volData[2]; // 平均交易量

                    for (int i = 0; i < ls.size(); i++) {
                        KData tmp = ls.get(i);
                        vol[i] = util.getFloat(tmp.getK_volume());

                        // 计算最大值
                        if (i >= this.points) {
                            this.maxZB = this.maxZB < vol[i] ? vol[i] : this.maxZB;
                        }
                        // 计算各种平均值
                        float value1 = 0, value2 = 0, value3 = 0;
                        // Each average sums raw volume over its window and stays 0 until the
                        // window is full.
                        if (i >= volParam[0] - 1) {
                            value1 = 0;
                            for (int j = 0; j < volParam[0]; j++) {
                                value1 = value1 + vol[i - j];
                            }
                            value1 = value1 / volParam[0];
                        }

                        if (i >= volParam[1] - 1) {
                            value2 = 0;
                            for (int j = 0; j < volParam[1]; j++) {
                                value2 = value2 + vol[i - j];
                            }
                            value2 = value2 / volParam[1];
                        }

                        if (i >= volParam[2] - 1) {
                            for (int j = 0; j < volParam[2]; j++) {
                                value3 = value3 + vol[i - j];
                            }
                            value3 = value3 / volParam[2];
                        }

                        ma1[i] = value1;
                        ma2[i] = value2;
                        ma3[i] = value3;
                    }
                }
                // -计算VOL末-

                // -计算KDJ起-
                if ("KDJ".equals(_index)) {
                    kdjData = new float[3][ls.size()];
                    this.maxZB = -10 * maxValue;
                    this.minZB = 10 * maxValue;

                    int n1 = kdjParam[0];
                    int n2 = kdjParam[1];
                    int n3 = kdjParam[2];

                    float[] k = kdjData[0];
                    float[] d = kdjData[1];
                    float[] j = kdjData[2];

                    if (n2 <= 0) {
                        n2 = 3;
                    }
                    if (n3 <= 0) {
                        n3 = 3;
                    }

                    // 初始化第一天的Rsv
                    float maxPrice = util.getFloat(ls.get(n1 - 1).getK_high());
                    float minPrice = util.getFloat(ls.get(n1 - 1).getK_low());
                    // 按照公式求出RSV
                    for (int i = n1 - 1; i >= 0; i--) {
                        maxPrice = maxPrice < util.getFloat(ls.get(i).getK_high()) ? util.getFloat(ls.get(i).getK_high()) : maxPrice;
                        minPrice = minPrice > util.getFloat(ls.get(i).getK_low()) ? util.getFloat(ls.get(i).getK_low()) : minPrice;
                    }
                    float rsv = (maxPrice <= minPrice ? 50 : (util.getFloat(ls.get(n1 - 1).getK_close()) - minPrice)
                            / (maxPrice - minPrice) * 100);

                    k[n1 - 1] = d[n1 - 1] = j[n1 - 1] = rsv;

                    // 前n1天的指标数据都没有,所以都为0
                    for (int i = 0; i < n1; i++) {
                        k[i] = 0;
                        d[i] = 0;
                        j[i] = 0;
                    }

                    // 按照公式计算KDJ
                    float lastRsv = rsv;
                    // Each bar's window spans bars i-n1+1 to i. At i = 9 that is bars 1 to 9.
                    for (int i = n1; i < ls.size(); i++) {
                        maxPrice = util.getFloat(ls.get(i).getK_high());
                        minPrice = util.getFloat(ls.get(i).getK_low());
                        for (int m = i - 1; m > i - n1; m--) {
                            maxPrice = maxPrice < util.getFloat(ls.get(m).getK_high()) ? util.getFloat(ls.get(m).getK_high())
                                    : maxPrice;
                            minPrice = minPrice > util.getFloat(ls.get(m).getK_low()) ? util.getFloat(ls.get(m).getK_low()) : minPrice;
                        }
                        // 本轮用的RSV与下一轮保留的RSV交替保存
                        float keptRsv;
                        if (maxPrice <= minPrice) {
                            keptRsv = rsv;
                        } else {
                            rsv = (util.getFloat(ls.get(i).getK_close()) - minPrice) / (maxPrice - minPrice) * 100;
                            keptRsv = lastRsv;
                        }
                        // K and D are running smoothings and J = 3K - 2D. From k[8] = 0 and an RSV
                        // of 60, K = 20, D ≈ 6.67 and J ≈ 46.67.
                        k[i] = k[i - 1] * (n2 - 1) / n2 + rsv / n2;
                        d[i] = k[i] / n3 + d[i - 1] * (n3 - 1) / n3;
                        j[i] = 3 * k[i] - 2 * d[i];
                        if (i >= this.points) {
                            if (this.maxZB < k[i]) {
                                this.maxZB = k[i];
                            }
                            if (this.maxZB < d[i]) {
                                this.maxZB = d[i];
                            }
                            if (this.maxZB < j[i]) {
                                this.maxZB = j[i];
                            }
                            if (this.minZB > k[i]) {
                                this.minZB = k[i];
                            }
                            if (this.minZB > d[i]) {
                                this.minZB = d[i];
                            }
                            if (this.minZB > j[i]) {
                                this.minZB = j[i];
                            }
                        }
                        lastRsv = rsv;
                        rsv = keptRsv;
                    }
                }
                // 计算KDJ末

                // 计算RSI起
                if ("RSI".equals(_index)) {
                    rsiData = new float[3][ls.size()];
                    this.maxZB = 0;
                    this.minZB = maxValue;

                    float[] numerator = new float[3], denominator = new float[3];
                    // Sums gains and losses over the first period-1 close changes and stores the
                    // seed at index period-1. With no change at all, the seed is 50.
                    for (int n = 0; n < 3; n++) {
                        for (int i = 1; i < rsiParam[n]; i++) {
                            if (util.getFloat(ls.get(i).getK_close()) > util.getFloat(ls.get(i - 1).getK_close())) {
                                numerator[n] = util.getFloat(ls.get(i).getK_close()) - util.getFloat(ls.get(i - 1).getK_close()) + numerator[n];
                            } else {
                                denominator[n] = util.getFloat(ls.get(i - 1).getK_close()) - util.getFloat(ls.get(i).getK_close()) + denominator[n];
                            }
                        }
                        rsiData[n][rsiParam[n] - 1] = (numerator[n] + denominator[n] == 0 ? 50 : numerator[n]
                                / (numerator[n] + denominator[n]) * 100);
                    }

                    // 上一轮移出窗口的涨幅和跌幅
                    float[] lastDenominator = new float[3];
                    float[] lastNumerator = new float[3];

                    // The break leaves the loop over the periods, so a longer period is skipped
                    // whenever a shorter one has not been reached. The ascending order of rsiParam
                    // keeps this correct.
                    for (int i = 1; i < ls.size(); i++) {
                        for (int j = 0; j < 3; j++) {
                            if (i < rsiParam[j]) {
                                break;
                            }
                            // The change that left the window last step is taken out and this
                            // bar's change is added. With period 6, index 7 covers changes 2 to 7.
                            // A window with no movement repeats the previous value.
                            numerator[j] = numerator[j] - lastNumerator[j];
                            denominator[j] = denominator[j] - lastDenominator[j];

                            if (util.getFloat(ls.get(i).getK_close()) > util.getFloat(ls.get(i - 1).getK_close())) {
                                numerator[j] = util.getFloat(ls.get(i).getK_close()) - util.getFloat(ls.get(i - 1).getK_close()) + numerator[j];
                            } else {
                                denominator[j] = util.getFloat(ls.get(i - 1).getK_close()) - util.getFloat(ls.get(i).getK_close()) + denominator[j];
                            }
                            rsiData[j][i] = (numerator[j] + denominator[j] == 0 ? rsiData[j][i - 1] : numerator[j]
                                    / (numerator[j] + denominator[j]) * 100);
                            lastDenominator[j] = 0;
                            lastNumerator[j] = 0;
                            // Records the change that enters the window's far end, so that the
                            // next step can remove it.
                            if (util.getFloat(ls.get(i - rsiParam[j] + 1).getK_close()) > util.getFloat(ls.get(i - rsiParam[j]).getK_close())) {
                                lastNumerator[j] = util.getFloat(ls.get(i - rsiParam[j] + 1).getK_close())
                                        - util.getFloat(ls.get(i - rsiParam[j]).getK_close());
                            } else {
                                lastDenominator[j] = util.getFloat(ls.get(i - rsiParam[j]).getK_close())
                                        - util.getFloat(ls.get(i - rsiParam[j] + 1).getK_close());
                            }
                            if (i >= this.points) {
                                if (this.maxZB < rsiData[j][i]) {
                                    this.maxZB = rsiData[j][i];
                                }
                                if (this.minZB > rsiData[j][i]) {
                                    this.minZB = rsiData[j][i];
                                }
                            }
                        }
                    }
                }
                // 计算RSI末

                // 计算OBV起
                if ("OBV".equals(_index)) {
                    obvData = new float[2][ls.size()];
                    this.maxZB = -1 * maxValue;
                    this.minZB = maxValue;

                    float[] obv = obvData[0];
                    obv[0] = 0;
                    // sum is a running total of close × volume that includes bar 0 and is never
                    // reset. A rising close adds sum/1000 and a falling close subtracts it. With
                    // bar 0 at 10 × 100 and bar 1 rising at 11 × 200, obv[1] = 3.2.
                    float sum = util.getFloat(ls.get(0).getK_close()) * util.getFloat(ls.get(0).getK_volume());
                    for (int i = 1; i < ls.size(); i++) {
                        float temp = util.getFloat(ls.get(i).getK_close());
                        sum = sum + util.getFloat(ls.get(i).getK_volume()) * temp;
                        if (util.getFloat(ls.get(i).getK_close()) > util.getFloat(ls.get(i - 1).getK_close())) {
                            obv[i] = obv[i - 1] + sum / 1000.0f;
                        } else if (util.getFloat(ls.get(i).getK_close()) < util.getFloat(ls.get(i - 1).getK_close())) {
                            obv[i] = obv[i - 1] - sum / 1000.0f;
                        } else {
                            obv[i] = obv[i - 1];
                        }

                        if (i >= this.points) {
                            if (this.maxZB < obv[i]) {
                                this.maxZB = obv[i];
                            }
                            if (this.minZB > obv[i]) {
                                this.minZB = obv[i];
                            }
                        }
                    }
                }
                // 计算OBV末

                // 计算CCI起
                if ("CCI".equals(_index)) {
                    cciData = new float[2][ls.size()];
                    this.maxZB = -1 * maxValue;
                    this.minZB = maxValue;

                    float[] cci = cciData[0];
                    float[] SMA = cciData[1];
                    cci[0] = 0;
                    double ma = 0, md = 0;
                    // Typical price is (high + low + close) / 3. The seed sums it for bars 0 to
                    // 12.
                    for (int i = 0; i < cciParam[0] - 1; i++) {
                        float sum = util.getFloat(ls.get(i).getK_high()) + util.getFloat(ls.get(i).getK_low());
                        ma += (double) ((util.getFloat(ls.get(i).getK_close()) + sum) / 3.0f);
                    }
                    // 滑动窗口：减去上一轮移出窗口的TP
                    float lastTp = 0;
                    // Each step adds this bar's typical price and removes the one saved last step,
                    // which keeps a 14-bar sum. SMA is that sum divided by 14.
                    for (int i = cciParam[0] - 1; i < ls.size(); i++) {
                        float sum1 = util.getFloat(ls.get(i).getK_high()) + util.getFloat(ls.get(i).getK_low());
                        ma = (util.getFloat(ls.get(i).getK_close()) + sum1) / 3.0f + (ma - lastTp);
                        SMA[i] = (float) (ma / cciParam[0]);
                        float sum2 = util.getFloat(ls.get(i - cciParam[0] + 1).getK_high())
                                + util.getFloat(ls.get(i - cciParam[0] + 1).getK_low());
                        lastTp = (util.getFloat(ls.get(i - cciParam[0] + 1).getK_close()) + sum2) / 3.0f;
                    }
                    cci[cciParam[0] - 2] = 0;
                    // CCI = (TP - SMA) / (0.015 × mean deviation). A TP 3 above the mean with a
                    // mean deviation of 2 gives 100, and zero deviation repeats the previous
                    // value.
                    for (int i = cciParam[0] - 1; i < ls.size(); i++) {
                        md = 0;
                        for (int k = i - cciParam[0] + 1; k <= i; k++) {
                            float sum = util.getFloat(ls.get(k).getK_high()) + util.getFloat(ls.get(k).getK_low());
                            md += (double) Math.abs((util.getFloat(ls.get(k).getK_close()) + sum) / 3.0f - SMA[i]);
                        }

                        if (md == 0) {
                            cci[i] = cci[i - 1];
                        } else {
                            float sum = util.getFloat(ls.get(i).getK_high()) + util.getFloat(ls.get(i).getK_low());
                            cci[i] = (float) (((util.getFloat(ls.get(i).getK_close()) + sum) / 3.0f - SMA[i])
                                    / (md * 0.015 / cciParam[0]));
                        }
                        if (i >= this.points) {
                            if (this.maxZB < cci[i]) {
                                this.maxZB = cci[i];
                            }
                            if (this.minZB > cci[i]) {
                                this.minZB = cci[i];
                            }
                        }
                    }
                }
                // 计算CCI末
                // 计算PSY起
                if ("PSY".equals(_index)) {
                    psyData = new float[2][ls.size()];
                    this.maxZB = -1 * maxValue;
                    this.minZB = maxValue;
                    float[] psy = psyData[0];
                    double temp = 0;
                    // Counts rising closes among changes 1 to 11. Each later step adds the newest
                    // change and drops the oldest, so the window holds 12 changes. Six rises give
                    // 50.
                    for (int i = 1; i < this.psyParam[0]; i++) {
                        temp = this.util.getFloat(ls.get(i)
                                .getK_close()) > this.util.getFloat(ls.get(i - 1).getK_close()) ? temp + 1
                                : temp;
                    }

                    for (int i = this.psyParam[0]; i < ls.size(); i++) {
                        temp = this.util.getFloat(ls.get(i)
                                .getK_close()) > this.util.getFloat(ls.get(i - 1).getK_close()) ? temp + 1
                                : temp;
                        psy[i] = (float) (temp / this.psyParam[0] * 100);
                        temp = this.util.getFloat(ls.get(i
                                - this.psyParam[0] + 1).getK_close()) > this.util.getFloat(ls.get(i
                                - this.psyParam[0] + 1 - 1).getK_close()) ? temp - 1 : temp;
                        if (i >= this.points) {
                            if (this.maxZB < psy[i]) {
                                this.maxZB = psy[i];
                            }
                            if (this.minZB > psy[i]) {
                                this.minZB = psy[i];
                            }
                        }
                    }
                }
                // 计算PSY末

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Recomputes the range for the visible window only, from arrays setIndex already filled. It
     * takes no lock of its own and is called from updateData(int), which holds it. The array for
     * _index must exist, because it is read without null checks.
     */
    public void setIndex_touch(String _index) {
        if (!"BOLL".equals(_index)) {
            this.index = _index;
            indexMA = true;
        } else {
            this.index = _index;
            indexMA = false;
            // Widens the price range that updateData(int) took from highs, lows and averages.
            // Bands from index 50 onward are included.
            float[] up = this.bollData[1];
            float[] dn = this.bollData[2];
            for (int i = this.bollParam[0] + this.bollParam[0] - 2; i < ls.size(); i++) {
                if (i >= this.points) {
                    if (i < this.points + this.draw_points) {
                        if (this.maxPrice < up[i]) {
                            this.maxPrice = up[i];
                        }
                        if (this.minPrice > dn[i]) {
                            this.minPrice = dn[i];
                        }
                    }
                }
            }
        }

        if ("MACD".equals(_index))
        {
            this.maxZB = -10 * maxValue;
            this.minZB = 10 * maxValue;
            for (int j = 0; j < 3; j++) {
                if (this.macdParam[j] > ls.size() || this.macdParam[j] < 1) {
                    return;
                }
            }
            float[] dif = this.macdData[0];
            float[] dea = this.macdData[1];
            float[] bar = this.macdData[2];
            for (int i = 0; i < ls.size(); i++) {
                // DIF starts one bar before the window, while DEA and the histogram use only the
                // visible bars.
                if (i >= this.points - 1) {
                    if (i < this.points + this.draw_points) {
                        if (this.maxZB <= dif[i]) {
                            this.maxZB = dif[i];
                        }
                        if (this.minZB >= dif[i]) {
                            this.minZB = dif[i];
                        }
                    }
                }
                if (i >= this.points) {
                    if (i < this.points + this.draw_points) {
                        if (this.maxZB <= dea[i]) {
                            this.maxZB = dea[i];
                        }
                        if (this.minZB >= dea[i]) {
                            this.minZB = dea[i];
                        }
                    }
                }
                if (i >= this.points) {
                    if (i < this.points + this.draw_points) {
                        if (this.maxZB <= bar[i]) {
                            this.maxZB = bar[i];
                        }
                        if (this.minZB >= bar[i]) {
                            this.minZB = bar[i];
                        }
                    }
                }
            }

        }

        // -计算VOL起-

        if ("VOL".equals(_index)) {
            this.maxZB = -10 * maxValue;
            float[] vol = this.volData[3]; // 原始交易量
            for (int i = 0; i < ls.size(); i++) {
                if (i >= this.points) {
                    if (i < this.points + this.draw_points) {
                        this.maxZB = this.maxZB < vol[i] ? vol[i] : this.maxZB;
                    }
                }
            }
        }

        // -计算KDJ起-
        if ("KDJ".equals(_index)) {
            this.maxZB = -10 * maxValue;
            this.minZB = 10 * maxValue;

            int n1 = this.kdjParam[0];

            float[] k = this.kdjData[0];
            float[] d = this.kdjData[1];
            float[] j = this.kdjData[2];

            for (int i = n1; i < ls.size(); i++) {
                if (i >= this.points) {
                    if (i < this.points + this.draw_points) {
                        if (this.maxZB < k[i]) {
                            this.maxZB = k[i];
                        }
                        if (this.maxZB < d[i]) {
                            this.maxZB = d[i];
                        }
                        if (this.maxZB < j[i]) {
                            this.maxZB = j[i];
                        }
                        if (this.minZB > k[i]) {
                            this.minZB = k[i];
                        }
                        if (this.minZB > d[i]) {
                            this.minZB = d[i];
                        }
                        if (this.minZB > j[i]) {
                            this.minZB = j[i];
                        }
                    }
                }
            }
        }

        // 计算KDJ末

        // 计算RSI起
        if ("RSI".equals(_index)) {
            // The RSI maximum starts at 0 and the minimum at the sentinel, so values between 0 and
            // 100 replace both.
            this.maxZB = 0;
            this.minZB = maxValue;

            for (int i = 1; i < ls.size(); i++) {
                for (int j = 0; j < 3; j++) {
                    if (i >= this.points) {
                        if (i < this.points + this.draw_points) {
                            if (this.maxZB < rsiData[j][i]) {
                                this.maxZB = rsiData[j][i];
                            }
                            if (this.minZB > rsiData[j][i]) {
                                this.minZB = rsiData[j][i];
                            }
                        }
                    }
                }
            }
        }
        // 计算RSI末

        // 计算OBV起
        if ("OBV".equals(_index)) {
            this.maxZB = -1 * maxValue;
            this.minZB = maxValue;

            float[] obv = this.obvData[0];
            for (int i = 1; i < ls.size(); i++) {
                if (i >= this.points) {
                    if (i < this.points + this.draw_points) {
                        if (this.maxZB < obv[i]) {
                            this.maxZB = obv[i];
                        }
                        if (this.minZB > obv[i]) {
                            this.minZB = obv[i];
                        }
                    }
                }
            }
        }
        // 计算OBV末

        // 计算CCI起
        if ("CCI".equals(_index)) {
            this.maxZB = -1 * maxValue;
            this.minZB = maxValue;
            float[] cci = this.cciData[0];
            for (int i = this.cciParam[0] - 1; i < ls.size(); i++) {
                if (i >= this.points) {
                    if (i < this.points + this.draw_points) {
                        if (this.maxZB < cci[i]) {
                            this.maxZB = cci[i];
                        }
                        if (this.minZB > cci[i]) {
                            this.minZB = cci[i];
                        }
                    }
                }
            }
        }
        // 计算CCI末

        // 计算PSY起
        if ("PSY".equals(_index)) {
            this.maxZB = -1 * maxValue;
            this.minZB = maxValue;
            float[] psy = this.psyData[0];
            for (int i = this.psyParam[0]; i < ls.size(); i++) {
                if (i >= this.points) {
                    if (i < this.points + this.draw_points) {
                        if (this.maxZB < psy[i]) {
                            this.maxZB = psy[i];
                        }
                        if (this.minZB > psy[i]) {
                            this.minZB = psy[i];
                        }
                    }
                }
            }
        }
        // 计算PSY末

    }

    /**
     * @param initFlag
     *            the initFlag to set
     */
    public void setInitFlag(boolean initFlag) {
        this.initFlag = initFlag;
    }

    /**
     * Turns on dragging, pinch zoom, crosshair tracking and the main-pane legends.
     */
    public void setMovable(boolean flag) {
        moveflag = flag;
    }

    public void setN(int n) {
        this.n = n;
    }

    /**
     * @param scrollViewParent
     *            the scrollViewParent to set
     */
    public void setScrollViewParent(ScrollView scrollViewParent) {
        this.scrollViewParent = scrollViewParent;
    }

    @Override
    public void setX(float x) {
        this.x = x;
    }

    @Override
    public void setY(float y) {
        this.y = y;
    }

    /**
     * Shows values in the legends instead of names, together with crosshair mode.
     */
    public void showMACD(boolean show_macd) {
        this.show_macd = show_macd;
    }

    /**
     * Keeps the current bar count, so only a pending drag offset moves the window.
     */
    public synchronized void updateData() {
        updateData(draw_points);
    }

    /**
     * 按当前偏移和一屏点数重新计算可见区间的价格范围及指标范围
     */
    public synchronized void updateData(int draw_points) {
        try {
            this.draw_points = draw_points;
            if (ls == null)
                return;
            // Applies the drag and clamps the window. With 100 bars and draw_points 40, points
            // stays between 0 and 60, so an offset of -30 from 38 stops at 60.
            points = this.points - offset;
            offset = 0;
            if (points > ls.size() - draw_points) {
                points = ls.size() - draw_points;
            }
            if (points <= 0) {
                points = 0;
            }

            if (points + draw_points >= ls.size()) {
                right2edge = true;
            }
            // Uses the width of the last frame. A change in bar count resizes every slot.
            interval = tableWidth / draw_points;

            // Unlike setIndex, this range covers only the visible bars.
            this.maxPrice = 0;
            this.minPrice = maxValue; // 最小值
            for (int i = this.points; i < points + draw_points; i++) {
                float temp_low = util.getFloat(ls.get(i).getK_low());
                float temp_high = util.getFloat(ls.get(i).getK_high());

                // The moving-average lists are built here if setIndex has not created them, or
                // updateData(List, int) dropped them for BOLL. setIndex clears and refills them for
                // every index except BOLL.
                if (this.maSet1list == null || this.maSet2list == null || this.maSet3list == null) {
                    maSet1list = new ArrayList<Float>();
                    maSet2list = new ArrayList<Float>();
                    maSet3list = new ArrayList<Float>();

                    for (int i1 = 0; i1 < ls.size(); i1++) {
                        float ma5 = 0, ma10 = 0, ma20 = 0;
                        if (i1 >= CMA5 - 1) {
                            float sum5 = 0;
                            for (int j = 0; j < CMA5; j++) {
                                sum5 = sum5 + util.getFloat(ls.get(i1 - j).getK_close());
                            }
                            ma5 = sum5 / CMA5;
                        }

                        if (i1 >= CMA10 - 1) {
                            float sum10 = 0;
                            for (int j = 0; j < CMA10; j++) {

                                sum10 = sum10 + util.getFloat(ls.get(i1 - j).getK_close());
                            }
                            ma10 = sum10 / CMA10;
                        }

                        if (i1 >= CMA20 - 1) {
                            float sum20 = 0;
                            for (int j = 0; j < CMA20; j++) {

                                sum20 = sum20 + util.getFloat(ls.get(i1 - j).getK_close());
                            }
                            ma20 = sum20 / CMA20;
                        }

                        maSet1list.add(ma5);
                        maSet2list.add(ma10);
                        maSet3list.add(ma20);
                    }

                }
                // The averages are read by ls index, so the lists must be as long as ls, which
                // holds once they are filled from ls here or in setIndex.
                float temp_ma5 = maSet1list.get(i), temp_ma10 = maSet2list.get(i), temp_ma20 = maSet3list.get(i);
                if (this.maxPrice < temp_high) {
                    this.maxPrice = temp_high;
                }
                if (this.maxPrice < temp_ma5) {
                    this.maxPrice = temp_ma5;
                }
                if (this.maxPrice < temp_ma10) {
                    this.maxPrice = temp_ma10;
                }
                if (this.maxPrice < temp_ma20) {
                    this.maxPrice = temp_ma20;
                }

                if (this.minPrice > temp_low && temp_low != 0) {
                    this.minPrice = temp_low;
                }
                if (this.minPrice > temp_ma5 && temp_ma5 != 0) {
                    this.minPrice = temp_ma5;
                }
                if (this.minPrice > temp_ma10 && temp_ma10 != 0) {
                    this.minPrice = temp_ma10;
                }
                if (this.minPrice > temp_ma20 && temp_ma20 != 0) {
                    this.minPrice = temp_ma20;
                }
            }
            // With no index chosen the ranges are computed for MACD and the method returns early.
            // BOLL and MA views each recompute their own ranges.
            if ("".equals(this.index)) {
                this.setIndex_touch("MACD");
                return;
            } else if (indexMA) {
                this.setIndex_touch(this.index);
            } else {
                this.setIndex_touch("BOLL");
            }

        } catch (Exception e) {
            // 忽略
        }
        this.threadSleepTime = 200;
    }

    /**
     * Places the window so that its last bar is the newest. 100 bars shown 40 at a time give
     * points 60, and a list shorter than the window starts at 0.
     */
    public synchronized void updateData(List<KData> _ls, int _draw_points) {
        this.ls = _ls;
        this.points = ls.size() - _draw_points;
        if (this.points < 0)
            this.points = 0;
        this.draw_points = _draw_points;
        this.interval = tableWidth / _draw_points;
        if ("".equals(this.index)) {
            this.index = "MACD";
            this.setIndex(this.index);
        } else if (indexMA) {
            this.setIndex(this.index);
        } else {
            // Computes the bands and clears the average lists. updateData(int) then rebuilds the
            // averages, sets the visible range and widens it with the bands.
            this.setIndex("BOLL");
            // BOLL keeps the averages and range of the earlier bars; they are taken from these.
            this.maSet1list = null;
            this.updateData(_draw_points);
        }

    }
}
