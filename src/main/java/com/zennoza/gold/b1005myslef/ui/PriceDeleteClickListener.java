package com.zennoza.gold.b1005myslef.ui;

import android.view.View;

/**
 * The delete button asks before all followed quotes are deleted.
 */
class PriceDeleteClickListener implements View.OnClickListener {
    private final B1005MyPrice4Edit_A activity;

    PriceDeleteClickListener(B1005MyPrice4Edit_A activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteDialog();
    }
}
