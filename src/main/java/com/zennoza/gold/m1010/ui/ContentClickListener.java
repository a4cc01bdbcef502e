package com.zennoza.gold.m1010.ui;

import android.view.View;

/**
 * A tap on the dimmed article area hides the text size bar again.
 */
class ContentClickListener implements View.OnClickListener {
    private final NewsDetailViewA activity;

    ContentClickListener(NewsDetailViewA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fadeView(activity.contentBar, true);
        activity.slideView(activity.bottomBar, true);
    }
}
