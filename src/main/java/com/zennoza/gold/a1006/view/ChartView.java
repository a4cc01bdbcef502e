/*
 * Draws a scrollable candle chart with one indicator panel beneath it, and turns touches into tap,
 * double-tap and drag actions. setData, setIndex and updateRange replace or widen the shared state
 * under the object's lock, recompute the indicator series over every candle through
 * computeIndicator, and post a redraw. onDraw reads that state under the same lock. The window is
 * the last `visible` candles shifted back by `offset`, and slot() gives each candle an equal share
 * of the width. Drawing, tap hit-testing and drag scrolling therefore all use the same column
 * mapping.
 */
package com.zennoza.gold.a1006.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zennoza.gold.a1006.listener.KlineListener;
import com.zennoza.gold.chart.kline.IndicatorCalculator;
import com.zennoza.gold.m122.bean.KLineBean;
import com.zennoza.gold.market.data.Candle;

import java.util.ArrayList;
import java.util.List;

/**
 * The K-line chart: the last candles (setData) in the upper three quarters, red rising and green
 * falling, and below them the chosen indicator (MACD, RSI, BOLL, KDJ, CCI, PSY; computed as the
 * current price screens do). A tap shows the tapped candle in the host's panel (onDataReady with
 * the close before it); when movable, a sideways drag scrolls back in time; a double tap asks for
 * full screen. updateRange widens the price range for a live price. Drawing waits for
 * setInitFlag(true) and stops while paused.
 */
public class ChartView extends View {
    /**
     * Indicator lines take these colours in order; a fourth line would reuse white.
     */
    private static final int[] LINE_COLORS = {Color.WHITE, Color.YELLOW, Color.MAGENTA};

    private final FragmentActivity activity;
    private final KlineListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private List<Candle> candles = new ArrayList<Candle>();
    /**
     * Number of candle columns across the width; setData keeps it at 5 or more.
     */
    private int visible = 45;
    /**
     * How many candles the window is shifted back from the newest; 0 shows the latest.
     */
    private int offset;
    private String index = "MACD";
    /**
     * One array per indicator line, indexed like candles; null when there are no candles.
     */
    private float[][] indicator;
    /**
     * These start as sentinels, so until updateRange is called onDraw's price range comes from the
     * visible candles alone.
     */
    private float extraLow = Float.MAX_VALUE;
    private float extraHigh = -Float.MAX_VALUE;
    private boolean ready;
    private boolean paused;
    private boolean movable;
    private boolean showFlag;

    public ChartView(FragmentActivity activity, KlineListener listener, String decimals) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        setBackgroundColor(Color.rgb(0x1b, 0x1c, 0x21));
        // Gesture callbacks run on the UI thread, so they call invalidate directly.
        gestures = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so the view keeps
                // receiving the rest of the gesture; without it no tap or scroll would be
                // detected.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                showCandleAt(e.getX());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                ChartView.this.listener.onFullscreenClick();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!movable || candles.isEmpty()) {
                    return false;
                }
                // dx is the distance since the previous scroll event, positive when the finger
                // moves left. It is cut to whole slots per event, so with a 20 px slot a 45 px
                // step moves 2 candles and a 15 px step moves none. Moving left lowers offset
                // toward the newest candles.
                int bars = (int) (dx / slot());
                if (bars != 0) {
                    // Clamped to 0..size-visible; with fewer candles than columns the upper bound
                    // is negative and max makes offset 0.
                    offset = Math.max(0, Math.min(candles.size() - visible, offset - bars));
                    invalidate();
                }
                return true;
            }
        });
    }

    public synchronized void setData(List<Candle> data, int count) {
        // The given list is kept as is. Scroll position and live range are reset because they
        // belonged to the old data.
        candles = data == null ? new ArrayList<Candle>() : data;
        visible = Math.max(5, count);
        offset = 0;
        extraLow = Float.MAX_VALUE;
        extraHigh = -Float.MAX_VALUE;
        computeIndicator();
        postInvalidate();
    }

    /**
     * The indicator to show: "MACD", "RSI", "BOLL", "KDJ", "CCI" or "PSY".
     */
    public synchronized void setIndex(String index) {
        this.index = index;
        computeIndicator();
        postInvalidate();
    }

    public void setInitFlag(boolean ready) {
        this.ready = ready;
        // Redraws either way; with false, onDraw leaves only the background.
        postInvalidate();
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    /**
     * Whether the candle under a tap is also marked on the chart.
     */
    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    /**
     * Widens the price range to hold a live low and high.
     */
    public synchronized void updateRange(float low, float high) {
        extraLow = Math.min(extraLow, low);
        extraHigh = Math.max(extraHigh, high);
        computeIndicator();
        postInvalidate();
    }

    public void pause() {
        // No redraw is requested here; the last frame stays until something invalidates, and then
        // onDraw draws nothing.
        paused = true;
    }

    public void resume() {
        paused = false;
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private float slot() {
        // Width of one candle column, e.g. 900 px / 45 = 20 px; before layout the width is 0 and
        // so is the slot.
        return (float) getWidth() / visible;
    }

    private int firstShown() {
        // Index of the leftmost shown candle: with 100 candles, 45 columns and offset 10 it is 45,
        // showing 45..89; with 30 candles it is 0.
        return Math.max(0, candles.size() - visible - offset);
    }

    /**
     * Index of the last tapped candle, marked by onDraw when showFlag is set; -1 before any tap.
     */
    private int tapped = -1;

    private synchronized void showCandleAt(float x) {
        if (candles.isEmpty()) {
            return;
        }
        // Same column mapping as onDraw: x 130 with a 20 px slot is column 6. The index can pass
        // the end when there are fewer candles than columns, hence the check below.
        int i = firstShown() + (int) (x / slot());
        if (i < 0 || i >= candles.size()) {
            return;
        }
        tapped = i;
        // The reference is the previous candle's close; the first candle has none, so its own open
        // is passed instead.
        String prev = i > 0 ? candles.get(i - 1).getClose() : candles.get(i).getOpen();
        listener.onDataReady(candles.get(i), prev);
        if (showFlag) {
            invalidate();
        }
    }

    private void computeIndicator() {
        // Beans are built from every candle, not only the visible ones, so each series stays
        // aligned by index with candles; unparsable fields count as 0. Any index other than the
        // five named ones, including null, gives MACD.
        List<KLineBean> beans = new ArrayList<KLineBean>();
        for (Candle candle : candles) {
            KLineBean bean = new KLineBean();
            bean.open = toFloat(candle.getOpen());
            bean.high = toFloat(candle.getHigh());
            bean.low = toFloat(candle.getLow());
            bean.close = toFloat(candle.getClose());
            bean.vol = toFloat(candle.getVolume());
            beans.add(bean);
        }
        if (beans.isEmpty()) {
            indicator = null;
        } else if ("RSI".equals(index)) {
            indicator = IndicatorCalculator.calcRsi(activity, beans);
        } else if ("BOLL".equals(index)) {
            indicator = IndicatorCalculator.calcBoll(activity, beans);
        } else if ("KDJ".equals(index)) {
            indicator = IndicatorCalculator.calcKdj(activity, beans);
        } else if ("CCI".equals(index)) {
            indicator = IndicatorCalculator.calcCci(activity, beans);
        } else if ("PSY".equals(index)) {
            indicator = IndicatorCalculator.calcPsy(activity, beans);
        } else {
            indicator = IndicatorCalculator.calcMacd(activity, beans);
        }
    }

    private static float toFloat(String value) {
        try {
            // Any parse failure, including null input, yields 0.
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0f;
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // super.onDraw has already run, so in these cases only the background shows.
        if (!ready || paused || candles.isEmpty()) {
            return;
        }
        int from = firstShown();
        // Stops at the list end when fewer candles remain than columns.
        int to = Math.min(candles.size(), from + visible);
        // The range covers the visible highs and lows plus any live range from updateRange.
        float high = extraHigh;
        float low = extraLow;
        for (int i = from; i < to; i++) {
            high = Math.max(high, toFloat(candles.get(i).getHigh()));
            low = Math.min(low, toFloat(candles.get(i).getLow()));
        }
        // A flat window gets range 1 so y() never divides by zero.
        float range = high - low <= 0 ? 1 : high - low;
        // Candles take the top 72% of the height, then a 4% gap, then the indicator panel in the
        // bottom 24%.
        float mainHeight = getHeight() * 0.72f;
        float slot = slot();
        for (int i = from; i < to; i++) {
            Candle candle = candles.get(i);
            float open = toFloat(candle.getOpen());
            float close = toFloat(candle.getClose());
            // Centre of the candle's column: column 0 with a 20 px slot is at x 10.
            float x = (i - from + 0.5f) * slot;
            // A close equal to the open counts as rising.
            paint.setColor(close >= open ? Color.RED : Color.GREEN);
            paint.setStrokeWidth(1);
            canvas.drawLine(x, y(toFloat(candle.getHigh()), low, range, mainHeight),
                    x, y(toFloat(candle.getLow()), low, range, mainHeight), paint);
            float top = y(Math.max(open, close), low, range, mainHeight);
            float bottom = y(Math.min(open, close), low, range, mainHeight);
            // The body is 70% of the slot wide; the max keeps a candle whose open equals its close
            // at least 1 px tall.
            canvas.drawRect(x - slot * 0.35f, top, x + slot * 0.35f, Math.max(bottom, top + 1), paint);
            // A full-height grey line through the tapped candle, drawn only while that candle is
            // in the window.
            if (showFlag && i == tapped) {
                paint.setColor(Color.GRAY);
                canvas.drawLine(x, 0, x, getHeight(), paint);
            }
        }
        drawIndicator(canvas, from, to, mainHeight + getHeight() * 0.04f, getHeight() * 0.24f, slot);
    }

    private void drawIndicator(Canvas canvas, int from, int to, float top, float height, float slot) {
        if (indicator == null) {
            return;
        }
        // All lines share one scale built from their finite values in the window, so lines drawn
        // together keep their relative positions. With no finite value, max stays below min and
        // the range falls back to 1.
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (float[] line : indicator) {
            for (int i = from; i < to && i < line.length; i++) {
                if (!Float.isNaN(line[i]) && !Float.isInfinite(line[i])) {
                    max = Math.max(max, line[i]);
                    min = Math.min(min, line[i]);
                }
            }
        }
        float range = max - min <= 0 ? 1 : max - min;
        for (int l = 0; l < indicator.length; l++) {
            float[] line = indicator[l];
            paint.setColor(LINE_COLORS[l % LINE_COLORS.length]);
            // Each segment joins consecutive points at column centres; a series shorter than the
            // candles stops early.
            for (int i = from + 1; i < to && i < line.length; i++) {
                float x1 = (i - 1 - from + 0.5f) * slot;
                float x2 = (i - from + 0.5f) * slot;
                // 1 - (v - min) / range puts the highest value at the panel top and the lowest at
                // its bottom.
                canvas.drawLine(x1, top + (1 - (line[i - 1] - min) / range) * height,
                        x2, top + (1 - (line[i] - min) / range) * height, paint);
            }
        }
    }

    private static float y(float price, float low, float range, float height) {
        // Maps a price into the band from 4% to 96% of height, highest at the top: low 100, range
        // 10 and height 720 put price 105 at 28.8 + 0.5 × 662.4 = 360.
        return height * 0.04f + (1 - (price - low) / range) * height * 0.92f;
    }
}
