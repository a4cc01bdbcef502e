/*
 * Shows a full-screen launch advert whose id, image, link and display seconds come from a private
 * preferences file, then moves on to the main screen. The handler drives the flow: message 951 is
 * a once-per-second countdown tick and 925 leaves for MainA. A tap on the image opens the advert
 * link, while a leftward fling or the back key skips it. The exit paths remove pending 951 and 925
 * messages before finishing.
 */
package com.zennoza.gold.m001.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.core.util.ImageLoader;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.StorageUtil;
import com.zennoza.gold.m000.ui.BaseActivity;
import com.zennoza.gold.advert.helper.AdvertVariant;
import com.zennoza.gold.m100.ui.MainA;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class StartAdvertA extends BaseActivity {

	private Context context;
	private ImageView logoView;
	private String adId;
	private String title;
	private String imageUrl;
	private String clickUrl;
	private String time;
	private String imageFileName;
	private String version;
	private String channel;
	private String adKey;
	SharedPreferences prefs;
	private GestureDetector gestureDetector;
	/**
	 * Seconds left to show the advert, read from the stored time value; zero means leave on the
	 * first tick.
	 */
	int countdown = 0;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The count drops by one per second until it reaches 1, so time "3" runs 3 to 2, 2 to
			// 1, then posts 925, showing the advert for about two seconds.
			case 951:// 设置启动页显示时间
				if (countdown > 0) {
					if (countdown == 1) {
						handler.sendEmptyMessage(925);
					} else {
						countdown = countdown - 1;
						handler.sendEmptyMessageDelayed(951, 1000);
					}
				} else {
					handler.sendEmptyMessage(925);
				}
				break;
			case 925:
				launchMainActivity();
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m001start_advert_a);
		context = this;
		logoView = (ImageView) findViewById(R.id.logoImageView);

		loadAdConfig();
		initGestures();

		logoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}

		});

	}

	private void loadAdConfig() {
		channel = 	AdvertVariant.getLaunchAdKey(context);
		prefs = getSharedPreferences("com.fx678.finance.ad", MODE_PRIVATE);
		adId = AdvertVariant.chooseVariant(context, channel, "ad_value");
		// The advert shows only when the key stored under this id equals the id itself; any other
		// case goes straight to the main screen.
		if (adId.equals(prefs.getString("key" + adId, ""))) {
			title = prefs.getString("title" + adId, "");
			imageUrl = prefs.getString("image_url" + adId, "");
			clickUrl = prefs.getString("url" + adId, "");
			time = prefs.getString("time" + adId, "");
			version = prefs.getString("v" + adId, "");
			// For example, id 12 with version 3 looks for 12v3.png, so a new version needs a new
			// cached file.
			imageFileName = adId + "v" + version + ".png";
			adKey = prefs.getString("key" + adId, "");

			long freeSpaceSize = StorageUtil.getFreeSpace();
			if (time != null && !time.equals("")) {
				countdown = Integer.parseInt(time);
			} else {
				countdown = 0;
			}
			// With storage ready and free space above 20000, only the cached file under
			// files/image is used, and a missing or undecodable one skips the advert; otherwise
			// Glide fetches the image URL while the countdown runs.
			if (StorageUtil.isStorageReady(context) && freeSpaceSize > 20000) {
				String path = getFilesDir().toString() + "/image/" + imageFileName;
				File f = new File(path);
				Bitmap bm = ImageLoader.decodeImage(context, path);
				if (f.exists() && bm != null) {
					logoView.setImageBitmap(bm);
					handler.sendEmptyMessage(951);
				} else {
					handler.sendEmptyMessage(925);
				}
			} else {
				loadImage(imageUrl);
				handler.sendEmptyMessage(951);
			}
		} else {
			handler.sendEmptyMessage(925);
		}
	}

	private void loadImage(String imgUrl) {
		
		Glide.with(context) .load(imgUrl) .placeholder(0) .into(logoView);
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.logoImageView:
			openAdWebView();
			break;

		case R.id.onclick2out:
			handler.sendEmptyMessage(925);
			break;
		default:
			break;
		}

	}

	private void launchMainActivity() {
		Intent intent = new Intent(context, MainA.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Clearing queued messages keeps a pending tick or a second 925 from starting the main
		// screen again.
		handler.removeMessages(925);
		handler.removeMessages(951);
		finish();
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out); 
	}

	public void openAdWebView() {
		Intent intent = new Intent(context, MainA.class);
		startActivity(intent);
		handler.removeMessages(925);
		handler.removeMessages(951);
		
		
		
		// Logs a generic event and one named by the stored advert key, then has Navigator open the
		// advert title and link over the main screen just started.
		MobclickAgent.onEvent(context, "ADVERT_LAUNCH");
		MobclickAgent.onEvent(context, adKey);
		Navigator.showEvent(context, title, clickUrl);
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private void initGestures() {
		gestureDetector = new GestureDetector(context,
				gestureListener);

		gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

			@Override
			public boolean onSingleTapConfirmed(MotionEvent event) {
				return true;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent event) {
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent event) {
				return false;
			}
		});
	}

	/* 以下代码实现点击或者滑动效果 */
	@Override
	public void onBackPressed() {
		// Back skips super and takes the 925 path, so pending countdown messages are cleared.
		handler.sendEmptyMessage(925);
	}

	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			// Only a fling ending more than 10 pixels left of its start skips the advert; other
			// flings are consumed and ignored.
			float x = e2.getX() - e1.getX();
			if (x < -10) {
				handler.sendEmptyMessage(925);
			}
			return true;
		}

		// 如果是按压的那一下操作确实是一个手势操作，就调用这个方法
		// 而当手指抬起时若之前出发的那个点还是一个手势操作，就不再调用这个方法，如果之前只是一个普通的点击，就调用这个方法
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			openAdWebView();
			return true;
		}
	};
}
