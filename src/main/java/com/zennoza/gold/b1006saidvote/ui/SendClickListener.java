package com.zennoza.gold.b1006saidvote.ui;

import android.view.View;
import android.widget.Toast;

/**
 * Send: with a clipped picture the reply is uploaded with it, otherwise only the text is posted.
 * Nothing is sent without text.
 */
class SendClickListener implements View.OnClickListener {
    private final CommentSaidA activity;

    SendClickListener(CommentSaidA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.contentEdit.getText().toString().trim();
        if ("".equals(content)) {
            Toast.makeText(activity, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.hasClippedImage && !"".equals(activity.clippedBitmapPath)) {
            activity.uploadComment(activity.userId, content, activity.clippedBitmapPath);
        } else {
            activity.loadCommentSaid(content);
        }
    }
}
