/*
 * Shows saved items in three tabs: news, industry and magazines. initColumns fixes the tab order
 * and each tab's oid. initTabs opens tab 0 and sets RadioCheckListener. showColumn swaps in a new
 * NewsCollectionFragment with that tab's oid and position. Resume and pause are reported to
 * MobclickAgent.
 */
package com.zennoza.gold.m1010.ui;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.RadioGroup;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.news.fragment.NewsCollectionFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收藏
 * 
 * 
 */
public class ShouCangA extends BaseActivity {
	/**
	 * Index in this list is the tab position given to showColumn, so its order must match the
	 * tabs.
	 */
	private ArrayList<HashMap<String, String>> columns;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoucang);
		initColumns();
		initTabs();
	}

	/**
	 * Must run before initTabs, since showColumn reads columns. The magazine tab uses the column
	 * tag that RssDetailA puts on opened news.
	 */
	public synchronized void initColumns() {
		columns = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> headlineColumn = new HashMap<>();
		headlineColumn.put("oid", "1");
		headlineColumn.put("name", "新闻资讯");
		columns.add(headlineColumn);

		HashMap<String, String> hotHitColumn = new HashMap<>();
		hotHitColumn.put("oid", "101");
		hotHitColumn.put("name", "行业动态");
		columns.add(hotHitColumn);

		HashMap<String, String> magzineColumn = new HashMap<>();
		magzineColumn.put("oid", "news_column_magzine");
		magzineColumn.put("name", "报刊杂志");
		columns.add(magzineColumn);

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

	public void initTabs() {
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.tabs_container);
		initIndicator();
		showColumn(0);
		radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
	}

	/**
	 * 初始化指针Tab
	 */
	int offset = 0;
	int selectedIndex = 0;
	int tabWidth;

	/**
	 * Each tab takes a third of the screen width. For example, with a width of 1080 the tab width
	 * is 360 and the offset is (360 - 360) / 2 = 0.
	 */
	private void initIndicator() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		tabWidth = dm.widthPixels / 3;
		offset = ((dm.widthPixels / 3) - tabWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
	}

	/**
	 * 显示指定位置的Fragment
	 * 
	 * @param position
	 */
	void showColumn(int position) {
		// Each call builds a new fragment and replaces the old one, so no tab's fragment is kept.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment columnFragment = new NewsCollectionFragment();
		Bundle bundle = new Bundle();
		// A position outside 0 to 2 throws here.
		bundle.putString("oid", columns.get(position).get("oid"));
		bundle.putInt("position", position);
		columnFragment.setArguments(bundle);
		ft.replace(R.id.content_container, columnFragment);
		ft.commit();
	}

}
