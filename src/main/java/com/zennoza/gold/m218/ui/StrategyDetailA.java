/*
 * Shows a strategy item in the same layout as the news detail screen: a detail fragment built from
 * the launching intent's extras, plus a text-size sheet that is opened from the options menu or
 * closed by tapping the dimmed overlay. Changing the size saves it to preferences and then
 * replaces the fragment. The sheet and overlay share settingVisible, which flips when the slide
 * animation ends, or at once on GINGERBREAD_MR1 and below.
 */
package com.zennoza.gold.m218.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zennoza.gold.R;
import com.zennoza.gold.analyst.fragment.strategy.NewsDetailFragment;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m131.callback.ShareUrlView;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 策略详情页
 * 
 */

public class StrategyDetailA extends BaseACA implements ShareUrlView {

	String title;

	private RelativeLayout settingSheet;
	private RelativeLayout contentSpace;
	private RadioGroup textSizeGroup;
	/**
	 * True while the settings sheet is shown; on the animated path it changes only in the slide
	 * animation's end listener.
	 */
	private boolean settingVisible;
	private int textSize;// WB text size (value from 0 to 4)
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

		title = getIntent().getStringExtra("title");
		showDetailFragment();

		settingSheet = (RelativeLayout) findViewById(R.id.webview_setting_sheet);
		contentSpace = (RelativeLayout) findViewById(R.id.webview_space);

		textSizeGroup = (RadioGroup) findViewById(R.id.webviewsetting_textsize_rg);
		textSize = PreferenceUtil.getWebViewTextSize(this);
		// A negative stored size checks nothing. Otherwise the value indexes the group's children
		// directly, so those children must be the five size buttons ordered 0 to 4.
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
				// Saving comes before the rebuild, so the replacement fragment is created after
				// the new size is stored. An unmatched id still triggers a save of the old value
				// and a rebuild.
				PreferenceUtil.setWebViewTextSize(StrategyDetailA.this, textSize);
				showDetailFragment();
			}
		});

		contentSpace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (settingSheet != null) {
					// Newer platforms animate, and the flag is flipped later by the slide
					// listener; older ones toggle visibility immediately and flip the flag here.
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

		// Every call creates a fresh fragment with the intent's extras as arguments and swaps it
		// into the container.
		NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
		Bundle bundle = getIntent().getExtras();
		newsDetailFragment.setArguments(bundle);

		ft.replace(R.id.fragment_container, newsDetailFragment);
		ft.commit();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Uses the same menu resource as the news screen, but no keep item is set up here.
		getMenuInflater().inflate(R.menu.m218strategy_detail, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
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

	public void createSlideAnimation(final View view, Boolean isVisible) {
		ObjectAnimator animator;

		// When hiding, translationY runs from 0 to the sheet's height; when showing, the sheet is
		// made visible and runs from its height to 0. For a 240 px sheet being hidden, that is 0
		// to 240 over 200 ms, and the end listener then makes it invisible and flips the flag.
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
		// Fades the overlay to alpha 0 when hiding, or to 0.5 when showing; unlike the slide, its
		// end listener does not touch settingVisible.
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
		this.sharedUrl = url;
	}
}
