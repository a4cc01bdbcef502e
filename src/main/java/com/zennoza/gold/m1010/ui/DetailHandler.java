package com.zennoza.gold.m1010.ui;

import android.os.Handler;
import android.os.Message;
import android.view.Menu;

/**
 * Message 935 (obj: the options menu): show whether the article is a favourite.
 */
class DetailHandler extends Handler {
    private final NewsDetailViewFA activity;

    DetailHandler(NewsDetailViewFA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 935 && msg.obj instanceof Menu && !activity.isFinishing()) {
            activity.updateFavoriteState((Menu) msg.obj);
        }
    }
}
