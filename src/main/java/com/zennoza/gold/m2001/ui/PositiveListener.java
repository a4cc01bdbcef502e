/*
 * Dismisses the dialog whose button was pressed; the board activity it keeps is not used here.
 */
package com.zennoza.gold.m2001.ui;

import android.content.DialogInterface;

/**
 * Closes a message of the game board.
 */
class PositiveListener implements DialogInterface.OnClickListener {
    private final M2001KGameTop10 activity;

    PositiveListener(M2001KGameTop10 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
