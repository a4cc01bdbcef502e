package com.zennoza.gold.m1010.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Messages of the subscriptions screen: 932 marks the read articles; 961 (a second after start,
 * when online) reloads if nothing has arrived yet.
 */
class RssOrderedHandler extends Handler {
    private final RssOrderedListA activity;

    RssOrderedHandler(RssOrderedListA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 932:
                activity.markReadStates();
                break;
            case 961:
                if (activity.rssLists == null || activity.rssLists.isEmpty()) {
                    activity.onRefresh();
                }
                break;
            default:
                break;
        }
    }
}
