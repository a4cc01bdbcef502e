package com.zennoza.gold.a0000.tools;

import android.content.Context;

import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.core.util.ScreenUtils;

/**
 * dp / px conversion (dip2px and the rest come from DensityUtils) and the screen width.
 */
public class DensityUtil extends DensityUtils {

    public static int px2dip(Context context, float px) {
        return px2dp(context, px);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
