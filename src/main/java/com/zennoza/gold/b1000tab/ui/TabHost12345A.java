/*
 * Hosts the app's five main screens as tabs and handles process-wide startup and shutdown.
 * onCreate builds the tabs from string and icon arrays, enables push and stores a device token
 * when notifications are switched on, runs startup helpers, and records the screen height minus
 * the status bar. The TabHost is kept in a static field, so selectPriceTab and selectSubscribeTab
 * can switch tabs from other classes once initTabs has run. Back must be pressed twice within two
 * seconds to leave the app, and destroying this activity ends the whole process.
 */
package com.zennoza.gold.b1000tab.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.ScreenUtils;
import com.zennoza.gold.a0000.tools.Utils;
import com.zennoza.gold.a0000.tools.Version;
import com.zennoza.gold.a0000.ui.BaseTabActivity;
import com.zennoza.gold.a1002.init.AppInitializer;
import com.zennoza.gold.b1005myslef.data.Setting;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;

/**
 * Main程序服务页面
 */
public class TabHost12345A extends BaseTabActivity {
    /**
     * Static so the static tab-selection methods can reach it, which means it is null until
     * initTabs has run.
     */
    private static TabHost tabHost;
    private TypedArray tabIcons;
    private String[] tabLabels;
    private String[] tabTitles;
    /**
     * Uptime, in milliseconds, of the first back press. A value of 0 means back has not been
     * pressed yet.
     */
    private long lastBackPressTime;
    /**
     * The order of this array sets the tab indices: 1 is the price list and 2 is subscriptions,
     * which the selector methods rely on.
     */
    private Class tabClasses[] = {
            Tab01SrollNewsCalendar.class,
            Tab02PriceListA.class,
            Tab03SubscribeA.class,
            Tab04TopicA.class,
            Tab05MyslefA.class
    };
    public Handler handler;
    public IUmengCallback pushCallback;

    public TabHost12345A() {
        this.handler = new Handler();
        this.pushCallback = new PushEnableCallback(this);
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight(Context context) {
        // Reads the platform's internal status_bar_height resource id by reflection and converts
        // it to pixels. On any failure it returns -1.
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 创建tab标题区域
     */
    private View createTabView(int position) {
        // Inflates one tab indicator, using the icon and label at the same index as the tab.
        View view = LayoutInflater.from(this).inflate(R.layout.tabview, null);
        ImageView iconView = (ImageView) view.findViewById(R.id.imageicon);
        iconView.setImageDrawable(tabIcons.getDrawable(position));
        TextView textView = (TextView) view.findViewById(R.id.text_titile);
        textView.setText(tabLabels[position]);
        return view;
    }

    /**
     * 选择当前程序tab
     */
    public static void selectPriceTab() {
        // Index 1 is Tab02PriceListA in tabClasses.
        tabHost.setCurrentTab(1);
    }

    /**
     * 选择当前程序tab
     */
    public static void selectSubscribeTab() {
        // Index 2 is Tab03SubscribeA in tabClasses.
        tabHost.setCurrentTab(2);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void saveContentHeight() {
        int screenHeight = ScreenUtils.getScreenHeight(this);
        //获取状态栏高度
        int statusBarHeight = getStatusBarHeight(this);
        // Example: a 1920 px screen with a 75 px status bar stores 1845. If the lookup fails, -1
        // is subtracted and the stored value is screenHeight + 1.
        int contentHeight = screenHeight - statusBarHeight;
        SharedPreferences sp = getSharedPreferences("sp_height_flage", Context.MODE_MULTI_PROCESS);
        // commit writes synchronously, so the value is on disk before the tabs read it.
        sp.edit().putInt("sp_height_content", contentHeight).commit();
    }

    /**
     * 初始化tab页信息
     */
    private void initTabs() {
        this.tabLabels = getResources().getStringArray(R.array.services_tabs_names);
        this.tabTitles = getResources().getStringArray(R.array.services_tabs);
        this.tabIcons = getResources().obtainTypedArray(R.array.services_tabs_icons);
        tabHost = getTabHost();
        // The loop count is fixed at five, so all three resource arrays must have at least five
        // entries, in the same order as tabClasses.
        for (int i = 0; i < 5; i++) {
            Intent activityIntent = new Intent(this, tabClasses[i]);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i])
                    .setIndicator(createTabView(i))
                    .setContent(activityIntent);
            tabHost.addTab(tabSpec);
        }
        // Recycling happens only after the loop, because createTabView reads drawables from
        // tabIcons on every pass.
        this.tabIcons.recycle();
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
    }

    public void applyWindowColor() {
        setNotifyWindowColor(R.color.color_statusBar_green);
    }

    @Override
    public Resources getResources() {
        // Applies a default Configuration, whose fontScale is 1, to the shared Resources on each
        // call before returning them, so resource lookups here use the default scaling instead of
        // the user's setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Tab0菜单-退出判断
     */
    @Override
    public void onBackPressed() {
        // Example: a first press at uptime 10000 records the time and shows a hint. A second press
        // at 11500 is 1500 ms later, which is under 2000, so the app exits. A press at 12500
        // instead would just restart the window.
        if (this.lastBackPressTime != 0 && SystemClock.uptimeMillis() - this.lastBackPressTime < 2000) {
            Utils.setAppStop(this);
            moveTaskToBack(true);
            finish();
            super.onBackPressed();
            return;
        }
        this.lastBackPressTime = SystemClock.uptimeMillis();
        Toast.makeText(this,getString(R.string.exit_back_hint), Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle bundle) {
        // Requested before super.onCreate and setContentView, because window features cannot be
        // added once content exists.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        //布局
        setContentView(R.layout.pricetablayout);
        //屏幕保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //对Tab页初始化
        initTabs();
        //推送服务
        if (Setting.getNotifyswitch(this)) {
            PushAgent pushAgent = PushAgent.getInstance(this);
            // Push is enabled only when the application object also reports it as enabled, and the
            // result goes to pushCallback.
            if (((MyApplication) this.getApplication()).isPushEnabled()) {
                pushAgent.enable(this.pushCallback);
            }
            // If no token is stored, the one from the push service is saved. If it is still empty
            // after that, notifications are switched off, so this block is skipped on later
            // launches.
            if (Setting.getDeviceToken(this).equals("")) {
                Setting.setDeviceToken(this, pushAgent.getRegistrationId());
            }
            if (Setting.getDeviceToken(this).equals("")) {
                Setting.setNotifyswitch(this, false);
            }
        }
        //第一次赋值时间
        Utils.setAppStart(this);
        //初始化工作
        AppInitializer.initialize(this);
        //保存内容区高度
        saveContentHeight();
        //版本检查
        new Version().check(this, false);
        getResources();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying this host kills the process, ending every tab and any work still running in
        // the app.
        Process.killProcess(Process.myPid());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one, so later getIntent calls see it.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
