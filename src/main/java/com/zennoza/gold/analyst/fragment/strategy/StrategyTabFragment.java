/*
 * Hosts two fixed pages, StrategyAnalystFragment and NoticePagerFragment, in a ViewPager whose
 * tabs live in the host activity. setupTabs borrows a TabLayout through
 * AnalystView.getTabLayoutTitle(2), links it to the pager and gives each tab a custom view with
 * its own background and title. Tab selections are forwarded to the activity through
 * setTopNewsTitle. Because the TabLayout belongs to the activity, the selection listener is
 * removed in onDestroyView so that it does not outlive this fragment's view.
 */
package com.zennoza.gold.analyst.fragment.strategy;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.analyst.fragment.notice.NoticePagerFragment;
import com.zennoza.gold.m000.ui.ActivityFragment;
import com.zennoza.gold.m218.data.Const218;
import com.zennoza.gold.m218.listener.AnalystView;

/**
 * 策略topTab
 */

public class StrategyTabFragment extends ActivityFragment {

    View rootView;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private AnalystView listener;
    private Context context;
    private TabLayout tabLayout;
    /**
     * Holds the fragment most recently created by getItem. That may be a neighbouring page built
     * ahead of display rather than the visible one.
     */
    private Fragment currentFragment;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            this.context = context;
            // The host must implement AnalystView; otherwise the cast throws and attaching fails
            // with a ClassCastException naming the context.
            listener = (AnalystView) context;

        } catch (Exception e) {
            throw new ClassCastException(context.toString() + " must implement ConfigNewsListener");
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
        rootView = inflater.inflate(R.layout.m218strategy_sliding_f2, container, false);
        initPager();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removes only the listener this fragment added, then nulls it so a repeated call does
        // nothing. Without this, the activity's TabLayout would keep calling into a fragment that
        // has no view.
        if (tabLayout != null && tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
            tabSelectedListener = null;
        }
        super.onDestroyView();
    }

    private void initPager() {
        // The adapter is set on the pager before setupTabs because setupWithViewPager builds its
        // tabs from the adapter's count.
        pagerAdapter = new TabPagerAdapter(this);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);

        setupTabs();
    }


    private void setupTabs() {

        tabLayout = listener.getTabLayoutTitle(2);
        //以下要在viewPager设置Adapter后调用才产生作用，否则没效果
        //关联TabLayout和ViewPager,tabTextColors和下划线颜色与ViewPager关联
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Two passes match the adapter's count, and Const218.strategyTitles_1706 must hold at
        // least two entries. getTabAt returns null for a missing tab, which is then skipped.
        for (int i = 0; i < 2; i++) {
            //We define our tab layout in xml
            View view = LayoutInflater.from(getAppActivity()).inflate(R.layout.m100tabview_text, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView title = (TextView) view.findViewById(R.id.titletab);
            if (i == 0) {
                title.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg_left);
            } else if (i == 1) {
                title.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg_right);
            } else {
                title.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg);
            }

            title.setText(Const218.strategyTitles_1706[i]);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(view);
        }

        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reports the newly selected index, 0 or 1, to the activity.
                int tabIndex = tab.getPosition();
                listener.setTopNewsTitle(0, tabIndex);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // Adding a listener does not fire it for the tab already selected, so the initial tab 0 is
        // reported by hand.
        listener.setTopNewsTitle(0, 0);


    }


    class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(Fragment fragment) {
            super(fragment.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Empty titles do no harm because setupTabs gives each tab a custom view carrying its
            // title.
            return "";
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 gets StrategyAnalystFragment and any other position gets
            // NoticePagerFragment, which with a count of 2 means position 1.
            if (position == 0) {
                currentFragment = new StrategyAnalystFragment();
            } else {
                currentFragment = new NoticePagerFragment();
            }

            return currentFragment;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();


        }
    }


}
