/*
 * Builds a three-tab pager of saved-item lists: strategy analysts, answer analysts and saved Q&A.
 * onCreateView inflates the layout, creates one fragment per tab and then calls setupPager, which
 * binds the adapter, page animation and tab strip in that order. The inner adapter reads the outer
 * titles and fragments arrays, so both must hold the same number of entries in the same order.
 */
package com.zennoza.gold.m218.fragment.manage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.ActivityFragment;
import com.zennoza.gold.core.util.ScreenUtils;
import com.zennoza.gold.m131.view.SlidingTabLayout;

public class AnalystKeepTabF extends ActivityFragment {
    View rootView;
    private Fragment[] fragments;
    private String[] titles = {
            "策略分析师","答疑分析师", "问答收藏"
    };
    private KeepTabAdapter pagerAdapter;
    private ViewPager pager;
    private SlidingTabLayout tabLayout;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.a1008analyst_manage_keep_f, container, false);
        pager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);

        // A new set of page fragments is made each time the view is created; index i must match
        // titles[i], because the adapter looks up both arrays by the same position.
        fragments = new Fragment[3];
        fragments[0] = new AnalystManageKeepedStrategyAnalF();
        fragments[1] = new AnalystManageKeepedAnswerAnalF();
        fragments[2] = new AnalystManageKeepedQAF();

        setupPager(0);
        return rootView;
    }

    private void setupPager(int index) {
        pagerAdapter = new KeepTabAdapter(this);
        pager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page attached, so switching tabs does not
        // destroy and recreate the neighbouring lists.
        pager.setOffscreenPageLimit(2);
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The two abs calls turn the page offset into a scale. The centred page (0) gives
                // |0-1| = 1, so scale 1.0. A neighbour (±1) gives 0, so scale 0.8. Halfway (0.5)
                // gives 0.5, so scale 0.9.
                position = Math.abs(position);
                position = Math.abs(position - 1);
                page.setScaleX(position / 5.0f + 0.8f);
                page.setScaleY(position / 5.0f + 0.8f);
            }
        });
        // Half the screen width is used so that the selected title scrolls toward the middle of
        // the strip.
        tabLayout.setTitleOffset(ScreenUtils.getScreenWidth((Context) getAppActivity())/2);
        tabLayout.setTitleBold(true);
        tabLayout.setTextSize(13);
        // The pager must already have its adapter here, because the tab strip builds its titles
        // from getPageTitle when it is attached.
        tabLayout.setViewPager(pager);
        tabLayout.setCurrentItem(index);
    }
    /**
     * getItem hands back the same prebuilt instances instead of creating pages. POSITION_NONE
     * marks every page as changed, so notifyDataSetChanged rebuilds all of them.
     */
    class KeepTabAdapter extends FragmentStatePagerAdapter {
        public KeepTabAdapter(Fragment fragment) {
            super(fragment.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }


        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
