/*
 * Stores the voice switch through DeviceUtils under "live_voice". That value reads as false until
 * it is first set.
 */
package com.zennoza.gold.mxxxx.ui;

import android.widget.CompoundButton;

import com.zennoza.gold.mxxxx.data.DeviceUtils;

/**
 * Voice switch: live news are read aloud.
 */
class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA activity;

    PushSwitchListener(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceUtils.setVoiceEnabled(activity, isChecked);
    }
}
