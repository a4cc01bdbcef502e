package com.zennoza.gold.a1006.ui;

import android.content.DialogInterface;

/**
 * Confirmed: every alert message is removed on the server.
 */
class ConfirmClearListener implements DialogInterface.OnClickListener {
    private final MessageBoxA activity;

    ConfirmClearListener(MessageBoxA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeAllAlerts();
    }
}
