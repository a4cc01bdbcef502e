/*
 * Shows news articles in a swipeable pager. The articles come from parallel string lists (ids,
 * titles, times, images, columns) in the launching Intent, where index i of every list describes
 * the same article. onCreate reads the extras, picks the favorite store, builds the pager and, for
 * a single-article list, builds newsModel and marks that id as read. The favorite menu item keeps
 * its own state in its title: setFavoriteIcon writes it and toggleFavorite reads it back. An ad
 * banner WebView is shown when shared preferences hold a matching entry for the column, and its
 * JavaScript is turned off in onStop. Back and Home reopen MainA first when the screen came from a
 * push and MainA is not running.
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

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.util.ActivityHelper;
import com.zennoza.gold.a0000.util.PriceCallback;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.ui.MainA;
import com.zennoza.gold.m1010.db.FavoriteStore;
import com.zennoza.gold.m1010.data.NewsModel;
import com.zennoza.gold.m1010.listener.OnNewsSelectedListener;
import com.zennoza.gold.mxxxx.util.DeviceUtils;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.zennoza.gold.sharedialog.ShareDialog;

import java.util.ArrayList;

public class NewsDetailViewFA extends BaseActivity implements OnNewsSelectedListener {

    NewsPagerAdapter pagerAdapter;
    ViewPager pager;

    /**
     * saveNews reads titles, columns and ids at the pager's current index, so those lists need an
     * entry for every page.
     */
    ArrayList<String> ids;
    ArrayList<String> titles;
    ArrayList<String> times;
    ArrayList<String> images;
    ArrayList<String> columns;

    /**
     * Start page as a decimal string; initPager parses it with Integer.parseInt, so a null or
     * non-numeric extra throws NumberFormatException.
     */
    String newsPosition;
    /**
     * column is the first entry of columns; oid and pid come straight from the Intent and are
     * copied into newsModel.
     */
    String column,oid,pid;
    RelativeLayout bottomBar,topBar;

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
    private MenuItem favoriteItem;
    NewsModel newsModel;
    private String selectedId;
    private FavoriteStore favoriteStore;

    /**
     * Full-screen flag passed to fadeView and slideView; in this class only the pre-API-12 branch
     * of onOptionsItemSelected flips it.
     */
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
    final Handler handler = new DetailHandler(this);

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        // adWebView stays null when column is null, because loadAd then never looks it up.
        if (adWebView != null) {
            adWebView.getSettings().setJavaScriptEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        if (adWebView != null) {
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
        // Android requires window features to be requested before content is added, so this must
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_news_detail);
        ActivityHelper.register(this);
        ids = getIntent().getStringArrayListExtra("newsData_ids");
        titles = getIntent().getStringArrayListExtra("newsData_titles");
        times = getIntent().getStringArrayListExtra("newsData_times");
        images = getIntent().getStringArrayListExtra("newsData_images");
        columns = getIntent().getStringArrayListExtra("newsData_columns");
        // columns must be present and non-empty, since get(0) on a null list or an empty list
        // throws.
        column = columns.get(0);

        newsPosition = getIntent().getStringExtra("news_position");
        source=getIntent().getStringExtra("come4");
        oid=getIntent().getStringExtra("oid");
        pid=getIntent().getStringExtra("pid");
        keptColumns = getIntent().getStringExtra("news_keeped_columns");
        // The magazine column keys its favorite store by column name; every other column keys it
        // by oid.
        if (column != null && column.equals("news_column_magzine"))
            favoriteStore = new FavoriteStore(this, column);
        else {
            favoriteStore = new FavoriteStore(this, oid);
        }
        // initPager needs newsPosition and the lists read above, and it sets readPrefs, which
        // markRead uses next.
        initPager();

        // Only a single-article list is marked read here, matching the only case where initPager
        // builds newsModel.
        if (ids != null && ids.size() == 1) {
            markRead(ids.get(0));
        }
        loadAd();

        bottomBar = (RelativeLayout) this.findViewById(R.id.rl_bottom);
        topBar = (RelativeLayout) this.findViewById(R.id.rl_top);
        radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
        // Restores the saved tab. -1 means none; a non-negative index must point to a RadioButton
        // child of radioGroup.
        selectedTab = DeviceUtils.getCheckedIndex(this);
        if (selectedTab > -1) {
            ((RadioButton) radioGroup.getChildAt(selectedTab)).setChecked(true);
        }

        radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
        topBar.setOnClickListener(new TopBarClickListener(this));
    }

    private void loadAd() {
        adLayout = (RelativeLayout) this.findViewById(R.id.adLayout);
        // The banner starts hidden and is shown only when every check below passes.
        adLayout.setVisibility(View.GONE);

        if (column != null) {
            adButton = (Button) this.findViewById(R.id.adButton);
            adButton.setOnClickListener(new AdClickListener(this));
            adWebView = (WebView) this.findViewById(R.id.adWebView);
            adPrefs = this.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
            adTitle = "";
            // Example: for column news_gold, the preference keyADVERT_news_gold_DETAIL must hold
            // exactly ADVERT_news_gold_DETAIL, and keptColumns must not be NEWS_SHOU_CANG.
            if (("ADVERT_" + column + "_DETAIL").equals(adPrefs.getString("keyADVERT_" + column + "_DETAIL", "")) && !"NEWS_SHOU_CANG".equals(keptColumns)) {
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
                    // The ad image URL is loaded as a page in the WebView; if this throws, the
                    // trace is printed and the banner stays visible.
                    adWebView.loadUrl(adImageUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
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

    /**
     * Only the back button is handled; other view ids fall through with no effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void initPager() {
        readPrefs = this.getSharedPreferences("prefs_read_news", Context.MODE_MULTI_PROCESS);
        pagerAdapter = new NewsPagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager) this.findViewById(R.id.news_pager);
        pager.setAdapter(pagerAdapter);
        // The start page is set before the page-change listener is attached, so landing on it does
        // not reach that listener.
        pager.setCurrentItem(Integer.parseInt(newsPosition));
        pager.setOnPageChangeListener(new PagerChangeListener(this));

        // With more than one article newsModel stays null, so toggleFavorite returns early;
        // sharing still works from the pager index.
        if (ids != null && ids.size() == 1) {
            newsModel = new NewsModel();
            newsModel.setOid(oid);
            newsModel.setPid(pid);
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
                // A launch from a push (come4 equal to xg_push) starts MainA when it is not
                // running before this screen finishes.
                if (source != null) {
                    if (source.equals("xg_push")) {
                        if (!PriceCallback.isActivityRunning(getActivityContext(), "MainA")) {
                            Intent intent = new Intent(getActivityContext(), MainA.class);
                            startActivity(intent);
                        }
                    }
                }
                finish();
                break;
            case R.id.action_favorite:
                toggleFavorite(item);
                break;
            case R.id.action_share:
                saveNews(newsModel);
                break;
            case R.id.action_full_screen:
                if (bottomBar != null) {
                    // Above API 10 the bars are animated. Older releases swap visibility directly:
                    // with hidden true both bars become INVISIBLE and hidden flips to false.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        fadeView(topBar, hidden);
                        slideView(bottomBar, hidden);
                    } else {
                        topBar.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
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
        favoriteItem = menu.findItem(R.id.action_favorite);
        // 部分栏目不要收藏按钮
        if ("column_hq_news".equals(column) || "column_hq_news_yb".equals(column)) {
            favoriteItem.setVisible(false);
        }
        // 更新收藏状态
        Message msg = handler.obtainMessage();
        msg.obj = menu;
        msg.what = 935;
        handler.sendMessageDelayed(msg, 100);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The title doubles as the favorite state, because toggleFavorite compares it against the two
     * strings set here.
     */
    private void setFavoriteIcon(MenuItem item, boolean favorited) {
        item.setIcon(favorited ? getResources().getDrawable(
                R.drawable.ic_action_favor) :
                getResources().getDrawable(
                        R.drawable.ic_action_favor_outline));
        item.setTitle(favorited ? "取消收藏" : "收藏");
    }

    /**
     * Looks the favorite item up again and sets its icon by whether the store's id list contains
     * newsModel's id. Without a newsModel or id it only logs which one is missing.
     */
    void updateFavoriteState(Menu menu) {
        favoriteItem = menu.findItem(R.id.action_favorite);
        ArrayList<String> favoritedIds = favoriteStore
                .getFavoriteIds();
        if (newsModel != null && newsModel.getNews_id() != null) {
            MyApplication.logger.log(newsModel.getNews_id());
            setFavoriteIcon(favoriteItem,
                    favoritedIds.contains(newsModel.getNews_id()));
        } else {
            MyApplication.logger.log("" + (newsModel == null));
            if (newsModel != null) {
                MyApplication.logger.log("" + (newsModel.getNews_id() == null));
            }
        }
    }

    /**
     * Same check as updateFavoriteState, but it reuses the stored item and does nothing until both
     * the menu item and the store exist.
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
     * Chooses add or delete from the item's current title, not from the store, so a title matching
     * neither string does nothing.
     */
    public void toggleFavorite(MenuItem item) {
        if (item == null || newsModel == null)
            return;
        if ("收藏".equals(item.getTitle().toString())) {
            favoriteStore.addFavorite(newsModel);
            setFavoriteIcon(item, true);
            Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
        } else if ("取消收藏".equals(item.getTitle().toString())) {
            favoriteStore.deleteFavorite(newsModel.getNews_id());
            setFavoriteIcon(item, false);
            Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
        }
    }

    public void saveNews(NewsModel newsModel) {
        int i = pager.getCurrentItem();
        ShareDialog shareDialog = new ShareDialog(this, ShareDialog.TYPE_WEBPAGE, titles.get(i));
        // The share URL is built from the column and id at the pager's current index, with
        // &share=android appended.
        shareDialog.setUrl(new NewsUrlHelper(this).buildNewsUrl(columns.get(i), ids.get(i)) + "&share=android");
        shareDialog.showDialog();
    }

    @Override
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Read ids are kept as one comma-joined string with a leading comma. Example: an empty store
     * plus id 42 gives ,42. Checking 43 then searches ,42, for ,43, and stores ,42,43. Wrapping
     * both sides in commas keeps id 4 from matching 42.
     */
    public void markRead(String selectedId) {
        if (titles == null || titles.size() <= 0)
            return;
        String readIds = readPrefs.getString("read_news_id", "");
        if (!(readIds + ",").contains("," + selectedId + ",")) {
            readIds = readIds + "," + selectedId;
            // commit writes synchronously, so the id is on disk before this returns.
            readPrefs.edit().putString("read_news_id", readIds).commit();
        }
    }

    public void slideView(View view, Boolean hidden) {
        // With hidden true the view slides down by its own height. With false it is made visible
        // first, then slides from its height back to 0.
        ObjectAnimator slider = ObjectAnimator.ofFloat(view, "translationY", hidden ? 0 : view.getHeight(), hidden ? view.getHeight() : 0).setDuration(200);

        if (!hidden)
            view.setVisibility(View.VISIBLE);
        slider.start();
        slider.addListener(new SlideAnimListener(this, view));
    }

    public void fadeView(View view, Boolean hidden) {
        // Given a single value, the animator runs from the current alpha: to 0 when hidden is
        // true, otherwise to 0.5.
        ObjectAnimator fader = ObjectAnimator.ofFloat(view, "alpha", hidden ? 0 : 0.5F).setDuration(200);
        if (!hidden)
            view.setVisibility(View.VISIBLE);
        fader.start();
        fader.addListener(new FadeAnimListener(this, view));
    }

    @Override
    public void onBackPressed() {
        // Mirrors the Home case: a push launch restarts MainA when it is not running.
        if (source != null) {
            if (source.equals("xg_push")) {
                if (!PriceCallback.isActivityRunning(getActivityContext(), "MainA")) {
                    Intent intent = new Intent(getActivityContext(), MainA.class);
                    startActivity(intent);
                }
            }
        }
        finish();
        super.onBackPressed();
    }
}
