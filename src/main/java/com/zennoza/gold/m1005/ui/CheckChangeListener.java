package com.zennoza.gold.m1005.ui;

import android.widget.CompoundButton;

import com.zennoza.gold.b1005myslef.data.Setting;

/**
 * The live news reminder box: kept as the live news reminder setting.
 */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final FreshNewsFA activity;

    CheckChangeListener(FreshNewsFA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Setting.setFreshNewsFA(activity, isChecked);
    }
}
