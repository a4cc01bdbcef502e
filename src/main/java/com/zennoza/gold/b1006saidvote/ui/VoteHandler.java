/*
 * Turns an expand request posted by VoteAdapter into a reply load for one comment, handled later
 * on the handler's looper.
 */
package com.zennoza.gold.b1006saidvote.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 (arg1 = comment row) loads that comment's replies.
 */
class VoteHandler extends Handler {
    private final B1006VoteA activity;

    VoteHandler(B1006VoteA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The index is checked against the current list because the list may change between
        // posting the message and handling it.
        if (msg.what != 1 || activity.isFinishing() || activity.commentList == null
                || msg.arg1 < 0 || msg.arg1 >= activity.commentList.size()) {
            return;
        }
        activity.loadReplies(activity.commentList.get(msg.arg1).cId, msg.arg1);
    }
}
