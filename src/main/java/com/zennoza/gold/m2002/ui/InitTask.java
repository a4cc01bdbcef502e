package com.zennoza.gold.m2002.ui;

import android.view.View;

/**
 * First load of the screen: the list starts empty and the first page of the day's comments is
 * loaded; the post button opens the comment box.
 */
class InitTask extends CommentsTask {
    private final M2002CommentHistory activity;

    InitTask(M2002CommentHistory activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.comments = null;
        activity.postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showInputDialog();
            }
        });
        super.onPreExecute();
    }

    public void execute() {
        execute(0);
    }
}
