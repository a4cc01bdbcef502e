package com.zennoza.gold.m1010.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Messages of the news screen: 936 a column's news arrived (loading ends), 937 the column's
 * advert text arrived (the advert button shows when there is one).
 */
class NewsHandler extends Handler {
    private final M1010_NewsA activity;

    NewsHandler(M1010_NewsA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 936:
                activity.hideLoading();
                break;
            case 937:
                if (activity.actionButton != null) {
                    boolean shown = msg.obj != null && String.valueOf(msg.obj).length() > 0;
                    activity.actionButton.setVisibility(shown ? View.VISIBLE : View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
