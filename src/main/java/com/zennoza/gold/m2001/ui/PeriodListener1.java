/*
 * Moves the chosen period one step back through PeriodSteps, which wraps from the first period to
 * the last and refreshes the dialog.
 */
package com.zennoza.gold.m2001.ui;

import android.view.View;

/**
 * The previous period for the next game.
 */
class PeriodListener1 implements View.OnClickListener {
    private final M2001KGameA activity;

    PeriodListener1(M2001KGameA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PeriodSteps.step(activity, -1);
    }
}
