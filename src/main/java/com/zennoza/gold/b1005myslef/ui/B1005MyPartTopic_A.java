/*
 * Shows the stored user's participated topics in a list with pull-to-refresh and pull-up loading.
 * onResume and onRefresh reset the topic cursor, the count text and the topic list, then call
 * loadFollowTopics, which hands the request to a FollowTopicCallback or, when offline, stops the
 * spinner through finishLoading. The isRefreshing and isLoadingMore flags keep a refresh and a
 * load-more from overlapping: a gesture arriving while the other kind of load is active is
 * cancelled at once. showEmptyState either marks the list as fully loaded or shows the empty view.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.view.RefreshLayout;
import com.zennoza.gold.b1004topic.data.TopicItemData;
import com.zennoza.gold.b1005myslef.data.FollowTopicData;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class B1005MyPartTopic_A extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,RefreshLayout.OnLoadListener{

	//变量
	String userId;
	/**
	 * Set only by onRefresh; while true, onLoad cancels the footer spinner instead of loading
	 * more.
	 */
	private boolean isRefreshing = false;
	/**
	 * Set by onLoad before a load-more request; finishLoading reads it to pick which spinner to
	 * stop, and onRefresh will not start while it is true.
	 */
	boolean isLoadingMore = false;
	/**
	 * Set by showEmptyState when the list already holds items; once true, onLoad stops requesting
	 * pages. It is reset on every refresh and every resume.
	 */
	boolean allLoaded = false;
	private int pageIndex = 2;
	TextView countText;
	String keyword = "";
	/**
	 * Paging cursor sent with every follow-topic request; reset to "0" on refresh and resume.
	 */
	String lastTopicId ="0";
	String partCount ="0";
	/**
	 * The page size is sent to the service as a string.
	 */
	private final String pageSize = "10";
	LayoutInflater inflater;
	int[] placeholderIcons = new int[]{R.drawable.placeholder_small,R.drawable.placeholder_small
			, R.drawable.placeholder_small_bg, R.drawable.placeholder_small_ioon};


	//List
	List<FollowTopicData> topics;
	PartTopicAdapter adapter;

	//UI
	LinearLayout emptyLayout;
	private ListView lv_classical;
	private RefreshLayout mSwipeRefreshLayout;


	/**
	 * Wires the list to the swipe layout, which gets a footer and this activity as both its
	 * refresh and its load listener. It then starts the animated empty-state image and builds an
	 * empty topic list and adapter. No request is sent here; the first load comes from onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b1005_my_parttopic_a);
		setNotifyWindowColor(R.color.colorTabTitle);

		//List
		lv_classical = (ListView) findViewById(R.id.listView1);

		//下拉刷新
		mSwipeRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayoutClassical1);
		mSwipeRefreshLayout.setViewFooter(getContext(), lv_classical, 2);
		mSwipeRefreshLayout.setColorSchemeColors(
				getResources().getColor(R.color.holo_blue_bright),
				getResources().getColor(R.color.holo_green_light),
				getResources().getColor(R.color.holo_orange_light),
				getResources().getColor(R.color.holo_red_light));
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setOnLoadListener(this);
		
		emptyLayout = (LinearLayout)findViewById(R.id.layout_empty_view);
		final ImageView iv_empty = (ImageView)findViewById(R.id.empty_image);
		// Glide decodes the drawable as an animated GIF and caches the transformed result on disk.
		Glide.with(getContext())
					.load(Integer.valueOf(R.drawable.empty_icon)).asGif()
					.diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_empty);
		// Read once here and reused by every follow-topic request, while loadParseTopic reads the
		// id again on each call.
		userId = UserStateConfig.getUserId(getContext());

		inflater  = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		topics = new ArrayList<FollowTopicData>();
		adapter = new PartTopicAdapter(B1005MyPartTopic_A.this);
		countText = (TextView)findViewById(R.id.textViewCount);
		lv_classical.setAdapter(adapter);
	}

	/**
	 * A pull-down during a load-more is dropped by hiding the refresh spinner at once. Otherwise
	 * the list restarts from cursor "0" with a fresh list and a zero count before the request goes
	 * out.
	 */
	@Override
	public void onRefresh() {
		if(isLoadingMore){
			mSwipeRefreshLayout.setRefreshing(false);
		}else{
			allLoaded = false;
			if(Nettools.isNetworkConnected(getContext())){
				lastTopicId = "0";
				partCount = "0";
				countText.setText("您共参与了 "+partCount+" 个话题");
				topics = null;
				topics = new ArrayList<FollowTopicData>();
				// Marked before the request so that a pull-up arriving in the meantime is
				// cancelled in onLoad.
				isRefreshing = true;
				loadFollowTopics("0");
			}else
				Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A pull-up during a refresh only stops the footer spinner. If more pages may exist, it sends
	 * a request with the current cursor; otherwise it stops the footer and may show the no-more
	 * hint.
	 */
	@Override
	public void onLoad() {
		if(isRefreshing){
			mSwipeRefreshLayout.setLoading(false);
		}
		else {
			if(!allLoaded){
				isLoadingMore = true;
				loadFollowTopics("0");
			}
			else{
				//下面是没有更多数据的提示.
				mSwipeRefreshLayout.setLoading(false);
				// Example: pageIndex starts at 2, so the first pull after everything is loaded
				// makes it 3, which is over 1; it resets to 0 and the toast shows. The next pull
				// gives 1 and stays silent, and the one after gives 2 and toasts again, so the
				// hint appears on every other pull.
				pageIndex++;
				if(pageIndex > 1) {
			        pageIndex = 0;
					Toast.makeText(getContext(), getString(R.string.no_more), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	/**
	 * Drops the list and adapter references and the list's drawing cache when the activity ends.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		topics = null;
		adapter = null;
		lv_classical.destroyDrawingCache();
	}

	/**
	 * Reloads from the first page each time the activity comes to the front. Unlike onRefresh, it
	 * does not set isRefreshing, but finishLoading still takes its refreshing branch because
	 * isLoadingMore is false.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		allLoaded = false;
		if(Nettools.isNetworkConnected(getContext())) {
			lastTopicId = "0";
			partCount = "0";
			countText.setText("您共参与了 "+partCount+" 个话题");
			topics = null;
			topics = new ArrayList<FollowTopicData>();
			loadFollowTopics("0");
		}else{
			Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
    /**
     * Left empty, so neither this class nor the superclass writes anything to the saved bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Requests parse data for one topic and passes the row position, together with this activity,
     * to ParseTopicCallback. The user id is read again here rather than taken from userId.
     */
    final void loadParseTopic(String topicId, int position) {
		if(Nettools.isNetworkConnected(getContext())){
			Retrofit.dataService().getParseTopic(UserStateConfig.getUserId(getContext()),topicId ,new ParseTopicCallback(B1005MyPartTopic_A.this,position));
		}else{
			Toast.makeText(getContext(), getString(R.string.network_failed), Toast.LENGTH_SHORT).show();
		}
	}

	//load data
    private void loadFollowTopics(final String flag) {
		// Sends the user id, cursor, flag and page size; the response goes to a
		// FollowTopicCallback bound to this activity.
		if(Nettools.isNetworkConnected(getContext())) {
			Retrofit.dataService().getFollowTopic(userId, lastTopicId, flag, pageSize, new FollowTopicCallback(this));
		}
		else{
			Toast.makeText(getContext(), getString(R.string.network_failed), Toast.LENGTH_SHORT).show();
			// When offline, the spinner that started this call is stopped and the empty view
			// hidden, so a network failure is not shown as an empty list.
			finishLoading();
			emptyLayout.setVisibility(View.GONE);
		}
    }

	/**
	 * Stops the spinner the current request belongs to and clears its flag: the footer if a
	 * load-more is running, otherwise the refresh circle.
	 */
	public void finishLoading(){
		if(isLoadingMore){
			isLoadingMore = false;
			mSwipeRefreshLayout.setLoading(false);
		}else{
			isRefreshing = false;
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}
	/**
	 * Copies a followed-topic record into the general topic item shape. Fields the source lacks
	 * get fixed values: column id "2", good status "0", page count "0", and empty user title and
	 * refuse text.
	 */
	TopicItemData convertToTopicItem(FollowTopicData data) {
		TopicItemData item = new TopicItemData();
		item.id = data.id;
		item.topicId = data.topicId;
		item.authorId = data.authorid;
		item.author = data.author;
		item.title = data.title;
		item.content = data.content;
		item.addTime = data.addTime;
		item.status = data.status;
		item.cover = data.cover;
		item.good = data.good;
		item.columnName = data.columnName;
		item.columnId = "2";
		item.image = data.image;
		item.userTitle = "";
		item.goodStatus = "0";
		item.tag = data.tag;
		item.countPage = "0";
		item.refuse = "";
		item.questionCount = data.questionCount;
		item.commentCount = data.commentCount;
		item.questionedCount = data.questionedCount;
		item.hasParse = data.hasParse;
		return item;
	}

	/**
	 * When the list already holds items, an empty answer means the end was reached, so allLoaded
	 * stops further pull-ups. With no items at all, it shows a count of zero and the empty view,
	 * refreshes the adapter if the context and adapter still exist, and shows msg through
	 * MyToasts.
	 */
	void showEmptyState(String msg) {
		if(topics != null&&topics.size() > 0){
			allLoaded = true;
		}else{
			countText.setText("您共参与了 0 个话题");
			emptyLayout.setVisibility(View.VISIBLE);
			if(getContext() != null&&adapter != null)
				adapter.notifyDataSetChanged();
			MyToasts.showAfterNetS(getContext(),msg);
		}
	}
}
