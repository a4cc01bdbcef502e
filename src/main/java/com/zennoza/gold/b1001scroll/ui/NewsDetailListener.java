package com.zennoza.gold.b1001scroll.ui;

/**
 * Told by the detail page when the reader taps the article: the top and bottom bars show or hide,
 * like the bars button.
 */
public class NewsDetailListener {
    private final NewsDetailA activity;

    NewsDetailListener(NewsDetailA activity) {
        this.activity = activity;
    }

    public void onToggleBars() {
        if (activity.detailFragment == null) {
            return;
        }
        NewsDetailA.barsVisible = !NewsDetailA.barsVisible;
        int visibility = NewsDetailA.barsVisible ? android.view.View.VISIBLE : android.view.View.GONE;
        activity.detailFragment.topBar.setVisibility(visibility);
        activity.detailFragment.bottomBar.setVisibility(visibility);
    }
}
