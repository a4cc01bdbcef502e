package com.zennoza.gold.m2001.callback;

/**
 * Told by the game chart that the last bar has been played.
 */
public interface ChartCallback {
    void onOrderTimeReset();
}
