/*
 * Opens the subscription centre screen. It titles the page and puts a NewsMagazineOrderFragment
 * into content_container when the screen is created. It reports resume and pause to the
 * MobclickAgent analytics, and the home button closes it. Its LoadDataListener callbacks do
 * nothing.
 */
package com.zennoza.gold.m1010.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.listener.LoadDataListener;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.m135.orderui.NewsMagazineOrderFragment;
import com.umeng.analytics.MobclickAgent;

public class RssOrderCenterA extends BaseActivity implements LoadDataListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_center_home);
		((TextView) findViewById(R.id.title_title)).setText("订阅中心");

		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace is used rather than add, so only this one fragment sits in the container.
		ft.replace(R.id.content_container, new NewsMagazineOrderFragment());
		ft.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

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
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadEnd() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
