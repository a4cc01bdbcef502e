/*
 * Saves a switch's checked state as the detail-enabled setting through DeviceUtils on every
 * toggle, with the owning settings activity as the context.
 */
package com.zennoza.gold.mxxxx.ui;

import android.widget.CompoundButton;

import com.zennoza.gold.mxxxx.data.DeviceUtils;

/**
 * Detail switch: a reminder shows the whole news text.
 */
class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA activity;

    SoundSwitchListener(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceUtils.setDetailEnabled(activity, isChecked);
    }
}
