/*
 * Handles the button of the player's page error dialog by dismissing the dialog; the activity it
 * keeps is not used.
 */
package com.zennoza.gold.m2001.ui;

import android.content.DialogInterface;

/**
 * Closes the load error of the player's page.
 */
class ErrorDialogListener implements DialogInterface.OnClickListener {
    private final M2001PersonalCenter activity;

    ErrorDialogListener(M2001PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
