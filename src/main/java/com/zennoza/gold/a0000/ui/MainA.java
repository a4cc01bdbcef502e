/*
 * Main tabbed screen of the app: it builds five tab pages and a full-width side drawer that shows
 * a launch ad image, and it manages that ad's cached details in shared preferences. onCreate runs
 * the steps in a fixed order: tabs, push registration, drawer, ad key, ad cache, then messages to
 * SplashHandler (273 after one second, and 801 at once when a matching cached ad exists). The ad
 * key depends on screen size and on a counter that alternates between calls, so buildAdKey must
 * run before loadAdCache or refreshAd. It also shows a rating reminder based on a stored launch
 * count and exits only when back is pressed twice within two seconds.
 */
package com.zennoza.gold.a0000.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.util.ActivityHelper;
import com.zennoza.gold.a0000.util.AdHelper;
import com.zennoza.gold.a0000.util.IntentHelper;
import com.zennoza.gold.a0000.util.NetworkUtil;
import com.zennoza.gold.a1005.ui.Tab_Home2015A;
import com.zennoza.gold.m000.ui.WebView_baseB;
import com.zennoza.gold.m1010.ui.M1010_NewsA;
import com.zennoza.gold.m121.ui.MainPriceListA;
import com.zennoza.gold.m141.ui.MainCalendarEventA;
import com.zennoza.gold.mxxxx.util.DeviceUtils;
import com.zennoza.gold.mxxxx.ui.MXXXXListA;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.Date;

/**
 * 主界面
 */
public class MainA extends BaseActivity2 {

    /**
     * Uptime in milliseconds of the last back press that only showed the exit toast; 0 means no
     * such press yet.
     */
    private long lastBackPress;
    /**
     * Static so selectFirstTab can switch tabs without an instance; it is null until initTabs
     * runs.
     */
    private static TabHost tabHost;
    /**
     * The array order fixes the tab indexes 0 to 4, and it must match the tab_main_texts,
     * tab_main_tags and tab_main_icons resource arrays entry by entry.
     */
    private Class[] tabClasses = {
            Tab_Home2015A.class,
            MainPriceListA.class,
            M1010_NewsA.class,
            MainCalendarEventA.class,
            MXXXXListA.class,
    };
    private String[] tabTitles;
    private String[] tabTags;
    /**
     * Valid only inside initTabs: createTabView reads it during the loop, and it is recycled right
     * after.
     */
    private TypedArray tabIcons;

    /**
     * Static drawer views are reached by onClick and onBackPressed; both are set in initDrawer.
     */
    public static DrawerLayout drawerLayout;
    public static RelativeLayout drawerContent;

    private AdHelper adHelper;

    /**
     * Ad details are filled from the "com.fx678.finance.ad" preferences by loadAdCache and
     * refreshAd, using adKey as the key suffix.
     */
    String adImageUrl, adKey, adVersion;
    private String adUrl, adTitle, oldAdKey;
    String extraInfo;
    ImageView adImage;

    SharedPreferences adPrefs;

    /**
     * For a 1080x1920 screen the tag starts as "ADVERT_LAUNCH_1080_1920". This call also assigns
     * adPrefs, which onCreate and refreshAd read afterward.
     */
    public synchronized String buildAdKey() {
        adPrefs = getSharedPreferences("com.fx678.finance.ad",
                Context.MODE_MULTI_PROCESS);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        String adTag = "ADVERT_LAUNCH_" +
                dm.widthPixels +
                "_" + dm.heightPixels;

        // The size-specific tag is kept only when preferences hold it under "key" plus the tag;
        // otherwise the 720x1280 tag is used.
        if (!adTag.equals(adPrefs.getString("key" + adTag, ""))) {
            adTag = "ADVERT_LAUNCH_720_1280";
        }

        SharedPreferences countPrefs = getSharedPreferences("com.fx678.finance.ad_count",
                Context.MODE_MULTI_PROCESS);
        String key = "ad_value_main";
        String count = countPrefs.getString(key, "");
        // The counter alternates. An empty value is stored as "_1" and the tag is left bare. On
        // the next call the stored "_1" is appended (giving, for example,
        // "ADVERT_LAUNCH_720_1280_1") and the value is cleared, so successive launches switch
        // between two keys.
        if (count.equals("")) {
            countPrefs.edit()
                    .putString(key, "_" + 1)
                    .commit();
        } else {
            adTag = adTag + count;
            countPrefs.edit()
                    .putString(key, "")
                    .commit();
        }

        return adTag;
    }

    /**
     * Delayed messages posted here are removed in onPause (801 only).
     */
    Handler handler = new SplashHandler(this);
    Bitmap launchBitmap;
    Bitmap adBitmap;

    private String comeFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityHelper.addActivity(this);

        // When the extra is "alert_notify", initTabs opens tab 1 instead of tab 0, so this must be
        // read before initTabs.
        comeFrom = getIntent().getStringExtra("come4");

        initTabs();

        // If no token is stored, the registration ID is fetched. If the token is still empty
        // afterward, push is switched off, so a later launch tries again only once push is
        // re-enabled.
        if (DeviceUtils.isPushEnabled(MainA.this)) {
            PushAgent.getInstance(this).enable();
            if (DeviceUtils.getPushToken(this).equals("")) {
                DeviceUtils.savePushToken(MainA.this, UmengRegistrar.getRegistrationId(MainA.this));
            }
            if (DeviceUtils.getPushToken(this).equals("")) {
                DeviceUtils.setPushEnabled(MainA.this, false);
            }
        }

        initDrawer();
        adKey = buildAdKey();
        loadAdCache();
        // Message 273 is sent every time, one second later.
        handler.sendEmptyMessageDelayed(273, 1000);
        // Message 801 is sent only when loadAdCache found a cached ad for this key.
        if (adKey.equals(adPrefs.getString("key" + adKey, ""))) {
            handler.sendEmptyMessage(801);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restyling happens only when tab 1 is showing, so a night-mode change made elsewhere
        // takes effect on return.
        if (tabHost.getCurrentTab() == 1) {
            if (DeviceUtils.isNightMode(this)) {
                findViewById(R.id.tabs_container).setBackgroundResource(R.drawable.titletab_bg_dark);
                setTabTitleRes(R.color.tab_title_highlight);
                findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.tab_highlight_bg_dark);
            } else {
                findViewById(R.id.tabs_container).setBackgroundResource(R.drawable.titletab_bg);
                setTabTitleRes(R.color.tab_title_normal);
                findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.tab_highlight_bg);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing a pending 801 keeps it from being handled after the screen is paused.
        handler.removeMessages(801);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTabs() {
        tabTitles = getResources().getStringArray(R.array.tab_main_texts);
        tabTags = getResources().getStringArray(R.array.tab_main_tags);
        tabIcons = getResources().obtainTypedArray(R.array.tab_main_icons);

        tabHost = getTabHost();

        // This static flag is set before any tab intent is added.
        MainPriceListA.flag = "hq";

        for (int i = 0; i < tabClasses.length; i++) {
            Intent intent = new Intent(this, tabClasses[i]);
            TabHost.TabSpec spec = tabHost.newTabSpec(tabTags[i])
                    .setIndicator(createTabView(i))
                    .setContent(intent);
            tabHost.addTab(spec);
        }
        // The typed array is released after the loop, so createTabView cannot be used after this
        // point.
        tabIcons.recycle();

        // The null check covers launches without the "come4" extra.
        if (comeFrom != null && comeFrom.equals("alert_notify")) {
            tabHost.setCurrentTab(1);
        } else {
            tabHost.setCurrentTab(0);

        }
        // The listener is registered after the initial selection, so that first setCurrentTab does
        // not reach TabChangeListener.
        tabHost.setOnTabChangedListener(new TabChangeListener(this));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Request code 1 matches the code that requestCalendarPermission uses.
        switch (requestCode) {
            case 1:
                // An empty result, as when the request is interrupted, is treated the same as a
                // denial.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(MainA.this, "如需设置闹钟提醒，请授权", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The tab flag last recorded by the style methods below; resetStyleIfNeeded checks it.
     */
    private String currentTab = "tab2";
    private void applyNormalStyle(String flag) {
        findViewById(R.id.tabs_container).setBackgroundResource(R.drawable.titletab_bg_dark);
        setTabTitleRes(R.color.tab_title_normal);
        findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.tab_highlight_bg_dark);
        currentTab = flag;
    }

    final void applyHighlightStyle(String flag) {
        findViewById(R.id.tabs_container).setBackgroundResource(R.drawable.titletab_bg_dark);
        setTabTitleRes(R.color.tab_title_highlight);
        findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.tab_highlight_bg_dark);
        currentTab = flag;
    }

    /**
     * The light style is restored only when the previous flag is "tab2" or "tab5", since those are
     * the flags the dark-style methods may have left.
     */
    final void resetStyleIfNeeded(String flag) {
        if ("tab2".equals(currentTab) || "tab5".equals(currentTab)) {
            findViewById(R.id.tabs_container).setBackgroundResource(R.drawable.titletab_bg);
            setTabTitleRes(R.color.tab_title_normal);
            findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.tab_highlight_bg);
        }

        currentTab = flag;
    }

    private View createTabView(int index) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // It is inflated without a parent because TabHost attaches it as the tab indicator.
        View view = inflater.inflate(R.layout.tab_view, null);
        ((ImageView) view.findViewById(R.id.tab_icon))
                .setImageDrawable(tabIcons.getDrawable(index));
        ((TextView) view.findViewById(R.id.tab_text))
                .setText(tabTitles[index]);

        return view;
    }

    /**
     * This requires initTabs to have run, because tabHost is set there.
     */
    public static void selectFirstTab() {
        tabHost.setCurrentTab(0);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // This makes getIntent return the new intent. comeFrom is read only in onCreate, so a new
        // intent does not change the selected tab.
        setIntent(newIntent);
    }

    /**
     * This runs only while the app is unrated. Counts 3, 6 and 9 show tips[0], tips[1] and tips[2]
     * (for example, 6 / 3 - 1 = 1). After 9, a random tip is shown at most once per seven days.
     * The count is incremented and saved on every call.
     */
    final void checkRateReminder() {
        if (!DeviceUtils.isRated(MainA.this)) {
            int count = DeviceUtils.getLaunchCount(MainA.this);
            if (count == 3 || count == 6 || count == 9) {
                showRateDialog(tips[count / 3 - 1]);
            }
            if (count > 9) {
                long lastSHowTime = new Date().getTime();
                long oldTimes = DeviceUtils.getLastRateTipTime(MainA.this);
                // Seven days equals 604,800,000 ms. Casting the first factor to long keeps the
                // product in long arithmetic.
                if (lastSHowTime - oldTimes > (long) 7 * 24 * 3600 * 1000) {
                    DeviceUtils.setLastRateTipTime(MainA.this, lastSHowTime);
                    // Math.random() returns a value in [0, 1), so pos is always between 0 and
                    // tips.length - 1.
                    int pos = (int) (Math.random() * tips.length);
                    showRateDialog(tips[pos]);
                }
            }
            count++;
            DeviceUtils.setLaunchCount(MainA.this, count);
        }
    }

    String[] tips = new String[]{
            "分时或k线界面双击图形可切换到横屏模式。",
            "k线状态下长按可以显示十字线。",
            "启动广告可以向左滑动跳过。",
            "“A股直播”播报的是股票相关讯息。",
            "点击“现货黄金”的涨跌价格可以进行其他字段切换。",
            "点击“资讯”右边下拉箭头，可对栏目进行如下操作：\n"
                    + "点击可直接进入新闻栏目；\n"
                    + "长按进入编辑状态，可对栏目点击删除或拖动排序。",
            "“要闻”栏目的三个商品“美元指数”、“现货黄金”和“美原油”，可以点击进入分时线。",
            "原“快讯直播”板块已改名为“财经快讯”。",
            "您可以点击“报刊杂志”->“已订阅报刊”栏目右上角按钮订阅最新的杂志期刊。",
            "品种详细页点击“分笔”可查看分笔详情。",
            "新增桌面插件功能。",
            "品种详细页点击“分钟”可选择其他周期分钟线。",
    };

    /**
     * Because the dialog is not cancelable, the user must choose one of the two buttons.
     */
    public void showRateDialog(String tip) {
        new AlertDialog.Builder(this)
                .setTitle("喜欢，请给个好评吧")
                .setMessage(tip)
                .setPositiveButton("去评分", new RateClickListener(MainA.this))
                .setNegativeButton("稍后提醒", new LaterClickListener(MainA.this))
                .setCancelable(false)
                .create()
                .show();
    }

    final void openMarketRating() {
        Intent it = new Intent(Intent.ACTION_VIEW);
        // The intent targets the store's market scheme for this package. If no app handles it,
        // startActivity throws and the toast below is shown.
        it.setData(Uri.parse("market://details?" + "id=com.zennoza.gold"));
        try {
            startActivity(it);
        } catch (Exception e) {
            Toast.makeText(this, "抱歉，设备上没有找到可以打分的软件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the launch ad image is handled: the drawer is closed and the ad's URL and title are
     * passed to the web view.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_startup:
                drawerLayout.closeDrawer(drawerContent);
                Intent it = new Intent(this, WebView_baseB.class);
                it.putExtra("web_url", adUrl);
                it.putExtra("web_title", adTitle);
                startActivity(it);
                break;
        }
    }

    private void initDrawer() {
        adHelper = new AdHelper();

        adImage = (ImageView)findViewById(R.id.ad_startup);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        drawerContent = (RelativeLayout)findViewById(R.id.drawer_area);
        // The drawer content is stretched to the full screen width so the ad covers the whole
        // screen when the drawer is open.
        drawerContent.setGravity(Gravity.START);
        ViewGroup.LayoutParams lp = drawerContent.getLayoutParams();
        lp.width = width;

        drawerContent.setLayoutParams(lp);

        drawerLayout = (DrawerLayout)findViewById(R.id.drawerlay);
        drawerLayout.setDrawerListener(new DrawerStateListener(this));
    }

    @SuppressLint("InlinedApi")
    final void loadAdCache() {
        adPrefs = getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
        if (adKey.equals(adPrefs.getString("key" + adKey, ""))) {
            adTitle = adPrefs.getString("title" + adKey, "");
            adImageUrl = adPrefs.getString("image_url" + adKey, "");
            adUrl = adPrefs.getString("url" + adKey, "");
            oldAdKey = adPrefs.getString("key_old_adv" + adKey, "");
            adVersion = adPrefs.getString("v" + adKey, "");
        }
    }

    /**
     * This reads adPrefs and adImageUrl, so buildAdKey and loadAdCache must have run first. A new
     * image is downloaded only when the network is available, the speed is above 50000, and the
     * stored version differs from the old-ad key. If they match, 801 is sent.
     */
    final synchronized void refreshAd() {
        oldAdKey = adPrefs.getString("key_old_adv" + adKey, "");
        adVersion = adPrefs.getString("v" + adKey, "");
        long speed = NetworkUtil.getNetworkSpeed();

        if (NetworkUtil.isNetworkAvailable(this) && speed > 50000) {
            if (oldAdKey.equals(adVersion)) {
                //广告版本未变化
                handler.sendEmptyMessage(801);
            } else {
                //下载新版本广告图片
                downloadAd(adImageUrl);
            }
        } else { //直接加载广告图片
            // Without a usable network the image is loaded through Glide, with a placeholder shown
            // until it arrives.
            Glide.with(this)
                    .load(adImageUrl)
                    .placeholder(R.drawable.ic_ad_placeholder)
                    .into(adImage);
        }
    }

    private void downloadAd(String url) {
        DownloadAdTask task = new DownloadAdTask(this);
        // From Honeycomb on, AsyncTask runs tasks one after another by default, so the thread pool
        // is named explicitly to run this task in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, null, null);
        } else {
            task.execute(url, null, null);
        }
    }

    public void requestCalendarPermission(Activity activity) {
        // Only READ_CALENDAR is checked, but both calendar permissions are requested together with
        // code 1, which onRequestPermissionsResult handles.
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[] { android.Manifest.permission.WRITE_CALENDAR,  android.Manifest.permission.READ_CALENDAR },
                    1);
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the first exits the app. A first press while the drawer
        // is open only closes the drawer.
        if (lastBackPress != 0
                && (SystemClock.uptimeMillis() - lastBackPress < 2000)) {
            // The read-news preferences are cleared before exiting, so read markers do not carry
            // over to the next launch.
            SharedPreferences readPrefs = getSharedPreferences("prefs_read_news", Context.MODE_MULTI_PROCESS);
            readPrefs.edit().clear().commit();

            IntentHelper.exitApp(this);
            finish();
            super.onBackPressed();
        } else if (drawerLayout.isDrawerOpen(drawerContent)) {
            drawerLayout.closeDrawer(drawerContent);
        } else {
            lastBackPress = SystemClock.uptimeMillis();
            Toast.makeText(this, getString(R.string.alert_quick_exit), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public static boolean adShown;
}
