/*
 * On each page selection the screen title is set to the pager adapter's title for that position,
 * for example 持仓 for position 0.
 */
package com.zennoza.gold.m2005.ui;

import android.support.v4.view.ViewPager;

/**
 * The account title names the page shown.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final M2005PersonalCenter activity;

    PageChangeListener(M2005PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.setTitle(activity.pager.getAdapter().getPageTitle(position));
    }
}
