package com.zennoza.gold.b1000tab.ui;

import android.os.Handler;
import android.os.Message;

import com.zennoza.gold.b1003subscribe.listener.SubscribePanelListener;

/**
 * Delayed start messages of the subscribe tab: 546 after the followed-column manager is shown
 * (the panel takes its smallest height, the list does not need refreshing), 273 after the column
 * list is shown (from then on the list is refreshed on every resume).
 */
class PanelHandler extends Handler {
    private final Tab03SubscribeA activity;
    private final SubscribePanelListener panelListener;

    PanelHandler(Tab03SubscribeA activity, SubscribePanelListener panelListener) {
        this.activity = activity;
        this.panelListener = panelListener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 546:
                activity.pendingRefresh = false;
                panelListener.setFollowHeight(0);
                break;
            case 273:
                activity.pendingRefresh = true;
                break;
            default:
                break;
        }
    }
}
