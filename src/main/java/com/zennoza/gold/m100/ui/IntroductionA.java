/*
 * Shows a full-screen swipeable guide in which each page is a logo image drawn over a background,
 * and hands the views to GuidePagerAdapter along with the "come4" launch extra. The value
 * "fristopen" selects a four-page set; any other value selects a seven-page set whose last four
 * pages have no background. The pager starts on page 1, and the page-change listener pushes it
 * back whenever it reaches page 0, so the first entry of either set is never left on screen.
 */
package com.zennoza.gold.m100.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zennoza.gold.R;
import com.zennoza.gold.m100.guide.GuidePagerAdapter;

/**
 * 欢迎引导界面
 *
 */
public class IntroductionA extends FragmentActivity {

	private Context context;
	private int[] logoImages;
	private int[] backgroundImages;
	private boolean isFirstOpen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);   //隐藏标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//显示全屏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m100introduction_a);
		context = this;
		String come = getIntent().getExtras().getString("come4");
		isFirstOpen = "fristopen".equals(come);
		ViewPager viewPager = (ViewPager) findViewById(R.id.a1000vPager);//设置每个引导页面
		if(isFirstOpen){
			logoImages = new int[]{R.drawable.logo_new,R.drawable.m100_intro1_logo, 
					R.drawable.m100_intro2_logo, R.drawable.m100_intro3_logo};
			backgroundImages = new int[]{R.drawable.m100_intro1_bg, R.drawable.m100_intro1_bg,
					R.drawable.m100_intro2_bg, R.drawable.m100_intro3_bg};
		}else{
			logoImages = new int[]{R.drawable.m100_intro1_logo, R.drawable.m100_intro2_logo
					, R.drawable.m100_intro3_logo,R.drawable.logo_new,R.drawable.logo_new
					,R.drawable.logo_new,R.drawable.logo_new};
			backgroundImages = new int[]{R.drawable.m100_intro1_bg, R.drawable.m100_intro2_bg,
					R.drawable.m100_intro3_bg,0, 0,0,0};
		}
		// There is one view per logo, so backgroundImages must be at least as long as logoImages;
		// both branches keep them equal (4 and 4, or 7 and 7). A background id of 0 clears the
		// background, so those pages show only the logo.
		final ImageView[] imgViews = new ImageView[logoImages.length];
		for (int i = 0; i < logoImages.length; i++) {
			ImageView imgView = new ImageView(context);
			imgViews[i] = imgView;
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			imgView.setBackgroundResource(backgroundImages[i]);
			imgView.setImageResource(logoImages[i]);
		}
		viewPager.setAdapter(new GuidePagerAdapter(context, imgViews,come));
		viewPager.setCurrentItem(1);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Both this check and the one in onPageScrolled snap back to page 1, so a drag
				// toward page 0 is undone while scrolling as well as after the page settles.
				if(position<1){
					viewPager.setCurrentItem(1);
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if(position<1){
					viewPager.setCurrentItem(1);
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

}
