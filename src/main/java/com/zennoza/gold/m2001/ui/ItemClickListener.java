/*
 * Tells a comment row from the footer by position: rows below the comment count open the writer's
 * page, and the footer after them raises pageNumber and loads that page.
 */
package com.zennoza.gold.m2001.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

/**
 * A comment opens its writer's page; the footer loads the next page of comments.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final M2001KGameTop10 activity;

    ItemClickListener(M2001KGameTop10 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int count = activity.publicComments == null ? 0 : activity.publicComments.size();
        if (position < count) {
            activity.onUserSelected(activity.publicComments.get(position).userId);
        } else if (count > 0) {
            activity.pageNumber++;
            new CommentLoadTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
