/*
 * Handles the positive button of the delete-all dialog for followed quotes by passing the deletion
 * to the activity's topicFragment.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.content.DialogInterface;

/**
 * "确定" deletes every followed quote.
 */
class PriceConfirmDeleteListener implements DialogInterface.OnClickListener {
    private final B1005MyPrice4Edit_A activity;

    PriceConfirmDeleteListener(B1005MyPrice4Edit_A activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // topicFragment is read when the button is tapped, so it must already be set on the
        // activity when the dialog can be confirmed.
        activity.topicFragment.deleteAll();
    }
}
