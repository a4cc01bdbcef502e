/*
 * Pager screen for news articles opened from a push or a list, fed by parallel string lists in the
 * launching Intent. Index i of ids, titles, times, images and columns describes one article.
 * onCreate reads the extras, chooses the favorite store and builds the pager; with exactly one
 * article it builds newsModel and marks that id read. Favoriting a push article whose title is
 * empty first asks the server for its details through fetchPushNews. Back and Home always open
 * MainA when it is not running. An optional ad banner WebView has its JavaScript turned off in
 * onStop and back on in onResume.
 */
package com.zennoza.gold.m1010.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.util.ActivityHelper;
import com.zennoza.gold.a0000.util.AdHelper;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.a0000.util.PriceCallback;
import com.zennoza.gold.a0000.network.ApiClient;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.ui.MainA;
import com.zennoza.gold.m1010.db.FavoriteStore;
import com.zennoza.gold.m1010.data.NewsModel;
import com.zennoza.gold.m1010.listener.OnNewsSelectedListener;
import com.zennoza.gold.mxxxx.util.DeviceUtils;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.zennoza.gold.sharedialog.ShareDialog;

import java.util.ArrayList;

public class PushNewsDetailFA extends BaseActivity implements OnNewsSelectedListener {

    PushPagerAdapter pagerAdapter;
    ViewPager pager;

    ArrayList<String> ids;
    ArrayList<String> titles;
    ArrayList<String> times;
    ArrayList<String> images;
    /**
     * saveNews indexes titles, columns and ids by the pager position, so each needs an entry per
     * page.
     */
    ArrayList<String> columns;

    String newsPosition;
    /**
     * Taken from the news_column extra, not from the columns list; it drives both the favorite
     * store choice and the ad lookup.
     */
    private String column;
    private RelativeLayout bottomBar;

    private SharedPreferences readPrefs;
    private RadioGroup radioGroup;

    private RelativeLayout adLayout;
    private Button adButton;
    private WebView adWebView;
    private SharedPreferences adPrefs;

    private String adImageUrl;
    String adUrl;
    String adTitle;

    String source;

    /**
     * 收藏按钮
     */
    MenuItem favoriteItem;
    NewsModel newsModel;
    private String selectedId;
    /**
     * Built with the column name for the magazine column and with oid for every other column.
     */
    FavoriteStore favoriteStore;
    String oid;

    boolean hidden;
    int selectedTab;

    /**
     * When this equals NEWS_SHOU_CANG the ad banner stays hidden.
     */
    private String keptColumns = null;

    /**
     * Receives the delayed message with code 935 that onPrepareOptionsMenu posts, carrying the
     * Menu as obj.
     */
    final Handler handler = new PushDetailHandler(this);

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        if (adWebView != null) {
            adWebView.getSettings().setJavaScriptEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        if (adWebView != null) {
            // initAd always looks the WebView up, so this is null only if the layout has no
            // adWebView.
            adWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_news_detail);
        ActivityHelper.register(this);
        ids = getIntent().getStringArrayListExtra("newsData_ids");
        titles = getIntent().getStringArrayListExtra("newsData_titles");
        times = getIntent().getStringArrayListExtra("newsData_times");
        images = getIntent().getStringArrayListExtra("newsData_images");
        columns = getIntent().getStringArrayListExtra("newsData_columns");

        column = getIntent().getStringExtra("news_column");
        // Must be a decimal string, because initPager passes it to Integer.parseInt.
        newsPosition = getIntent().getStringExtra("news_position");
        source = getIntent().getStringExtra("come4");
        oid = getIntent().getStringExtra("oid");
        keptColumns = getIntent().getStringExtra("news_keeped_columns");
        if (column != null && column.equals("news_column_magzine"))
            favoriteStore = new FavoriteStore(this, column);
        else {
            favoriteStore = new FavoriteStore(this, oid);
        }
        // initPager sets readPrefs, which markRead needs, so it has to run first.
        initPager();
         if (ids != null && ids.size() == 1) {
            markRead(ids.get(0));
        }
        initAd();

        bottomBar = (RelativeLayout) this.findViewById(R.id.rl_bottom);
        radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
        // -1 means no saved tab; any other index must address a RadioButton inside radioGroup.
        selectedTab = DeviceUtils.getCheckedIndex(this);
        if (selectedTab > -1) {
            ((RadioButton) radioGroup.getChildAt(selectedTab)).setChecked(true);
        }

        radioGroup.setOnCheckedChangeListener(new PushRadioCheckListener(this));
    }

    private void initAd() {
        adButton = (Button) findViewById(R.id.adButton);
        adButton.setOnClickListener(new PushAdClickListener(this));
        adLayout = (RelativeLayout) findViewById(R.id.adLayout);
        adWebView = (WebView) findViewById(R.id.adWebView);
        adPrefs = getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
        adLayout.setVisibility(View.GONE);
        adTitle = "";
        // The banner shows only with a column, a source other than home2015, and a stored key
        // equal to ADVERT_<column>_DETAIL. Example: for column news_gold,
        // keyADVERT_news_gold_DETAIL must hold ADVERT_news_gold_DETAIL. The list must also not be
        // kept under NEWS_SHOU_CANG.
        if (column != null && !"home2015".equals(source) && ("ADVERT_" + column + "_DETAIL").equals(adPrefs.getString("keyADVERT_" + column + "_DETAIL", "")) && !"NEWS_SHOU_CANG".equals(keptColumns)) {
            adLayout.setVisibility(View.VISIBLE);
            adUrl = adPrefs.getString("urlADVERT_" + column + "_DETAIL", "");
            adImageUrl = adPrefs.getString("image_urlADVERT_" + column + "_DETAIL", "");
            adTitle = adPrefs.getString("titleADVERT_" + column + "_DETAIL", "广告位");
            try {
                //启用支持javascript
                WebSettings settings = adWebView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                // The image URL is opened as a page; an exception is printed and leaves the banner
                // visible.
                adWebView.loadUrl(adImageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // JavaScript is turned on again in onResume.
        if (adWebView != null) {
            adWebView.getSettings().setJavaScriptEnabled(false);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adButton:
                // An empty ad title becomes a single space before it is handed to AdHelper.openAd.
                if ("".equals(adTitle))
                    adTitle = " ";
                AdHelper adHelper = new AdHelper();
                adHelper.openAd(this, adUrl, adTitle);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void initPager() {   //用ArrayList<String>
        readPrefs = this.getSharedPreferences("prefs_read_news", Context.MODE_MULTI_PROCESS);
        pagerAdapter = new PushPagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager) this.findViewById(R.id.news_pager);
        pager.setAdapter(pagerAdapter);
        // Setting the page before attaching the listener keeps the start page from reaching
        // PushPagerChangeListener.
        pager.setCurrentItem(Integer.parseInt(newsPosition));
        pager.setOnPageChangeListener(new PushPagerChangeListener(this));

        // Only a single article gets a newsModel; otherwise it stays null and toggleFavorite
        // returns early.
        if (ids != null && ids.size() == 1) {
            newsModel = new NewsModel();
            newsModel.setOid(oid);
            newsModel.setNews_id(ids.get(0));
            newsModel.setNews_title(titles.get(0));
            newsModel.setNews_time(times.get(0));
            newsModel.setNews_image(images.get(0));
            newsModel.setNews_column(columns.get(0));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.news_detail_ab, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Unlike a plain list screen, every exit via Home starts MainA when it is not
                // already running.
                if (PriceCallback.isActivityRunning(getActivityContext(), "MainA")){
                    finish();
                }else{
                    Intent intent = new Intent(getActivityContext(), MainA.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.action_favorite:
                toggleFavorite(item);
                break;
            case R.id.action_share:
                saveNews(newsModel);
                break;
            case R.id.action_full_screen:
                if (bottomBar != null) {
                    // Above API 10 the bottom bar slides. Older releases set it INVISIBLE when
                    // hidden is true, VISIBLE otherwise, and flip the flag.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        slideView(bottomBar, hidden);
                    } else {
                        bottomBar.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
                        hidden = hidden ? false : true;
                    }
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // 更新收藏状态
        Message msg = handler.obtainMessage();
        // The menu is posted with code 935 and a 100 ms delay, so the favorite icon is set after
        // menu preparation returns.
        msg.obj = menu;
        msg.what = 935;
        handler.sendMessageDelayed(msg, 100);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The title is the favorite state that toggleFavorite reads back.
     */
    private void setFavoriteIcon(MenuItem item, boolean favorited) {
        item.setIcon(favorited ? getResources().getDrawable(R.drawable.ic_action_favor)
                : getResources().getDrawable(R.drawable.ic_action_favor_outline));
        item.setTitle(favorited ? "取消收藏" : "收藏");
    }

    /**
     * Sets the icon by whether the store's ids contain newsModel's id; with no newsModel or id the
     * icon is left as inflated.
     */
    void updateFavoriteState(Menu menu) {
        favoriteItem = menu.findItem(R.id.action_favorite);
        ArrayList<String> favoritedIds = favoriteStore
                .getFavoriteIds();
        if (newsModel != null && newsModel.getNews_id() != null) {
            setFavoriteIcon(favoriteItem,
                    favoritedIds.contains(newsModel.getNews_id()));
        }
    }

    /**
     * Reuses the stored menu item and skips until both the menu item and the store exist.
     */
    final void refreshFavorite() {
        if (favoriteItem != null && favoriteStore != null) {
            ArrayList<String> favoritedIds = favoriteStore
                    .getFavoriteIds();
            if (newsModel != null && newsModel.getNews_id() != null)
                setFavoriteIcon(favoriteItem,
                        favoritedIds.contains(newsModel.getNews_id()));
        }
    }

    /**
     * 点击收藏按钮后调用此方法
     *
     * @param item
     */
    public void toggleFavorite(MenuItem item) {
        if (item == null || newsModel == null)
            return;
        if ("收藏".equals(item.getTitle().toString())) {
            // An empty title marks a push article whose details are not loaded yet, so it is
            // fetched from the server instead of being stored now. getNews_title must not be null
            // here.
            if (newsModel.getNews_title().equals("")) {  //推送资讯收藏
                fetchPushNews();
            } else {    //普通资讯收藏
                favoriteStore.addFavorite(newsModel);
                setFavoriteIcon(item, true);
                Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
            }
        } else if ("取消收藏".equals(item.getTitle().toString())) {
            // Deleting needs only the id, so push articles are removed the same way as list
            // articles.
            favoriteStore.deleteFavorite(newsModel.getNews_id());
            setFavoriteIcon(item, false);
            Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
        }
    }

    public void saveNews(NewsModel newsModel) {
        int i = pager.getCurrentItem();
        ShareDialog shareDialog = new ShareDialog(this, ShareDialog.TYPE_WEBPAGE, titles.get(i));
        // The share link uses the column and id at the current pager index, with &share=android
        // appended.
        shareDialog.setUrl(new NewsUrlHelper(this).buildNewsUrl(columns.get(i), ids.get(i)) + "&share=android");
        shareDialog.showDialog();
    }

    @Override
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Stores read ids as one comma-joined string with a leading comma. Example: ,42 plus id 43
     * gives ,42,43. The check wraps both sides in commas, so 4 never matches 42.
     */
    public void markRead(String selectedId) {
        if (titles == null || titles.size() <= 0)
            return;
        String readIds = readPrefs.getString("read_news_id", "");
        if (!(readIds + ",").contains("," + selectedId + ",")) {
            readIds = readIds + "," + selectedId;
            readPrefs.edit().putString("read_news_id", readIds).commit();
        }
    }

    public void slideView(View view, Boolean hidden) {
        // With hidden true the view slides down by its height; with false it is made visible first
        // and slides back to 0 over 300 ms.
        ObjectAnimator slider = ObjectAnimator.ofFloat(view, "translationY", hidden ? 0 : view.getHeight(), hidden ? view.getHeight() : 0).setDuration(300);
        if (!hidden)
            view.setVisibility(View.VISIBLE);
        slider.start();
        slider.addListener(new PushSlideAnimListener(this, view));
    }

    public void fetchPushNews() {
        String user = ApiUtil.getUserId(getActivityContext());
        // The request is signed from the article id; PushNewsCallback receives the result with
        // this activity.
        String option = ApiUtil.buildSign(newsModel.getNews_id());
        ApiClient.getInstance().getPushNews("YOUR_API_KEY", user, newsModel.getNews_id(), option, new PushNewsCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Same rule as Home: MainA is started when it is not running, then this screen finishes.
        if (PriceCallback.isActivityRunning(getActivityContext(), "MainA")){
            finish();
        }else{
            Intent intent=new Intent(getActivityContext(), MainA.class);
            startActivity(intent);
            finish();
        }
        super.onBackPressed();
    }
}
