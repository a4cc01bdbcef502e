package com.zennoza.gold.b1008union.ui;

import android.widget.AbsListView;

/**
 * Reaching the end of the article list loads the next page with the footer showing, until a page
 * comes back empty.
 */
class AllArticlesScrollListener implements AbsListView.OnScrollListener {
    private final CjlmAllArticlesA activity;

    AllArticlesScrollListener(CjlmAllArticlesA activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || activity.isLoadingMore || activity.isRefreshing
                || activity.hasData || activity.articles == null || activity.articles.size() == 0) {
            return;
        }
        if (view.getLastVisiblePosition() >= view.getCount() - 1) {
            activity.isLoadingMore = true;
            activity.showFooter();
            activity.loadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
