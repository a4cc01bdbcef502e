package com.zennoza.gold.b1000tab.ui;

import android.widget.TabHost;

/**
 * Every tab of TabHost12345A takes the green status bar again when it is selected.
 */
class TabChangeListener implements TabHost.OnTabChangeListener {
    private final TabHost12345A activity;

    TabChangeListener(TabHost12345A activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.applyWindowColor();
    }
}
