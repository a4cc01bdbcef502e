package com.zennoza.gold.b1006saidvote.ui;

import android.view.View;
import android.widget.Toast;

/**
 * Send: a reply when the screen was opened for a user, otherwise a new comment on the vote.
 */
class CommentSendListener implements View.OnClickListener {
    private final B1006CommentA activity;

    CommentSendListener(B1006CommentA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.inputEdit.getText().toString().trim();
        if ("".equals(content)) {
            Toast.makeText(activity, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.replyToUserId != null && !"".equals(activity.replyToUserId)) {
            activity.sendReply(content);
        } else {
            activity.sendComment(content);
        }
    }
}
