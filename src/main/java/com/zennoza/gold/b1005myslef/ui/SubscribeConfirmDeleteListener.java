/*
 * Handles the positive button of the delete-all dialog for subscribed columns by passing the
 * deletion to the activity's subscribeFragment.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.content.DialogInterface;

/**
 * "确定" deletes every subscribed column.
 */
class SubscribeConfirmDeleteListener implements DialogInterface.OnClickListener {
    private final B1005MySubscribe4Edit_A activity;

    SubscribeConfirmDeleteListener(B1005MySubscribe4Edit_A activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // subscribeFragment is read at click time, so it must already be set on the activity
        // before the dialog can be confirmed.
        activity.subscribeFragment.deleteAll();
    }
}
