/*
 * Converts between dp and pixels with the display density; dip2px does the work and the three
 * other dp-to-px methods only call it.
 */
package com.zennoza.gold.core.util;

import android.content.Context;

/**
 * dp / px conversion with the display density, rounded to the nearest pixel.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values: 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) { return dip2px(context, dp); }

    public static int dp2px(Context context, float dp) { return dip2px(context, dp); }

    public static int dpToPx(Context context, float dp) { return dip2px(context, dp); }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
