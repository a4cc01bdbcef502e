/*
 * Pager adapter for the pushed news screen that hands page building to NewsPagerAdapter.page with
 * the activity's lists, so the same fallbacks for short title, time, image and column lists apply.
 */
package com.zennoza.gold.m1010.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One article page per passed news item of the pushed news screen.
 */
class PushPagerAdapter extends FragmentStatePagerAdapter {
    private final PushNewsDetailFA activity;

    PushPagerAdapter(PushNewsDetailFA activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Pushed articles carry no pid.
        return NewsPagerAdapter.page(position, activity.ids, activity.titles, activity.times, activity.images,
                activity.columns, null);
    }

    @Override
    public int getCount() {
        return activity.ids == null ? 0 : activity.ids.size();
    }
}
