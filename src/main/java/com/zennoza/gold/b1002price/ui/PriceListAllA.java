/*
 * Shows a PricelistAllSlidingF list inside a DrawerLayout with two drawers, both sized to the full
 * screen. The static drawerlayout_flag records whether price_drawer counts as open. The category
 * buttons, the "know more" image, Back and Up all read that flag to decide whether to close the
 * drawer or do their usual action. A category tap passes an index from 0 to 24 to the fragment.
 * LoadDataListener callbacks show and hide the progress bar, and a row picked in the list starts
 * PriceFA with that row's quote fields as extras.
 */
package com.zennoza.gold.b1002price.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1002price.fragment.PricelistAllSlidingF;
import com.zennoza.gold.b1002price.fragment.Pricelist_fragments;
import com.umeng.analytics.MobclickAgent;

/**
 * 使用fragment方式
 */
public class PriceListAllA extends BaseActivity implements LoadDataListener,
		Pricelist_fragments.OnItemSelectedListener {

	PricelistAllSlidingF fragment;
	private ProgressBar pb;

	/**
	 * The views belong to this instance and are set by initDrawerLayout. The static flag is reset
	 * in onCreate, and is true while price_drawer is taken to be open.
	 */
	static boolean drawerlayout_flag;
	private DrawerLayout mDrawerLayout;
	private LinearLayout left_drawer;
	private LinearLayout price_drawer;

	/**
	 * Maps each category view id to its index, so pricelist_gl gives 6. An id outside the 25
	 * listed leaves sel_item at -1, and -1 is still passed to setChangeItem.
	 */
	public void onClick(View v) {
		int sel_item = -1;
		switch (v.getId()) {
		case R.id.pricelist_mhzs:
			sel_item = 0;
			break;
		case R.id.pricelist_sjzs:
			sel_item = 1;
			break;
		case R.id.pricelist_jsqs:
			sel_item = 2;
			break;
		case R.id.pricelist_dgzs:
			sel_item = 3;
			break;
		case R.id.pricelist_gncp:
			sel_item = 4;
			break;
		case R.id.pricelist_zt:
			sel_item = 5;
			break;
		case R.id.pricelist_gl:
			sel_item = 6;
			break;
		case R.id.pricelist_zz:
			sel_item = 7;
			break;
		case R.id.pricelist_ft:
			sel_item = 8;
			break;
		case R.id.pricelist_xf:
			sel_item = 9;
			break;
		case R.id.pricelist_yp:
			sel_item = 10;
			break;
		case R.id.pricelist_sl:
			sel_item = 11;
			break;
		case R.id.pricelist_sp:
			sel_item = 12;
			break;
		case R.id.pricelist_jrs:
			sel_item = 13;
			break;
		case R.id.pricelist_qy:
			sel_item = 14;
			break;
		case R.id.pricelist_jt:
			sel_item = 15;
			break;
		case R.id.pricelist_fe:
			sel_item = 16;
			break;
		case R.id.pricelist_xx:
			sel_item = 17;
			break;
		case R.id.pricelist_dz:
			sel_item = 18;
			break;
		case R.id.pricelist_dq:
			sel_item = 19;
			break;
		case R.id.pricelist_ks:
			sel_item = 20;
			break;
		case R.id.pricelist_zc:
			sel_item = 21;
			break;
		case R.id.pricelist_ny:
			sel_item = 22;
			break;
		case R.id.pricelist_yl:
			sel_item = 23;
			break;
		case R.id.pricelist_my:
			sel_item = 24;
			break;
		default:
			break;
		}
		// Each category tap toggles the price drawer from the flag's current value before the
		// fragment is told which item to show.
		if (drawerlayout_flag) {
			closeDrawer();
		} else {
			openDrawer();
		}
		fragment.setChangeItem(sel_item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_slider_menu);

		pb = (ProgressBar) findViewById(R.id.pb);

		// The fragment is kept in a field so that onClick can call setChangeItem on it later.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		fragment = new PricelistAllSlidingF();
		ft.replace(R.id.slider_menu_layout, fragment);
		ft.commit();

		// The flag is static and outlives a finished instance, so it is reset here before the
		// drawers are set up.
		drawerlayout_flag = false;
		initDrawerLayout();
		((ImageView) findViewById(R.id.pricelist_know_more))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (drawerlayout_flag) {
							closeDrawer();
						} else {
							openDrawer();
						}
					}
				});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不调用 super，不保存界面状态
	}

	@Override
	public void onBackPressed() {
		// Back closes the price drawer while the flag is set, and only leaves the screen once the
		// drawer counts as closed.
		if (drawerlayout_flag) {
			closeDrawer();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The views are null until initDrawerLayout runs, hence the guard. The flag is set at once,
	 * not when the open animation ends.
	 */
	public void openDrawer() {
		if (price_drawer != null && mDrawerLayout != null) {
			mDrawerLayout.openDrawer(price_drawer);
			drawerlayout_flag = true;
		}
	}

	/**
	 * Clears the flag too. When this runs from onDrawerOpened, the openDrawer call right after it
	 * sets the flag again.
	 */
	public void closeLeftDrawer() {
		if (left_drawer != null && mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(left_drawer);
			drawerlayout_flag = false;
		}
	}

	/**
	 * Reads the screen size in pixels and gives both drawers that width and height, so a 1080x1920
	 * screen gives each drawer 1080x1920. It then installs the listener that keeps the flag in
	 * step.
	 */
	private void initDrawerLayout() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int width = dm.widthPixels;
		final int height = dm.heightPixels;

		left_drawer = (LinearLayout) findViewById(R.id.left_drawer);
		price_drawer = (LinearLayout) findViewById(R.id.price_drawer);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// On a LinearLayout this aligns the drawer's children to the end edge; it does not choose
		// which side the drawer slides from.
		price_drawer.setGravity(Gravity.END);
		// 两个抽屉的宽高都设为屏幕尺寸
		ViewGroup.LayoutParams para = left_drawer.getLayoutParams();
		para.width = width;
		para.height = height;
		left_drawer.setLayoutParams(para);

		ViewGroup.LayoutParams para2 = price_drawer.getLayoutParams();
		para2.width = width;
		para2.height = height;
		price_drawer.setLayoutParams(para2);

		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			// Whichever drawer opens, the left one is closed and the price drawer is opened, so a
			// swipe on either side ends with the price drawer shown.
			@Override
			public void onDrawerOpened(View drawerView) {
				drawerlayout_flag = true;
				closeLeftDrawer();
				openDrawer();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				// Only the price drawer closing clears the flag; the left one closed from
				// onDrawerOpened leaves it as set.
				if (drawerView == price_drawer) {
					drawerlayout_flag = false;
				}
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the MobclickAgent.onResume call so that the time on this screen is counted
		// between the two.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onPreExecute() {
		// pb is bound in onCreate, so these callbacks rely on onCreate having run.
		pb.setVisibility(android.view.View.VISIBLE);

	}

	@Override
	public void onPostExecute() {
		pb.setVisibility(android.view.View.GONE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	/**
	 * Up closes an open price drawer or otherwise finishes. Returning true stops further handling
	 * of the home item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			if (drawerlayout_flag) {
				closeDrawer();
			} else {
				finish();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void closeRightDrawer() {
		if (price_drawer != null && mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(price_drawer);
			drawerlayout_flag = false;
		}
	}

	/**
	 * Only the right drawer, price_drawer, is closed here; the left one is left as it is.
	 */
	public void closeDrawer() {
		closeRightDrawer();
	}

	/**
	 * Forwards the row's quote fields to PriceFA. name is sent as both "name" and "ex_name", prev
	 * as "lastclose" and chg as "updown", and "come4" marks the list as the origin.
	 */
	@Override
	public void onpriceitemListsSelected(String flag, String code, String name,
			String selected, String ex, String decimal, String last, String open,
			String high, String low, String prev, String chg, String upDownRate,
			String time, String pStart, String pMiddle, String pEnd,
			String pDraw) {
		Intent i = new Intent(this, PriceFA.class);
		i.putExtra("come4", "come4list_more");
		i.putExtra("flag", flag);
		i.putExtra("code", code);
		i.putExtra("name", name);
		i.putExtra("selected", selected);
		i.putExtra("ex", ex);
		i.putExtra("ex_name", name);

		i.putExtra("decimal", decimal);
		i.putExtra("last", last);
		i.putExtra("open", open);
		i.putExtra("high", high);
		i.putExtra("low", low);
		i.putExtra("lastclose", prev);
		i.putExtra("updown", chg);
		i.putExtra("updownrate", upDownRate);
		i.putExtra("time", time);
		i.putExtra("p_start", pStart);
		i.putExtra("p_middle", pMiddle);
		i.putExtra("p_end", pEnd);
		i.putExtra("p_draw", pDraw);

		startActivity(i);
	}

}
