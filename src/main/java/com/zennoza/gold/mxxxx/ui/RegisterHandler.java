package com.zennoza.gold.mxxxx.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 (arg1 = seconds left) shows the wait on the get-code button, which is enabled again
 * at 0.
 */
class RegisterHandler extends Handler {
    private final MXXXXRegisterA activity;

    RegisterHandler(MXXXXRegisterA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        if (msg.arg1 > 0) {
            activity.registerButton.setEnabled(false);
            activity.registerButton.setText(msg.arg1 + "秒后重发");
        } else {
            activity.registerButton.setEnabled(true);
            activity.registerButton.setText("获取验证码");
        }
    }
}
