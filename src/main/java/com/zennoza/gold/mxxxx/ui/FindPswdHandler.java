package com.zennoza.gold.mxxxx.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 (arg1 = seconds left) shows the wait on the send-code button, which is enabled again
 * at 0.
 */
class FindPswdHandler extends Handler {
    private final MXXXXFindPswdA activity;

    FindPswdHandler(MXXXXFindPswdA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        if (msg.arg1 > 0) {
            activity.sendCodeButton.setEnabled(false);
            activity.sendCodeButton.setText(msg.arg1 + "秒后重发");
        } else {
            activity.sendCodeButton.setEnabled(true);
            activity.sendCodeButton.setText("获取验证码");
        }
    }
}
