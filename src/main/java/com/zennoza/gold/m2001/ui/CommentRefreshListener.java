/*
 * A pull on the comment list resets commentPage to 0 before starting a comments task, because the
 * task reads the page when it is built and page 0 replaces the list.
 */
package com.zennoza.gold.m2001.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pulling the comments reloads their first page.
 */
class CommentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final M2001PersonalCenter activity;

    CommentRefreshListener(M2001PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.commentPage = 0;
        activity.runCommentsTask(new CommentsTask(activity));
    }
}
