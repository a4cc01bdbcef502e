/*
 * Handles the negative button of the delete-all dialog for subscribed columns. It only dismisses
 * the dialog, so the subscriptions stay as they are.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.content.DialogInterface;

/**
 * Cancel of the delete-all dialog: nothing is deleted.
 */
class SubscribeCancelDeleteListener implements DialogInterface.OnClickListener {
    private final B1005MySubscribe4Edit_A activity;

    SubscribeCancelDeleteListener(B1005MySubscribe4Edit_A activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
