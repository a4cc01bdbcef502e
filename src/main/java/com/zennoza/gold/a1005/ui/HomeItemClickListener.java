package com.zennoza.gold.a1005.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the banner row (outside the pager's own pages) opens the headline on show; the
 * button panels handle their buttons themselves.
 */
class HomeItemClickListener implements AdapterView.OnItemClickListener {
    private final Tab_Home2015A activity;

    HomeItemClickListener(Tab_Home2015A activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.viewPager != null && activity.bannerAdapter != null
                && view.findViewById(activity.viewPager.getId()) == activity.viewPager) {
            activity.bannerAdapter.openNews(activity.viewPager.getCurrentItem());
        }
    }
}
