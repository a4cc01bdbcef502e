package com.zennoza.gold.b1005myslef.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 (arg1 = seconds left of the code countdown): the code button waits and shows the
 * seconds; at zero it can send again.
 */
class RegisterHandler extends Handler {
    private final B1005UserRegisterA activity;

    RegisterHandler(B1005UserRegisterA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        if (msg.arg1 > 0) {
            activity.getCodeButton.setEnabled(false);
            activity.getCodeButton.setText(msg.arg1 + "秒后重新获取");
        } else {
            activity.getCodeButton.setEnabled(true);
            activity.getCodeButton.setText("获取验证码");
        }
    }
}
