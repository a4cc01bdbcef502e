package com.zennoza.gold.a1006.ui;

import android.widget.CompoundButton;

/**
 * Whether the up price alert is to be set when the alert is saved.
 */
class UpSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final AlertPriceA activity;

    UpSwitchListener(AlertPriceA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.upEnabled = isChecked;
    }
}
