package com.zennoza.gold.m2001.ui;

import android.view.View;

/**
 * Searches the board for the typed word; an empty word reloads the whole board.
 */
class SearchClickListener implements View.OnClickListener {
    private final M2001KGameTop10 activity;

    SearchClickListener(M2001KGameTop10 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String word = activity.searchInput.getText().toString().trim();
        if (word.length() == 0) {
            activity.uiHandler.sendEmptyMessage(903);
        } else {
            activity.startSearch(new SearchTask(activity), word);
        }
    }
}
