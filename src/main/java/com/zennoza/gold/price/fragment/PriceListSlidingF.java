/*
 * Shows a quotes screen: a row of sliding tabs drives a ViewPager with one page fragment per tab,
 * and in any mode other than "flag_yb" a left drawer holds two grids that jump to a tab.
 * onCreateView builds the tab list first, from SharedPreferences counts read in onAttach or from a
 * fixed list in "flag_yb" mode, and picks the matching layout. onViewCreated then attaches the
 * pager adapter and tab strip and sets up the drawer. The grids are filled later through a delayed
 * Handler message. The static flag, drawer views and drawerOpen state are shared with the static
 * broadcast receiver, which opens or closes the drawer from outside.
 */
package com.zennoza.gold.price.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.core.util.ScreenUtils;
import com.zennoza.gold.m123.db.CustomPriceDao;
import com.zennoza.gold.m131.callback.NewsDetailView;
import com.zennoza.gold.m131.view.SlidingTabLayout;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情列表页：顶部滑动标签配合ViewPager展示各品种分类，
 * 非异币模式下左侧抽屉按国际/国内分类展示品种
 */
public class PriceListSlidingF extends Fragment {

    private Context context;
    private SharedPreferences prefs;//外汇品种配置文件

    // 国际品种对象
    private List<String> abroadNames;
    /**
     * Read in onAttach, before loadTabs uses it; it is the number of abroad tabs placed right
     * after the custom tab, so the home grid's click handler needs it to offset into tabs.
     */
    private int abroadCount = 0;
    // 国内品种对象
    private List<String> homeNames;
    /**
     * Read in onAttach; loadTabs appends this many home tabs after all the abroad tabs.
     */
    private int homeCount = 0;
    // 分类颜色
    private String[] markColors;

    private View rootView = null;
    private GridView abroadGrid;
    private GridView homeGrid;

    private ViewPager viewPager;
    private LinearLayout contentLayout;
    private RelativeLayout abroadTitleLayout;
    private RelativeLayout homeTitleLayout;
    private TextView abroadTitle;
    private TextView homeTitle;

    private SlidingTabLayout tabLayout;
    /**
     * Entry 0 is always the custom tab, because both loaders add the "CUSTOM" map first; each map
     * holds "_key" and "_name".
     */
    private ArrayList<Map<String, String>> tabs;  //行情页面要绘制的栏目
    /**
     * Static, so every instance and PriceListDrawReceiver see the same mode; onDestroyView resets
     * it to "hq", so it must be set before the next onCreateView if "flag_yb" mode is wanted.
     */
    public static String flag = "";  //页面模式标识，"flag_yb"表示异币行情
    /**
     * Handed to the drawer toggle in setupDrawer; the shown code never assigns it.
     */
    public static Toolbar toolbar;
    /**
     * Static together with leftDrawer so that the static receiver can reach the drawer of the
     * current instance.
     */
    private static DrawerLayout drawerLayout;
    private static ScrollView leftDrawer;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Starts false, as the drawer starts closed. The toggle callbacks and the flip paths keep it
     * in step, and the receiver and grid clicks choose the action from it.
     */
    private static boolean drawerOpen = false;
    /**
     * Starts at -1 so that no real position matches before the first selection; onPageSelected
     * uses it to skip repeated selections.
     */
    private int currentPage = -1;
    /**
     * The "what" code of the delayed message that fills the drawer grids.
     */
    private static final int FLAG_INIT = 0x123;
    private String customSelected;

    NewsDetailView newsDetailView;
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;
        prefs = activity.getSharedPreferences("htsetting",
                activity.MODE_PRIVATE);
        abroadCount = prefs.getInt("market_abroadLength", 0);  //国外外汇的数量
        homeCount = prefs.getInt("market_homeLength", 0);  //国内外汇的数量
        try {
            newsDetailView = (NewsDetailView) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ConfigNewsListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One colour per drawer grid row; PriceListGridAdapter indexes this array by row.
        markColors = getResources().getStringArray(R.array.mark_color);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // In "flag_yb" mode neither initViews nor the grid fill runs, so the drawer title and grid
        // fields stay null in that mode.
        if (flag.equals("flag_yb")) { //异币的時候读默认配置
            loadDefaultTabs();
            rootView = inflater.inflate(R.layout.m121price_list_sliding_yb_f, container,
                    false);
        } else {
            loadTabs();
            rootView = inflater.inflate(R.layout.m121price_list_sliding_f, container,
                    false);
            // Must come after the inflate, since initViews looks its views up in rootView.
            initViews();

            // 延迟填充抽屉内的GridView
            handler.sendEmptyMessageDelayed(FLAG_INIT, 1800);
        }
        // Both layouts must provide these two ids, because applyPagerTheme and onViewCreated use
        // the views in either mode.
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);

        applyPagerTheme();

        return rootView;
    }

    private void initViews(){
        contentLayout=(LinearLayout)rootView.findViewById(R.id.fr_lin);
        abroadTitleLayout = (RelativeLayout)rootView.findViewById(R.id.drawertitle_gj);
        homeTitleLayout = (RelativeLayout)rootView.findViewById(R.id.drawertitle_gn);
        abroadTitle = (TextView)rootView.findViewById(R.id.tv_gj);
        homeTitle = (TextView)rootView.findViewById(R.id.tv_gn);

        applyTitleTheme();
    }

    /**
     * 配置右侧上下两个标题的主题
     */
    private void applyTitleTheme(){
        // Same four views in both branches; only the night or day colour resources differ.
        if(PreferenceUtil.isDarkMode(context)){  // 黑色主题
            contentLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg_night));
            abroadTitleLayout.setBackgroundColor(getResources().getColor(R.color.activity_module_bg_night));
            abroadTitle.setTextColor(getResources().getColor(R.color.title_color_night));
            homeTitleLayout.setBackgroundColor(getResources().getColor(R.color.activity_module_bg_night));
            homeTitle.setTextColor(getResources().getColor(R.color.title_color_night));
        }else{  // 默认主题
            contentLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg));
            abroadTitleLayout.setBackgroundColor(getResources().getColor(R.color.activity_module_bg));
            abroadTitle.setTextColor(getResources().getColor(R.color.title_color));
            homeTitleLayout.setBackgroundColor(getResources().getColor(R.color.activity_module_bg));
            homeTitle.setTextColor(getResources().getColor(R.color.title_color));
        }
    }

    /**
     * 配置pager滑动栏的主题
     */
    private void applyPagerTheme(){
        // Guards against a layout that lacks either view.
        if(tabLayout!=null&&viewPager!=null){
            if(PreferenceUtil.isDarkMode(context)){
                tabLayout.setThemeMode(true);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg_night));
                viewPager.setBackgroundColor(getResources().getColor(R.color.activity_bg_night));
            }else{
                tabLayout.setThemeMode(false);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg));
                viewPager.setBackgroundColor(getResources().getColor(R.color.activity_bg));
            }
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The adapter must be set before tabLayout.setViewPager so that the strip can read the
        // titles.
        viewPager.setAdapter(new PriceListPagerAdapter(this));
        // Keeping tabs.size()-1 pages on each side keeps every page fragment alive; for example
        // the ten default tabs give a limit of nine. With only the custom tab the value is 0,
        // which ViewPager raises to 1.
        viewPager.setOffscreenPageLimit(tabs.size() - 1);  //开始加载整个页面的时候会根据页面要展示的主要按钮的个数new出响应个数的fragment给内存

        // Offsets the selected tab by half the screen width when the strip scrolls to it.
        tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(context) / 2);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) { //此處傳的是選中標籤的序列
                // Skips the title, ad and event work when the page is already current.
                if (currentPage == position) return;
                selectPage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setCurrentItem(0);  //默认选中第“零”个标签（“自选”）
        // Called directly because the pager already sits on item 0, so selecting item 0 again may
        // not report a change through onPageSelected.
        selectPage(0);
        setupDrawer(view);
    }

    /**
     * Records the page, sets the host title from the tab name, and opens an ad slot and logs an
     * analytics event keyed by the tab key. For example, the custom tab outside "flag_yb" mode
     * gives "MARKET_CUSTOM" and the event "M_MARKET_CUSTOM".
     */
    private void selectPage(int position) {
        currentPage = position;
        newsDetailView.setTopNewsTitle(tabs.get(position).get("_name"));  //修改标题
        if (flag.equals("flag_yb")) {
            newsDetailView.openReferenceAD("WEN_"+tabs.get(position).get("_key"));  //异币行情下切换对应的广告
            MobclickAgent.onEvent(this.getContext(), "M_WEN_" + tabs.get(position).get("_key"));
        }else{
            //行情页面的广告位为MARKET_加上所选分类的key
            newsDetailView.openReferenceAD("MARKET_"+tabs.get(position).get("_key"));
            MobclickAgent.onEvent(this.getContext(), "M_MARKET_" + tabs.get(position).get("_key"));
        }
    }

    /**
     * 获取自选列表
     */
    private String readCustomCodes() {
        // The DAO is opened with the current flag, so each mode reads its own custom list; it is
        // closed as soon as the summary is read.
        CustomPriceDao customPriceDao = new CustomPriceDao(context, flag);
        String customCodes = customPriceDao.getSummary();
        customPriceDao.close();

        return customCodes;
    }

    /**
     * The parameter is the view handed to onViewCreated, not the rootView field; in "flag_yb" mode
     * nothing is set up.
     */
    private void setupDrawer(View rootView) {
        if (!flag.equals("flag_yb")) {  //非异币的時候，进行设置
            // 侧滑效果
            leftDrawer = (ScrollView) rootView.findViewById(R.id.left_drawer);  //关联行情内左边的抽屉内容
            drawerLayout = (DrawerLayout) rootView
                    .findViewById(R.id.drawer_layout);
            // set a custom shadow that overlays the main content when the
            // drawer opens
            drawerLayout.setDrawerShadow(R.drawable.m121drawer_shadow, Gravity.START);

            //定义侧滑控件打开和隐藏的动作
            // ActionBarDrawerToggle ties together the the proper interactions
            // between the sliding drawer and the action bar app icon
            drawerToggle = new ActionBarDrawerToggle(
                    getActivity(), /* host Activity */
                    drawerLayout, /* DrawerLayout object */
                    toolbar, /* nav drawer icon to replace 'Up' caret */
                    R.string.navigation_drawer_open, /* "open drawer" description */
                    R.string.navigation_drawer_close /* "close drawer" description */
            ) {

                /**
                 * Called when a drawer has settled in a completely closed
                 * state.
                 */
                @Override
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                    // The toggle callbacks keep drawerOpen true only while the drawer is settled
                    // open, and pass the state on to the host.
                    drawerOpen = false;
                    newsDetailView.setDrawOpen(drawerOpen);
                }

                /**
                 * Called when a drawer has settled in a completely open
                 * state.
                 */
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    drawerOpen = true;
                    newsDetailView.setDrawOpen(drawerOpen);
                }

            };
            // Makes the toolbar icon match the drawer's current state on creation.
            drawerToggle.syncState();  //同步抽屉指示器的状态
            drawerLayout.setDrawerListener(drawerToggle);  //将 ActionBarDrawerToggle 与 DrawerLayout 绑定
        }

    }

    /**
     * Handles the "...m121.receiver.close" action, flipping the drawer between open and closed
     * through the static fields; it returns early in "flag_yb" mode, where setupDrawer does not
     * set up the drawer.
     */
    public static class PriceListDrawReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zennoza.gold.m121.receiver.close".equals(intent.getAction())) {
                if (flag.equals("flag_yb"))
                    return;
                if (drawerOpen) {
                    drawerLayout.closeDrawer(leftDrawer);
                } else {
                    drawerLayout.openDrawer(leftDrawer);
                }
                // The flag is flipped at once here, then set again by the toggle callbacks when
                // the drawer settles.
                drawerOpen = !drawerOpen;
            }
        }

    }

    /**
     * Pages are built with this fragment's child fragment manager, so they belong to this fragment
     * and not to the activity.
     */
    class PriceListPagerAdapter extends FragmentPagerAdapter {

        public PriceListPagerAdapter(Fragment parent) {
            super(parent.getChildFragmentManager());  //使用目标fragment的getChildFragmentManager
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).get("_name");
        }

        @Override
        public Fragment getItem(int position) {
            PriceListFragment priceListF = new PriceListFragment();  //专门的行情页面fragment
            Bundle args = new Bundle();
            args.putString("flag", flag);  //行情页面自带一个flag来标识是否为异币行情
            if (position != 0
                    && !"CUSTOM".equals(tabs.get(position).get("_key"))) {
                args.putString("selected", tabs.get(position).get("_key"));  //标识要获取哪几个品种的数据
                args.putString("ex", tabs.get(position).get("_key"));
                args.putString("controller", "list");
            } else {
                // Reads the custom codes from the database each time a custom page is built.
                customSelected = readCustomCodes();
                args.putString("selected", customSelected);
                args.putString("ex", "0");
                args.putString("controller", "custom");
            }

            // Every page receives its own index in addition to the mode flag.
            args.putInt("position", position);
            priceListF.setArguments(args);

            return priceListF;
        }
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    /**
     * Builds the tabs in order: custom, then abroad 0 to abroadCount-1, then home 0 to
     * homeCount-1. abroadNames and homeNames hold the same names in the same order, and the grid
     * click handlers rely on this to map a grid cell to a tab index. A missing preference key
     * yields "".
     */
    public synchronized void loadTabs() {
        tabs = new ArrayList<Map<String, String>>();
        abroadNames = new ArrayList<String>();
        homeNames = new ArrayList<String>();

        Map<String, String> map;

        map = new HashMap<String, String>();
        map.put("_key", "CUSTOM");
        map.put("_name", "自选");
        tabs.add(map);

        // With abroadCount 4 and homeCount 3 there are 8 tabs: abroad i sits at i+1, and home j
        // sits at 5+j.
        int i = 0;
        while (i < abroadCount) {
            map = new HashMap<String, String>();
            map.put("_key", prefs.getString("abroad_key_" + i, ""));
            map.put("_name", prefs.getString("abroad_name_" + i, ""));
            tabs.add(map);
            abroadNames.add(prefs.getString("abroad_name_" + i, ""));
            i++;
        }
        i = 0;
        while (i < homeCount) {
            map = new HashMap<String, String>();
            map.put("_key", prefs.getString("home_key_" + i, ""));
            map.put("_name", prefs.getString("home_name_" + i, ""));
            tabs.add(map);
            homeNames.add(prefs.getString("home_name_" + i, ""));
            i++;
        }

    }

    /**
     * 加载默认按钮给异币用的
     */
    private void loadDefaultTabs() {
        tabs = new ArrayList<Map<String, String>>();
        Map<String, String> map;

        map = new HashMap<String, String>();
        map.put("_key", "CUSTOM");
        map.put("_name", "自选");
        tabs.add(map);

        map = new HashMap<String, String>();
        map.put("_key", "NJSCAE");
        map.put("_name", "南京");
        tabs.add(map);

        map = new HashMap<String, String>();
        map.put("_key", "ZNYPJY");
        map.put("_name", "中南");
        tabs.add(map);

        map = new HashMap<String, String>();
        map.put("_key", "JINMAJIA");
        map.put("_name", "金马甲");
        tabs.add(map);

        map = new HashMap<String, String>();
        map.put("_key", "CNSCEE");
        map.put("_name", "南方");
        tabs.add(map);

        map = new HashMap<String, String>();
        map.put("_key", "JSCAEE");
        map.put("_name", "江苏");
        tabs.add(map);

        map = new HashMap<String, String>();
        map.put("_key", "WJYBK");
        map.put("_name", "福丽特");
        tabs.add(map);

        map = new HashMap<String, String>();
        map.put("_key", "HUAXIACAE");
        map.put("_name", "华夏");
        tabs.add(map);

        map = new HashMap<String, String>();
        map.put("_key", "HBCPRE");
        map.put("_name", "华中");
        tabs.add(map);

        map = new HashMap<String, String>();
        map.put("_key", "LNDDWJS");
        map.put("_name", "辽宁当代");
        tabs.add(map);
    }

    // 退出时恢复为行情模式
    @Override
    public void onDestroyView() {
        // Resetting the static flag here means a later instance starts in the default quotes mode
        // unless the flag is set again.
        flag = "hq";
        super.onDestroyView();
    }

    /**
     * Created with the default constructor, so it runs on the looper of the thread that builds the
     * fragment, the main thread, where view access is allowed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case FLAG_INIT:
                    initGrids(rootView);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * GridView填入数据
     *
     * @param v
     */
    private void initGrids(View v) {
        // Looks the grids up in the view passed in, the rootView field from onCreateView.
        abroadGrid = (GridView) v.findViewById(R.id.gridview_abroad);
        homeGrid = (GridView) v.findViewById(R.id.gridview_home);
        final PriceListGridAdapter homeGvAdapter = new PriceListGridAdapter(homeNames);  //国内品种的数据来自homeNames
        final PriceListGridAdapter abroadGvAdapter = new PriceListGridAdapter(abroadNames);  //国外品种的数据来自abroadNames
        // 国内
        homeGrid.setNumColumns(3);
        homeGrid.setAdapter(homeGvAdapter);
        homeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Skips the custom tab and all abroad tabs; with abroadCount 4, home cell 2 goes
                // to tab 1+4+2 = 7, which is home_2 in loadTabs' order.
                int menuindex = abroadCount + position + 1;
                if (!flag.equals("flag_yb")) {
                    if (drawerOpen) {
                        drawerLayout.closeDrawer(leftDrawer);
                    } else {
                        drawerLayout.openDrawer(leftDrawer);
                    }
                    // Flips the state the same way the receiver does; in practice a grid is only
                    // clickable while the drawer is open, so the drawer closes.
                    drawerOpen = drawerOpen ? false : true;
                }
                // Moving the pager fires onPageSelected, which updates the title and ad through
                // selectPage.
                viewPager.setCurrentItem(menuindex);
            }
        });
        // 国外
        abroadGrid.setNumColumns(3);
        abroadGrid.setAdapter(abroadGvAdapter);
        abroadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The +1 skips the custom tab at index 0, so abroad cell i opens tab i+1.
                int menuindex = position + 1;
                if (!flag.equals("flag_yb")) {
                    if (drawerOpen) {
                        drawerLayout.closeDrawer(leftDrawer);
                    } else {
                        drawerLayout.openDrawer(leftDrawer);
                    }
                    drawerOpen = drawerOpen ? false : true;
                }
                viewPager.setCurrentItem(menuindex);
            }
        });
    }

    /**
     * 二级抽屉展示UI的adapter
     */
    class PriceListGridAdapter extends BaseAdapter {

        /**
         * Holds the list passed in, abroadNames or homeNames, without copying it.
         */
        List<String> items;

        public PriceListGridAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            TextView item;
            // A new TextView of 90 by 30 dp is built only when no recycled view is passed in; a
            // recycled view is reused as it is.
            if (v == null) {
                item = new TextView(context);
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                        DensityUtils.dip2px(context, 90),
                        DensityUtils.dip2px(context, 30));
                item.setLayoutParams(param);
                item.setPadding(8, 8, 8, 8);
                item.setGravity(Gravity.CENTER);
            } else {
                item = (TextView) v;
            }
            item.setText(items.get(i));
            // The grids have three columns, so i/3 is the row; for example cell 7 is in row 2 and
            // takes markColors[2]. Rows from 15 on are black.
            int index = i / 3;
            if (index >= 15) { // 每行一种颜色，超过15行使用黑色
                item.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                item.setBackgroundColor(Color.parseColor(markColors[index]));
            }
            // The first row uses a different text colour from all later rows.
            if (index == 0) {
                item.setTextColor(ContextCompat.getColor(context, R.color.drawer_text_color01));
            } else {
                item.setTextColor(ContextCompat.getColor(context, R.color.drawer_text_color02));
            }
            return item;
        }
    }

}
