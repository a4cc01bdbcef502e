package com.zennoza.gold.m1010.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Messages of the magazine screen: 932 marks the read articles, 933 shows whether the magazine
 * is subscribed.
 */
class RssDetailHandler extends Handler {
    private final RssDetailA activity;

    RssDetailHandler(RssDetailA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 932:
                activity.markReadStates();
                break;
            case 933:
                activity.updateOrderState();
                break;
            default:
                break;
        }
    }
}
