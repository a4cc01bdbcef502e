/*
 * Supplies the three fragments of the news tab's ViewPager. FragmentPagerAdapter calls getItem
 * only when its FragmentManager holds no fragment for a page. The scroll and calendar fragments
 * are written into the activity's newsFragment and calendarFragment fields, where the click
 * listeners and handlers reach them. Page count and titles come from activity.tabTitles, so
 * getItem's positions must follow that array's order.
 */
package com.zennoza.gold.b1000tab.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennoza.gold.b1001scroll.fragment.ScrollNewsF;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m141.fragment.FinanceCalendarF;
import com.zennoza.gold.news.fragment.NewsListFragment;

import java.util.Calendar;

/**
 * Pages of the news tab, in tabTitles order: 推荐 (the recommended news column FX01), 滚动 (scroll
 * news) and 日历 (today's economic calendar). The last two are kept in the activity's fields.
 */
class TabPagerAdapter extends FragmentPagerAdapter {
    private final Tab01SrollNewsCalendar activity;

    TabPagerAdapter(Tab01SrollNewsCalendar activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // One Bundle serves both page 0 and the calendar page; the scroll page gets no arguments.
        Bundle args = new Bundle();
        switch (position) {
            case 0:
                NewsListFragment recommend = new NewsListFragment();
                args.putInt("current_item_position", 0);
                args.putInt("news_position", 0);
                args.putString("news_column", "FX01");
                args.putString("come4", "FX01");
                recommend.setArguments(args);
                return recommend;
            case 1:
                // Stored before returning so HandleClickListener and LoadingClickListener can call
                // beginRefresh; they also check isAdded before using it.
                activity.newsFragment = new ScrollNewsF();
                return activity.newsFragment;
            // Covers position 2 and any higher one, so any title after the third would also get a
            // new calendar fragment that replaces the field.
            default:
                Calendar cal = Calendar.getInstance();
                // Calendar.MONTH is zero-based and is passed as read; in March the month argument
                // is 2.
                args.putString("date", SignUtil.formatDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)));
                activity.calendarFragment = new FinanceCalendarF();
                activity.calendarFragment.setArguments(args);
                return activity.calendarFragment;
        }
    }

    @Override
    public int getCount() {
        // With fewer than three titles, the later pages are never requested.
        return activity.tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles[position];
    }
}
