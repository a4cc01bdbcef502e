/*
 * Builds styled price text for gold shop rows by appending the unit and laying one span over the
 * number and another over the unit.
 */
package com.zennoza.gold.goldshop.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.zennoza.gold.R;

import java.text.DecimalFormat;

/**
 * Gold shop prices as "352.5元/克": the number in the gold colour, the unit smaller.
 */
public class PriceSpanFormatter {

    /** A null price shows as "--". */
    public static CharSequence formatPrice(Context context, Double price) {
        if (price == null) {
            return "--";
        }
        // Up to two decimals with trailing zeros dropped: 352.50 becomes "352.5" and 352.0 becomes
        // "352".
        String number = new DecimalFormat("0.##").format(price);
        SpannableString text = new SpannableString(number + "元/克");
        // The colour covers the number's characters and the 0.7 size covers the rest; for
        // "352.5元/克" those are indices 0–5 and 5–8.
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.maincolor_margold)), 0,
                number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new RelativeSizeSpan(0.7f), number.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
