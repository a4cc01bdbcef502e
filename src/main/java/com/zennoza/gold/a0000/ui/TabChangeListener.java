package com.zennoza.gold.a0000.ui;

import android.widget.TabHost;

import com.zennoza.gold.mxxxx.util.DeviceUtils;

/**
 * Restyles MainA's tab bar when the tab changes: the quote tab (tab2) in night mode and the
 * account tab (tab5) take the dark bar, the other tabs the light bar. Tabs are named "tab1".."tab5" by position.
 */
class TabChangeListener implements TabHost.OnTabChangeListener {
    private final MainA activity;

    TabChangeListener(MainA activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        String flag = "tab" + (activity.getTabHost().getCurrentTab() + 1);
        if (("tab2".equals(flag) && DeviceUtils.isNightMode(activity)) || "tab5".equals(flag)) {
            activity.applyHighlightStyle(flag);
        } else {
            activity.resetStyleIfNeeded(flag);
        }
    }
}
