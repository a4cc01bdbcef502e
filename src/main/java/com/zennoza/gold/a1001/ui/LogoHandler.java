package com.zennoza.gold.a1001.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 925 leaves the splash screen for the tab host.
 */
class LogoHandler extends Handler {
    private final LogoA activity;

    LogoHandler(LogoA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 925) {
            activity.enterApp();
        }
    }
}
