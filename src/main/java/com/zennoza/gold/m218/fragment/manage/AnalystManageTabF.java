/*
 * Sets up the top-level manage screen as a three-tab pager: purchased strategies, my Q&A and my
 * saved items. onCreateView inflates the layout, builds one fragment per tab and calls setupPager
 * to wire the adapter, page animation and tab strip. The adapter reads the outer titles and
 * fragments arrays by position. The third tab is AnalystKeepTabF, which holds its own child pager.
 */
package com.zennoza.gold.m218.fragment.manage;

import android.app.Activity;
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

public class AnalystManageTabF extends ActivityFragment{

    View rootView;
    private Fragment[] fragments;
    private String[] titles = {
            "已购策略", "我的问答", "我的收藏"
    };
    private ManageTabAdapter pagerAdapter;
    private ViewPager pager;
    private SlidingTabLayout tabLayout;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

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
        rootView = inflater.inflate(R.layout.m218analyst_manage_f, container, false);
        pager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);

        // The array order must follow titles. Index 1 is the paged Q&A list, and index 2 nests a
        // second tab pager inside this one.
        fragments = new Fragment[3];
        fragments[0] = new AnalystManageBuyedF();
        fragments[1] = new AnalystManageQAF();
        fragments[2] = new AnalystKeepTabF();
        setupPager(0);
        return rootView;
    }

    private void setupPager(int index) {
        // The adapter uses this fragment's child fragment manager, so the page fragments are owned
        // by this fragment and follow its lifecycle.
        pagerAdapter = new ManageTabAdapter(this);
        pager.setAdapter(pagerAdapter);
        // No offscreen limit is set, so the ViewPager default applies, and pages more than one
        // step away from the current one may be destroyed. The scale transform is the same as in
        // AnalystKeepTabF: 1.0 for the centred page and 0.8 for a neighbour.
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                position = Math.abs(position);
                position = Math.abs(position - 1);
                page.setScaleX(position / 5.0f + 0.8f);
                page.setScaleY(position / 5.0f + 0.8f);
            }
        });
        tabLayout.setTitleOffset(ScreenUtils.getScreenWidth((Context) getActivity())/2);
        tabLayout.setViewPager(pager);
        // All three callbacks are empty, so page changes cause no extra work here.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This selects the tab given by index, which onCreateView always passes as 0.
        tabLayout.setCurrentItem(index);
    }

    class ManageTabAdapter extends FragmentStatePagerAdapter {

        public ManageTabAdapter(Fragment fragment) {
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


        /**
         * POSITION_NONE makes notifyDataSetChanged drop and re-add every page, because getItem
         * returns the same prebuilt fragments.
         */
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
