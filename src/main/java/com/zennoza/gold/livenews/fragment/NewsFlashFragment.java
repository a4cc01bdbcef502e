/*
 * Top-level news-flash screen: a SlidingTabLayout over a ViewPager holding one NewsFlashLiveF per
 * column from Const131's parallel column and name arrays. onCreate loads the columns, which
 * onViewCreated needs to clamp the tab stored in TtsPlayS before it binds the views and sets up
 * the pager. Each selected tab is written back with TtsPlayS.setComeFrom and reported to
 * MobclickAgent as "M_" plus the column.
 */
package com.zennoza.gold.livenews.fragment;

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
import com.zennoza.gold.m132.service.TtsPlayS;
import com.umeng.analytics.MobclickAgent;

/**
 * 快讯一级
 */
public class NewsFlashFragment extends Fragment {

    private Context context;
    private View rootView;
    private String[] columns;
    private String[] columnNames;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ColumnPagerAdapter pagerAdapter;

    /**
     * Starting tab index, -1 until onViewCreated; every page receives it as an argument.
     */
    int comeFrom = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadColumns();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.m131news_sliding_second_f, container, false);
        rootView.findViewById(R.id.btn_refresh).setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        comeFrom = TtsPlayS.getComeFrom();
        // A negative or out-of-range stored tab falls back to 0, e.g. 7 with five columns.
        if (comeFrom < 0 || columns.length <= comeFrom) {
            comeFrom = 0;
        }
        initTabs(comeFrom);
    }

    private void initTabs(int pos) {
        bindViews(rootView);
        setupPager(pos);
    }

    //加载 新闻顶部的标题
    private synchronized void loadColumns() {
        // getPageTitle indexes columnNames with the positions of columns, so the two arrays are
        // used as parallel.
        columns = Const131.NEWS_KUAI_XUN_COLUMN_S;
        columnNames = Const131.NEWS_KUAI_XUN_NAME_S;
    }

    private void bindViews(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) v.findViewById(R.id.sliding_tabs);
    }

    //设置翻页顶部标题
    private void setupPager(int pos) {
        pagerAdapter = new ColumnPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The centred page (position 0) gets scale 1 and stays at full size, a neighbour
                // at ±1 gets 0 and shrinks to 0.8, and a page halfway at 0.5 gets 0.9.
                float scale = Math.abs(Math.abs(position) - 1);
                page.setScaleX(0.8f + scale / 5);
                page.setScaleY(0.8f + scale / 5);
            }
        });
        // Keeps every column page alive once created.
        viewPager.setOffscreenPageLimit(columns.length - 1);
        tabLayout.setTextSize(15);
        tabLayout.setTitleColor(0xff1479d7);
        tabLayout.setTextViewVeriticalPadding(6);
        // Title offset of half the screen width.
        tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(context) / 2);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {
                TtsPlayS.setComeFrom(position);
                MobclickAgent.onEvent(getContext(), "M_" + columns[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Logs the starting column once here.
        MobclickAgent.onEvent(getContext(), "M_" + columns[pos]);

        // The pager already shows page 0, so for 0 only the stored index is written.
        if (pos != 0) {
            viewPager.setCurrentItem(pos);
        } else {
            TtsPlayS.setComeFrom(pos);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class ColumnPagerAdapter extends FragmentStatePagerAdapter {

        public ColumnPagerAdapter(Fragment f) {
            super(f.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            // No columns means no pages.
            return columns == null ? 0 : columns.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return columnNames[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Each page learns the starting tab, its own position and its column, passed both as
            // "news_column" and "come4".
            final NewsFlashLiveF f = new NewsFlashLiveF();
            final Bundle args = new Bundle();
            args.putInt("current_item_position", comeFrom);
            args.putInt("sliding_position", position);
            args.putString("news_column", columns[position]);
            args.putString("come4", columns[position]);
            f.setArguments(args);
            return f;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and recreate every page.
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

}
