/*
 * Pager adapter that builds one NewsContentFragment per id in the detail activity's parallel
 * lists, reading those lists on every call, so the page count follows the current ids list. The
 * static page helper is shared with the pushed-news pager, which passes a null pid.
 */
package com.zennoza.gold.m1010.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zennoza.gold.m1010.fragment.NewsContentFragment;

/**
 * One article page per passed news item of the detail screen.
 */
class NewsPagerAdapter extends FragmentStatePagerAdapter {
    private final NewsDetailViewFA activity;

    NewsPagerAdapter(NewsDetailViewFA activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return page(position, activity.ids, activity.titles, activity.times, activity.images, activity.columns,
                activity.pid);
    }

    @Override
    public int getCount() {
        return activity.ids == null ? 0 : activity.ids.size();
    }

    static Fragment page(int position, java.util.List<String> ids, java.util.List<String> titles,
                         java.util.List<String> times, java.util.List<String> images, java.util.List<String> columns,
                         String pid) {
        NewsContentFragment fragment = new NewsContentFragment();
        Bundle args = new Bundle();
        args.putString("news_id", ids.get(position));
        // Title, time and image fall back to an empty string when their list is null or shorter
        // than ids; ids itself must cover position.
        args.putString("news_title", titles == null || titles.size() <= position ? "" : titles.get(position));
        args.putString("news_time", times == null || times.size() <= position ? "" : times.get(position));
        args.putString("news_image", images == null || images.size() <= position ? "" : images.get(position));
        // Columns is clamped to its last entry: with one column and position 3, Math.min(3, 0)
        // picks entry 0, so one column serves every page; a null or empty list gives a null
        // column.
        args.putString("news_column", columns == null || columns.isEmpty() ? null
                : columns.get(Math.min(position, columns.size() - 1)));
        args.putString("pid", pid);
        fragment.setArguments(args);
        return fragment;
    }
}
