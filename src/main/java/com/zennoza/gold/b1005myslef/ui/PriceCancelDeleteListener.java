/*
 * Handles the negative button of the delete-all dialog for followed quotes. It only dismisses the
 * dialog, so the quote list stays unchanged.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.content.DialogInterface;

/**
 * Cancel of the delete-all dialog: nothing is deleted.
 */
class PriceCancelDeleteListener implements DialogInterface.OnClickListener {
    private final B1005MyPrice4Edit_A activity;

    PriceCancelDeleteListener(B1005MyPrice4Edit_A activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
