package com.zennoza.gold.mxxxx.ui;

import android.widget.CompoundButton;

import com.zennoza.gold.mxxxx.data.DeviceUtils;

/**
 * Remind at most every 5 minutes; excludes the 10 minute choice. Off with neither on means every news.
 */
class FiveMinuteListener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA activity;

    FiveMinuteListener(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            DeviceUtils.setInterval(activity, "5");
            activity.switchPriorityHigh.setChecked(false);
        } else if (!activity.switchPriorityHigh.isChecked()) {
            DeviceUtils.setInterval(activity, "");
        }
    }
}
