package com.zennoza.gold.b1005myslef.ui;

import android.view.View;

/**
 * The edit button switches the column list in and out of edit mode (a tap then removes a column);
 * while editing the delete-all button shows.
 */
class SubscribeEditClickListener implements View.OnClickListener {
    private final B1005MySubscribe4Edit_A activity;

    SubscribeEditClickListener(B1005MySubscribe4Edit_A activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.subscribeFragment.toggleEditMode()) {
            activity.showDeleteButton();
            B1005MySubscribe4Edit_A.editButton.setText("完成");
        } else {
            B1005MySubscribe4Edit_A.editButton.setText("编辑");
        }
    }
}
