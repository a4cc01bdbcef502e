/*
 * Hooks the scroll-news list's scroll events to its day header: onScroll reads the first visible
 * item of the fragment's shared newsList and updates fragment.currentDate and dateText, while
 * onScrollStateChanged does nothing.
 */
package com.zennoza.gold.b1001scroll.fragment;

import android.widget.AbsListView;

/**
 * Keeps the date header of the scroll-news list on the day of the first visible item.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    private final ScrollNewsF fragment;

    ScrollListener(ScrollNewsF fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Calls where firstVisibleItem is at or past the end of newsList, such as on an empty
        // list, are skipped before get() could throw.
        if (fragment.newsList == null || firstVisibleItem >= fragment.newsList.size()) {
            return;
        }
        String day = NewsAdapter.formatDay(fragment.newsList.get(firstVisibleItem).newsTime);
        // A null day leaves the header as it is, and comparing with currentDate means setText runs
        // only when the day changes.
        if (day != null && !day.equals(fragment.currentDate)) {
            fragment.currentDate = day;
            fragment.dateText.setText(day);
        }
    }
}
