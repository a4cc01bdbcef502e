/*
 * Backs the home ListView with a fixed set of rows, one per layout id, and gives each position its
 * own view type. When a row holding a banner pager is bound and that pager differs from the one
 * the activity holds, the adapter stores the pager, title and dot group on the activity. It also
 * adds a listener that keeps the title and dots in step with the page, and fills the banner at
 * once if headlines are already loaded.
 */
package com.zennoza.gold.a1005.ui;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.gold.R;

/**
 * Rows of the home list: one row per layout of Tab_Home2015A.rowLayoutIds (the headline banner and
 * the shortcut button panels, whose buttons call Tab_Home2015A.onClick). The row holding the
 * banner pager hands its pager, title and page dots to the activity, which fills them in
 * showBanners.
 */
class HomeListAdapter extends BaseAdapter {
    private final Tab_Home2015A activity;
    private final LayoutInflater inflater;

    HomeListAdapter(Tab_Home2015A activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return activity.rowLayoutIds.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.rowLayoutIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With one view type per position, the convertView handed back for a position was inflated
     * from that same layout, so it can be reused without checking.
     */
    @Override
    public int getViewTypeCount() {
        return activity.rowLayoutIds.length;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // The row is inflated with the parent only for its layout params; the ListView
            // attaches it itself.
            row = inflater.inflate(activity.rowLayoutIds[position], parent, false);
        }
        ViewPager pager = (ViewPager) row.findViewById(R.id.a1005_list_imgnews_vp);
        // The wiring runs once per pager instance. A recycled row whose pager is already the
        // activity's skips it, so the page listener is not added twice.
        if (pager != null && pager != activity.viewPager) {
            activity.viewPager = pager;
            activity.bannerTitle = (TextView) row.findViewById(R.id.title);
            activity.tabGroup = (RadioGroup) row.findViewById(R.id.home_imgnews_rg);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int page) {
                    // The page index is checked against both the headline list and the dot count:
                    // with 5 pages and 3 headlines, pages 3 and 4 leave the title unchanged.
                    if (page < Tab_Home2015A.bannerList.size() && activity.bannerTitle != null) {
                        activity.bannerTitle.setText(Tab_Home2015A.bannerList.get(page).title);
                    }
                    if (activity.tabGroup != null && page < activity.tabGroup.getChildCount()) {
                        ((RadioButton) activity.tabGroup.getChildAt(page)).setChecked(true);
                    }
                }
            });
            // If headlines arrived before this row existed, the banner is filled here. Otherwise
            // HomeDataCallback fills it when changed data comes.
            if (activity.hasData()) {
                activity.showBanners();
            }
        }
        return row;
    }
}
