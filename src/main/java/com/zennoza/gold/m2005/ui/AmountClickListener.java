package com.zennoza.gold.m2005.ui;

import android.view.View;

/**
 * A tap on the amount shows the cursor for typing.
 */
class AmountClickListener implements View.OnClickListener {
    private final M2005MainA activity;

    AmountClickListener(M2005MainA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.amountInput.setCursorVisible(true);
    }
}
