package com.zennoza.gold.m2001.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * The footer of the comments loads their next page; a comment puts "@writer " in the input box
 * to answer.
 */
class CommentItemClickListener implements AdapterView.OnItemClickListener {
    private final M2001PersonalCenter activity;

    CommentItemClickListener(M2001PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int count = activity.comments == null ? 0 : activity.comments.size();
        if (position < count) {
            activity.inputText.setText("@" + activity.comments.get(position).name + " ");
            activity.inputText.setSelection(activity.inputText.getText().length());
        } else if (count > 0) {
            activity.commentPage++;
            activity.runCommentsTask(new CommentsTask(activity));
        }
    }
}
