package com.zennoza.gold.m2001.ui;

import android.content.DialogInterface;

/**
 * Closes the load error of the game board.
 */
class DialogOkListener implements DialogInterface.OnClickListener {
    private final M2001KGameTop10 activity;

    DialogOkListener(M2001KGameTop10 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
