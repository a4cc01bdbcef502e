/*
 * Hosts the five main tabs in a TabHost, a full-width side drawer that shows an advert on the home
 * tab, the back-press exit logic and permission results. onCreate builds the tabs, picks the
 * starting tab from the "come4" extra, sets up the drawer, reads the current advert's fields from
 * the "com.fx678.finance.ad" preferences, and posts message 273 so the update URL is fetched a
 * second later. Each tab switch goes through handleTabChange, which recolours the divider and tab
 * bar for the market tab's dark mode, and also sets the static drawerlayout_flag that the drawer
 * listener reads. Public static methods and fields let other classes switch tabs or reach the
 * drawer.
 */
package com.zennoza.gold.m100.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.PermissionUtils;
import com.zennoza.gold.core.util.StorageUtil;
import com.zennoza.gold.m000.callback.VoidCallback;
import com.zennoza.gold.m000.ui.BaseTabActivity;
import com.zennoza.gold.m000.version.UpdateDialogs;
import com.zennoza.gold.m000.version.UrlCallback;
import com.zennoza.gold.advert.helper.AdvertVariant;
import com.zennoza.gold.advert.helper.ImageDownloadTask;
import com.zennoza.gold.m100.settings.StarPrompt;
import com.zennoza.gold.m111.ui.MainHomeA;
import com.zennoza.gold.m121.threads.UDPThreadManage;
import com.zennoza.gold.m121.ui.MainPriceListA;
import com.zennoza.gold.m131.ui.MainNewsA;
import com.zennoza.gold.m132.tools.NewsLiveUtil;
import com.zennoza.gold.m141.ui.MainCalendarEventA;
import com.zennoza.gold.m141.util.CountrySelectNotifier;
import com.zennoza.gold.m151.ui.MainMyselfA;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

@SuppressWarnings("deprecation")
public class MainA extends BaseTabActivity {
	private Context context;

	/**
	 * Static so that the changeToTab methods can reach it; it is assigned in initTabs, so those
	 * methods need this activity to have been created first.
	 */
	private static TabHost tabHost;
	private String[] tabSpecs;
	private String[] tabNames;
	private TypedArray tabIcons;
	/**
	 * This order fixes the tab indices used throughout: 0 home, 1 price list, 2 news, 3 calendar,
	 * 4 myself.
	 */
	private Class[] tabClasses= {MainHomeA.class,MainPriceListA.class
			,MainNewsA.class,MainCalendarEventA.class,MainMyselfA.class};

	private LinearLayout tabTitleLayout; 
	private TextView tabTitleView;

	private int tabSwitchCount = 0;
	private String[] tabIdentifiers = {"MainTab1", "MainTab2", "MainTab3", "MainTab4", "MainTab5", "MainTabX"};
	/**
	 * onTabChanged compares these against the tag it receives, which comes from the a1001_tabSpec
	 * array, so that array must hold the same strings in the same order for any tab change to be
	 * handled.
	 */
	private String[] tabTags = {"tab1", "tab2", "tab3", "tab4", "tab5"};
	private String[] tabEventNames = {"HOME", "MARKET", "NEWS", "CALENDAR", "WO"};

	/**
	 * In each pair, index 0 is the day resource and index 1 the night one; updateTabColors and
	 * resetTabColors choose between them.
	 */
	private int[] dividerColors = {R.color.divider_bg, R.color.divider_bg_night};
	private int[] tabBarColors = {R.drawable.m100bottombar_bg, R.drawable.m100bottombar_bg_night};
	private int[] topNotifyColors = {R.color.top_notify, R.color.top_notify_night};	

	/**
	 * The previously shown tab, which handleTabChange reads before overwriting it.
	 */
	private int currentTab = 0;
	private String launchTarget;

	private long lastBackPressTime;//上一次点击back的时间

	public static boolean drawerlayout_flag = false;	// 为true时侧滑菜单不展开
	private String channelId;
	private SharedPreferences adPrefs;
	private String adEventKey;
	private boolean hasAd;
	private String adKey;
	private String adVersion;
	private String adImageFileName;
	private String adImagePath;
	private String adImageUrl;
	private String adTitle;
	private String adUrl;
	private long lastCheckTime;
	// 侧滑菜单栏定义
	public static DrawerLayout drawer_layout_logo;
	public static RelativeLayout main_left_drawer_layout;
	private ImageView adImageView;

	private String updateFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.m100main_a);
		context = this;
		// LogoA checks this flag and closes itself when it is true.
		MyApplication.isMianRunning = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// "price" opens tab 1, "app_setting_a" opens tab 4, and any other value, including null,
		// opens the home tab.
		launchTarget = getIntent().getStringExtra("come4");
		tabTitleLayout = (LinearLayout) findViewById(R.id.ll_titletab00);
		
		initTabs();
		SharedPreferences sp = context.getSharedPreferences("tts_server_config", Context.MODE_PRIVATE);
		boolean ttsServerStart = sp.getBoolean("tts_server_start", false);
		// The TTS services are started only when the stored "tts_server_start" flag is false or
		// absent.
		if (!ttsServerStart) {
			NewsLiveUtil.startAllService(context);
		}
		initDrawer();
		adPrefs = getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE);
		lastCheckTime=StorageUtil.getLastCheckTime();
		channelId=AdvertVariant.getLaunchAdKey(context);
		loadAdConfig();
		// After one second the handler fetches the update URL and keeps it for permission request
		// 13.
		handler.sendEmptyMessageDelayed(273,1000);
		StarPrompt.maybeShowGiveStar(context);
		setPaddingTopStatus();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		PreferenceUtil.setSpAppWidgetClick(context,false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Either flag forces the tab colours to be reapplied for the current tab, and the flags
		// are then cleared. Because onPause clears the widget-click flag, that flag only counts
		// when it was set while this activity was paused.
		if(PreferenceUtil.isDarkModeChangeList(context)||PreferenceUtil.isSpAppWidgetClick(context)) {
			handleTabChange(tabHost.getCurrentTab());
			if(PreferenceUtil.isDarkModeChangeInfo(context)){
				PreferenceUtil.setDarkModeChangeInfo(context,false);
			}
			if(PreferenceUtil.isSpAppWidgetClick(context)){
				PreferenceUtil.setSpAppWidgetClick(context,false);
			}
		}
	}

	/* Start of Tab initialization */
	private void initTabs() {
		tabSpecs = getResources().getStringArray(R.array.a1001_tabSpec);
		tabNames = getResources().getStringArray(R.array.a1001_tabs_name);
		tabIcons = getResources().obtainTypedArray(R.array.a1001_tabSpecImgs);
		tabHost=getTabHost();
		MainPriceListA.flag="hq";
		for (int i = 0; i < tabClasses.length; i++) {
			Intent intent = new Intent(MainA.this, tabClasses[i]);
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabSpecs[i])
					.setIndicator(createTabView(i))
					.setContent(intent);
			tabHost.addTab(tabSpec);
		}
		tabIcons.recycle();
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Every switch first disables the drawer, and only the home tab (index 0)
				// re-enables it.
				drawerlayout_flag = true;
			    for(int i = 0; i < tabTags.length; i++) {
					if(tabTags[i].equals(tabId)) {
						handleTabChange(i);
						if(i == 0) {
							drawerlayout_flag = false;
						}
						if(i == 1) {
							MainPriceListA.flag="hq";
						}else if (i == 3 && tabSwitchCount< 2) {
							tabSwitchCount++;
							//动态申请权限-读写日历
							String[] perpermissions = new String[]{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR};
							PermissionUtils.requestPermissions(MainA.this, perpermissions, 14);
						}
						// For example, index 2 logs "M_NEWS".
						MobclickAgent.onEvent(context,"M_" + tabEventNames[i]);
						break;
					}
			    }
			}
		});
		// The listener is registered first, so a start on tab 1 or 4 goes through handleTabChange
		// and analytics.
		if("price".equals(launchTarget)){
			tabHost.setCurrentTab(1);
		}else if("app_setting_a".equals(launchTarget)){
			tabHost.setCurrentTab(4);
		}else {
			tabHost.setCurrentTab(0);
		}
	}

	private void handleTabChange(int position) {
		// Colours change only when a switch enters or leaves the market tab. For example, going
		// from tab 1 in dark mode to tab 2 calls updateTabColors(2), which picks index 0 and
		// restores day colours; going from tab 1 to tab 4 does the same through resetTabColors.
		// currentTab is updated last because both helpers read the previous tab.
		if (position == 4) {
			resetTabColors();
		} else if (position == 1 || currentTab == 1) {
			updateTabColors(position);
		} else if (currentTab == 4) {
		}
		currentTab = position;
	}

	private void updateTabColors(int position) {
		// Night colours are used only when the target tab is 1 and dark mode is on; any other
		// target gets day colours.
		int index = (position == 1 && PreferenceUtil.isDarkMode(context)) ? 1 : 0;
		findViewById(R.id.divider_line).setBackgroundResource(dividerColors[index]);
		findViewById(android.R.id.tabs).setBackgroundResource(tabBarColors[index]);
	}

	private void resetTabColors() {
		// Only undoes night colours when leaving the dark market tab; otherwise nothing changes.
		if (currentTab == 1 && PreferenceUtil.isDarkMode(context)) {
			findViewById(R.id.divider_line).setBackgroundResource(dividerColors[0]);
			findViewById(android.R.id.tabs).setBackgroundResource(tabBarColors[0]);
		}
	}

	private View createTabView(int index) {
		View tabView = LayoutInflater.from(this).inflate(R.layout.m100tabview_img_text, null);
		ImageView img = (ImageView) tabView.findViewById(R.id.img);
		img.setImageDrawable(tabIcons.getDrawable(index));
		TextView title = (TextView) tabView.findViewById(R.id.titletab);
		title.setText(tabNames[index]);
		if (index == 0) {
			// Keeps the home tab's title view.
			tabTitleView = (TextView) tabView.findViewById(R.id.titletab);
		}
		return tabView;
	}

	/**
	 * Indices are zero-based, so changeToTab1 selects index 0 (home) and changeToTab5 selects
	 * index 4.
	 */
	public static void changeToTab1() { tabHost.setCurrentTab(0); }
	public static void changeToTab2() {	tabHost.setCurrentTab(1); }
	public static void changeToTab3() {	tabHost.setCurrentTab(2); }
	public static void changeToTab4() {	tabHost.setCurrentTab(3); }
	public static void changeToTab5() {	tabHost.setCurrentTab(4); }
    /* End of Tab initialization */
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent now returns the newest intent, but launchTarget is read only in onCreate, so a
		// new intent does not change the tab.
		setIntent(intent);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ad_imageview:
			// 友盟统计
			MobclickAgent.onEvent(context, "ADVERT_LAUNCH");
			// When loadAdConfig finds an ad, adEventKey equals adKey, so this event is named after
			// the advert key.
			MobclickAgent.onEvent(context, adEventKey);
			drawer_layout_logo.closeDrawer(main_left_drawer_layout);
			Navigator.logEvent(context, adTitle, adUrl);
			break;
		}
	}
	
	private void initDrawer() {
		adImageView = (ImageView) findViewById(R.id.ad_imageview);
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;  
		int screenHeight = dm.heightPixels;
		
		main_left_drawer_layout = (RelativeLayout) findViewById(R.id.main_left_drawer_layout);
		main_left_drawer_layout.setGravity(android.view.Gravity.START);
		//设置侧滑菜单宽度
		ViewGroup.LayoutParams lp = main_left_drawer_layout.getLayoutParams();
		// Makes the drawer span the full screen width.
		lp.width = screenWidth;
		main_left_drawer_layout.setLayoutParams(lp);
		
		drawer_layout_logo = (DrawerLayout) findViewById(R.id.drawer_layout_logo);
		//侧滑菜单监听
		drawer_layout_logo.setDrawerListener(new DrawerLayout.DrawerListener() {	
			@Override
			public void onDrawerStateChanged(int newState) {
				// Any state change, including the start of a drag, either loads the ad image or
				// forces the drawer shut, so the drawer stays open only on the home tab when an ad
				// is configured.
				if(!drawerlayout_flag&&hasAd) {
					showAd();
				} else {
					drawer_layout_logo.closeDrawer(main_left_drawer_layout);			
				}
			}
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}
			@Override
			public void onDrawerOpened(View drawerView) {
			}
			@Override
			public void onDrawerClosed(View drawerView) {
				if (!drawerlayout_flag && hasAd) {
					// Reloading after each close picks up the current variant and its fields for
					// the next open.
					loadAdConfig();
				}
			}
		});
	}

	@SuppressLint("InlinedApi")
	private void loadAdConfig() {
		String advertVariants=adPrefs.getString("ad_value_main", "0");
		adKey=AdvertVariant.chooseVariant(context,channelId,"ad_value_main");
		// An ad counts only when the stored "key"+adKey entry equals adKey itself. For example,
		// key "A2" needs "keyA2" = "A2"; then titleA2, image_urlA2, urlA2 and vA2 are read, and
		// version "3" gives the file name "A2v3.png".
		hasAd=adKey.equals(adPrefs.getString("key"+adKey,""));
		advertVariants=adPrefs.getString("ad_value_main", "0");
		if(hasAd) {
			adTitle = adPrefs.getString("title"+adKey, "");
			adImageUrl = adPrefs.getString("image_url"+adKey, "");
			adUrl = adPrefs.getString("url"+adKey, "");
			adVersion=adPrefs.getString("v"+adKey, "");
			adEventKey=adPrefs.getString("key"+adKey,"");
			adImageFileName=adKey+"v"+adVersion+".png";
		}
	}

	private synchronized void showAd() {
		// With storage mounted and lastCheckTime above 50000, the image is shown from
		// filesDir/image/ and downloaded there first if the file is absent; otherwise it is loaded
		// straight from its URL.
		if(StorageUtil.isSdCardMounted(context)&&lastCheckTime>50000) {
			adImagePath=getFilesDir().toString()+"/image/"+adImageFileName;
			if(new File(adImagePath).exists()) {
				showAdImage(adImagePath);
			} else {
				// The callback reuses the adImagePath set above to show the downloaded file.
				new ImageDownloadTask(context,adImageUrl,adImageFileName,new VoidCallback() {
					public void onDone() {
						showAdImage(adImagePath);
					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {null,null,null});
			}
		} else {
			showAdImage(adImageUrl);
		}		
	}

	private void showAdImage(String path) {
		NewsUrlHelper.loadImage(context, path, adImageView,0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 14:
				// Only the first result is checked, which belongs to the first requested
				// permission (READ_CALENDAR for code 14).
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					CountrySelectNotifier.sendSelectBroadcast(context);
				}else {
					MyApplication.setToast("如需设置闹钟提醒，请授权");
				}
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			case 13:// 应用更新
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// updateFilePath comes from the message-273 callback and stays null until that
					// fetch has answered.
					UpdateDialogs.showDownloadDialog(context,updateFilePath);
				}else {
					MyApplication.setToast("下载升级安装包，请授权");
				}
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			case 11:// 显示头像
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//nothing
				}else {
					MyApplication.setToast("显示头像，请授权");
				}
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
	}

	@Override
	protected void onDestroy() {
		MyApplication.isMianRunning = false;
		// Clearing the flag lets the next launch through LogoA continue past the splash.
		UDPThreadManage.getInstance().destroy();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		long uptimeMillis = SystemClock.uptimeMillis();
		// A zero time means there was no earlier press. For example, presses at 10000 and 11500 ms
		// uptime are 1500 apart and exit; at 10000 and 12500 the gap is 2500, so the toast shows
		// again and 12500 becomes the new reference. This check runs before the drawer check, so a
		// quick second press exits even when the drawer is open.
		if (lastBackPressTime != 0 && uptimeMillis-lastBackPressTime < 2000) {
			getSharedPreferences("prefs_read_news", MODE_PRIVATE).edit().clear().apply();
			StorageUtil.clearCache(this);
			NewsLiveUtil.killAllService(context);
			MyApplication.isMianRunning = false;
			finish();
			super.onBackPressed();
		} else if (drawer_layout_logo.isDrawerOpen(main_left_drawer_layout)) {
			// Closing the drawer does not record the press time, so that press never counts toward
			// an exit pair.
			drawer_layout_logo.closeDrawer(main_left_drawer_layout);
		} else {
			lastBackPressTime = uptimeMillis;
			MyApplication.setToast(getString(R.string.exitapp_tips));
		}
	}

	private Handler handler = new Handler() {
	    public void handleMessage(Message msg) {
	    	switch (msg.what) {
			case 18:// 侧滑菜单显示
				drawer_layout_logo.openDrawer(main_left_drawer_layout);
				break;
			case 35:// 侧滑菜单展开时取消展开
				drawer_layout_logo.closeDrawer(main_left_drawer_layout);
				break;

			case 273:// 版本更新
				PermissionUtils.fetchUpdateUrl(context,false, new UrlCallback() {
					@Override
					public void onUrlReceived(String path){
						// The path is kept for request code 13, which opens the download dialog
						// once storage permission is granted.
						updateFilePath = path;
					}
				});
				// Drops any other pending 273 message so duplicates do not fetch again.
				handler.removeMessages(273);
				break;
				default:
					break;
			}
	    }
    };
}
