package com.zennoza.gold.mxxxx.ui;

import android.widget.CompoundButton;

import com.zennoza.gold.mxxxx.data.DeviceUtils;

/**
 * Remind at most every 10 minutes; excludes the 5 minute choice. Off with neither on means every news.
 */
class TenMinuteListener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA activity;

    TenMinuteListener(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            DeviceUtils.setInterval(activity, "10");
            activity.switchPriorityLow.setChecked(false);
        } else if (!activity.switchPriorityLow.isChecked()) {
            DeviceUtils.setInterval(activity, "");
        }
    }
}
