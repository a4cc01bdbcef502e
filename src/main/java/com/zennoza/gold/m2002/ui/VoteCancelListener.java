/*
 * Cancelling lowers the main screen's voting flag before closing the box, so a cancelled box
 * leaves no vote marked as in progress.
 */
package com.zennoza.gold.m2002.ui;

import android.view.View;

/**
 * Closes the vote box without voting.
 */
class VoteCancelListener implements View.OnClickListener {
    private final M2002MainActivity activity;
    private final VoteInputDialog dialog;

    VoteCancelListener(M2002MainActivity activity, VoteInputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.voting = false;
        dialog.dismiss();
    }
}
