/*
 * Hosts a price-list fragment under a themed toolbar and routes the fragment's callbacks: item
 * selections go to Navigator.openPriceInfo, and title updates are posted through a main-thread
 * Handler before they touch the title view. The fragment gets fixed arguments plus the last
 * selections read from TradeUtil, and applyTheme colours the root, toolbar and title from the
 * dark-mode preference. PreferenceUtil.isDarkModeChangeList picks the lifecycle step that inserts
 * the fragment: onCreate when it is false, every onResume when it is true. Back presses go to
 * TMainA.setHost1 instead of closing the screen.
 */
package com.zennoza.gold.trading.tactivitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.m000.callback.ProgressListener;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m131.callback.NewsDetailView;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.price.fragment.PriceListFragment;
import com.zennoza.gold.trading.service.TradeUtil;
import com.umeng.analytics.MobclickAgent;

public class TabTPriceListA extends BaseACA implements ProgressListener,
		PriceListFragment.PriceItemListener, NewsDetailView {
	private LinearLayout rootLayout;
	private ProgressBar progressBar;
	private Toolbar toolbar;
	private TextView titleView;

	public static String flag;

	/**
	 * The Handler is created in a field initializer on the main thread, so its messages run on the
	 * UI thread even when setTopNewsTitle or openReferenceAD are called from another thread. Only
	 * code 936 is acted on, and its obj must be a String; any other code, such as 937 or the 947
	 * sent from onCreate, falls to default.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 936:
				titleView.setText((String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void progressVisible() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void progressGone() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.t_pricelist_a);
		// The message is only queued here and is dispatched after onCreate returns.
		messageHandler.sendEmptyMessage(947);
		rootLayout = (LinearLayout) this.findViewById(R.id.ll_root);
		toolbar = (Toolbar) this.findViewById(R.id.my_awesome_toolbar);
		titleView = (TextView) this.findViewById(R.id.title);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		// When the flag is false the fragment is built once here. When it is true, onResume
		// rebuilds it on every resume, which also reapplies the theme.
		if (!PreferenceUtil.isDarkModeChangeList(this)) {
			showPriceFragment();
		}

		bindTitleView();
	}

	/**
	 * This must run after the views are bound, because applyTheme dereferences rootLayout, toolbar
	 * and titleView. replace() removes any fragment already in fragment_container, so repeated
	 * calls from onResume leave a single new instance.
	 */
	private void showPriceFragment() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		applyTheme();
		PriceListFragment priceListFragment = new PriceListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("flag", "hq");
		// Each rebuild reads the current stored selections from TradeUtil; they are not carried
		// over from the previous fragment instance.
		bundle.putString("selected",
				TradeUtil.getLastPriceWhSelected(this));
		bundle.putString("selected_udp",
				TradeUtil.getLastPriceWhSelectedUdp(this));
		bundle.putString("controller", "custom");
		bundle.putString("come4", "trading");
		priceListFragment.setArguments(bundle);
		transaction.replace(R.id.fragment_container, priceListFragment);
		// commit() is asynchronous, so the fragment is attached when the main thread next runs
		// pending transactions.
		transaction.commit();
	}

	private void applyTheme() {
		if (PreferenceUtil.isDarkMode(getContext())) {
			setNotifyWindowColor(R.color.top_notify_night);
			rootLayout.setBackgroundResource(R.drawable.m000toolbar_bg_night);
			toolbar.setBackgroundResource(R.drawable.m000toolbar_bg_night);
			titleView.setTextColor(getResources().getColor(
					R.color.title_color_night));
		} else {
			setNotifyWindowColor(R.color.top_notify);
			rootLayout.setBackgroundResource(R.drawable.m000toolbar_bg);
			toolbar.setBackgroundResource(R.drawable.m000toolbar_bg);
			titleView.setTextColor(getResources().getColor(R.color.title_color));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (PreferenceUtil.isDarkModeChangeList(this)) {
			showPriceFragment();
		}
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Because super is not called, nothing is written into outState for the activity's views or
	 * fragments.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * This looks up R.id.title again, the same view that onCreate already assigned to titleView.
	 */
	private void bindTitleView() {
		titleView = (TextView) findViewById(R.id.title);
	}

	@Override
	public void setTopNewsTitle(String string) {
		// Code 936 makes the handler set the text on the main thread.
		Message msg = new Message();
		msg.obj = string;
		msg.what = 936;
		messageHandler.sendMessage(msg);
	}

	@Override
	public void openReferenceAD(String string) {
		Message msg = new Message();
		msg.obj = string;
		msg.what = 937;
		messageHandler.sendMessage(msg);
	}

	@Override
	public void setDrawOpen(boolean isOpen) {
	}

	@Override
	public void onpriceitemListsSelected(String data, String topnews,
			String topnewsAd, String topinfo, String pic, String refer,
			String referTime, String referImg, String referTitle,
			String flashBack, String brokeURL, String title, String content,
			String shareImgURL, String shareContent, String source,
			String newsId, String newsDesc) {
		// Every argument is passed through in order, with a fixed category label inserted between
		// pic and refer.
		Navigator.openPriceInfo(this, data, topnews, topnewsAd, topinfo, pic,
				"外汇", refer, referTime, referImg, referTitle, flashBack,
				brokeURL, title, content, shareImgURL, shareContent, source,
				newsId, newsDesc);
	}

	@Override
	public void onBackPressed() {
		// Because super is not called, the back key does not finish this activity here.
		TMainA.setHost1();
	}

}
