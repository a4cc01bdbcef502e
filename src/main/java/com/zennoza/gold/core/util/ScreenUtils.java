package com.zennoza.gold.core.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Screen size in pixels, for the current orientation.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Full width and a height of 5/8 of it, the 8:5 shape of the banner images. The banner pager
     * sits in a LinearLayout.
     */
    public static ViewGroup.LayoutParams getBannerLayoutParams(Context context) {
        int width = getScreenWidth(context);
        return new LinearLayout.LayoutParams(width, width * 5 / 8);
    }
}
