/*
 * Acts as the launch splash. Unless the main screen is already running, it refreshes adverts and
 * prefetches the launch ad image when a network is available, starts market data and default data
 * setup, and posts message 925 to its Handler two seconds later. Message 925 runs navigateNext,
 * which updates watchlist and version-open records in SettingsPrefs, opens StartAdvertA and
 * finishes. Pressing back swaps the pending delayed message for an immediate one, so it skips the
 * wait instead of leaving.
 */
package com.zennoza.gold.m100.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.chart.prefs.ChartPrefs;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.m000.callback.VoidCallback;
import com.zennoza.gold.m000.ui.BaseActivity;
import com.zennoza.gold.m000.version.AppVersion;
import com.zennoza.gold.advert.helper.AdvertImagePrefetcher;
import com.zennoza.gold.advert.helper.AdvertRefresher;
import com.zennoza.gold.advert.helper.AdvertVariant;
import com.zennoza.gold.m001.ui.StartAdvertA;
import com.zennoza.gold.m100.settings.SettingsPrefs;
import com.zennoza.gold.market.tools.MarketHttp;
import com.zennoza.gold.market.tools.WatchlistInitializer;
import com.zennoza.gold.m225.Tools.DataInitHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

// 程序启动页
public class LogoA extends BaseActivity {

private Context context;

@Override
public void onCreate(Bundle savedInstanceState) {
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
	super.onCreate(savedInstanceState);
	context = this;
	// MainA sets this flag in onCreate and clears it on destroy or exit, so a relaunch while MainA
	// is alive just closes the splash.
	if (MyApplication.isMianRunning) {
		finish();
	} else {
		setContentView(R.layout.m100_logo_a);
		if (NetworkUtils.isNetworkAvailable(context)) {
			// The prefetch needs the launch ad key, which is chosen only after the refresh
			// finishes, so it starts inside the refresh callback; its own callback does nothing.
			new AdvertRefresher(this,new VoidCallback() {
				public void onDone() {
					String key = AdvertVariant.getLaunchAdKey(context);
					new AdvertImagePrefetcher(context,key,new VoidCallback() {
						public void onDone() {
							//nothing
						}
					}); 
					}
			});
		}
		MarketHttp.fetchAndStore(context);
		DataInitHelper.initDefaultData(context);
		// The Handler field is created with the instance, before onCreate runs, so it can already
		// take this message.
		handler.sendEmptyMessageDelayed(925, 2000);
		//强制变成简体中文
		Locale locale = Locale.SIMPLIFIED_CHINESE;
		Locale.setDefault(locale);
	}
}

private void navigateNext(){
	String versionName = AppVersion.getVersionName(context);
	// Both branches open StartAdvertA; only the else branch, for opens that SettingsPrefs does not
	// report as first for this version name, runs the watchlist and version bookkeeping.
	if(SettingsPrefs.isFirstOpen(context, versionName)){
		Intent intent = new Intent(context, StartAdvertA.class);
		startActivity(intent);
	}else{
		ChartPrefs.ensureFxbsColors(context);
		//默认的自选数据的更新
		if(!WatchlistInitializer.hasPendingFlags(context)){
			WatchlistInitializer.addDefaultItems(context);
			SettingsPrefs.markCustomV304Changed(context);
		}
		else if(SettingsPrefs.isFirstOpen(context, "V3.0.1")){
			if(!SettingsPrefs.isCustomV304Changed(context)){
				WatchlistInitializer.syncWatchlist(context);
				SettingsPrefs.markCustomV304Changed(context);
			}
		}
		else{
			SettingsPrefs.markFirstOpen(context, "V3.0.1");
		}
		// The current version is recorded on every returning open, whichever watchlist branch ran
		// above.
		SettingsPrefs.markFirstOpen(context, versionName);
		SettingsPrefs.setLastVersion(context, versionName);
		WatchlistInitializer.loadConfigMark(context);
		Intent intent = new Intent(context, StartAdvertA.class);
		startActivity(intent);
	}
	// Finishing removes the splash from the back stack, and the fade override is called after
	// startActivity and finish so it applies to this transition.
	finish();
	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
}

public void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
}

public void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
}

private Handler handler = new Handler() {
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 925:
			navigateNext();
			break;
		default:
			break;
		}
	}
};

@Override
public void onBackPressed() {
	// Dropping the queued delayed message keeps navigateNext from running twice when back is
	// pressed during the two-second wait.
	handler.removeMessages(925);
	handler.sendEmptyMessage(925);
}
}
