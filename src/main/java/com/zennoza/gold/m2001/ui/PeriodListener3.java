package com.zennoza.gold.m2001.ui;

import android.view.View;

/**
 * A new game right away, on a random period; the result so far is saved.
 */
class PeriodListener3 implements View.OnClickListener {
    private final M2001KGameA activity;

    PeriodListener3(M2001KGameA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.orderDialog.dismiss();
        activity.loadRecords();
        activity.dataLoader.setPeriod(null);
        activity.loadQuotes(null, null, null);
    }
}
