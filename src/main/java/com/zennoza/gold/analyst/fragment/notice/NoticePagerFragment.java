/*
 * Hosts a two-page ViewPager of notice lists linked to a SlidingTabLayout. onCreateView inflates
 * the layout, finds the pager and the tabs, and then posts message 222 to the handler. The
 * handler's callback runs setupPager(0) after the view has been returned. setupPager attaches
 * ReportPagerAdapter, which creates each page as an AnalystNoticeF under the child fragment
 * manager, adds a scaling page transformer, wires the tabs and selects the first tab.
 */
package com.zennoza.gold.analyst.fragment.notice;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.ScreenUtils;
import com.zennoza.gold.m000.ui.ActivityFragment;
import com.zennoza.gold.m131.view.SlidingTabLayout;

public class NoticePagerFragment extends ActivityFragment {

    View rootView;

    private Activity activity;

    private ReportPagerAdapter pagerAdapter;

    private SlidingTabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * The array length sets the page count, and each index gives that page's tab title. Index plus
     * one becomes the page's type argument.
     */
    private String[] titles = new String[]{"日报", "月报"};

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            this.activity = activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + " must implement ConfigNewsListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m218analyst_strategy_f, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        // Deferring setupPager through the handler queue means the adapter and tabs are wired
        // after onCreateView returns, not inside it.
        handler.sendEmptyMessage(222);
        return rootView;
    }

    /**
     * The no-argument constructor ties this handler to the looper of the thread that constructs
     * the fragment. Only message code 222 does anything, and every other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 222:
                    setupPager(0);
                    break;

                default:
                    break;
            }
        }
    };

    private void setupPager(int currentItem) {

        pagerAdapter = new ReportPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View page, float position) {
                // Scale pages down to 0.8 as they move away from the center
                float absPosition = Math.abs(Math.abs(position) - 1);

                page.setScaleX(absPosition / 5 + 0.8f);
                page.setScaleY(absPosition / 5 + 0.8f);
            }
        });

        tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(getActivity()) / 2);
        tabLayout.setViewPager(viewPager);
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

        // Selects the page given by currentItem. In this class setupPager is only called with 0,
        // the first tab.
        tabLayout.setCurrentItem(currentItem);
    }

    /**
     * Uses the child fragment manager because the pages are fragments nested inside this one.
     * FragmentStatePagerAdapter may destroy pages and ask for them again, so getItem returns a new
     * instance on every call.
     */
    class ReportPagerAdapter extends FragmentStatePagerAdapter {

        public ReportPagerAdapter(Fragment fragment) {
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
            AnalystNoticeF fragment = new AnalystNoticeF();
            Bundle args = new Bundle();
            // Position 0 yields type 1 and position 1 yields type 2. The value is passed to
            // AnalystNoticeF under the key "type".
            args.putInt("type", position + 1);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
