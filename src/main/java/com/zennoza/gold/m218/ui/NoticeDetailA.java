/*
 * Shows one news item in a detail fragment built from the launching intent's extras, with an
 * advert strip, a text-size settings sheet, and a keep toggle in the options menu. onCreate reads
 * the NewsModel extra, shows the fragment, opens the keep store and wires up the size radio group
 * and the tap-to-dismiss overlay; the menu later reads the store to set the keep item's state. The
 * settings sheet and the dimmed overlay share the settingVisible flag, which is toggled either by
 * animations or directly on older platforms. Sharing goes through the handler: it shows the share
 * dialog once kept is true, and otherwise first runs CheckKeptTask, which re-sends the share
 * message if it succeeds.
 */
package com.zennoza.gold.m218.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.advert.helper.AdvertViewBinder;
import com.zennoza.gold.analyst.fragment.strategy.NewsDetailFragment;
import com.zennoza.gold.m131.callback.ShareUrlView;
import com.zennoza.gold.m131.data.NewsModel;
import com.zennoza.gold.m131.database.NewsDao;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.share.AvatarApi;
import com.zennoza.gold.sharedialog.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 资讯详情页
 * 
 */

public class NoticeDetailA extends BaseACA implements ShareUrlView {

	private NewsDao keepStore;// 收藏仓库
	private MenuItem keepMenuItem;// "收藏"按钮
	private RelativeLayout settingSheet;
	private RelativeLayout contentSpace;
	private RadioGroup textSizeGroup;
	/**
	 * True while the settings sheet is shown. On the animated path it only flips when the slide
	 * animation ends, so both animations started by one tap read the same old value.
	 */
	private boolean settingVisible;
	private int textSize;// WB text size (value from 0 to 4)
	private RelativeLayout adLayout;
	String newsId;
	private NewsModel news;
	/**
	 * Set by CheckKeptTask from saveShareLogo; the share message opens the dialog only when this
	 * is true.
	 */
	private boolean kept = false;
	/**
	 * Filled through the ShareUrlView callback and handed to the share dialog; it stays null until
	 * setSharedUrl is called.
	 */
	private String sharedUrl;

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
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m000news_detail_a);

		// The intent must carry a NewsModel under "newsModel"; without it news is null and the
		// next line throws.
		news = (NewsModel) getIntent().getSerializableExtra("newsModel");
		newsId = news.getNews_id();
		showDetailFragment();

		keepStore = new NewsDao(this, "news_column_magzine");
		loadAd(news.getNews_column());

		settingSheet = (RelativeLayout) findViewById(R.id.webview_setting_sheet);
		contentSpace = (RelativeLayout) findViewById(R.id.webview_space);

		textSizeGroup = (RadioGroup) findViewById(R.id.webviewsetting_textsize_rg);
		textSize = PreferenceUtil.getWebViewTextSize(this);
		// A negative stored size leaves every button unchecked. Otherwise the value is used as a
		// child index, so the group's first five children must be the buttons for sizes 0 to 4, in
		// that order.
		if (textSize > -1) {
			((RadioButton) textSizeGroup.getChildAt(textSize)).setChecked(true);
		}
		textSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.textsize_smallest:
					textSize = 0;
					break;

				case R.id.textsize_smaller:
					textSize = 1;
					break;

				case R.id.textsize_normal:
					textSize = 2;
					break;

				case R.id.textsize_larger:
					textSize = 3;
					break;

				case R.id.textsize_largest:
					textSize = 4;
					break;
				}
				// The size is saved before the fragment is replaced, so the new fragment is
				// created after the preference already holds the new value. A checked id outside
				// the five cases leaves textSize unchanged, but it is still saved and the fragment
				// is still rebuilt.
				PreferenceUtil.setWebViewTextSize(NoticeDetailA.this, textSize);
				showDetailFragment();
			}
		});

		contentSpace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (settingSheet != null) {
					// Above GINGERBREAD_MR1 both views animate and the flag flips when the slide
					// ends; at or below it, visibility switches at once and the flag flips here.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
						createFadeAnimation(contentSpace, settingVisible);
						createSlideAnimation(settingSheet, settingVisible);
					} else {
						contentSpace.setVisibility(settingVisible ? View.INVISIBLE
								: View.VISIBLE);// 切换可视样式
						settingSheet
								.setVisibility(settingVisible ? View.INVISIBLE
										: View.VISIBLE);
						settingVisible = !settingVisible;
					}
				}
			}
		});
	}

	/**
	 * 显示详情的Fragment
	 */
	private void showDetailFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(4096);

		// Each call builds a new fragment that replaces whatever is in the container, and each one
		// gets the full intent extras as its arguments.
		NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
		Bundle bundle = getIntent().getExtras();
		newsDetailFragment.setArguments(bundle);

		ft.replace(R.id.fragment_container, newsDetailFragment);
		ft.commit();
	}

	private void loadAd(String column) {
		adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
		adLayout.setVisibility(View.GONE);
		// The advert key is built from the column: for example, column "gold" gives
		// "ADVERT_gold_DETAIL". The layout is hidden before the binder is called.
		AdvertViewBinder.showAdImage(getContext(), adLayout, "ADVERT_" + column
				+ "_DETAIL", column);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.m218strategy_detail, menu);
		initKeepMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		case R.id.menu_keep_news:
			add_delete_keepedNews(item);
			break;
		case R.id.menu_webview_setting: {
			if (settingSheet != null) {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					createFadeAnimation(contentSpace, settingVisible);
					createSlideAnimation(settingSheet, settingVisible);
				} else {
					contentSpace.setVisibility(settingVisible ? View.INVISIBLE
							: View.VISIBLE);// 切换可视样式
					settingSheet
							.setVisibility(settingVisible ? View.INVISIBLE
									: View.VISIBLE);
					settingVisible = !settingVisible;
				}
			}
			break;
		}
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	private void updateKeepItem(MenuItem keepMI, boolean isKeep) {
		if (isKeep) {
			keepMI.setIcon(getResources().getDrawable(
					R.drawable.m131icon_webview_keep_on));
			keepMI.setTitle("取消收藏");
		} else {
			keepMI.setIcon(getResources().getDrawable(
					R.drawable.m131icon_webview_keep_off));
			keepMI.setTitle("收藏");
		}
	}

	/** “更多”菜单选项加载时的响应方法 */
	private void initKeepMenu(Menu menu) {

		keepMenuItem = menu.findItem(R.id.menu_keep_news);
		keepMenuItem.setVisible(true);
		ArrayList<String> idList = keepStore.getKeepedNewsIds();
		// With no id, the item keeps the icon and title from the menu resource.
		if (newsId != null)
			updateKeepItem(keepMenuItem, idList.contains(newsId));
	}

	/**
	 * 添加/取消收藏
	 * 
	 * @param item
	 *            当前菜单
	 */
	public void add_delete_keepedNews(MenuItem item) {
		// The item's title holds the keep state: "收藏" saves the news and "取消收藏" deletes it by id,
		// and updateKeepItem then swaps the title so the next tap does the opposite. Any other
		// title does nothing.
		if (item != null && news != null)
			if ("收藏".equals(item.getTitle().toString())) {
				keepStore.saveNews(news);
				updateKeepItem(item, true);
				MyApplication.setToast("收藏成功");
			} else if ("取消收藏".equals(item.getTitle().toString())) {
				keepStore.deleteNews(newsId);
				updateKeepItem(item, false);
				MyApplication.setToast("取消收藏成功");
			}
	}

	/**
	 * 分享资讯
	 * 
	 * @param news
	 *            要分享的资讯
	 */
	public void shareNews(NewsModel news) {
		ShareDialog mShareDialog = new ShareDialog(this, 10003,
				news.getNews_title());
		// sharedUrl is null until setSharedUrl has been called.
		mShareDialog.setUrl(sharedUrl);
		mShareDialog
				.setImageLink(null);
		mShareDialog.setSummary(null);
		mShareDialog.showDialog();
	}

	/**
	 * Runs saveShareLogo off the UI thread and stores the result in kept. If the logo was saved, it
	 * then sends 1000, the shareNews case, so the share is tried again on the handler.
	 */
	class CheckKeptTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... infos) {
			// kept is written here on a worker thread and read later in handleMessage.
			kept = AvatarApi.saveShareLogo(NoticeDetailA.this);
			if (kept)
				handler.sendEmptyMessage(1000);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			finishCheck(result);
		}

		protected void finishCheck(String result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Message codes for handler: 935 carries a Menu in obj for initKeepMenu, and 1000 starts a
	 * share.
	 */
	final static int initKeepMenu = 935;

	/** 更多页面handler */
	final static int shareNews = 1000;
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case initKeepMenu:
				initKeepMenu((Menu) msg.obj);
				break;

			case shareNews:// 分享
				if (kept)
					shareNews(news);
				else {
					// If saveShareLogo returns false, the task sends nothing, so the share stops
					// here until another 1000 message arrives.
					new CheckKeptTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
				}
				break;
			}
		}

	};

	public void createSlideAnimation(final View view, Boolean isVisible) {
		ObjectAnimator animator;

		// Hiding (isVisible true) slides the sheet from 0 down by its own height; showing makes it
		// visible first, then slides it from its height back to 0. Example: a 300 px sheet being
		// shown moves translationY from 300 to 0 over 200 ms.
		animator = ObjectAnimator.ofFloat(view, "translationY", isVisible ? 0
				: view.getHeight(), isVisible ? view.getHeight() : 0).setDuration(
				200);
		if (!isVisible)
			view.setVisibility(View.VISIBLE);
		animator.start();
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationStart(animation);
				if (settingVisible)
					view.setVisibility(View.INVISIBLE);
				settingVisible = !settingVisible;
			}
		});
	}

	public void createFadeAnimation(final View view, Boolean isVisible) {
		// Animates alpha from its current value to 0 when hiding, or to 0.5 when showing, which
		// gives a half-dimmed overlay. This listener hides the view but leaves flipping
		// settingVisible to the slide listener.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", isVisible ? 0
				: 0.5f).setDuration(200);
		if (!isVisible)
			view.setVisibility(View.VISIBLE);
		animator.start();
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationStart(animation);
				if (settingVisible)
					view.setVisibility(View.INVISIBLE);
			}
		});

	}

	@Override
	public void setSharedUrl(String url) {
		// Stored for the next shareNews call.
		this.sharedUrl = url;
	}
}
