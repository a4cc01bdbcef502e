package com.zennoza.gold.m2001.ui;

import android.view.View;

/**
 * A new game on the chosen period; the result so far is saved.
 */
class PeriodConfirmListener implements View.OnClickListener {
    private final M2001KGameA activity;

    PeriodConfirmListener(M2001KGameA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.orderDialog.dismiss();
        activity.loadRecords();
        activity.dataLoader.setPeriod(activity.periodType);
        activity.loadQuotes(activity.periodType, null, null);
    }
}
