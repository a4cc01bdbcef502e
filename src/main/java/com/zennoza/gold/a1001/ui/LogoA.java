/*
 * Full-screen splash activity that starts analytics, push and price settings, sends a startup
 * request when a network is active, then after 800 ms posts message 925 to its handler. enterApp
 * opens TabHost12345A and reads a stored flag: when the flag is unset it first runs FirstOpenTask,
 * stores the flag and passes an extra. Back cancels the pending delay and posts 925 at once.
 */
package com.zennoza.gold.a1001.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.zennoza.gold.R;
import com.zennoza.gold.a1001.request.StartupRequest;
import com.zennoza.gold.a1001.task.FirstOpenTask;
import com.zennoza.gold.b1000tab.ui.TabHost12345A;
import com.zennoza.gold.b1005myslef.data.Setting;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class LogoA extends Activity {
	private String message = "";
	/**
	 * LogoHandler receives this activity; message 925 is posted both by the delayed send in
	 * onCreate and by onBackPressed.
	 */
	private Handler handler = new LogoHandler(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1001_logo);

		initServices();

		// 只有在有网络时才发起启动请求
		if (getNetworkType() != -1) {
			new StartupRequest().send(this);
		}
		// Posted even when no startup request was sent, so the splash always moves on after 800
		// ms.
		handler.sendEmptyMessageDelayed(925, 800);
	}

	private void initServices() {
		UserStateConfig.updateAnaUserIds(this);

		//友盟推送注册设备
		Setting.setNotifyswitch(this, true);//设置推送开
		// Push registration reports back through PushRegisterCallback, which receives this
		// activity.
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.register(new PushRegisterCallback(this));
		UserStateConfig.updatePriceColumn(this);
	}

	/**
	 * When the stored flag is true, the app goes straight to the tab host. Otherwise FirstOpenTask
	 * runs, the flag is written, and the extra "come4" = "fristopen" tells TabHost12345A about
	 * this path.
	 */
	final void enterApp() {
		// 标记已存在时表示软件之前打开过
		if (isFirstLaunch()) {
			startActivity(new Intent(this, TabHost12345A.class));
			finish();
			// overridePendingTransition is called after finish() so the fade replaces the default
			// close animation.
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else {
			new FirstOpenTask(this).execute();
			markFirstLaunch();
			Intent intent = new Intent(LogoA.this, TabHost12345A.class);
			intent.putExtra("come4", "fristopen");
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	private boolean isFirstLaunch() {
		boolean result = false;

		SharedPreferences prefs = getSharedPreferences("htsetting",
				Context.MODE_MULTI_PROCESS);
		// The default false means a fresh install, or cleared data, takes the else branch in
		// enterApp.
		result = prefs.getBoolean("firstopenV3.0.3", false);

		return result;
	}

	private void markFirstLaunch() {
		SharedPreferences prefs = getSharedPreferences("htsetting",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("firstopenV3.0.3", true);
		// commit() writes synchronously, so the flag is on disk before the next activity starts.
		edit.commit();
	}

	/**
	 * Returns -1 when there is no ConnectivityManager or no active network. Otherwise it returns
	 * that network's ConnectivityManager type constant, e.g. TYPE_WIFI.
	 */
	public int getNetworkType() {
		int iNetType = -1;
		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = null;
		if (connectivityManager != null) {
			activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				iNetType = activeNetInfo.getType();
			}
		}
		return iNetType;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// Removing the delayed 925 first keeps it from being delivered a second time after the
		// immediate one.
		handler.removeMessages(925);
		handler.sendEmptyMessage(925);
	}

}
