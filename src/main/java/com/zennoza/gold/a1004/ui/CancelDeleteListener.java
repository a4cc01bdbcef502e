/*
 * Handles the negative choice of the row-delete question by cancelling the dialog it belongs to;
 * the list and the store stay untouched.
 */
package com.zennoza.gold.a1004.ui;

import android.content.DialogInterface;

/**
 * Keeps the row: the question closes.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
    private final EditCustomDragA activity;

    CancelDeleteListener(EditCustomDragA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel rather than dismiss, so any cancel listener set on the dialog runs as well.
        dialog.cancel();
    }
}
