package com.zennoza.gold.b1000tab.ui;

import android.view.View;

/**
 * The cancel button ends editing: the panel closes and the column list is refreshed.
 */
class DoneClickListener implements View.OnClickListener {
    private final Tab03SubscribeA activity;

    DoneClickListener(Tab03SubscribeA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideFollowPanel(true);
    }
}
