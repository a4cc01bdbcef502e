/*
 * Serves as the OK button of the forecast screen's alert dialogs and only closes the dialog.
 */
package com.zennoza.gold.m2002.ui;

import android.content.DialogInterface;

/**
 * Closes a message of the forecast screen.
 */
class AlertOkListener implements DialogInterface.OnClickListener {
    private final M2002MainActivity activity;

    AlertOkListener(M2002MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the dialog is closed; the activity reference is not used here.
        dialog.dismiss();
    }
}
