package com.zennoza.gold.a1001.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Single taps are consumed (the tap is handled in onSingleTapUp); double taps do nothing.
 */
class AdvertDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    private final StartAdvertA activity;

    AdvertDoubleTapListener(StartAdvertA activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
