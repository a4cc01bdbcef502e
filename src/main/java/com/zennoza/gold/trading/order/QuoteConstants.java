/*
 * Shared number formats and the list of symbol codes. Five DecimalFormat patterns print values
 * with four down to zero decimal places, and SYMBOLS holds ten fixed codes.
 */
package com.zennoza.gold.trading.order;

import java.text.DecimalFormat;

public class QuoteConstants {

    /**
     * Zeros in the pattern force digits, so 1.5 prints as "1.5000" and 0.5 as "0.5000".
     */
    public static final DecimalFormat FORMAT_4DP = new DecimalFormat("0.0000");

    public static final DecimalFormat FORMAT_3DP = new DecimalFormat("0.000");

    public static final DecimalFormat FORMAT_2DP = new DecimalFormat("0.00");

    public static final DecimalFormat FORMAT_1DP = new DecimalFormat("0.0");

    public static final DecimalFormat FORMAT_0DP = new DecimalFormat("0");

    public static final String[] SYMBOLS = {// 品种
            "EURUSD", "AUDUSD",
            "GBPUSD", "USDCAD",
            "USDCHF", "USDJPY",
            "XAUUSD", "XAGUSD",
            "OIL", "BTCUSD"};
}
