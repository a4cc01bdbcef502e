package com.zennoza.gold.m1010.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One news list page per chosen channel of the news screen, titled with the channel's name.
 * The pages are rebuilt when the channels change.
 */
class NewsPagerAdapter extends FragmentStatePagerAdapter {
    private final SlidingTabsBasicFragment fragment;

    NewsPagerAdapter(SlidingTabsBasicFragment fragment, SlidingTabsBasicFragment host) {
        super(host.getChildFragmentManager());
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        NewsListFragment page = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString("news_column", fragment.channels.get(position).getNews_type());
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return fragment.channels == null ? 0 : fragment.channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.channels.get(position).getNews_name();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
