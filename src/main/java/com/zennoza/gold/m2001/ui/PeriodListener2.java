package com.zennoza.gold.m2001.ui;

import android.view.View;

/**
 * The next period for the next game.
 */
class PeriodListener2 implements View.OnClickListener {
    private final M2001KGameA activity;

    PeriodListener2(M2001KGameA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PeriodSteps.step(activity, 1);
    }
}
