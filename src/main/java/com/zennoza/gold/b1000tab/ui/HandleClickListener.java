package com.zennoza.gold.b1000tab.ui;

import android.view.View;

import com.zennoza.gold.b1001scroll.data.MoveViewWithFinger;

/**
 * Tap (not drag) on the floating button: hides the notice and reloads the scroll news.
 */
class HandleClickListener implements View.OnClickListener {
    private final Tab01SrollNewsCalendar activity;

    HandleClickListener(Tab01SrollNewsCalendar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MoveViewWithFinger.isMove) {
            return;
        }
        if (activity.tabButton != null) {
            activity.tabButton.setVisibility(View.GONE);
        }
        if (activity.newsFragment != null && activity.newsFragment.isAdded()) {
            activity.newsFragment.beginRefresh();
        }
    }
}
