/*
 * Builds the swipe menu of each alert row with a single delete item, which therefore sits at index
 * 0.
 */
package com.zennoza.gold.a1006.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.widget.swipemenu.SwipeMenu;
import com.zennoza.gold.m000.widget.swipemenu.SwipeMenuCreator;
import com.zennoza.gold.m000.widget.swipemenu.SwipeMenuItem;

/**
 * The menu a swipe reveals on an alert: one red delete item (index 0).
 */
class AlertMenuCreator implements SwipeMenuCreator {
    private final AlertBoxA activity;

    AlertMenuCreator(AlertBoxA activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem delete = new SwipeMenuItem(activity.getApplicationContext());
        delete.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // The width is 80 density-independent pixels converted to pixels; on a screen of density
        // 2.0 that gives 160 px.
        delete.setWidth((int) (80 * activity.getResources().getDisplayMetrics().density));
        delete.setIcon(R.drawable.m000ic_delete);
        menu.addMenuItem(delete);
    }
}
