/*
 * Handles the start button of the rules dialog. It closes the dialog, records in preferences that
 * the rules were accepted and starts the first quote load.
 */
package com.zennoza.gold.m2001.ui;

import android.content.Context;
import android.view.View;

/**
 * Starting loads the first game; the rules are not shown again.
 */
class StartConfirmListener implements View.OnClickListener {
    private final M2001KGameA activity;
    private final StartDialog dialog;

    StartConfirmListener(M2001KGameA activity, StartDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // commit writes the flag synchronously, so it is stored before the load begins.
        activity.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("m2001_startdialog", true).commit();
        // All three arguments are null, so QuoteLoadTask passes no tag or times to applyData.
        activity.loadQuotes(null, null, null);
    }
}
