package com.zennoza.gold.m2002.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * The footer loads the next page of comments; a comment opens the comment box to answer.
 */
class CommentItemListener implements AdapterView.OnItemClickListener {
    private final M2002CommentHistory activity;

    CommentItemListener(M2002CommentHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int count = activity.comments == null ? 0 : activity.comments.size();
        if (position >= count) {
            if (count % CommentsTask.PAGE_SIZE == 0) {
                activity.fetchComments(count / CommentsTask.PAGE_SIZE);
            }
        } else {
            activity.showInputDialog();
        }
    }
}
