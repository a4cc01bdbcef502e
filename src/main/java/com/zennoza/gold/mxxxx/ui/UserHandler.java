package com.zennoza.gold.mxxxx.ui;

import android.os.Handler;
import android.os.Message;

import com.zennoza.gold.m151.model.UserAvatar;

/**
 * Message 960 of the image upload carries the uploaded avatar (its address); the address is
 * then saved as the user's avatar.
 */
class UserHandler extends Handler {
    private final MXXXXUserA activity;

    UserHandler(MXXXXUserA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 960 || msg.obj == null) {
            return;
        }
        String address = msg.obj instanceof UserAvatar ? ((UserAvatar) msg.obj).user_img : String.valueOf(msg.obj);
        if (address != null && address.length() > 0) {
            activity.updateAvatar(activity, address);
        }
    }
}
