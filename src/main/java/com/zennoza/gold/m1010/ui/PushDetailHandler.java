package com.zennoza.gold.m1010.ui;

import android.os.Handler;
import android.os.Message;
import android.view.Menu;

/**
 * Message 935 (obj: the options menu): show whether the pushed article is a favourite.
 */
class PushDetailHandler extends Handler {
    private final PushNewsDetailFA activity;

    PushDetailHandler(PushNewsDetailFA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 935 && msg.obj instanceof Menu && !activity.isFinishing()) {
            activity.updateFavoriteState((Menu) msg.obj);
        }
    }
}
