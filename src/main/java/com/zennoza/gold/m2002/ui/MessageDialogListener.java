package com.zennoza.gold.m2002.ui;

import android.content.DialogInterface;

/**
 * Closes the load error of the comment history; the list stays as it was.
 */
class MessageDialogListener implements DialogInterface.OnClickListener {
    private final M2002CommentHistory activity;

    MessageDialogListener(M2002CommentHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
