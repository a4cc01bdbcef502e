package com.zennoza.gold.b1003subscribe.ui;

import android.widget.AbsListView;

/**
 * Scrolling fades the toolbar in; reaching the end of the list loads the next page (while there
 * are pages left, see NewsCountCallback) with the footer showing.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    private final B1003SubscribeSpecialA activity;

    ScrollListener(B1003SubscribeSpecialA activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || activity.loadingMore || !activity.hasData) {
            return;
        }
        if (view.getLastVisiblePosition() < view.getCount() - 1) {
            return;
        }
        int pages;
        try {
            pages = Integer.parseInt(activity.newsLimit);
        } catch (NumberFormatException e) {
            pages = 0;
        }
        if (pages > 0 && activity.pageIndex > pages) {
            return;
        }
        activity.loadingMore = true;
        activity.showFooter();
        activity.scrollHandler.sendEmptyMessage(1);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.updateToolbarAlpha();
    }
}
