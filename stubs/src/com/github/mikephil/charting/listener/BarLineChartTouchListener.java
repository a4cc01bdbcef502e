// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API of a modified fork; not served by any registry): touch handling: drag scrolls, pinch zooms x, tap toggles a highlight, long press highlights and
// then follows the finger; every gesture is reported to the chart's OnChartGestureListener.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;

/**
 * Turns touch events into horizontal scrolling, horizontal pinch zoom and highlighting, and
 * reports every gesture to the chart's listener.
 */
public class BarLineChartTouchListener extends ChartTouchListener {
    private final BarLineChartBase<?> chart;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private MotionEvent current;
    private float lastX;
    private boolean highlightDragging;

    public BarLineChartTouchListener(BarLineChartBase<?> chart) {
        this.chart = chart;
        gestureDetector = new GestureDetector(chart.getContext(), this);
        scaleDetector = new ScaleGestureDetector(chart.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!BarLineChartTouchListener.this.chart.isScaleXEnabled()) {
                    return false;
                }
                float factor = detector.getScaleFactor();
                Matrix m = BarLineChartTouchListener.this.chart.getViewPortHandler().getMatrixTouch();
                m.postScale(factor, 1f, detector.getFocusX(), 0f);
                BarLineChartTouchListener.this.chart.getViewPortHandler().refresh(m, BarLineChartTouchListener.this.chart, true);
                mLastGesture = ChartGesture.X_ZOOM;
                OnChartGestureListener l = BarLineChartTouchListener.this.chart.getOnChartGestureListener();
                if (l != null) {
                    l.onChartScale(current, factor, 1f);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        current = event;
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            highlightDragging = false;
            mLastGesture = ChartGesture.NONE;
            if (l != null) {
                l.onChartGestureStart(event, mLastGesture);
            }
        }
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (highlightDragging) {
                    chart.highlightTouch(event.getX(), false);
                } else if (chart.isDragEnabled() && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    float dx = event.getX() - lastX;
                    if (dx != 0f) {
                        Matrix m = chart.getViewPortHandler().getMatrixTouch();
                        // Only the x scroll moves, unlike the library, which also drags along y.
                        m.postTranslate(dx, 0f);
                        chart.getViewPortHandler().refresh(m, chart, true);
                        mLastGesture = ChartGesture.DRAG;
                        if (l != null) {
                            l.onChartTranslate(event, dx, 0f);
                        }
                    }
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                highlightDragging = false;
                if (l != null) {
                    l.onChartGestureEnd(event, mLastGesture);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) {
            l.onChartSingleTapped(e);
        }
        chart.highlightTouch(e.getX(), true);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) {
            l.onChartLongPressed(e);
        }
        chart.highlightTouch(e.getX(), false);
        highlightDragging = true;
    }

    /**
     * Only reports the double tap, unlike the library, which also zooms in when double-tap zoom is
     * enabled.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) {
            l.onChartDoubleTapped(e);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) {
            l.onChartFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }
}
