package com.zennoza.gold.m2002.ui;

import android.view.View;

/**
 * The price image opens the dollar index chart.
 */
class PriceImageClickListener implements View.OnClickListener {
    private final M2002MainActivity activity;

    PriceImageClickListener(M2002MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPriceDetail();
    }
}
