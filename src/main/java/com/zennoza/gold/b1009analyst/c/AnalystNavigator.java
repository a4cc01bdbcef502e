package com.zennoza.gold.b1009analyst.c;

import android.app.Activity;
import android.content.Context;

/**
 * Navigation of the analyst screens: back closes the screen the context belongs to.
 */
public class AnalystNavigator {

    public static void navigateBack(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
