/*
 * Runs a comment search on the game board in the background and swaps the board's publicComments
 * for the hits. It sets the footer text and refreshes the list itself, using message 902 only for
 * a failed request.
 */
package com.zennoza.gold.m2001.ui;

import android.os.AsyncTask;

import com.zennoza.gold.m2001.data.M2001Bean;
import com.zennoza.gold.m2001.data.TempMap;

import java.util.ArrayList;

/**
 * Searches the board's comments for a word (params[0]); the hits replace the list.
 */
class SearchTask extends AsyncTask<String, Void, TempMap> {
    private final M2001KGameTop10 activity;

    SearchTask(M2001KGameTop10 activity) {
        this.activity = activity;
    }

    @Override
    protected TempMap doInBackground(String... params) {
        // Needs the search word as params[0]; calling execute() without it throws.
        return activity.dataLoader.searchComments(params[0]);
    }

    @Override
    protected void onPostExecute(TempMap result) {
        if (result == null) {
            activity.uiHandler.sendEmptyMessage(902);
            return;
        }
        // A result without comments becomes an empty list, so the isEmpty check and the list
        // refresh never meet null.
        activity.publicComments = result.getPublicComments() != null ? result.getPublicComments()
                : new ArrayList<M2001Bean.M2001PublicComment>();
        // The empty text tells the player nothing matched; otherwise the footer says everything is
        // loaded, since hits are not paged.
        activity.footerText.setText(activity.publicComments.isEmpty() ? "没有找到相关评论" : "已全部加载");
        activity.showFooterEmpty();
        activity.refreshList();
    }
}
