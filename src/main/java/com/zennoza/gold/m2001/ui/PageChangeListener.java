/*
 * Keeps the board's tab buttons in step with the pager. On each page change the button whose index
 * matches the page gets the highlighted background and every other button gets the plain one.
 */
package com.zennoza.gold.m2001.ui;

import android.support.v4.view.ViewPager;

import com.zennoza.gold.R;

/**
 * The tab button of the page shown is highlighted.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final M2001KGameTop10 activity;

    PageChangeListener(M2001KGameTop10 activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < activity.tabButtons.length; i++) {
            activity.tabButtons[i].setBackgroundResource(i == position ? R.drawable.tabbar_bg_hl : R.drawable.tabbar_bg);
        }
    }
}
