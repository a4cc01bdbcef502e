package com.zennoza.gold.b1003subscribe.ui;

import android.view.View;
import android.widget.Toast;

import com.zennoza.gold.b1005myslef.data.UserStateConfig;

/**
 * Send: a comment on an author's (union) article goes with the author, any other as a plain news
 * comment. Empty text is not sent; a guest is sent to log in.
 */
class SendClickListener implements View.OnClickListener {
    private final B1003NewsCommentA activity;

    SendClickListener(B1003NewsCommentA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String comment = activity.commentInput.getText().toString().trim();
        if ("".equals(comment)) {
            Toast.makeText(activity, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!UserStateConfig.getUserState(activity)) {
            return;
        }
        if (activity.authorId != null && !"".equals(activity.authorId)) {
            activity.submitUnionComment(comment);
        } else {
            activity.submitComment(comment);
        }
    }
}
