/*
 * Handles the outcome that NotifySwitchListener sends after asking the push agent to enable:
 * message 1 only confirms with a toast, while message 0 undoes the switch.
 */
package com.zennoza.gold.mxxxx.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zennoza.gold.mxxxx.data.DeviceUtils;

/**
 * Answer of the push service: 1 enabled; 0 failed, so the push switch and setting go back off.
 */
class SettingHandler extends Handler {
    private final MXXXXSettingA activity;

    SettingHandler(MXXXXSettingA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(activity, "推送已开启", Toast.LENGTH_SHORT).show();
                break;
            case 0:
                // The stored setting is turned off first, then the switch is unchecked to match
                // it.
                DeviceUtils.setPushEnabled(activity, false);
                activity.switchPush.setChecked(false);
                Toast.makeText(activity, "推送开启失败，请稍后重试", Toast.LENGTH_SHORT).show();
                break;
            // Any other message code is ignored.
            default:
                break;
        }
    }
}
