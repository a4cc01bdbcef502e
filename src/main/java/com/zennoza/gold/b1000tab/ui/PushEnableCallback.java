package com.zennoza.gold.b1000tab.ui;

import com.zennoza.gold.b1005myslef.data.Setting;
import com.umeng.message.IUmengCallback;

/**
 * Result of switching push on at start: a failure turns the push switch off, so the next start
 * does not try again.
 */
class PushEnableCallback implements IUmengCallback {
    private final TabHost12345A activity;

    PushEnableCallback(TabHost12345A activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Setting.setNotifyswitch(activity, true);
    }

    @Override
    public void onFailure(String errCode, String errDesc) {
        Setting.setNotifyswitch(activity, false);
    }
}
