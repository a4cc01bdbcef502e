/*
 * Turns message 901 into a short toast on the history activity saying there is no data yet; every
 * other message is ignored.
 */
package com.zennoza.gold.trading.tactivitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Message 901: the history could not be loaded.
 */
class MessageHandler extends Handler {
    private final Tab_HistoryA activity;

    MessageHandler(Tab_HistoryA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 901) {
            Toast.makeText(activity, "暂无数据，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
