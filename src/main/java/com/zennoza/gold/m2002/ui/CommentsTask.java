/*
 * Loads a page of the selected day's comments through the activity's data helper. It merges the
 * page into the activity's comments list and notifies the handler, which reads pendingComments to
 * decide whether more pages may follow.
 */
package com.zennoza.gold.m2002.ui;

import android.os.AsyncTask;
import android.view.View;

import com.zennoza.gold.m2002.data.USDComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of the shown day's comments (params[0]; page 0 replaces the list, later pages
 * are appended) and tells the handler (901 shown, 902 failed).
 */
class CommentsTask extends AsyncTask<Integer, Void, List<USDComment>> {
    /**
     * Must match the server's page length: the handler and the footer click listener both treat a
     * page of this size as a sign that more exist.
     */
    static final int PAGE_SIZE = 20;

    private final M2002CommentHistory activity;
    /**
     * Kept from doInBackground so onPostExecute knows whether to replace or append.
     */
    private int page;

    CommentsTask(M2002CommentHistory activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.footerText.setText("加载中...");
        activity.footerProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected List<USDComment> doInBackground(Integer... params) {
        // A missing or null argument falls back to page 0, which replaces the list.
        page = params.length > 0 && params[0] != null ? params[0] : 0;
        return activity.dataHelper.loadComments(activity.dateFormat.format(activity.selectedDate), page);
    }

    @Override
    protected void onPostExecute(List<USDComment> result) {
        if (result == null) {
            activity.handler.sendEmptyMessage(902);
            return;
        }
        // Holds only the latest page; the handler checks its size against PAGE_SIZE.
        activity.pendingComments = result;
        // A null list is created even for later pages, so appending never fails after InitTask
        // clears the comments.
        if (page == 0 || activity.comments == null) {
            activity.comments = new ArrayList<USDComment>();
        }
        activity.comments.addAll(result);
        activity.handler.sendEmptyMessage(901);
    }
}
