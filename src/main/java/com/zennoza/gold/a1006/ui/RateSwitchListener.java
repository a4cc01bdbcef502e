package com.zennoza.gold.a1006.ui;

import android.widget.CompoundButton;

/**
 * Whether the change rate alert is to be set when the alert is saved.
 */
class RateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final AlertPriceA activity;

    RateSwitchListener(AlertPriceA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.rateEnabled = isChecked;
    }
}
