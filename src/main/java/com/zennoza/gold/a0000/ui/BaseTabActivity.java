package com.zennoza.gold.a0000.ui;

import android.app.TabActivity;
import android.os.Build;

/**
 * Tab host base of TabHost12345A.
 */
@SuppressWarnings("deprecation")
public class BaseTabActivity extends TabActivity {

    /**
     * 用来设置顶部通知栏颜色 (a colour resource id).
     */
    public void setNotifyWindowColor(int colorId) {
        // Before Lollipop the status bar keeps the system colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(colorId));
        }
    }
}
