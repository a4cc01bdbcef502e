package com.zennoza.gold.b1005myslef.ui;

import android.view.View;

/**
 * The delete button asks before all subscribed columns are deleted.
 */
class SubscribeDeleteClickListener implements View.OnClickListener {
    private final B1005MySubscribe4Edit_A activity;

    SubscribeDeleteClickListener(B1005MySubscribe4Edit_A activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteDialog();
    }
}
