/*
 * Stores the shake switch through DeviceUtils under "live_shake". That value reads as true until
 * the user first changes it.
 */
package com.zennoza.gold.mxxxx.ui;

import android.widget.CompoundButton;

import com.zennoza.gold.mxxxx.data.DeviceUtils;

/**
 * Shake switch: live news reminders vibrate.
 */
class MessageSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA activity;

    MessageSwitchListener(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceUtils.setShakeEnabled(activity, isChecked);
    }
}
