package com.zennoza.gold.mxxxx.ui;

import android.widget.CompoundButton;

import com.umeng.message.IUmengCallback;
import com.zennoza.gold.mxxxx.data.DeviceUtils;

/**
 * Push switch: kept in the settings; switching on enables the push service, whose answer comes to the screen's handler (1 enabled, 0 failed).
 */
class NotifySwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final MXXXXSettingA activity;

    NotifySwitchListener(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceUtils.setPushEnabled(activity, isChecked);
        if (isChecked) {
            activity.pushAgent.enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    activity.handler.sendEmptyMessage(1);
                }

                @Override
                public void onFailure(String s, String s1) {
                    activity.handler.sendEmptyMessage(0);
                }
            });
        }
    }
}
