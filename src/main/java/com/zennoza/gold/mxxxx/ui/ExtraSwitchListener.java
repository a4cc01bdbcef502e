/*
 * Writes the night silence switch's new state straight to DeviceUtils, which stores it through
 * Setting; nothing else on the screen reacts here.
 */
package com.zennoza.gold.mxxxx.ui;

import android.widget.CompoundButton;

import com.zennoza.gold.mxxxx.data.DeviceUtils;

/**
 * Night silence switch: no sound or vibration from 22:00 to 8:00.
 */
class ExtraSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA activity;

    ExtraSwitchListener(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceUtils.setSilentEnabled(activity, isChecked);
    }
}
