/*
 * Positive button of a dialog on the alert editor: it closes the dialog and opens the push
 * settings screen, leaving the editor open beneath it.
 */
package com.zennoza.gold.a1006.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.zennoza.gold.mxxxx.ui.MXXXXSettingA;

/**
 * Alerts need notifications: opens the push settings to switch them on.
 */
class OpenPushListener implements DialogInterface.OnClickListener {
    private final AlertPriceA activity;

    OpenPushListener(AlertPriceA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, MXXXXSettingA.class));
    }
}
