package com.zennoza.gold.a1005.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pages of the home tab; the home screen of this version adds none.
 */
class HomeTabPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> pages = new ArrayList<Fragment>();

    HomeTabPagerAdapter(Tab_Home2015A activity, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
