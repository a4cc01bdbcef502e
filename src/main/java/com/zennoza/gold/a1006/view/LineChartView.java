/*
 * Plots one day's prices as a polyline scaled around the previous close, over a fixed grid.
 * setLastClose, setCandles and addCandle each change the shared state and then call rescale.
 * rescale recomputes the half-range step, tells the listener on the UI thread when it changes, and
 * posts a redraw. onDraw places the i-th stored point at i/points of the width and its price at a
 * height set by step, so the previous close always sits on the dashed middle line.
 */
package com.zennoza.gold.a1006.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zennoza.gold.a1006.listener.PriceListener;
import com.zennoza.gold.market.data.Candle;

import java.util.ArrayList;
import java.util.List;

/**
 * The time line chart of one trading day: the price line of the day's points (the day has
 * setPoints points; missing ones leave the line short), the previous close as a dashed middle
 * line, and four grid lines. The price range is symmetric around the previous close; each change
 * of it is reported to the listener (updateLabels) to label the axis. Drawing waits for
 * setInitFlag(true) and stops while paused.
 */
public class LineChartView extends View {
    private final PriceListener listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint closePaint = new Paint();
    private final List<Candle> candles = new ArrayList<Candle>();
    /**
     * Horizontal slots per day; point i is drawn at x = i × width / points, e.g. 720 px / 1440 =
     * 0.5 px apart.
     */
    private int points = 1440;
    private float lastClose;
    /**
     * Price distance from the previous close to the top or bottom edge; it is 0 until the first
     * rescale, which keeps onDraw from plotting.
     */
    private float step;
    private boolean ready;
    private boolean paused;

    public LineChartView(FragmentActivity activity, PriceListener listener) {
        super(activity);
        this.listener = listener;
        linePaint.setColor(Color.rgb(0x33, 0x99, 0xff));
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.GRAY);
        closePaint.setColor(Color.GRAY);
        closePaint.setStyle(Paint.Style.STROKE);
        closePaint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
    }

    /**
     * The number of points of a trading day, e.g. "1440"; other text keeps the last value.
     */
    public void setPoints(String draw) {
        // Null or blank text throws and lands in the catch; zero and negative counts are ignored
        // as well.
        try {
            int value = Integer.parseInt(draw.trim());
            if (value > 0) {
                points = value;
            }
        } catch (Exception e) {
            // keep the previous number of points
        }
    }

    public void setLastClose(float lastClose) {
        this.lastClose = lastClose;
        rescale();
    }

    public synchronized void setCandles(List<Candle> history) {
        // The history is copied into the view's own list.
        candles.clear();
        if (history != null) {
            candles.addAll(history);
        }
        rescale();
    }

    public synchronized void addCandle(Candle candle) {
        candles.add(candle);
        rescale();
    }

    public void setInitFlag(boolean ready) {
        this.ready = ready;
        postInvalidate();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        postInvalidate();
    }

    private synchronized void rescale() {
        // Takes the largest distance of any positive price from the previous close and adds 10%
        // headroom: close 1800 with prices from 1790 to 1815 gives range 15 and step 16.5, so the
        // edges are 1783.5 and 1816.5. With no usable price, or all prices at the close, step is
        // 0.1% of the close, at least 0.0001.
        float range = 0;
        for (Candle candle : candles) {
            float price = price(candle);
            if (price > 0) {
                range = Math.max(range, Math.abs(price - lastClose));
            }
        }
        float newStep = range == 0 ? Math.max(lastClose * 0.001f, 0.0001f) : range * 1.1f;
        // The listener hears only changes, on the UI thread via post; the values are captured so
        // the task reports this scale even if another rescale follows.
        if (newStep != step) {
            step = newStep;
            final float base = lastClose;
            final float labelStep = step;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.updateLabels(base, labelStep);
                }
            });
        }
        postInvalidate();
    }

    private static float price(Candle candle) {
        try {
            // Uses the price field, or the close when it is null; unparsable text gives 0, which
            // rescale and onDraw skip.
            return Float.parseFloat(candle.getPrice() != null ? candle.getPrice() : candle.getClose());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Five horizontal lines at quarter heights; the middle one, at the previous close, is
        // dashed.
        for (int i = 0; i <= 4; i++) {
            float y = height * i / 4f;
            if (i == 2) {
                Path middle = new Path();
                middle.moveTo(0, y);
                middle.lineTo(width, y);
                canvas.drawPath(middle, closePaint);
            } else {
                canvas.drawLine(0, y, width, y, gridPaint);
            }
        }
        // The grid is drawn even before data arrives; the price line needs data and a scale.
        if (!ready || paused || candles.isEmpty() || step == 0) {
            return;
        }
        Path line = new Path();
        float dx = (float) width / points;
        boolean started = false;
        // Position comes from the list index, not from the candle's time; points beyond the day's
        // count are not drawn.
        for (int i = 0; i < candles.size() && i < points; i++) {
            float price = price(candles.get(i));
            if (price <= 0) {
                // A skipped point leaves no break: the path joins its neighbours on either side.
                continue;
            }
            float x = i * dx;
            // With height 400, close 1800 and step 16.5, price 1815 sits 15 / 16.5 × 200 ≈ 182 px
            // above the middle, at y ≈ 18.
            float y = height / 2f - (price - lastClose) / step * height / 2f;
            if (started) {
                line.lineTo(x, y);
            } else {
                line.moveTo(x, y);
                started = true;
            }
        }
        canvas.drawPath(line, linePaint);
    }
}
