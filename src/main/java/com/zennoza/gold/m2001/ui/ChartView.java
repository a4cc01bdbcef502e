package com.zennoza.gold.m2001.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zennoza.gold.m2001.data.OrderRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The K-line game chart. start shows the first bars of a game; while not paused one more bar
 * appears every second, and each new bar is offered for one order (onOrderReady). After the last
 * bar the game ends (onOrderTimeReset). A tap pauses the game, and a tap on the paused chart asks
 * for the settings (onSettingsRequested). Rising bars are red, falling bars green; bars with an
 * order carry a mark (red open long, green open short, white close).
 */
class ChartView extends View {
    private static final int FIRST_BARS = 30;
    private static final int VISIBLE_BARS = 60;
    private static final long STEP_MS = 1000;

    private final M2001KGameA activity;
    private final Handler ticker = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<OrderRecord> bars = new ArrayList<OrderRecord>();
    private int shown;
    private boolean paused = true;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (paused || shown >= bars.size()) {
                return;
            }
            shown++;
            invalidate();
            activity.onOrderReady(bars.get(shown - 1));
            if (shown >= bars.size()) {
                paused = true;
                activity.onOrderTimeReset();
            } else {
                ticker.postDelayed(this, STEP_MS);
            }
        }
    };

    ChartView(M2001KGameA activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(Color.rgb(0x1b, 0x1c, 0x21));
    }

    /**
     * Starts a game on the given bars.
     */
    void start(List<OrderRecord> bars) {
        ticker.removeCallbacks(step);
        this.bars = bars;
        this.shown = Math.min(FIRST_BARS, bars.size());
        invalidate();
        if (shown > 0) {
            activity.onOrderReady(bars.get(shown - 1));
        }
        setPause(false);
    }

    /**
     * Places an order of the given type on the newest bar and returns that bar; null before a
     * game started.
     */
    OrderRecord placeOrder(int type) {
        if (shown == 0) {
            return null;
        }
        OrderRecord bar = bars.get(shown - 1);
        bar.type = type;
        invalidate();
        return bar;
    }

    void setPause(boolean pause) {
        paused = pause || shown >= bars.size();
        activity.paused = paused;
        ticker.removeCallbacks(step);
        if (!paused) {
            ticker.postDelayed(step, STEP_MS);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (paused) {
                activity.onSettingsRequested();
            } else {
                setPause(true);
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        ticker.removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown == 0) {
            return;
        }
        int from = Math.max(0, shown - VISIBLE_BARS);
        float high = -Float.MAX_VALUE;
        float low = Float.MAX_VALUE;
        for (int i = from; i < shown; i++) {
            high = Math.max(high, bars.get(i).high);
            low = Math.min(low, bars.get(i).low);
        }
        float range = high - low == 0 ? 1 : high - low;
        float top = getHeight() * 0.05f;
        float height = getHeight() * 0.9f;
        float slot = (float) getWidth() / VISIBLE_BARS;
        for (int i = from; i < shown; i++) {
            OrderRecord bar = bars.get(i);
            float x = (i - from + 0.5f) * slot;
            paint.setColor(bar.close >= bar.open ? Color.RED : Color.GREEN);
            paint.setStrokeWidth(1);
            canvas.drawLine(x, y(bar.high, low, range, top, height), x, y(bar.low, low, range, top, height), paint);
            float y1 = y(Math.max(bar.open, bar.close), low, range, top, height);
            float y2 = y(Math.min(bar.open, bar.close), low, range, top, height);
            canvas.drawRect(x - slot * 0.35f, y1, x + slot * 0.35f, Math.max(y2, y1 + 1), paint);
            if (bar.type != 0) {
                paint.setColor(bar.type == 1 ? Color.RED : bar.type == 2 ? Color.GREEN : Color.WHITE);
                canvas.drawCircle(x, y(bar.low, low, range, top, height) + slot, slot * 0.4f, paint);
            }
        }
    }

    private static float y(float price, float low, float range, float top, float height) {
        return top + (1 - (price - low) / range) * height;
    }
}
