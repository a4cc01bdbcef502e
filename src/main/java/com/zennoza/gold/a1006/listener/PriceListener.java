package com.zennoza.gold.a1006.listener;

/**
 * Host of the time line chart: told the chart's middle price and the distance to its top line,
 * to label the price axis.
 */
public interface PriceListener {
    void updateLabels(float base, float step);
}
