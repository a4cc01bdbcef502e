package com.zennoza.gold.mxxxx.ui;

import java.util.TimerTask;

/**
 * Each second: one second less of the 90 s wait for another code ("timeback"); the remaining
 * seconds go to the screen's handler as message 1.
 */
class CountdownTask2 extends TimerTask {
    private final MXXXXRegisterA activity;

    CountdownTask2(MXXXXRegisterA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int left = activity.loginPrefs.getInt("timeback", 0);
        activity.loginPrefs.edit().putInt("timeback", left > 0 ? left - 1 : 0).commit();
        activity.handler.obtainMessage(1, left, 0).sendToTarget();
        if (left <= 0) {
            cancel();
        }
    }
}
