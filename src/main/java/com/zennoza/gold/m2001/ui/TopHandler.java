/*
 * Runs on the game board's main-thread looper and turns load events into list and
 * refresh-indicator updates. Code 903 resets the page counter and starts a new CommentLoadTask.
 * Codes 901 and 902 stop the pull-to-refresh spinner and either refresh the list or show an empty
 * footer and an error.
 */
package com.zennoza.gold.m2001.ui;

import android.os.Build;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

/**
 * Messages of the game board: 903 (pull to refresh) reloads the first page of comments; 901 a
 * page was loaded; 902 loading failed.
 */
class TopHandler extends Handler {
    private final M2001KGameTop10 activity;

    TopHandler(M2001KGameTop10 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the board starts closing are dropped, so no views of a
        // closing screen are touched.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 903:
                // Reset before the task is built, so the task loads the first page.
                activity.pageNumber = 0;
                CommentLoadTask task = new CommentLoadTask(activity);
                // From Honeycomb on, the thread pool lets this load run alongside other AsyncTasks
                // instead of waiting in the default serial queue.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    task.execute();
                }
                break;
            case 901:
                activity.refreshLayout.setRefreshing(false);
                activity.refreshList();
                break;
            case 902:
                activity.refreshLayout.setRefreshing(false);
                activity.showFooterEmpty();
                activity.showError("", 1);
                break;
            default:
                break;
        }
    }
}
