package com.zennoza.gold.a0000.ui;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.util.ActivityHelper;

/**
 * Tab host base of the oldest main screen (MainA). The tab pages reach the host through the static
 * methods.
 */
@SuppressWarnings("deprecation")
public class BaseActivity2 extends TabActivity {

    private static BaseActivity2 host;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = this;
    }

    @Override
    protected void onDestroy() {
        if (host == this) {
            host = null;
        }
        super.onDestroy();
    }

    /**
     * Back pressed on a tab page: handled by the host as its own back press (close the drawer,
     * or the press-twice-to-exit check).
     */
    public static void exit() {
        if (host != null) {
            host.onBackPressed();
        }
    }

    /**
     * Closes every open screen of the app.
     */
    public static void finishAll() {
        ActivityHelper.finishAll();
        if (host != null) {
            host.finish();
        }
    }

    /**
     * Colours the titles of all tabs (R.id.tab_text of each indicator) with a colour (state list)
     * resource, for the day or night tab bar.
     */
    public void setTabTitleRes(int colorId) {
        TabWidget tabs = getTabWidget();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View title = tabs.getChildAt(i).findViewById(R.id.tab_text);
            if (title instanceof TextView) {
                ((TextView) title).setTextColor(getResources().getColorStateList(colorId));
            }
        }
    }
}
