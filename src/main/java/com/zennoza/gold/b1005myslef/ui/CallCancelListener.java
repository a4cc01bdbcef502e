/*
 * Closes the call dialog when its cancel button is pressed, without calling the activity.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.content.DialogInterface;

/**
 * Cancel of the call dialog: it only closes.
 */
class CallCancelListener implements DialogInterface.OnClickListener {
    private final B1005OurContact activity;

    CallCancelListener(B1005OurContact activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
