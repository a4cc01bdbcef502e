package com.zennoza.gold.m1010.ui;

import android.support.v4.view.ViewPager;

/**
 * The pushed article paged to is marked read and its favourite state is shown.
 */
class PushPagerChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final PushNewsDetailFA activity;

    PushPagerChangeListener(PushNewsDetailFA activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.ids != null && position < activity.ids.size()) {
            activity.markRead(activity.ids.get(position));
            activity.setSelectedId(activity.ids.get(position));
        }
        activity.refreshFavorite();
    }
}
