/*
 * Dismissing is the only action; the option screen's state is left as it is.
 */
package com.zennoza.gold.m2005.ui;

import android.content.DialogInterface;

/**
 * Closes a message of the option screen.
 */
class DialogOkListener implements DialogInterface.OnClickListener {
    private final M2005MainA activity;

    DialogOkListener(M2005MainA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
