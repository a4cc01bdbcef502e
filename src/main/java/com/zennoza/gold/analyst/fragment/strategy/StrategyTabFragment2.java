/*
 * Builds a two-page pager for the 答疑 tab and drives it from a TabLayout owned by the host: title
 * bar 1, fetched through AnalystView. onAttach must store the host before onCreateView uses it.
 * The tabs get custom left and right views, and any later sub-tab change is reported to the host.
 * onDestroyView removes that listener, because the TabLayout outlives this fragment's view.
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
import com.zennoza.gold.m000.ui.ActivityFragment;
import com.zennoza.gold.m218.data.Const218;
import com.zennoza.gold.m218.fragment.answer.AnswerQuestionF;
import com.zennoza.gold.m218.fragment.manage.AnalystManageKeepedAnswerAnalF;
import com.zennoza.gold.m218.listener.AnalystView;

/**
 * 答疑 top tab: 最新答疑 (the newest answers, where a question can be asked) and 答疑推荐 (the
 * recommended answer analysts). Like StrategyTabFragment, its two sub-tabs sit in the host's title
 * bar, here toolbar 1 (问 答); the host must implement AnalystView.
 */
public class StrategyTabFragment2 extends ActivityFragment {

    private AnalystView listener;
    private TabLayout titleTabLayout;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not an AnalystView fails here with a ClassCastException that names
            // the host.
            listener = (AnalystView) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString() + " must implement AnalystView");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.m218strategy_sliding_f2, container, false);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // The page count comes from the title array. getItem returns AnswerQuestionF only
                // for position 0 and a recommend page for every other position.
                return Const218.answerTitles_1706.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The titles are left empty because each tab gets a custom text view below.
                return "";
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new AnswerQuestionF();
                }
                Fragment fragment = new AnalystManageKeepedAnswerAnalF();
                Bundle args = new Bundle();
                // This flag makes the shared analyst list show recommended analysts.
                args.putBoolean("recommend", true);
                fragment.setArguments(args);
                return fragment;
            }
        });

        TabLayout tabLayout = listener.getTabLayoutTitle(1);
        // setupWithViewPager rebuilds the host's tab strip from this pager, replacing any tabs it
        // held before.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The custom views can only be set after setup, because the tabs exist only from then. Tab
        // 0 gets the left background and the others get the right one.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = LayoutInflater.from(getAppActivity()).inflate(R.layout.m100tabview_text, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView title = (TextView) view.findViewById(R.id.titletab);
            title.setBackgroundResource(i == 0 ? R.drawable.m218strategy_tab_layout_text_bg_left : R.drawable.m218strategy_tab_layout_text_bg_right);
            title.setText(Const218.answerTitles_1706[i]);
            tabLayout.getTabAt(i).setCustomView(view);
        }
        // Only a change of sub-tab is reported: this page is built while another top tab may be
        // showing, so it must not claim the title bar at creation.
        titleTabLayout = tabLayout;
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 2 tells the host which top tab this is, followed by the selected sub-tab index
                // (0 or 1).
                listener.setTopNewsTitle(2, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The host's TabLayout lives longer than this view. Without this removal, later tab
        // changes would keep calling into a destroyed page, and a rebuilt view would add a second
        // listener.
        if (titleTabLayout != null && tabSelectedListener != null) {
            titleTabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        titleTabLayout = null;
        tabSelectedListener = null;
        super.onDestroyView();
    }
}
