package com.zennoza.gold.m2002.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0x111, one second after the splash appears: pick the next screen.
 */
class LogoHandler extends Handler {
    private final M2002LogoView activity;

    LogoHandler(M2002LogoView activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0x0111 && !activity.isFinishing()) {
            activity.checkCachedDate();
        }
    }
}
