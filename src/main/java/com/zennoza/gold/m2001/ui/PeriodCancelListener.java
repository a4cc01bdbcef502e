package com.zennoza.gold.m2001.ui;

import android.view.View;

/**
 * Closes the settings and goes on with the game (a finished game stays as it is).
 */
class PeriodCancelListener implements View.OnClickListener {
    private final M2001KGameA activity;

    PeriodCancelListener(M2001KGameA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.orderDialog.dismiss();
        activity.setPause(false);
    }
}
