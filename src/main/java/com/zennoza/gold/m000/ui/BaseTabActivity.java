package com.zennoza.gold.m000.ui;

import android.app.TabActivity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Tab host base of MainA.
 */
@SuppressWarnings("deprecation")
public class BaseTabActivity extends TabActivity {

    /**
     * Makes the status bar translucent and moves the content view down by the status bar height,
     * so the tab host starts below it. Call after setContentView.
     */
    public void setPaddingTopStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // the content frame, not its child: a DrawerLayout lays its children out without padding
            View content = findViewById(android.R.id.content);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int top = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
            content.setPadding(content.getPaddingLeft(), top, content.getPaddingRight(), content.getPaddingBottom());
        }
    }
}
