/*
 * Close-order screen. It reads the instrument code, ticket, side and units from the launching
 * Intent and shows them in a header. It hosts two pager pages, and both receive the Intent's
 * extras as arguments. Page selection switches the TradeUtil response type, and the Intent's
 * typeTab extra picks the starting page. When a page reports through showMsg, a colored success
 * line appears and the screen finishes three seconds later.
 */
package com.zennoza.gold.trading.tactivitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.ScreenUtils;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m131.view.SlidingTabLayout;
import com.zennoza.gold.trading.callbacks.MessageListener;
import com.zennoza.gold.trading.limitorder.MarketCloseFragment;
import com.zennoza.gold.trading.limitorder.OnPriceSelectedListener;
import com.zennoza.gold.trading.service.TradeUtil;
import com.umeng.analytics.MobclickAgent;

public class TOrderCloseA extends BaseACA implements MessageListener {
	private Context context;
	private String orderInfo;
	private TextView messageView, successView, titleView;
	private String exCode;
	private OrderPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private SlidingTabLayout tabLayout;
	private Fragment[] fragments;
	private String[] pageTitles = { "市价平仓", "修改订单" };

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
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean superValue = true;
		// The toolbar home item finishes the screen; all other items go to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			superValue = super.onOptionsItemSelected(item);
		}
		return superValue;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.t_closeorder_a);
		context = this;
		// Response type one is set before the pager exists; onPageSelected later sets type three
		// for page 0 and type one for page 1.
		TradeUtil.setResponseTypeOne(context);
		loadExCode();
		bindViews();
		setupPager();
		showOrderInfo();
	}

	private void loadExCode() {
		exCode = this.getIntent().getStringExtra("ExCodeT");
	}

	private void bindViews() {
		titleView = (TextView) this.findViewById(R.id.titleTV);
		messageView = (TextView) this.findViewById(R.id.message);
		successView = (TextView) this.findViewById(R.id.messageSuccess);
	}

	private void showOrderInfo() {
		titleView.setText(exCode);

		String ticketId = this.getIntent().getStringExtra("ticketId");
		String buyOrSell = this.getIntent().getStringExtra("buyOrSell");
		String units = this.getIntent().getStringExtra("units");
		// Any buyOrSell other than "0", including a missing extra, shows as sell; ticket 123, side
		// "0" and units 1 give "单号:123 买 1".
		orderInfo = "单号:" + ticketId + ("0".equals(buyOrSell) ? " 买 " : " 卖 ")
				+ units;
		messageView.setText(orderInfo);

		this.findViewById(R.id.backbtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		successView.setVisibility(View.GONE);
	}

	@Override
	public void showMsg(String... datas) {
		String prefix = datas[0];
		// Expects at least two strings; the first is the prefix whose length ends the colored
		// span.
		String orderInfo = datas[0] + datas[1];
		SpannableString ss = new SpannableString(orderInfo);

		// indexOf must be above zero, so a marker at position 0 is ignored. The span runs from the
		// first 买 (red) or 卖 (green) to the end of the prefix: with prefix "AB买C" and suffix "D"
		// it colors indices 2 to 4, which is 买C.
		if (orderInfo.indexOf("买") > 0) {
			ss.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.red_graph)), orderInfo.indexOf("买"),
					prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的颜色
		} else if (orderInfo.indexOf("卖") > 0) {
			ss.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.green_graph)), orderInfo.indexOf("卖"),
					prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的颜色
		}
		successView.setVisibility(View.VISIBLE);
		successView.setText(ss);
		// The Handler is created on the calling thread's looper and finishes the activity three
		// seconds after the message shows.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				((Activity) context).finish();
			}
		}, 3 * 1000L);
	}

	private void setupPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);

		fragments = new Fragment[pageTitles.length];
		fragments[0] = new MarketCloseFragment();// 市价平仓
		fragments[0].setArguments(getIntent().getExtras());
		fragments[1] = new OnPriceSelectedListener();
		fragments[1].setArguments(getIntent().getExtras());

		pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Scale is 1.0 for the centered page (position 0, df 1) and 0.8 one page away
				// (position ±1, df 0); at ±0.5 it is 0.9.
				float df = Math.abs(Math.abs(position) - 1.0F);
				page.setScaleX(df / 5.0F + 0.8F);
				page.setScaleY(df / 5.0F + 0.8F);
			}
		});

		tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(context) / 2);
		tabLayout.setViewPager(viewPager);
		tabLayout
				.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageSelected(int position) {
						if (position == 0) {
							TradeUtil.setResponseTypeThree(context);
						}else{
							TradeUtil.setResponseTypeOne(context);
						}
					}
				});
		// typeTab "tab2" opens page 1; any other value, or none, opens page 0.
		if ("tab2".equals(this.getIntent().getStringExtra("typeTab"))) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	class OrderPagerAdapter extends FragmentStatePagerAdapter {
		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pageTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instances from fragments rather than creating new ones, so the
			// same fragment objects back each page.
			return fragments[position];
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and re-add every page on notifyDataSetChanged.
			return POSITION_NONE;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

}
