package com.zennoza.gold.m1010.ui;

import android.view.View;

/**
 * A tap on the top bar hides or shows the text size bar.
 */
class TopBarClickListener implements View.OnClickListener {
    private final NewsDetailViewFA activity;

    TopBarClickListener(NewsDetailViewFA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bottomBar != null) {
            activity.slideView(activity.bottomBar, activity.hidden);
        }
    }
}
