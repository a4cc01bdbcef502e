package com.zennoza.gold.trading.model;

/**
 * Trading settings of one product as the trade server sends them in a config line
 * (see RecordParser): code, current buy and sell, high, low, quote time, limit distance in points
 * and the buy/sell spread.
 */
public class QuoteConfig {
    public String code;
    public String buy;
    public String sell;
    public String high;
    public String low;
    public String quoteTime;
    public String limitPoint;
    public String buySellDc;

    public String getCode() {
        return code;
    }

    public String getBuy() {
        return buy;
    }

    public String getSell() {
        return sell;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getQuoteTime() {
        return quoteTime;
    }

    public String getLimitPoint() {
        return limitPoint;
    }

    public String getBuySellDc() {
        return buySellDc;
    }
}
