package com.zennoza.gold.b1005myslef.ui;

import java.util.TimerTask;

/**
 * One second of the code countdown: "timeback" in the preferences counts down and the handler shows it on
 * the code button (message 1, seconds left in arg1). The task ends at zero.
 */
class RegisterCountdownTask extends TimerTask {
    private final B1005UserRegisterA activity;

    RegisterCountdownTask(B1005UserRegisterA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int left = activity.preferences.getInt("timeback", 0) - 1;
        if (left < 0) {
            left = 0;
        }
        activity.preferences.edit().putInt("timeback", left).commit();
        activity.handler.obtainMessage(1, left, 0).sendToTarget();
        if (left == 0) {
            cancel();
        }
    }
}
