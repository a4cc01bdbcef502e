/*
 * Closes the clear-all confirmation by cancelling the dialog and leaves the messages as they are.
 */
package com.zennoza.gold.a1006.ui;

import android.content.DialogInterface;

/**
 * Not confirmed: the messages stay.
 */
class CancelClearListener implements DialogInterface.OnClickListener {
    private final MessageBoxA activity;

    CancelClearListener(MessageBoxA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
