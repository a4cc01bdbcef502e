/*
 * Trading home screen built on a TabHost. On creation it loads trade configuration, adds tabs with
 * icon-and-title indicators and restarts the login heartbeat. Switching tabs sets a TradeUtil
 * response type and swaps the bottom bar, divider and status-bar colors between day and night
 * resources around tab 1. A broadcast receiver and the static setHost methods let other code
 * change the selected tab. Leaving by back or destroy unregisters the receiver and logs out.
 */
package com.zennoza.gold.trading.tactivitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.trading.service.LoadingToast;
import com.zennoza.gold.trading.service.LoginSession;
import com.zennoza.gold.trading.service.TradeUtil;
import com.zennoza.gold.trading.utils.TradeConfigLoader;

// 交易主页面
public class TMainA extends BaseTabA {
	private Context context;
	/**
	 * Static so the static setHost methods and the receiver can reach it; it holds the host of the
	 * instance whose initView ran last.
	 */
	private static TabHost tabHost;
	private String tabTags[] = { "tab1","tab2","tab3","tab4","tab5" };
	private String tabIds[] = { "tab1","tab2","tab3","tab4","tab5" };
	private Class<?> tabClass[] = new Class<?>[] {TabTBuySellA.class,TabTPriceListA.class,TabTUserCenterA.class,TabTHistoryA.class,TabTCallOrderA.class};
	private int tabImgId[] = new int[] { R.drawable.trading_bottombar_01, R.drawable.trading_bottombar_02,R.drawable.trading_bottombar_03, R.drawable.trading_bottombar_04,R.drawable.trading_bottombar_05 };
	private String tabTitle[] = new String[] { "行情", "图表", "交易", "历史","喊单"};
	private int[] resourcesForNightDividerLine = {R.color.divider_bg, R.color.divider_bg_night };
	private int[] resourcesForNightBg = {R.drawable.m100bottombar_bg, R.drawable.m100bottombar_bg_night };
	private int[] notifyColorIds = {R.color.top_notify, R.color.top_notify_night };
	
	private HostChangeReceiver hostReceiver;
	private IntentFilter hostFilter;
	/**
	 * Index of the tab whose theme was last applied; changeTheme compares against it to detect
	 * leaving tab 1.
	 */
	private int currentTab = 0;

	class HostChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("android.intent.action.fx678trading.tmainchangehost".equals(action)) {
				TMainA.setHost3();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the dark-mode-change flag is set, the current tab's theme is reapplied on return
		// and the info flag is cleared.
		if(PreferenceUtil.isDarkModeChangeList(this)){
			changeTheme(tabHost.getCurrentTab());
			if(PreferenceUtil.isDarkModeChangeInfo(this)){
				PreferenceUtil.setDarkModeChangeInfo(this, false);
			}
		}
		// If the user is logged in but no account and token are stored, the loading toast is shown
		// on the application context.
		if (LoginUtils.isLoggedIn(context) && !LoginSession.hasAccountAndToken(context)) {
			LoadingToast.getInstance().show(
					context.getApplicationContext());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it comes before
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_main_a);
		context = this;
		new TradeConfigLoader().loadConfig(context);
		initView();
		registerReceiver();
		TradeUtil.restartLoginHeartBeat(context);
	}

	private void initView() {
		tabHost = getTabHost();
		// The bound of length minus one adds tabs for indices 0 through 3, while the arrays hold
		// five entries.
		for (int i = 0; i < tabTags.length-1; i++) {
			Intent in = new Intent(this, tabClass[i]);
			TabHost.TabSpec tSpec = tabHost.newTabSpec(tabTags[i])
					.setIndicator(buildView(i)).setContent(in);
			tabHost.addTab(tSpec);
		}
		tabHost.setCurrentTab(0);// 默认显示第一项
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Maps the tag back to its index: tab 0 selects response type one, tab 2 type two,
				// and every other tab type zero, before the theme update.
				for (int i = 0; i < tabIds.length; i++) {
					if (tabIds[i].equals(tabId)) {
						if (i == 0) {
							TradeUtil.setResponseTypeOne(context);
						}else if(i ==2){
							TradeUtil.setResponseTypeTwo(context);
						}else {
							TradeUtil.setResponseTypeZero(context);
						}
						changeTheme(i);
						break;
					}
				}

			}
		});
	}

	private void changeTheme(int currentId) {
		// Colors change only when entering or leaving tab 1. Going from tab 1 to tab 0 gives
		// resourcesId 0, which restores the day divider, bar background and status color. Going to
		// tab 1 with dark mode on gives 1.
		if (currentId == 1 || this.currentTab == 1) {
			int resourcesId = 0;
			if (currentId == 1 && PreferenceUtil.isDarkMode(this)) {
				resourcesId = 1;
			}
			this.findViewById(R.id.divider_line).setBackgroundResource(
					resourcesForNightDividerLine[resourcesId]);
			this.findViewById(android.R.id.tabs).setBackgroundResource(
					resourcesForNightBg[resourcesId]);
			setNotifyWindowColor(notifyColorIds[resourcesId]);
		}
		this.currentTab = currentId;
	}

	private View buildView(int i) {
		View v = LayoutInflater.from(this).inflate(R.layout.m100tabview_img_text, null);
		TextView tv = (TextView) v.findViewById(R.id.titletab);
		ImageView iv = (ImageView) v.findViewById(R.id.img);
		Drawable drawable = getResources().getDrawable(tabImgId[i]);
		iv.setImageDrawable(drawable);
		tv.setText(tabTitle[i]);
		return v;
	}

	public static void setHost1() {
		tabHost.setCurrentTab(0);
	}

	public static void setHost2() {
		tabHost.setCurrentTab(1);
	}

	public static void setHost3() {
		tabHost.setCurrentTab(2);
	}

	public static void setHost4() {
		tabHost.setCurrentTab(3);
	}
	public static void setHost5(){
		tabHost.setCurrentTab(4);
	}
	
	private void registerReceiver() {
		hostReceiver = new HostChangeReceiver();
		hostFilter = new IntentFilter();
		hostFilter.addAction("android.intent.action.fx678trading.tmainchangehost");
		registerReceiver(hostReceiver, hostFilter);
	}

	private void unregisterReceiver() {
		// The null check plus the reset make a second call, such as from onDestroy after back, do
		// nothing.
		if (hostReceiver != null) {
			unregisterReceiver(hostReceiver);
			hostReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver();
		TradeUtil.logout(context);
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		exitActivity();
	}
	
	private void exitActivity() {
		unregisterReceiver();
		TradeUtil.logout(context);
		((Activity) context).finish();
	}
}
