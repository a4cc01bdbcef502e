/*
 * Hosts a four-page swipeable tab bar whose pages are prebuilt child fragments, and reports tab
 * changes to the hosting activity through AnalystView. onAttach stores the activity as the
 * callback; onCreateView builds the fragments and calls setupTabs, which wires a ViewPager,
 * icon-and-text tabs and a selection listener. Selecting a tab updates the host's title and ad
 * type by position and logs an analytics event. The fourth tab needs a login, and a delayed
 * Handler message moves the selection back to the last accepted tab when the user is not logged
 * in.
 */
package com.zennoza.gold.m218.fragment;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.ActivityFragment;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.m151.ui.UserLoginA;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m218.data.Const218;
import com.zennoza.gold.m218.fragment.manage.AnalystManageTabF;
import com.zennoza.gold.analyst.fragment.strategy.AnalystStrategyFragment;
import com.zennoza.gold.analyst.fragment.strategy.StrategyTabFragment;
import com.zennoza.gold.analyst.fragment.strategy.StrategyTabFragment2;
import com.zennoza.gold.m218.listener.AnalystView;
import com.umeng.analytics.MobclickAgent;

public class AskMainFragment extends ActivityFragment {

    View rootView;

    /**
     * Both arrays are read by tab position, so adTypes needs an entry for every tab.
     */
    private String[] titles = Const218.titles;
    private String[] adTypes = Const218.adType;
    private Fragment[] fragments;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TypedArray tabImages;

    private TabPagerAdapter pagerAdapter;

    private AnalystView callback;
    private Activity activity;
    /**
     * Last tab the selection listener accepted; the handler selects it again when entry to the
     * login-gated tab is refused.
     */
    private int selectedPosition = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity = activity;
            // An activity that does not implement AnalystView makes the cast fail, and attaching
            // then fails with a ClassCastException instead of failing later in onCreateView.
            callback = (AnalystView) activity;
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

        rootView = inflater.inflate(R.layout.m218ht_ask_main_f, container, false);

        // The first tab's ad type is opened here because the listener added in setupTabs only
        // reports later selections.
        callback.openReferenceAD(adTypes[0]);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);

        StrategyTabFragment2 newsAll = new StrategyTabFragment2();
        AnalystStrategyFragment integrated = new AnalystStrategyFragment();
        StrategyTabFragment options = new StrategyTabFragment();
        AnalystManageTabF ai = new AnalystManageTabF();

        fragments = new Fragment[4];
        fragments[0] = options;
        fragments[1] = integrated;
        fragments[2] = newsAll;
        fragments[3] = ai;

        setupTabs(0);

        return rootView;
    }

    private void setupTabs(final int position) {
        tabImages = getResources().obtainTypedArray(R.array.m218_tabSpecImgs);
        pagerAdapter = new TabPagerAdapter(this);

        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of three keeps every page's fragment alive, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(3);

        // Scales neighbouring pages down to 80% as they move away from the center
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Worked values: position 0 gives 1 and full size; position ±0.5 gives 0.5 and
                // scale 0.9; position ±1 gives 0 and scale 0.8. Past ±1 the value rises again, so
                // position 2 gives scale 1.0.
                float normalizedposition = Math.abs(Math.abs(position) - 1);
                page.setScaleX(normalizedposition / 5 + 0.8f);
                page.setScaleY(normalizedposition / 5 + 0.8f);
            }
        });

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager creates one tab per adapter page from getPageTitle, so custom views
        // can only be attached after this call and before tabImages is recycled.
        tabLayout.setupWithViewPager(viewPager);

        int tabs = tabLayout.getTabCount();

        for (int i = 0; i < tabs; i++) {
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }
        tabImages.recycle();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();

                if (pos != 0) {
                    hideAd();
                }
                if (pos == 3) {

                    if (LoginUtils.isLoggedIn(getAppActivity())) {

                    } else {
                        // Not logged in: open login and switch back to the previous tab
                        Navigator.startActivity2(getAppActivity(), UserLoginA.class);
                        // Returning here leaves selectedPosition at the previous tab; after 200 ms
                        // the handler reselects it, which runs this listener again for that tab.
                        handler.sendEmptyMessageDelayed(1, 200);
                        return;
                    }
                }
                callback.setTopNewsTitle(pos, -1);
                callback.openReferenceAD(adTypes[pos]);
                selectedPosition = pos;
                // Log
                MobclickAgent.onEvent(AskMainFragment.this.getAppActivity(), "M_" + adTypes[pos]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //Log
        MobclickAgent.onEvent(this.getAppActivity(), "M_" + adTypes[position]);
        callback.setTopNewsTitle(0, 0);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    tabLayout.getTabAt(selectedPosition).select();
                    break;
                default:
                    break;
            }
        }
    };

    public void hideAd() {
    }

    @Override
    public void onPause() {
        super.onPause();
        hideAd();
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(Fragment f) {
            super(f.getChildFragmentManager());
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
            // POSITION_NONE marks every page stale on notifyDataSetChanged, so the ViewPager
            // removes all pages and asks getItem for them again.
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    private View createTabView(int position) {
        // Inflated with no parent because the TabLayout adds the view itself; the icon and the
        // title share the same position index.
        View view = LayoutInflater.from(getAppActivity()).inflate(R.layout.m100tabview_img_text, null);
        ImageView icon = (ImageView) view.findViewById(R.id.img);
        icon.setImageDrawable(tabImages.getDrawable(position));
        TextView text = (TextView) view.findViewById(R.id.titletab);
        text.setText(titles[position]);
        return view;
    }

}
