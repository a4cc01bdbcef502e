package com.zennoza.gold.mxxxx.ui;

import android.widget.CompoundButton;

import com.zennoza.gold.mxxxx.data.DeviceUtils;

/**
 * Message switch: live news arrive only while it is on, so it starts or stops the live news service.
 */
class ShakeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA activity;

    ShakeSwitchListener(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceUtils.setMessageEnabled(activity, isChecked);
        if (isChecked) {
            activity.startLiveService();
        } else {
            activity.stopLiveService();
        }
    }
}
