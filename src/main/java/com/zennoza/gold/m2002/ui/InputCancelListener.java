/*
 * Serves as the cancel button of the comment input dialog and closes it without sending anything.
 */
package com.zennoza.gold.m2002.ui;

import android.view.View;

/**
 * Closes the comment box without posting.
 */
class InputCancelListener implements View.OnClickListener {
    private final M2002CommentHistory activity;
    private final VoteInputDialog dialog;

    InputCancelListener(M2002CommentHistory activity, VoteInputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Nothing typed is kept; the dialog is simply dismissed.
        dialog.dismiss();
    }
}
