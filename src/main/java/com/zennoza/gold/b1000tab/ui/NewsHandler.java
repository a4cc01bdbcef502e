package com.zennoza.gold.b1000tab.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zennoza.gold.a0000.interfaces.LoadDataListener;

/**
 * Message 896 carries a line from the scroll-news page (onMessage): it is shown on the floating
 * notice button and the loading spinner stops.
 */
class NewsHandler extends Handler {
    private final Tab01SrollNewsCalendar activity;
    private final LoadDataListener loadListener;

    NewsHandler(Tab01SrollNewsCalendar activity, LoadDataListener loadListener) {
        this.activity = activity;
        this.loadListener = loadListener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 896 && msg.obj != null && activity.tabButton != null) {
            activity.tabButton.setText((String) msg.obj);
            activity.tabButton.setVisibility(View.VISIBLE);
            loadListener.onPostExecute();
        }
    }
}
