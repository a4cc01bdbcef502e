package com.zennoza.gold.a0000.format;

import com.zennoza.gold.m000.format.NumberFormats;

import java.text.DecimalFormat;

/**
 * Price formats by number of decimals (0 to 4), as used by the older quote screens; they are the
 * NumberFormats instances. DecimalFormat is not thread-safe: format on the main thread.
 */
public class DecimalFormats {
    public static final DecimalFormat FORMAT_0 = NumberFormats.integerFormat;
    public static final DecimalFormat FORMAT_1 = NumberFormats.decimal1;
    public static final DecimalFormat FORMAT_2 = NumberFormats.decimal2;
    public static final DecimalFormat FORMAT_3 = NumberFormats.decimal3;
    public static final DecimalFormat FORMAT_4 = NumberFormats.decimal4;

    public static final DecimalFormat DECIMALS_0 = FORMAT_0;
    public static final DecimalFormat DECIMALS_1 = FORMAT_1;
    public static final DecimalFormat DECIMALS_2 = FORMAT_2;
    public static final DecimalFormat DECIMALS_3 = FORMAT_3;
    public static final DecimalFormat DECIMALS_4 = FORMAT_4;

    public static final DecimalFormat ZERO_DIGITS = FORMAT_0;
    public static final DecimalFormat ONE_DIGIT = FORMAT_1;
    public static final DecimalFormat TWO_DIGITS = FORMAT_2;
    public static final DecimalFormat THREE_DIGITS = FORMAT_3;
    public static final DecimalFormat FOUR_DIGITS = FORMAT_4;

    /**
     * A percentage number with two decimals (the caller appends "%").
     */
    public static final DecimalFormat PERCENT_FORMAT = FORMAT_2;
}
