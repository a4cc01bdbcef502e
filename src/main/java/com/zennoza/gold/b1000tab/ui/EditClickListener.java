package com.zennoza.gold.b1000tab.ui;

import android.view.View;

/**
 * The follow button: the manager goes into edit mode and the cancel button shows.
 */
class EditClickListener implements View.OnClickListener {
    private final Tab03SubscribeA activity;

    EditClickListener(Tab03SubscribeA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshFollowList();
    }
}
