/*
 * Shows a web-view screen with a side ad and a share button whose title and id come from the
 * launching intent. On Android M and later, tapping share runs a storage permission check with
 * request code 112. When that check passes, a notification is sent at once if a share logo already
 * exists; otherwise SaveImageTask saves the logo on a thread-pool thread. The save stores its
 * outcome in imageCached and posts message 1000, which the handler turns into the notification or
 * a failure toast on the main thread. A granted result for code 112 starts the same save.
 */
package com.zennoza.gold.m141.ui;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.PermissionUtils;
import com.zennoza.gold.m000.ui.BaseWebView;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.share.AvatarApi;
import com.umeng.analytics.MobclickAgent;

/**
 * 经济数据解读
 */
public class CountryIndexUnscrambleA extends BaseWebView {
	
	private ImageView shareButton;
	private String shareTitle;
	private String shareIndexId;
	
	/**
	 * Built on the main thread, so message 1000 posted from the worker thread is handled on the UI
	 * thread, where the toast and notification can run.
	 */
	final Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// share logo check finished
			case 1000:
				// imageCached comes from the last save attempt. If it is false, the user is told
				// the save failed, so the notification is sent only once the logo is saved.
				if(imageCached) {
					Navigator.sendNotification(CountryIndexUnscrambleA.this,
							shareIndexId, shareTitle);
				} else {
					MyApplication.setToast("图片保存失败");
				}
				break;
			default:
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
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m141country_index_unscramble_a);
		AdvertDisplay.showRightAd(this, "CALENDAR_ANALYSIS");
		// getExtras() is dereferenced directly, so the activity must be started with an extras
		// bundle; a missing key leaves the title or id null.
		shareTitle = this.getIntent().getExtras().getString("SHARE_TITLE");
		shareIndexId = this.getIntent().getExtras().getString("SHARE_IXIDX");
		
		shareButton = this.findViewById(R.id.browser_imgbut);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Below Android M the logo is saved without a permission check and without looking
				// for an existing copy first.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if(PermissionUtils.checkPermissions(CountryIndexUnscrambleA.this,
							new String[]{"android.permission.READ_EXTERNAL_STORAGE",
									"android.permission.WRITE_EXTERNAL_STORAGE"}, 112)) {
						if(AvatarApi.hasShareLogo(getContext())) {
							Navigator.sendNotification(CountryIndexUnscrambleA.this,
									shareIndexId, shareTitle);
						} else {
							new SaveImageTask().executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				} else {
					new SaveImageTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});
	}
	
	class SaveImageTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			return checkCachedImage( args);
		}

		@Override
		protected void onPostExecute(String result) {
			onPostResult(result);
		}
		
		/**
		 * Runs on the worker thread. It writes imageCached before posting 1000 so the handler
		 * reads this attempt's result. The null return leaves nothing for onPostExecute to use.
		 */
		protected String checkCachedImage(String... args) {
			imageCached = AvatarApi.saveShareLogo(getContext());
			handler.sendEmptyMessage(1000);
			return null;
		}
		
		protected void onPostResult(String result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Written by the save task's worker thread and read by the handler; false until the first save
	 * attempt.
	 */
	private boolean imageCached = false;

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		switch (requestCode) {
			// storage permission request
			case 112:
				// Only the first result is checked, which matches the read permission, the first
				// of the two permissions requested.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					MyApplication.setToast("需要保存图片，请授权");
				}
				break;
			default:
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
