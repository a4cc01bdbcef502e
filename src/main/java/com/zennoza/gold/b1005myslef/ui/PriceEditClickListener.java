package com.zennoza.gold.b1005myslef.ui;

import android.view.View;

/**
 * The edit button switches the quote list in and out of edit mode (a tap then removes a quote);
 * while editing the delete-all button shows.
 */
class PriceEditClickListener implements View.OnClickListener {
    private final B1005MyPrice4Edit_A activity;

    PriceEditClickListener(B1005MyPrice4Edit_A activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.topicFragment.toggleEditMode()) {
            activity.showDeleteButton();
            B1005MyPrice4Edit_A.editButton.setText("完成");
        } else {
            B1005MyPrice4Edit_A.editButton.setText("编辑");
        }
    }
}
