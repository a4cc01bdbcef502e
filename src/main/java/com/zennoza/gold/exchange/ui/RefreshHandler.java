/*
 * Redraws the grouped exchange list when message 1 arrives. The adapter's data must already hold
 * the new groups before the message is sent.
 */
package com.zennoza.gold.exchange.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1: the groups were parsed, show them.
 */
class RefreshHandler extends Handler {
    private final ExchangeA activity;

    RefreshHandler(ExchangeA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.brandAdapter.notifyDataSetChanged();
        }
    }
}
