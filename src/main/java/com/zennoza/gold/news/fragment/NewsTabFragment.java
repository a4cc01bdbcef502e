package com.zennoza.gold.news.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennoza.gold.m131.data.Const131;

/**
 * A news column with sub-columns (FX05 外汇, FX11 央行, FX17 交易): a tab per sub-column of
 * Const131, each a NewsListFragment of that sub-column. Arguments as for NewsListFragment
 * (news_column, come4, news_position, current_item_position).
 */
public class NewsTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        String column = args.getString("news_column");
        final String[] columns;
        final String[] names;
        if (Const131.NEWS_YANG_HANG_COLUMN.equals(column)) {
            columns = Const131.NEWS_YANG_HANG_COLUMN_S;
            names = Const131.NEWS_YANG_HANG_NAME_S;
        } else if (Const131.NEWS_TRADEREAD_COLUMN.equals(column)) {
            columns = Const131.NEWS_TRADEREAD_COLUMN_S;
            names = Const131.NEWS_TRADEREAD_NAME_S;
        } else {
            columns = Const131.NEWS_WAI_HUI_COLUMN_S;
            names = Const131.NEWS_WAI_HUI_NAME_S;
        }

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(getActivity());
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        ViewPager pager = new ViewPager(getActivity());
        // a FragmentStatePagerAdapter needs a pager with an id
        pager.setId(ViewCompat.generateViewId());
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle b = new Bundle(args);
                b.putString("news_column", columns[position]);
                // the first sub-column loads when the column is shown, the others when selected
                b.putInt("news_position", position);
                b.putInt("current_item_position", 0);
                Fragment f = new NewsListFragment();
                f.setArguments(b);
                return f;
            }

            @Override
            public int getCount() {
                return columns.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return names[position];
            }
        });
        tabs.setupWithViewPager(pager);
        return root;
    }
}
