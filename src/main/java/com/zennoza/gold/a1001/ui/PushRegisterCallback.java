package com.zennoza.gold.a1001.ui;

import com.zennoza.gold.b1005myslef.data.Setting;
import com.umeng.message.IUmengRegisterCallback;

/**
 * Push registration at start: the device token is kept; without one push stays off.
 */
class PushRegisterCallback implements IUmengRegisterCallback {
    private final LogoA activity;

    PushRegisterCallback(LogoA activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String deviceToken) {
        Setting.setDeviceToken(activity, deviceToken);
    }

    @Override
    public void onFailure(String errCode, String errDesc) {
        if ("".equals(Setting.getDeviceToken(activity))) {
            Setting.setNotifyswitch(activity, false);
        }
    }
}
