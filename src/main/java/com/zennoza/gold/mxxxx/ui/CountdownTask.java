package com.zennoza.gold.mxxxx.ui;

import java.util.TimerTask;

/**
 * Each second: one second less of the 90 s wait for another code ("timeback2"); the remaining
 * seconds go to the screen's handler as message 1.
 */
class CountdownTask extends TimerTask {
    private final MXXXXFindPswdA activity;

    CountdownTask(MXXXXFindPswdA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int left = activity.prefs.getInt("timeback2", 0);
        activity.prefs.edit().putInt("timeback2", left > 0 ? left - 1 : 0).commit();
        activity.handler.obtainMessage(1, left, 0).sendToTarget();
        if (left <= 0) {
            cancel();
        }
    }
}
