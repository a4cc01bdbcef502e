/*
 * Closes the no-mail-account notice when its button is pressed, without calling the activity.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.content.DialogInterface;

/**
 * Confirm of the no-mail-account notice: it only closes.
 */
class EmailCancelListener implements DialogInterface.OnClickListener {
    private final B1005OurContact activity;

    EmailCancelListener(B1005OurContact activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
