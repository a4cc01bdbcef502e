/*
 * Fetches strategy categories from AnalystRepository and shows them under a sliding tab strip as
 * pages of StrategyAnalystItemF, one per category. The Handler sequences the work. Message 111
 * calls loadStrategies, and the repository callback fills strategies and the static analysts list,
 * then posts 222. Message 222 runs setupViewPager only while the fragment still has an activity.
 * The adapter's count and titles come straight from strategies, so adapter setup waits for the
 * data, and the host activity must implement AnalystView.
 */
package com.zennoza.gold.analyst.fragment.strategy;

import android.app.Activity;
import android.content.Context;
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
import com.zennoza.gold.m131.view.SlidingTabLayout;
import com.zennoza.gold.m000.ui.ActivityFragment;
import com.zennoza.gold.analyst.tools.AnalystRepository;
import com.zennoza.gold.m218.listener.AnalystView;
import com.zennoza.gold.m218.listener.StrategyDataCallback;
import com.zennoza.gold.m218.response.StrategyTypeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 策略分析师分类页
 */

public class StrategyAnalystFragment extends ActivityFragment {

    View rootView;
    private ViewPager viewPager;
    private SlidingTabLayout slidingTabs;
    private List<StrategyTypeResponse.StrategyBean> strategies;
    /**
     * Public and static, so one list serves every instance of the class. onCreateView replaces it,
     * and the repository callback clears and refills it.
     */
    public static List<StrategyTypeResponse.StarBean> analysts;
    private StrategyPagerAdapter pagerAdapter;
    private AnalystView listener;
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws when the host activity is not an AnalystView, and the catch rethrows a
        // ClassCastException naming the activity, so attaching fails.
        try {
            this.activity = activity;
            listener = (AnalystView) activity;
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
        slidingTabs = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        strategies = new ArrayList<>();
        analysts = new ArrayList<>();
        // Deferred through the Handler, so the load begins after onCreateView has returned rather
        // than during inflation.
        handler.sendEmptyMessage(111);

        return rootView;
    }

    /**
     * Bound to the Looper of the thread that builds the fragment. Each message code is one step:
     * 111 fetches and 222 builds the pager.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    loadStrategies();
                    break;
                case 222:
                    if (getActivity() != null) {   // the page was not left before the data came
                        setupViewPager(0);
                    }
                    break;
            }
        }
    };

    private void loadStrategies() {
        AnalystRepository.getInstance().fetchFilters(getAppActivity(), new StrategyDataCallback() {
            @Override
            public void onStrategyData(List<StrategyTypeResponse.StrategyBean> strategiesF, List<StrategyTypeResponse.StarBean> analystsF) {
                if (null == strategies)
                    strategies = new ArrayList<>();
                // Clearing keeps the same list object, so a second callback replaces the contents
                // instead of appending to them.
                if (strategies.size() > 0) {
                    strategies.clear();
                }

                if (null == analysts)
                    analysts = new ArrayList<>();
                if (analysts.size() > 0) {
                    analysts.clear();
                }
                // addAll throws a NullPointerException if the repository passes a null list.
                strategies.addAll(strategiesF);
                analysts.addAll(analystsF);
                // Hands pager construction to the Handler, so view work happens on its thread
                // rather than on whatever thread calls back.
                handler.sendEmptyMessage(222);
            }
        });
    }


    /**
     * Each call builds a new adapter and re-links the tabs. The argument only picks the starting
     * tab.
     */
    private void setupViewPager(int postion) {
        pagerAdapter = new StrategyPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {

                float max = 1.0f;
                float min = 0.8f;

                // 当前页为 1.0，相邻页缩小到 0.8
                float scale = Math.abs(Math.abs(position) - max);
                // Scale is 0.8 plus a fifth of 1-|position|. Position 0 gives 1.0, 0.5 gives 0.9
                // and ±1 gives 0.8, so side pages shrink as they move away.
                scale = scale / 5 + min;

                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        // The limit is the count minus one, so no strategy page is destroyed while swiping; for 3
        // strategies it is 2.
        viewPager.setOffscreenPageLimit(strategies.size() - 1);

        // The offset passed is half the screen width, for example 720 pixels on a 1440-pixel-wide
        // screen.
        slidingTabs.setTitleOffset(ScreenUtils.getScreenWidth((Context) getActivity()) / 2);
        slidingTabs.setViewPager(viewPager);
        slidingTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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
        slidingTabs.setCurrentItem(postion);
    }


    /**
     * Works on the child fragment manager, so its pages are nested under this fragment and go away
     * with it.
     */
    class StrategyPagerAdapter extends FragmentStatePagerAdapter {

        public StrategyPagerAdapter(Fragment fragment) {
            super(fragment.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return strategies.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return strategies.get(position).getName();
        }

        /**
         * Builds a new StrategyAnalystItemF on each request. Index 0, for example, gets the name
         * and type id of strategies.get(0).
         */
        @Override
        public Fragment getItem(int position) {
            StrategyAnalystItemF itemF = new StrategyAnalystItemF();
            Bundle bundle = new Bundle();
            bundle.putInt("ANALYST_STRATEGY_POSITION", position);
            bundle.putString("ANALYST_STRATEGY_TITLE", strategies.get(position).getName());
            bundle.putString("ANALYST_STRATEGY_TYPE", strategies.get(position).getTypeId());
            itemF.setArguments(bundle);

            return itemF;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

        }
    }

}
