/*
 * Shows one tab per expert-comment category in a ViewPager driven by a SlidingTabLayout, with each
 * page an ExpertCommentFragment. onAttach loads the matching name and key string arrays and takes
 * the host as the OnCommentNameListener. onCreateView finds the views, and onViewCreated then
 * wires everything through setupPager, so by then the views and the arrays are both ready. While
 * pages scroll, the current category name is pushed to the host, and each selected page sends an
 * analytics event built from its key. The inner adapter reads the same arrays and this fragment's
 * currentPosition.
 */
package com.zennoza.gold.expert.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.ScreenUtils;
import com.zennoza.gold.expertcomment.listener.OnCommentNameListener;
import com.zennoza.gold.m131.view.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * 评论Tab Fragment
 */
public class CommentTabsFragment extends Fragment {

    // view
    private ViewPager viewPager;

    private SlidingTabLayout tabLayout;

    private RelativeLayout backTopView;

    // adapter
    private CommentPagerAdapter pagerAdapter;

    // data
    private String[] commentNames;

    /**
     * Indexed by the same position as commentNames, so it needs at least as many entries, in the
     * same order; each key goes to its page's arguments and into that page's analytics event id.
     */
    private String[] commentKeys;

    /**
     * The host activity; the cast in onAttach throws ClassCastException if the host does not
     * implement OnCommentNameListener.
     */
    private OnCommentNameListener commentListener;

    /**
     * Last page index reported to the listener; -1 matches no real position, so the first
     * onPageScrolled call always reports a name.
     */
    private int currentPosition = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        commentListener = (OnCommentNameListener) context;
        // Loading the arrays here means they exist before setupPager runs in onViewCreated, which
        // needs their length for the offscreen limit and the page count.
        commentNames = getResources().getStringArray(R.array.NewsExpertCommentName);
        commentKeys = getResources().getStringArray(R.array.NewsExpertCommentKey);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager always starts on the first tab.
        setupPager(0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m134news_expert_comment_sliding_f, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        backTopView = (RelativeLayout) view.findViewById(R.id.back_top);
        return view;
    }

    private void setupPager(int currentItem) {
        // The back-top view closes the hosting activity; getActivity returns null once the
        // fragment is detached, hence the check.
        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // Built on this fragment's child fragment manager, so the page fragments are nested under
        // this fragment rather than the activity.
        pagerAdapter = new CommentPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        // position is 0 for the centred page and ±1 one page away, so the value
                        // runs from 1 down to 0; the scale n/5 + 0.8 gives 1.0 when centred, 0.9
                        // at position 0.5 and 0.8 at position 1.
                        final float normalizedposition = Math.abs(Math.abs(position) - 1);
                        page.setScaleX(normalizedposition / 5 + 0.8f);
                        page.setScaleY(normalizedposition / 5 + 0.8f);
                    }

                }
        );

        // With N names the limit is N-1, so every page stays alive and none is rebuilt when
        // jumping between tabs.
        viewPager.setOffscreenPageLimit(commentNames.length - 1);
        //设置标题偏移量
        tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(getActivity()) / 2);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a swipe; comparing with currentPosition
                // sends each change of the position to the host only once.
                if (currentPosition != position) {
                    commentListener.onClickCommentName(commentNames[position]);
                    currentPosition = position;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The event id is "M_" followed by the page's key, e.g. key "abc" gives "M_abc".
                MobclickAgent.onEvent(getContext(), "M_" + commentKeys[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * Non-static inner class, so it reads commentNames, commentKeys and currentPosition straight
     * from the fragment.
     */
    class CommentPagerAdapter extends FragmentStatePagerAdapter {

        public CommentPagerAdapter(Fragment f) {
            super(f.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            // Before onAttach has filled the array, the pager has zero pages.
            return commentNames == null ? 0 : commentNames.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return commentNames[position];
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh fragment is built whenever the adapter needs this page;
            // current_item_position carries currentPosition as it stands at that moment, -1 if no
            // scroll has been reported yet.
            ExpertCommentFragment fragment = new ExpertCommentFragment();
            Bundle args = new Bundle();
            args.putInt("current_item_position", currentPosition);
            args.putInt("news_position", position);
            args.putString("MOMM_KEY", commentKeys[position]);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
