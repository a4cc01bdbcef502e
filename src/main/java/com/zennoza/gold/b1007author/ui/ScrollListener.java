package com.zennoza.gold.b1007author.ui;

import android.widget.AbsListView;

/**
 * Scrolling fades the toolbar in; reaching the end loads the next page of topics until all are
 * loaded.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    private final B1007AuthorInfoA activity;

    ScrollListener(B1007AuthorInfoA activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                && !activity.loaded && !activity.loadingMore && !activity.refreshing) {
            activity.loadingMore = true;
            activity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.updateToolbar();
    }
}
