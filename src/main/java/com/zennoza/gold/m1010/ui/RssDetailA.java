/*
 * Shows one subscribed newspaper or magazine column, read from the Serializable "rss_news" intent
 * extra, with its logo, counts and a follow or unfollow button, above a list of its articles.
 * Subscriptions are kept in the "order_rss_id" preference as "oid|pid," entries, and read article
 * ids in "order_rss_news_id" as ",nid" entries. Both are shared through the "prefs_rss_order" file
 * with RssOrderedListA. loadNews sends a signed request whose callback calls onNewsLoaded, which
 * merges the page and applies read marks. Follow and unfollow edit the stored list, report the
 * change through recordOrder and post message 933 to RssDetailHandler.
 */
package com.zennoza.gold.m1010.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.ApiClient;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.network.RestModel.RestNews;
import com.zennoza.gold.network.RestModel.RssNews;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.m1010.data.NewsModel;
import com.zennoza.gold.m1010.data.RssList;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 订阅报刊杂志的内容
 * 
 */
public class RssDetailA extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * ViewUtils.inject in onCreate fills these annotated views, so they are null until then.
	 */
	@ViewInject(R.id.rss_item_logo)
	ImageView logo;
	@ViewInject(R.id.rss_item_name)
	TextView nameView;
	@ViewInject(R.id.rss_item_follow)
	TextView followButton;
	@ViewInject(R.id.rss_item_unfollow)
	TextView unfollowButton;
	@ViewInject(R.id.rss_item_subscribe_count)
	TextView subscribeCountView;
	@ViewInject(R.id.rss_item_read_count)
	TextView readCountView;
	private View footerView;
	private TextView footerText;
	private ProgressBar progressBar;

	private ListView listView;

	RssNewsAdapter adapter;

	RssList rssList;
	/**
	 * Holds every page loaded so far; onNewsLoaded appends to it and onRefresh empties it.
	 */
	List<RestModel.RssNews> newsList;
	String timestamp;

	int color;

	/**
	 * Copied from the intent's RssList and used in every loadNews request and signature.
	 */
	private String oid, pid;

	private SharedPreferences prefs;
	private SwipeRefreshLayout swipeRefresh;

	/**
	 * 根据本地保存的订阅记录更新订阅状态
	 */
	public synchronized void updateOrderState() {
		// A comma is put before the stored list so the first entry also matches ",oid|pid,"; each
		// stored entry already ends with a comma.
		if (("," + prefs.getString("order_rss_id", "")).contains(
				"," + rssList.oid + "|" + rssList.pid + ",")) {
			rssList.orderType = 1;
		} else {
			rssList.orderType = 0;
		}
		updateOrderButtons(followButton, rssList.orderType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_detail_l);
		ViewUtils.inject(this);
		color = getResources().getColor(R.color.tab_text_checked);
		// Same file name as RssOrderedListA, so subscriptions and read marks made here show up
		// there.
		prefs = getSharedPreferences("prefs_rss_order", Context.MODE_MULTI_PROCESS);
		Intent intent = getIntent();
		// If the extra is missing this is null and the next line throws.
		rssList = (RssList) intent.getSerializableExtra("rss_news");
		oid = rssList.oid;
		pid = rssList.pid;

		nameView.setText(rssList.name);
		updateOrderButtons(followButton, rssList.orderType);
		subscribeCountView.setText("订阅量：" + rssList.rss);
		readCountView.setText("阅读量：" + rssList.read);
		NewsUrlHelper.loadImage(getAppContext(), rssList.logo, logo,
				R.drawable.bg_index_news);

		followButton.setOnClickListener(new FollowClickListener());
		unfollowButton.setOnClickListener(new UnfollowClickListener());

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.head_loading);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeColors(getResources().getColor(
				R.color.swipe_color));
		initViews();

		// "0" asks for the first page.
		loadNews("0");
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

	/**
	 * Leaves exactly one button visible: unfollow when orderType is 1, follow otherwise.
	 */
	private void updateOrderButtons(TextView followButton2, int orderType) {
		if (orderType == 1) {
			followButton.setVisibility(View.GONE);
			unfollowButton.setVisibility(View.VISIBLE);
		} else {
			followButton.setVisibility(View.VISIBLE);
			unfollowButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 监听订阅按钮
	 */
	private class FollowClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			subscribe(rssList);
		}
	}

	/**
	 * 监听退订按钮
	 */
	private class UnfollowClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			unsubscribe(rssList);
		}
	}

	/**
	 * Prepends "oid|pid," to the stored list, so entries always end with a comma. For example
	 * "3|4," becomes "1|2,3|4,". Nothing happens if the entry is already there.
	 */
	public void subscribe(RssList rssList) {
		String rssInSP = prefs.getString("order_rss_id", "");
		String currentOrder = rssList.oid + "|" + rssList.pid;
		if (!("," + rssInSP).contains("," + currentOrder + ",")) {
			rssInSP = currentOrder + "," + rssInSP;
			prefs.edit().putString("order_rss_id", rssInSP).commit();
			recordOrder(rssList.pid, "1");
			handler.sendEmptyMessage(933);
			Toast.makeText(getAppContext(), "订阅成功！", Toast.LENGTH_SHORT).show();
			followButton.setVisibility(View.GONE);
			unfollowButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Removes this column's entry, but only when at least one other subscription remains.
	 */
	public void unsubscribe(RssList rssList) {
		String rssInSP = prefs.getString("order_rss_id", "");
		String currentOrder = rssList.oid + "|" + rssList.pid;
		if (("," + rssInSP).contains("," + currentOrder + ",")) {
			// An entry "1|2" takes 4 chars plus its comma. A stored value of length 5 or less can
			// hold only this entry, so removing it is refused.
			if (rssInSP.length() > currentOrder.length() + 1) {
				// With "1|2,3|4," this gives ",1|2,3|4,", then ",3|4,", and after dropping the
				// lead comma "3|4,".
				rssInSP = ("," + rssInSP).replace("," + currentOrder + ",", ",").substring(1);
				prefs.edit().putString("order_rss_id", rssInSP).commit();
				handler.sendEmptyMessage(933);
				showToast("已退订该栏目");
				recordOrder(rssList.pid, "2");
				followButton.setVisibility(View.VISIBLE);
				unfollowButton.setVisibility(View.GONE);
			} else {
				showToast("已是最后一个订阅栏目，无法退订该栏目");
			}
		}
	}

	/**
	 * Tells the server about the change: state "1" after subscribing, "2" after unsubscribing. The
	 * signature covers pid, state and a fresh nonce in that order.
	 */
	private void recordOrder(String pid, String state) {
		String timestamp = ApiUtil.getNonce(getAppContext());
		String sign = ApiUtil.sign(pid + state + timestamp);
		ApiClient.getInstance().recordOrder("YOUR_API_KEY", pid, state,
				timestamp, sign, new RecordOrderCallback(RssDetailA.this));
	}

	private void beforeLoad() {

	}

	/**
	 * When hide is true, the footer is collapsed by setting a top padding equal to minus its
	 * height. In every case the pull-to-refresh spinner stops and the footer shows text instead of
	 * the progress bar.
	 */
	void showFooter(String text, boolean hide) {
		if (hide) {
			footerView.setVisibility(View.GONE);
			footerView.setPadding(0, -footerView.getHeight(), 0, 0);
		}
		swipeRefresh.setRefreshing(false);
		footerText.setText(text);
		footerText.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	final void loadNews(final String timeStampLong) {
		beforeLoad();
		String timestamp = ApiUtil.getNonce(RssDetailA.this);
		// The signature covers oid, pid, the page start and the nonce, in the same order as the
		// call's arguments.
		String sign = ApiUtil.sign(oid + pid + timeStampLong + timestamp);
		ApiClient.getInstance().listMagzineNews("YOUR_API_KEY", oid, pid,
				timeStampLong, timestamp, sign,
				new ListMagazineCallback(RssDetailA.this));
	}

	/**
	 * A code other than "0" only stops the spinner and leaves the list unchanged.
	 */
	void onNewsLoaded(RestNews<RssNews> response) {
		if (!response.code.equals("0")) {
			showFooter("", false);
			return;
		}

		// A page shorter than 30 items is taken as the last one, so the footer is collapsed.
		if (response.news.size() < 30) {
			showFooter(getResources().getString(R.string.all_loaded), true);
		} else {
			showFooter(getResources().getString(R.string.all_loaded), false);
		}

		// An empty or null list is replaced outright; otherwise the new page is appended after the
		// earlier ones.
		if (newsList != null && newsList.size() > 0) {
			newsList.addAll(response.news);
		} else {
			newsList = response.news;
		}
		timestamp = response.timestamp;

		// 初始化时候 默认未读
		for (RssNews rssNews : newsList) {
			rssNews.readState = 0;
		}
		// Every item was just reset to unread, so this pass marks only the ids stored in prefs as
		// read, and it notifies the adapter.
		markReadStates();
		if (adapter != null)
			adapter.notifyDataSetChanged();

		footerView.setVisibility(View.VISIBLE);
	}

	final Handler handler = new RssDetailHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each return to the foreground, so RssDetailHandler handles 932 and 933 again
		// after the user comes back from another screen.
		handler.sendEmptyMessage(932);
		handler.sendEmptyMessage(933);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		footerText = null;
		progressBar = null;
		listView = null;
		swipeRefresh = null;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	private void initViews() {
		adapter = new RssNewsAdapter(this);
		listView = (ListView) findViewById(R.id.rss_list);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is added before setAdapter below, which ListView needs on older platform
		// versions.
		footerView = inflater.inflate(R.layout.list_footer, null, false);
		footerText = (TextView) footerView.findViewById(R.id.footer_text);
		progressBar = (ProgressBar) footerView.findViewById(R.id.footer_load);
		footerText.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RssItemClickListener());
	}

	private class RssItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The footer row's position equals newsList.size(), so clicks on it are ignored here.
			if (newsList == null || position >= newsList.size())
				return;
			RestModel.RssNews currentNews = newsList.get(position);
			openNews(currentNews);
		}
	}

	/**
	 * Builds a NewsModel tagged with the magazine column and this screen's oid and pid, already
	 * marked read, and passes it to NewsDetailViewA.
	 */
	public void openNews(RestModel.RssNews currentNews) {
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
	 * Appends ",nid" only once, so the stored value looks like ",7,9". Nothing is saved until both
	 * the adapter and the list exist.
	 */
	public void markNewsRead(String nid) {
		if (adapter != null && newsList != null) {
			String readNews = prefs.getString("order_rss_news_id", "");
			if (!(readNews + ",").contains("," + nid + ",")) {
				readNews = readNews + "," + nid;
				prefs.edit().putString("order_rss_news_id", readNews).commit();
			}
		}
	}

	public synchronized void markReadStates() {
		if (adapter != null && newsList != null) {
			if (newsList.size() > 0) {
				String readNews = prefs.getString("order_rss_news_id", "");
				for (int i = 0; i < newsList.size(); i++) {
					// A comma is added after the stored string so the last id matches too. For
					// example ",7,9," contains ",9,".
					if ((readNews + ",").contains("," + newsList.get(i).nid + ",")) {
						newsList.get(i).readState = 1;
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh() {
		// Emptying the list makes onNewsLoaded replace it with the fresh first page instead of
		// appending.
		if (newsList != null) {
			newsList.clear();
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
		loadNews("0");
	}

}
