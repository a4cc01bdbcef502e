package com.zennoza.gold.b1002price.listener;

import com.zennoza.gold.a0000kline.model.CandleRecord;

/**
 * Host of a K-line chart that shows the touched candle's open, high, low and close above the
 * chart; toPriceLand switches to the landscape chart.
 */
public interface HighOpenValueListener {
    boolean isVisible();

    void setHighOpenValue(CandleRecord candle, float lastClose, String timeFormat);

    void showHighOpenValue();

    void hideHighOpenValue();

    void toPriceLand();
}
