/*
 * Lists every subscribed column, each with its news, as a pull-to-refresh list. The subscription
 * list is read from the "order_rss_id" preference shared with RssDetailA. Each onResume and
 * onRefresh asks the server for the stored subscriptions, or for a fixed default set when none are
 * stored. The callbacks pass the answer to onOrderNews, which replaces rssLists and marks as read
 * the news ids stored in "order_rss_news_id".
 */
package com.zennoza.gold.m1010.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.ApiClient;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.a0000.util.NetworkUtil2;
import com.zennoza.gold.m1010.data.NewsModel;
import com.zennoza.gold.m1010.data.RssList;
import com.zennoza.gold.m1010.data.RssOrderNews;

import java.util.List;

public class RssOrderedListA extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	String timestamp;

	private ListView listView;
	RssOrderedListAdapter adapter;
	private SwipeRefreshLayout swipeRefresh;

	int titleColor;
	/**
	 * Replaced whole by each successful onOrderNews; each RssList carries its own news list.
	 */
	List<RssList> rssLists;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_list_home);
		titleColor = getResources().getColor(R.color.tab_text_checked);
		prefs = getSharedPreferences("prefs_rss_order", Context.MODE_MULTI_PROCESS);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.head_loading);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeColors(getResources().getColor(
				R.color.swipe_color));
		((Button) findViewById(R.id.refresh_submit))
				.setOnClickListener(new OrderCenterClickListener(this));
		initList();

		// Posts message 961 to RssOrderedHandler one second later, only when the network is up.
		if (NetworkUtil2.isNetworkAvailable(this)) {
			handler.sendEmptyMessageDelayed(961, 1000);
		}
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

	private void showRefreshing() {
		swipeRefresh.setRefreshing(true);
	}

	final void stopRefreshing(String text) {
		swipeRefresh.setRefreshing(false);
	}

	/**
	 * Used when nothing is stored yet; it requests the fixed default set "1|0,1|0,1|0" and signs
	 * it with the nonce.
	 */
	private void loadFirstDefault() {
		showRefreshing();
		String orderDefault = "1|0,1|0,1|0";
		String timestamp = ApiUtil.getNonce(this);
		String sign = ApiUtil.sign(orderDefault + timestamp);
		ApiClient.getInstance().frist_default("YOUR_API_KEY", orderDefault,
				timestamp, sign, new FirstDefaultCallback(RssOrderedListA.this));
	}

	/**
	 * Expects the stored value to end with a comma, as subscribe in RssDetailA writes it. For
	 * example "1|2,3|4," is sent as "1|2,3|4".
	 */
	final void loadOrdered() {
		String rssInSP = prefs.getString("order_rss_id", "");
		showRefreshing();
		String timestamp = ApiUtil.getNonce(this);
		rssInSP = rssInSP.substring(0, rssInSP.length() - 1);// 去除最后一个逗号
		MyApplication.logger.log("rssInSP->" + rssInSP);
		String sign = ApiUtil.sign(rssInSP + timestamp);
		ApiClient.getInstance().orderedMagzine("YOUR_API_KEY", rssInSP,
				timestamp, sign, new OrderedMagazineCallback(this));
	}

	/**
	 * A code other than "0" only stops the spinner and keeps the current list.
	 */
	void onOrderNews(RssOrderNews response) {
		if (!response.code.equals("0")) {
			stopRefreshing("");
			return;
		}

		if (response.rss.size() < 30) {
			stopRefreshing("已全部加载完!");
		} else {
			stopRefreshing(getResources().getString(R.string.all_loaded));
		}

		// Unlike RssDetailA, there is no paging here; each answer replaces the list.
		rssLists = response.rss;

		// 初始化时候 默认未读
		for (int i = 0; i < rssLists.size(); i++) {
			for (RestModel.RssNews rssNews : rssLists.get(i).news) {
				rssNews.readState = 0;
			}
		}

		timestamp = response.timestamp;

		markReadStates();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	final Handler handler = new RssOrderedHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every return, so subscriptions changed in RssDetailA appear right away.
		String rssInSP = prefs.getString("order_rss_id", "");
		if (rssInSP.equals("")) {
			loadFirstDefault();
		} else {
			loadOrdered();
		}
		handler.sendEmptyMessage(932);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		listView = null;
		swipeRefresh = null;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	private void initList() {
		adapter = new RssOrderedListAdapter(this);
		listView = (ListView) findViewById(R.id.rss_list);
		listView.setAdapter(adapter);
	}

	public void openNews(RestModel.RssNews currentNews, String oid, String pid) {
		Intent intent = new Intent(getAppContext(), NewsDetailViewA.class);
		NewsModel newsModel = new NewsModel();
		newsModel.setNews_column("news_column_magzine");
		newsModel.setNews_id(currentNews.nid);
		newsModel.setNews_image(currentNews.picture);
		newsModel.setNews_time(currentNews.publish);
		newsModel.setNews_title(currentNews.title);
		newsModel.setOid(oid);
		newsModel.setPid(pid);
		newsModel.setReadState(1);
		intent.putExtra("news_model", newsModel);
		startActivity(intent);
	}

	/**
	 * Uses the same ",nid" format and key as markNewsRead in RssDetailA.
	 */
	public void saveReadNews(String nid) {
		String readNewsId = prefs.getString("order_rss_news_id", "");
		if (!(readNewsId + ",").contains("," + nid + ",")) {
			readNewsId = readNewsId + "," + nid;
			prefs.edit().putString("order_rss_news_id", readNewsId).commit();
		}
	}

	/**
	 * Checks each news item of each column against the stored ids. A comma is added after the
	 * stored string so the last id matches too.
	 */
	public synchronized void markReadStates() {
		if (adapter != null && rssLists != null) {
			if (rssLists.size() > 0) {
				String readNews = prefs.getString("order_rss_news_id", "");
				for (int i = 0; i < rssLists.size(); i++) {
					List<RestModel.RssNews> newsList = rssLists.get(i).news;
					if (newsList != null && newsList.size() > 0) {
						for (int j = 0; j < newsList.size(); j++) {
							if ((readNews + ",").contains("," + newsList.get(j).nid + ",")) {
								newsList.get(j).readState = 1;
							}
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh() {
		// Clearing first empties the list on screen while the request runs, then it reloads the
		// same way onResume does.
		if (rssLists != null) {
			rssLists.clear();
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
		String rssInSP = prefs.getString("order_rss_id", "");
		if (rssInSP.equals("")) {
			loadFirstDefault();
		} else {
			loadOrdered();
		}
	}
}
