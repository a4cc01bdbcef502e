package com.zennoza.gold.a0000kline.ui;

import android.view.MotionEvent;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * Gestures on one of the two K-line charts: dragging and zooming move the other chart along, a
 * long press picks the bar under the finger, a tap clears the pick, and the end of a move shows
 * the values of the last visible bar. While a finger is down the page does not scroll.
 */
class ChartGestureListener implements OnChartGestureListener {
    private final KLineF fragment;
    private final CombinedChart from;
    private final CombinedChart to;

    ChartGestureListener(KLineF fragment, CombinedChart from, CombinedChart to) {
        this.fragment = fragment;
        this.from = from;
        this.to = to;
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        if (KLineF.chartScrollView != null) {
            KLineF.chartScrollView.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        if (KLineF.chartScrollView != null) {
            KLineF.chartScrollView.requestDisallowInterceptTouchEvent(false);
        }
        if (!fragment.loading) {
            fragment.onChartMoved();
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        fragment.loading = true;
        from.highlightTouch(me.getX(), false);
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        fragment.resetHighlight();
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        fragment.resetHighlight();
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        fragment.syncViewPort(from, to);
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        fragment.syncViewPort(from, to);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        fragment.syncViewPort(from, to);
    }
}
