package com.zennoza.gold.b1004topic.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 (arg1 = answer row) loads the replies of that answer; the answer list sends it for each
 * answer that has replies once the answers are shown.
 */
class CommentHandler extends Handler {
    private final B1004TopicInfoCommentA activity;

    CommentHandler(B1004TopicInfoCommentA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || activity.isFinishing() || activity.answerList == null
                || msg.arg1 >= activity.answerList.size()) {
            return;
        }
        activity.loadReplies(activity.answerList.get(msg.arg1).id, msg.arg1);
    }
}
