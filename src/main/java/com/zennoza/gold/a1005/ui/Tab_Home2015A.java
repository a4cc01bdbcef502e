/*
 * Drives the home tab screen: a list of news rows with a footer, pull-to-refresh, a banner pager,
 * and shortcut buttons that open other screens. onCreate builds the footer, then runs initViews,
 * initAdapters and loadAdConfig in that order before loadData. loadData starts a HomeDataTask.
 * showCachedData then copies the banner items from dataSource into the static bannerList and
 * refreshes the list. Whether views are rebuilt on refresh depends on hasData, which reads that
 * static list, so the state is shared by every instance. A handler message 273 is scheduled on
 * resume and refresh and removed on pause.
 */
package com.zennoza.gold.a1005.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.callback.RefreshCallback;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.util.IntentHelper;
import com.zennoza.gold.a0000.util.NetworkUtil2;
import com.zennoza.gold.a0000.util.NewsParser;
import com.zennoza.gold.a1003.ui.A1003ListA;
import com.zennoza.gold.a1005.model.BannerData;
import com.zennoza.gold.a1005.model.BannerItem;
import com.zennoza.gold.a1006.ui.MessageBoxA;
import com.zennoza.gold.a1007.ui.A1007Analyst_QA_A;
import com.zennoza.gold.a1024.ui.A1024MarketNewspaperFA;
import com.zennoza.gold.exchange.ui.ExchangeA;
import com.zennoza.gold.m1005.ui.FreshNewsFA;
import com.zennoza.gold.m1010.ui.M1010_NewsA;
import com.zennoza.gold.m121.ui.MainPriceListA;
import com.zennoza.gold.m1010.ui.RssOrderedListA;
import com.zennoza.gold.m2001.ui.M2001KGameTop10;
import com.zennoza.gold.m2002.ui.M2002LogoView;
import com.zennoza.gold.m227.ui.GoldShopA;
import com.zennoza.gold.mxxxx.util.DeviceUtils;
import com.zennoza.gold.mxxxx.ui.MXXXXLoginA;
import com.zennoza.gold.trading.tactivitys.TRankingA;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Tab_Home2015A extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener , RefreshCallback{
    private TextView footerText;
    private ProgressBar progressBar;

    private ImageButton backButton;

    NetworkUtil2 dataHelper;
    NewsParser shareHelper;
    private SharedPreferences prefs;
    /**
     * These defaults are opened by adImageButton; onAdLoaded overwrites either one only with
     * non-null values.
     */
    private String adTitle = "实时解盘";
    private String adHomeUrl = "http://ad.example/web/M_AdReg.aspx?kind=htcjappssjp";
    private SwipeRefreshLayout swipeRefresh;
    ListView listView;
    View footerView;

    /**
     * The handler is bound to this activity and receives the delayed messages 273 and 961 posted
     * below.
     */
    final Handler handler = new HomeHandler(this);

    /**
     * Read only in onResume: 0 schedules message 273 after 10000 ms, and any other value after
     * 5000 ms.
     */
    int loadState = 0;
    int[] rowLayoutIds = {R.layout.a1005_list_imgnews, R.layout.a1005_list_shortcuts1, R.layout.a1005_list_shortcuts2, R.layout.a1005_list_image_shortcuts};

    HomeListAdapter listAdapter;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Removing the pending message first keeps at most one 273 queued, however often the
        // screen resumes.
        handler.removeMessages(273);
        if ( loadState == 0  )
            handler.sendEmptyMessageDelayed(273, 10000L);
        else
            handler.sendEmptyMessageDelayed(273, 5000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        handler.removeMessages(273);
    }

    @Override
    public void onRefresh() {
        // Views, adapters and ad config are rebuilt only while bannerList is empty. The data load
        // and the 10 s reschedule of 273 happen on every refresh.
        if ( !hasData() ) {
            initViews();
            initAdapters();
            loadAdConfig();
        }

        //load data
        loadData();
        handler.removeMessages(273);
        handler.sendEmptyMessageDelayed(273 , 10000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_home2015);
        listView = (ListView)findViewById(R.id.indexList);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is added before initAdapters sets the adapter. On older Android versions,
        // addFooterView must precede setAdapter.
        footerView = inflater.inflate(R.layout.feed_footer, null, false);
        footerText = (TextView)footerView.findViewById(R.id.footerText);
        progressBar = (ProgressBar)footerView.findViewById(R.id.progressBar);
        // The footer starts hidden; showCachedData makes it visible once a load finishes.
        progressBar.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);

        initViews();
        initAdapters();
        loadAdConfig();

        loadData();
    }

    private void initViews() {
        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.pull_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.heyua_color));

        backButton = (ImageButton)this.findViewById(R.id.button_back);
        shareHelper = new NewsParser();
        dataHelper =  new NetworkUtil2();

    }

    private void initAdapters() {
        // A new adapter and click listener are created on each call, so calling this again from a
        // refresh replaces the list's adapter.
        tabAdapter = new HomeTabPagerAdapter(this, getSupportFragmentManager());
        listAdapter = new HomeListAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new HomeItemClickListener(this));
    }

    /**
     * Shows the footer spinner and starts a load. Unlike loadData, it does not check the network
     * or reset dataLoaded.
     */
    final void startLoad() {
        showLoading();
        executeTask(new HomeDataTask(this, new HomeDataCallback(this)));
    }

    private void showFooter(String text, boolean hide) {
        if ( hide ) {
            footerView.setVisibility(View.GONE);
            // Hiding also collapses the footer with a negative top padding equal to its height.
            // For a 90 px footer the top padding becomes -90, so it takes no space in the list.
            footerView.setPadding(0, -footerView.getHeight(), 0, 0);
        } else {
            footerView.setVisibility(View.VISIBLE);
            footerView.setPadding(0, 0, 0, 0);
        }
        footerText.setText(text);
        footerText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void showLoading() {
        footerText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches on the clicked view's id. Most cases open a screen through IntentHelper with a
     * tag string as the first argument. The two game buttons fall back to the login screen when no
     * user is logged in.
     */
    public void onClick(View v) {
        Intent intent = null;
        switch(v.getId()) {
            case R.id.button1:  //实时直播
                IntentHelper.openActivity(this, "LIVE", FreshNewsFA.class);
                break;
            case R.id.button2:
                IntentHelper.openActivity(this, "STOCK", A1024MarketNewspaperFA.class);
                break;
            case R.id.button3://beta
                intent = new Intent(this, M1010_NewsA.class);
                intent.putExtra("OID_SUB_OTCBETA", "101");
                IntentHelper.openIntent(this, intent, "OTCBETA");
                break;
            case R.id.button4://金价查询
                IntentHelper.openActivity(this, "GOLD_PRICE", GoldShopA.class);
                break;
            case R.id.button5:
                IntentHelper.openActivity(this, "PAPER", RssOrderedListA.class);
                break;
            case R.id.button6://分析工具
                IntentHelper.openActivity(this, "TOOL", A1003ListA.class);
                break;
            case R.id.button7:
                IntentHelper.openActivity(this, "EARLY", MessageBoxA.class);
                break;
            case R.id.button8://微论坛
                IntentHelper.openWebPage(this, "M_TOOL_FORUM", "http://my.example/");
                break;
            case R.id.button9://排行榜
                IntentHelper.openActivity(this, "TOP", TRankingA.class);
                break;
            case R.id.button10://交易所
                IntentHelper.openActivity(this, "EXCHANGE", ExchangeA.class);
                break;
            case R.id.button11:
                // A static field on the target class is set before the screen is opened, so the
                // value is visible to every instance of that class.
                MainPriceListA.flag = "flag_yb";
                IntentHelper.openActivity(this, "WEN", MainPriceListA.class);
                break;
            case R.id.button12:
                IntentHelper.openActivity(this, "ANSWER", A1007Analyst_QA_A.class);
                break;
            case R.id.adImageButton:
                IntentHelper.openTitledWebPage(this, "ADVERT_HOME_G9", adTitle,  adHomeUrl);
                break;
            case R.id.imageButton1:
                if (DeviceUtils.isLoggedIn(this)) {
                    IntentHelper.openActivity(this, "GAME_KLINE", M2001KGameTop10.class);
                }else {
                    IntentHelper.launchActivity(this,MXXXXLoginA.class);
                }
                break;
            case R.id.imageButton2:
                if (DeviceUtils.isLoggedIn(this)) {
                    IntentHelper.openActivity(this, "GAME_USD", M2002LogoView.class);
                }else {
                    IntentHelper.launchActivity(this,MXXXXLoginA.class);
                }
                break;
            case R.id.imageButton3:
                IntentHelper.openWebPage(getHostActivity(), "WEIPAN", "http://trade.example:8092/index.html");
                break;
            case R.id.shareImageButton:
                IntentHelper.openTitledWebPage(this, "GOLD_ANALYST", getResources().getString(R.string.share_gold_status), "http://t.example/index/livetrade/mobile/analyst_list.html");
                break;
            case R.id.footerRefresh:
                // The footer retry runs a full rebuild and reload only when no banners are held;
                // otherwise the click does nothing.
                if ( !hasData() ) {
                    initViews();
                    initAdapters();
                    loadAdConfig();
                    loadData();

                    handler.removeMessages(273);
                    handler.sendEmptyMessageDelayed(273, 10000L);
                }
                break;
        }
    }

    @Override
    public void onAdLoaded(String title, String url) {
        // A null argument leaves the previous title or URL in place.
        if (url!=null) {
            adHomeUrl=url;
        }
        if (title!=null) {
            adTitle = title;
        }
    }

    protected void setRefreshEnabled(boolean enabled) {
        // swipeRefresh is assigned only in initViews, so this call is ignored if it runs earlier.
        if ( swipeRefresh != null )
            swipeRefresh.setEnabled(enabled);
    }

    private void loadData() {
        // dataLoaded is cleared so that the next showCachedData call applies the new results.
        dataLoaded = false;
        columnId = "0";
        if ( NetworkUtil2.isNetworkAvailable(this) ) {
            // Any pending 961 is replaced by one due in 1 s. With no network, only the refresh
            // spinner is stopped and no task runs.
            handler.removeMessages(961);
            handler.sendEmptyMessageDelayed(961, 1000L);
            executeTask(new HomeDataTask(this, new HomeDataCallback(this)));
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    private <T extends AsyncTask> void executeTask(T t) {
        // From Honeycomb on, the thread pool executor is used, so several tasks can run at once
        // instead of queuing on the default serial executor.
        if ( Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB ) {
            t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null);
        } else {
            t.execute(null, null);
        }
    }

    final void showCachedData() {
        // The dataLoaded guard makes the update apply at most once per load. If dataSource yields
        // no banners, dataLoaded stays false and a later call can try again. The footer is shown
        // and the spinner stopped either way.
        if ( !dataLoaded ) {
            if ( dataSource != null )
                bannerList = dataSource.bannerItems;

            if ( listAdapter != null && hasData() ) {
                listAdapter.notifyDataSetChanged();
                dataLoaded = true;
            }

            footerView.setVisibility(View.VISIBLE);
            footerView.setPadding(0, 0, 0, 0);
            swipeRefresh.setRefreshing(false);
        }
    }

    final boolean hasData() {
        return bannerList != null && bannerList.size() > 0;
    }

    /**
     * Static, so every instance of this activity shares it and it outlives recreation within the
     * same process. It starts empty, so hasData is false on first launch.
     */
    static List<BannerItem> bannerList = new ArrayList<BannerItem>();
    ArrayList<View> bannerViews;
    BannerPagerAdapter bannerAdapter;
    TextView bannerTitle;
    String columnId = "0";
    BannerData dataSource;
    HomeTabPagerAdapter tabAdapter;
    String adUrl="";
    String adName="";
    ViewPager viewPager;
    RadioGroup tabGroup;
    boolean dataLoaded;

    /**
     * Builds three image views. Only the first item's title is shown, and the first radio tab is
     * checked. Images are loaded and added only when bannerList holds more than two items; with
     * two or fewer, the pager gets an empty view list.
     */
    public synchronized void showBanners() {
        if ( viewPager != null ) {
            viewPager.removeAllViews();
            bannerViews = new ArrayList<View>();

            for (int index = 0; index < 3; index++) {
                ImageView imgView = new ImageView(this);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                imgView.setBackgroundResource(R.drawable.bg_news);
                if ( index == 0 && bannerTitle != null ) {
                    bannerTitle.setText(bannerList.get(index).title);
                    if ( tabGroup != null )
                        ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
                }
                if ( bannerList.size() > 2 ) {
                    // Glide shows bg_news until the remote image arrives.
                    Glide.with(this).load(bannerList.get(index).imageUrl).placeholder(R.drawable.bg_news).into(imgView);
                    bannerViews.add(imgView);
                }
            }
            bannerAdapter = new BannerPagerAdapter(this, bannerViews);
            viewPager.setAdapter(bannerAdapter);
        }
    }

    private void loadAdConfig() {

        // MODE_MULTI_PROCESS makes the preferences reload values written by another process.
        prefs = getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS );
        // adUrl and adName are set only when the stored marker key matches. A missing title falls
        // back to "jsonkey".
        if ( "ADVERT_HOME_T1".equals(prefs.getString("keyADVERT_HOME_T1", "")) ) {
            adUrl = prefs.getString("urlADVERT_HOME_T1", "");
            adName = prefs.getString("titleADVERT_HOME_T1", "jsonkey");
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling is handed to the activity that hosts this one, instead of finishing this
        // screen.
        this.getParent().onBackPressed();
    }

}
