package com.zennoza.gold.a0000.ui;

import android.app.TabActivity;
import android.os.Build;

import com.zennoza.gold.core.util.StatusBarTint;

/**
 * Tab host base of TabHost12345A.
 */
@SuppressWarnings("deprecation")
public class BaseTabActivity extends TabActivity {

    /**
     * 用来设置顶部通知栏颜色 (a colour resource id).
     */
    public void setNotifyWindowColor(int colorId) {
        StatusBarTint tint = new StatusBarTint(this);
        tint.setTranslucent(Build.VERSION.SDK_INT < 21);
        tint.setColor(colorId);
    }
}
