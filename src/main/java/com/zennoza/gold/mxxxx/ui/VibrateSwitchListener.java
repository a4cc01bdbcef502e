/*
 * Saves a switch's checked state as the sound-enabled setting through DeviceUtils on every toggle,
 * with the settings activity as the context; it keeps no state of its own.
 */
package com.zennoza.gold.mxxxx.ui;

import android.widget.CompoundButton;

import com.zennoza.gold.mxxxx.data.DeviceUtils;

/**
 * Sound switch: live news reminders play the chosen ringtone.
 */
class VibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA activity;

    VibrateSwitchListener(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceUtils.setSoundEnabled(activity, isChecked);
    }
}
