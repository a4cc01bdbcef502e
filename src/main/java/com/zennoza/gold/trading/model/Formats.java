package com.zennoza.gold.trading.model;

import java.text.DecimalFormat;

/**
 * Number formats of the trading history: prices with two decimals, units with up to two.
 */
public class Formats {
    public static final DecimalFormat PRICE_FORMAT = new DecimalFormat("0.00");
    public static final DecimalFormat UNIT_FORMAT = new DecimalFormat("0.##");
}
