/*
 * Formats price strings for display, either by a lenient parse to double followed by
 * QuoteConstants.FORMAT_2DP, or by a span that doubles the size of the last two characters.
 */
package com.zennoza.gold.trading.service;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.zennoza.gold.trading.order.QuoteConstants;

public class PriceFormatter {
    /**
     * 长度大于3时放大最后两位字符
     */
    public static Spannable enlargeLastDigits(String priceStr) {
        Spannable sp = new SpannableString(priceStr);
        // For example, "1.2345" gets its trailing "45" at twice the size.
        if (priceStr.length() > 3) {
            sp.setSpan(new RelativeSizeSpan(2f),
                    priceStr.length() - 2, priceStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    public static String formatPriceString(String s) {
        // Null, empty or unparseable input is formatted as 0.
        double d = TradeUtil.parseDoubleOrZero(s);
        return formatDouble(d);
    }

    public static String formatDouble(double d) {
        return QuoteConstants.FORMAT_2DP.format(d);
    }
}
