/*
 * Trims the text in B1009CommentA's comment box and hands non-blank text to submitComment.
 */
package com.zennoza.gold.b1009analyst.ui;

import android.view.View;
import android.widget.Toast;

/**
 * Submit sends the comment on the analyst; empty text is not sent.
 */
class SubmitClickListener implements View.OnClickListener {
    private final B1009CommentA activity;

    SubmitClickListener(B1009CommentA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.commentInput.getText().toString().trim();
        // Input made only of spaces trims to empty and is refused with a toast.
        if ("".equals(text)) {
            Toast.makeText(activity, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.submitComment(text);
    }
}
