package com.zennoza.gold.a1005.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Messages of the home tab: 273 reloads the headlines and comes again (10 s until the first
 * load has data, then 5 s); 961 shows what the running load has brought so far.
 */
class HomeHandler extends Handler {
    private final Tab_Home2015A activity;

    HomeHandler(Tab_Home2015A activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 273:
                removeMessages(273);
                activity.startLoad();
                sendEmptyMessageDelayed(273, activity.loadState == 0 ? 10000L : 5000L);
                break;
            case 961:
                activity.showCachedData();
                break;
            default:
                break;
        }
    }
}
