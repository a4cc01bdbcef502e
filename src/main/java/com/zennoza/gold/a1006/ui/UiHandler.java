package com.zennoza.gold.a1006.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1: the grouped messages changed; show them with every day opened.
 */
class UiHandler extends Handler {
    private final MessageBoxA activity;

    UiHandler(MessageBoxA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && !activity.isFinishing()) {
            activity.expandAllGroups();
        }
    }
}
