package com.zennoza.gold.a0000.tools;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;

/**
 * Screen size (from core ScreenUtils) and the landscape full-screen switch.
 */
public class ScreenUtils extends com.zennoza.gold.core.util.ScreenUtils {

    /**
     * 判断是否横屏隐藏状态栏: in landscape the status bar is hidden, in portrait it is shown again.
     */
    public static void hideStateBarWhenLand(Activity activity) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
