package com.zennoza.gold.m1010.listener;

/**
 * Host of the news channels (SlidingTabsBasicFragment): told whether the channel panel is open,
 * and given the loaded news and advert texts of the column.
 */
public interface ConfigNewsListener {
    void setCollapsed(boolean collapsed);

    void onDataReceived(String result);

    void onAdReceived(String result);

    void checkColumn();
}
