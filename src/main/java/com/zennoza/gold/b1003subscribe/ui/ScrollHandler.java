package com.zennoza.gold.b1003subscribe.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 loads the column's next news page (sent when the list reaches its end).
 */
class ScrollHandler extends Handler {
    private final B1003SubscribeSpecialA activity;

    ScrollHandler(B1003SubscribeSpecialA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && !activity.isFinishing()) {
            activity.loadColumnNews(activity.parentId, activity.keywordId);
        }
    }
}
