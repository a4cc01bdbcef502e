package com.zennoza.gold.a1006.ui;

import android.widget.CompoundButton;

/**
 * Whether the down price alert is to be set when the alert is saved.
 */
class DownSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final AlertPriceA activity;

    DownSwitchListener(AlertPriceA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.downEnabled = isChecked;
    }
}
