/*
 * Shared DecimalFormat patterns that render numbers with a fixed count of decimals, from five down
 * to none, always keeping at least one integer digit.
 */
package com.zennoza.gold.m000.format;

import java.text.DecimalFormat;

public class NumberFormats {
    /**
     * For example, 3.5 formats as "3.50000" and 0.1234567 as "0.12346".
     */
    public static final DecimalFormat decimal5 = new DecimalFormat("###########0.00000");
    public static final DecimalFormat decimal4 = new DecimalFormat("###########0.0000");
    public static final DecimalFormat decimal3 = new DecimalFormat("###########0.000");
    public static final DecimalFormat decimal2 = new DecimalFormat("###########0.00");
    public static final DecimalFormat decimal1 = new DecimalFormat("###########0.0");
    public static final DecimalFormat integerFormat = new DecimalFormat("###########0");
}
