package com.zennoza.gold.m1010.ui;

import android.view.View;

/**
 * The pushed article's advert: handled by the screen's click handler.
 */
class PushAdClickListener implements View.OnClickListener {
    private final PushNewsDetailFA activity;

    PushAdClickListener(PushNewsDetailFA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
