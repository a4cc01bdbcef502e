/*
 * Drives the comment history screen from messages sent by the load tasks. It stops the refresh
 * indicators, sets the footer text and redraws the list, or shows an error dialog. Code 903
 * reloads the votes and the first page of comments.
 */
package com.zennoza.gold.m2002.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Messages of the comment history: 903 reloads votes and comments of the shown day, 901 shows
 * the loaded comments, 902 reports a failed load.
 */
class CommentHistoryHandler extends Handler {
    private final M2002CommentHistory activity;

    CommentHistoryHandler(M2002CommentHistory activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 903:
                // Both reloads start at page 0, so the comment list is replaced rather than
                // extended.
                activity.fetchVotes(0);
                activity.fetchComments(0);
                break;
            case 901:
                activity.refreshLayout.setRefreshing(false);
                activity.footerProgress.setVisibility(View.GONE);
                // A full last page suggests another one; 20 results give "点击加载更多", and 7 give
                // "已全部加载".
                boolean more = activity.pendingComments != null && activity.pendingComments.size() >= CommentsTask.PAGE_SIZE;
                // An empty total list wins over the paging check, so a first page with no comments
                // shows "暂无评论".
                activity.footerText.setText(activity.comments == null || activity.comments.isEmpty() ? "暂无评论"
                        : more ? "点击加载更多" : "已全部加载");
                activity.refreshCommentsView();
                break;
            case 902:
                activity.refreshLayout.setRefreshing(false);
                activity.footerProgress.setVisibility(View.GONE);
                activity.footerText.setText("加载失败，点击重试");
                activity.showErrorDialog("", 1);
                break;
            default:
                break;
        }
    }
}
