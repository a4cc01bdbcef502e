package com.zennoza.gold.b1000tab.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The floating refresh button and the loading image belong to the scroll-news page (page 1); the
 * notice button is hidden on every page change.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    private final Tab01SrollNewsCalendar activity;

    TabPageChangeListener(Tab01SrollNewsCalendar activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        int visibility = position == 1 ? View.VISIBLE : View.GONE;
        activity.tabViews[0].setVisibility(visibility);
        activity.tabViews[1].setVisibility(visibility);
        activity.tabViews[2].setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
