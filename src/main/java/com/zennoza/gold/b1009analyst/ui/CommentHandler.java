package com.zennoza.gold.b1009analyst.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 closes the comment screen (after a sent comment).
 */
class CommentHandler extends Handler {
    private final B1009CommentA activity;

    CommentHandler(B1009CommentA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.finish();
        }
    }
}
