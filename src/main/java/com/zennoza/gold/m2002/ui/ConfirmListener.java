/*
 * Serves as the confirm button of the comment history's dialogs and only closes the dialog.
 */
package com.zennoza.gold.m2002.ui;

import android.content.DialogInterface;

/**
 * Closes a message of the comment history.
 */
class ConfirmListener implements DialogInterface.OnClickListener {
    private final M2002CommentHistory activity;

    ConfirmListener(M2002CommentHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the dialog is closed; the activity is left untouched.
        dialog.dismiss();
    }
}
