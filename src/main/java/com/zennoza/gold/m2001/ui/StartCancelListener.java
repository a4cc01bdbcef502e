/*
 * Handles the cancel button of the rules dialog by closing the dialog and then the whole game
 * activity.
 */
package com.zennoza.gold.m2001.ui;

import android.view.View;

/**
 * Not starting leaves the game screen.
 */
class StartCancelListener implements View.OnClickListener {
    private final M2001KGameA activity;
    private final StartDialog dialog;

    StartCancelListener(M2001KGameA activity, StartDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish so it does not outlive the activity's window.
        dialog.dismiss();
        activity.finish();
    }
}
