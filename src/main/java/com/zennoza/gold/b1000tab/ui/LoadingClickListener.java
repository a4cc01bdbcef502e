package com.zennoza.gold.b1000tab.ui;

import android.view.View;

/**
 * Tap on the loading image reloads the scroll news (the image spins until the load ends).
 */
class LoadingClickListener implements View.OnClickListener {
    private final Tab01SrollNewsCalendar activity;

    LoadingClickListener(Tab01SrollNewsCalendar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.newsFragment != null && activity.newsFragment.isAdded()) {
            activity.newsFragment.beginRefresh();
        }
    }
}
