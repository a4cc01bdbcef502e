package com.zennoza.gold.a1001.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A tap on the start advert opens its link; a leftward fling of more than 10 px skips it.
 */
class AdvertGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final StartAdvertA activity;

    AdvertGestureListener(StartAdvertA activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e2.getX() - e1.getX() < -10) {
            activity.handler.sendEmptyMessage(925);
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        activity.openAdLink();
        return true;
    }
}
