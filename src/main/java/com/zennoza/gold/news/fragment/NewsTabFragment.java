/*
 * Hosts a tab strip and a ViewPager whose pages are news lists, one for each sub-column of the
 * column named in the arguments. onCreate reads the column and come4 and picks the matching code
 * and name arrays. The pager adapter and the tab strip read those arrays later, so onCreate must
 * run before onViewCreated. Each page is a new NewsListFragment built for one sub-column code, and
 * selecting a tab logs an analytics event named after that code.
 */
package com.zennoza.gold.news.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.ScreenUtils;
import com.zennoza.gold.m131.data.Const131;
import com.zennoza.gold.m131.view.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * 新闻二级栏目: a News-tab column with sub-columns (外汇 FX05, 央行 FX11, 交易 FX17). Each sub-column
 * code (parent code plus two digits) gets its own NewsListFragment page.
 */
public class NewsTabFragment extends Fragment {

    private Context context;
    private View rootView;
    private String newsColumn;
    private String come4;
    private String[] columns;
    private String[] columnNames;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the screen width that sets the tab title offset.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsColumn = getArguments().getString("news_column");
        come4 = getArguments().getString("come4");
        // Must run before the view exists, because onViewCreated reads columns.length.
        loadColumns();
    }

    private void loadColumns() {
        if (Const131.NEWS_YANG_HANG_COLUMN.equals(newsColumn)) {
            columns = Const131.NEWS_YANG_HANG_COLUMN_S;
            columnNames = Const131.NEWS_YANG_HANG_NAME_S;
        } else if (Const131.NEWS_TRADEREAD_COLUMN.equals(newsColumn)) {
            columns = Const131.NEWS_TRADEREAD_COLUMN_S;
            columnNames = Const131.NEWS_TRADEREAD_NAME_S;
        } else {
            columns = Const131.NEWS_WAI_HUI_COLUMN_S;
            columnNames = Const131.NEWS_WAI_HUI_NAME_S;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m131news_sliding_second_f, container, false);
        // The shared layout's refresh button is not used on this screen.
        rootView.findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        viewPager.setAdapter(new ColumnPagerAdapter(this));
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Scale follows the distance from the centre: position 0 gives 1.0, ±0.5 gives 0.9
                // and ±1 (an adjacent page) gives 0.8.
                float scale = Math.abs(Math.abs(position) - 1);
                page.setScaleX(0.8f + scale / 5);
                page.setScaleY(0.8f + scale / 5);
            }
        });
        // Keeps every sub-column page alive (for 3 columns, 2 neighbours), so switching tabs does
        // not rebuild a list.
        viewPager.setOffscreenPageLimit(columns.length - 1);
        tabLayout.setTextSize(15);
        tabLayout.setTitleColor(0xff1479d7);
        tabLayout.setTextViewVeriticalPadding(6);
        tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(context) / 2);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Event ids are "M_" plus the sub-column code of the selected tab.
                MobclickAgent.onEvent(getContext(), "M_" + columns[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    class ColumnPagerAdapter extends FragmentStatePagerAdapter {

        public ColumnPagerAdapter(Fragment f) {
            // The child fragment manager ties the pages to this fragment's lifecycle.
            super(f.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            // There are no pages until loadColumns has filled the arrays.
            return columns == null ? 0 : columns.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return columnNames[position];
        }

        @Override
        public Fragment getItem(int position) {
            // The first sub-column loads at once, the others when they become visible.
            NewsListFragment fragment = new NewsListFragment();
            Bundle args = new Bundle();
            args.putInt("current_item_position", 0);
            // The page's tab index goes in news_position, while current_item_position is always 0.
            args.putInt("news_position", position);
            args.putString("news_column", columns[position]);
            args.putString("come4", come4);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
