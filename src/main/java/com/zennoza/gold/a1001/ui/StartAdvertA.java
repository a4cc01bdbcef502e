/*
 * Full-screen start-up advert. It reads cached advert fields from SharedPreferences under keys
 * suffixed with the "screen_size" extra, then posts handler messages 950 and/or 951. When no
 * advert matches that size, it posts 925. Taps and gestures go through a GestureDetector built
 * from AdvertGestureListener and AdvertDoubleTapListener. skipToMain clears pending messages and
 * opens TabHost12345A; openAdLink opens the tab host and then a web page for the advert link.
 */
package com.zennoza.gold.a1001.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.DownloadImages;
import com.zennoza.gold.a0000.tools.WebViewBase;
import com.zennoza.gold.m000.ui.WebView_baseB;
import com.zennoza.gold.b1000tab.ui.TabHost12345A;
import com.umeng.analytics.MobclickAgent;

public class StartAdvertA extends Activity {
	ImageView adImage;
	TextView skipText;
	private GestureDetector gestureDetector;
	private WebViewBase webViewHelper;

	Bitmap adBitmap;
	String imageName;
	SharedPreferences prefs;

	private String screenSize;
	private String linkUrl;
	private String imageUrl;
	private String title;
	private String adTime;

	private String version;
	private String oldAdKey;

	/**
	 * Parsed from the stored time string and left at 0 when that string is empty.
	 */
	int duration = 0;
	Handler handler = new AdvertHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1001_ad_layout);

		initGestureDetector();

		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras with "screen_size"; a missing bundle throws, and a missing
		// string makes loadAd throw on equals.
		screenSize = bundle.getString("screen_size");

		webViewHelper = new WebViewBase();
		adImage	= (ImageView) findViewById(R.id.adv_image);

		loadAd();
	}

	private void loadAd() {
		skipText = (TextView) findViewById(R.id.countdown_text);

		prefs = getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
		// Fields are read only when the stored "key" + size equals the size itself. For size S,
		// prefs must hold keyS = S.
		if (screenSize.equals(prefs.getString("key" + screenSize, ""))) {
			title = prefs.getString("title" + screenSize, "");
			imageUrl = prefs.getString("image_url" + screenSize, "");
			linkUrl = prefs.getString("url" + screenSize, "");
			adTime = prefs.getString("time" + screenSize, "");

			version= prefs.getString("v" + screenSize, "");
			oldAdKey = prefs.getString("key_old_adv" + screenSize, "");

			// For size S and version 3 this yields "Sv3.png".
			imageName = screenSize + "v" + version + ".png";

			long availMemory = DownloadImages.readSDCard();
			if (adTime != null && !adTime.equals("")) {
				// A non-numeric time string makes parseInt throw NumberFormatException.
				duration = Integer.parseInt(adTime);
			} else {
				duration = 0;
			}

			// Message 950 is chosen only when an SD card is present and readSDCard reports more
			// than 20000; otherwise Glide loads the image URL directly into adImage.
			if (DownloadImages.hasSDCard(this) && availMemory > 20000) {
				// SD 卡可用且剩余空间足够
				handler.sendEmptyMessage(950);
			} else {
				// The placeholder shows until the download finishes; the transformed result is
				// cached on disk and the memory cache is skipped.
				Glide.with(this).load(imageUrl).placeholder(R.drawable.hjhj_logo_welcome).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(adImage);
			}

			// Sent in both storage branches, after whichever image path was chosen.
			handler.sendEmptyMessage(951);
		} else {
			handler.sendEmptyMessage(925);
		}
	}

	@Override
	public void onBackPressed() {
		handler.sendEmptyMessage(925);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * Field initializers run at construction, before onCreate, so this listener exists when
	 * initGestureDetector passes it to the GestureDetector.
	 */
	private GestureDetector.OnGestureListener gestureListener = new AdvertGestureListener(this);

	final void skipToMain() {
		// Clears every message this class posts, so no queued message runs after the activity
		// finishes.
		handler.removeMessages(925);
		handler.removeMessages(951);
		handler.removeMessages(950);

		Intent intent = new Intent(this, TabHost12345A.class);
		// CLEAR_TOP reuses an existing TabHost12345A task entry instead of stacking a new copy
		// above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		this.finish();

		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}

	private void initGestureDetector() {
		gestureDetector = new GestureDetector(this, gestureListener);
		gestureDetector.setOnDoubleTapListener(new AdvertDoubleTapListener(this));
	}

	/**
	 * The tab host is started first so that Back from the web page lands on it rather than on a
	 * finished advert.
	 */
	public void openAdLink() {
		startActivity(new Intent(this,TabHost12345A.class));

		Intent intent = new Intent(this, WebView_baseB.class);
		intent.putExtra("web_url", linkUrl);
		intent.putExtra("web_title",title);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches go to the gesture detector; its result becomes the return value.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Only the view with id skip_text is handled, and it posts 925 like Back does.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.skip_text:
				handler.sendEmptyMessage(925);
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
