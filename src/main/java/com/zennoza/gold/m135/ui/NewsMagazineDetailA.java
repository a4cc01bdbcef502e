/*
 * Shows one magazine's header (logo, name, subscriber and read counts, subscribe or unsubscribe
 * button) and a paged, pull-to-refresh list of its articles, taken from the item passed under
 * "rss_news". onCreate binds the views, fills the header, builds the list and requests the first
 * page with "0". loadPage signs and sends the request, and onDataLoaded appends the results, sets
 * the footer text and re-marks read articles. Read article ids and subscribed ids are kept as
 * strings in the "prefs_rss_order" preferences. The handler routes codes 931, 932 and 933 to
 * recordRead, setItemHasRead and updateOrderButton, and the loading flag keeps one request in
 * flight at a time.
 */
package com.zennoza.gold.m135.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.zennoza.gold.R;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.core.util.ViewBinder;
import com.zennoza.gold.core.util.ViewFinder;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.zennoza.gold.m135.data.NewsMagazineOrderItem;
import com.zennoza.gold.m135.subscription.NewsOrderSubscription;

import java.util.List;

import rx.Subscriber;

/**
 * 文章列表页面，显示报刊中所有文章信息。<br>
 * <b>需要参数</b><br>
 * rss_news  报刊信息（NewsMagazineOrderItem，通过 Serializable 方式传递）
 */
public class NewsMagazineDetailA extends BaseACA implements
		SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout swipeRefresh;
	private ListView newsListView;
	private NewsAdapter adapter;
	private List<RestModel.RssNews> newsList;
	private SharedPreferences prefs;
	private View footerView;
	private TextView moreText;
	private ProgressBar loadProgress;
	private Context context;
	private int readedColor;
	@BindView(R.id.iv_rss_logo)  ImageView iv_rss_logo;
	@BindView(R.id.tv_rss_name)  TextView tv_rss_name;
	@BindView(R.id.tv_rss_order)  TextView tv_rss_order;
	@BindView(R.id.tv_rss_read)  TextView tv_rss_read;
	@BindView(R.id.btn_order)  TextView btn_order;
	@BindView(R.id.btn_cancel_order)  TextView btn_cancel_order;
	NewsMagazineOrderItem orderItem;
	private String magazineId;
	private Subscriber loadSubscriber;
	private boolean loading;
	/**
	 * Main-thread handler that is passed to the subscribe and unsubscribe calls; onResume posts
	 * 932 and 933 to it so read marks and the button reflect changes made while another screen was
	 * open.
	 */
	final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 931:
				recordRead((String) msg.obj);
				break;
			case 932:
				if(adapter!=null){
					setItemHasRead();
				}
				break;
			case 933:
				updateOrderButton();
				break;
			}
			
		}
		
	};
	/**
	 * Reference day that formatPublishTime uses for each row; it stays -1 until the first
	 * successful page sets it.
	 */
	private long baseDate = -1;
	
	/** 
	 * 记录被阅读文章ID
	 * @param nid 文章ID
	 */
	public void recordRead(String nid) {
		// Does nothing before the adapter and the first page exist. Ids build up comma-separated
		// under "order_rss_news_id": stored "a,b" plus nid "c" becomes "a,b,c", and an empty store
		// gives ",c".
		if(adapter!=null && newsList!=null){
			SharedPreferences sp =prefs;
			String rss_id = sp.getString("order_rss_news_id", "");
			if(!NewsOrderSubscription.containsRssId(rss_id, nid)){
				String order_rss_id = rss_id+","+nid;
				// apply writes to disk in the background, but the new value is visible at once to
				// the getString in setItemHasRead.
				sp.edit().putString("order_rss_news_id", order_rss_id).apply();
			}
		}
	}

	/**
	 * 更新列表中显示文章已阅读状态
	 */
	public synchronized void setItemHasRead(){
		// Only sets marks and never clears them, so onDataLoaded resets every readState to 0
		// before calling this for a full recompute.
		if(adapter==null || newsList == null || newsList.size() <=0) return;
		String rss_id = prefs.getString("order_rss_news_id", "");
		for(int i=0;i<newsList.size();i++){
			if(NewsOrderSubscription.containsRssId(rss_id, newsList.get(i).nid)){
				newsList.get(i).readState=1;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** 文章列表数据适配器 */
	private class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as zero rows, so initListView can attach the adapter before any
			// page has arrived.
			return newsList == null ? 0 : newsList.size();
		}

		public RestModel.RssNews getNews(int index) {
			return newsList.get(index);
		}

		@Override
		public Object getItem(int position) {
			return getNews(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// The footer is never a position here, because ListView wraps this adapter to add
			// footers; rows are drawn only once the list holds data.
			if (position >= 0 && newsList.size() > 0) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(
							R.layout.m131news_list_item, null);
				}
				TextView newsHead = (TextView) ViewFinder.find(convertView,
						R.id.newsHead), newsTime = (TextView) ViewFinder.find(convertView,
						R.id.newsTime);
				ImageView newsImage = (ImageView) ViewFinder.find(convertView,
						R.id.newsImage);
				newsHead.setText(getNews(position).title);
				// 新闻标题，若已被阅读分别显示阅读前后颜色
				applyReadColor(newsHead, getNews(position).readState);
				// Publish time is formatted relative to baseDate, so it depends on the day set by
				// the latest successful load.
				newsTime.setText(SignUtil.formatPublishTime(baseDate, newsList.get(position).publish));
				// 图片地址可能为空
				if (getNews(position).picture != null
						&& !getNews(position).picture.equals("")) {
					NewsUrlHelper.loadImage(getContext(),
							getNews(position).picture, newsImage,
							R.drawable.m000ht_default_img8x5);
					newsImage.setVisibility(View.VISIBLE);
				} else {
					// Hiding the image rather than just skipping the load keeps a recycled row
					// from showing the previous article's picture.
					newsImage.setVisibility(View.GONE);
				}
			} else {
				convertView = null;
			}
			return convertView;
		}
		
		/**
		 * 为文章标题设置已阅读前后颜色
		 */
		private void applyReadColor(TextView tv,int readState){
			if(readState == 1){//阅读后
				tv.setTextColor(readedColor);
			}else{//阅读前
				tv.setTextColor(getResources().getColor(R.color.text_color_dark));
			}
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m135news_magazine_detail_a);
		ViewBinder.bindView(this);
		context = this;
		// Cached once here so applyReadColor does not look the colour up for every row.
		readedColor= getResources().getColor(R.color.text_color_readed);
		prefs = getSharedPreferences("prefs_rss_order", Context.MODE_PRIVATE);
		// The "rss_news" extra is required; its pid becomes magazineId, which every load and
		// signature uses.
		orderItem = (NewsMagazineOrderItem) getIntent().getSerializableExtra("rss_news");
		magazineId = orderItem.pid;
		tv_rss_name.setText(orderItem.name);
		// Must come after prefs is assigned, because it reads the subscribed ids from prefs.
		updateOrderButton();
		tv_rss_order.setText("订阅量："+orderItem.rss);
		tv_rss_read.setText("阅读量："+orderItem.read);
		NewsUrlHelper.loadImage(getContext(),orderItem.logo, iv_rss_logo, R.drawable.m000ht_default_img8x5);
		btn_order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The handler goes along so the subscription call can post back to this screen.
				NewsOrderSubscription.subscribe(context,orderItem.pid,handler);
			}
		});
		btn_cancel_order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewsOrderSubscription.unsubscribe(context,orderItem.pid,handler);
			}
		});
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));
		// Runs before loadPage because onDataLoaded and showFooterMessage use footerView, moreText
		// and loadProgress.
		initListView();
		loadPage("0");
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
        }
		return result;
	}

	/**
	 * 根据当前数据控制订阅按钮显示
	 */
	private void updateOrderButton() {

		// 控制显示或隐藏订阅按钮
		String rss_id = prefs.getString("order_rss_id", "");
		// Reads "order_rss_id", a different key from the read-article ids; exactly one of the two
		// buttons stays visible.
		boolean hasOrder = NewsOrderSubscription.containsRssId(rss_id, orderItem.pid);
		if (hasOrder) {
			btn_order.setVisibility(View.GONE);
			btn_cancel_order.setVisibility(View.VISIBLE);
		} else {
			btn_order.setVisibility(View.VISIBLE);
			btn_cancel_order.setVisibility(View.GONE);
		}
	}

	private void reset() {
	}

	/**
	 * With hide true, the footer is collapsed by a negative top padding equal to its current
	 * height; in both cases the refresh spinner stops and the text replaces the progress bar.
	 */
	private void showFooterMessage(String msg,boolean hide){
		if(hide){
			footerView.setVisibility(View.GONE);
			footerView.setPadding(0, -footerView.getHeight(), 0, 0);
		}else{
			footerView.setPadding(0, 0, 0, 0);
		}
		swipeRefresh.setRefreshing(false);
		moreText.setText(msg);
		moreText.setVisibility(View.VISIBLE);
		loadProgress.setVisibility(View.GONE);
	}
	
	/**
	 * 加载报刊文章
	 * @param page 起始文章ID，首次加载为"0"
	 */
	private void loadPage(final String page){
		// Drops calls while a request is in flight; onRefresh clears the flag after unsubscribing
		// so a pull can restart loading.
		if(loading)
			return;
		loading = true;
		reset();
		String clientId=SignUtil.getClientId(this);
		// The signature covers the plain concatenation: magazine "12", page "0" and client "c9"
		// give "120c9".
		String sign = SignUtil.sign(magazineId+page+clientId);
		// The subscriber is kept so onDestroy and onRefresh can cancel this request.
		ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getContext()).getMagazineNews("YOUR_API_KEY",magazineId, page, clientId, sign), loadSubscriber = new Subscriber() {
			@Override
			public void onNext(Object o) {
				loading = false;
				onDataReceived((RestModel.RestData) o);
			}

			@Override
			public void onCompleted() {
				loading = false;
			}

			@Override
			public void onError(Throwable e) {
				loading = false;
				// Clicking the footer then retries: with an empty list any click loads "0",
				// otherwise the footer's position equals newsList.size() and the next page is
				// requested.
				showFooterMessage("加载失败，点击重试！", false);
			}

			public void onDataReceived(RestModel.RestData<RestModel.RssNews> data) {
				onDataLoaded(data);
			}
		});
	}
	
	/**
	 * {@link #loadPage(String)}的加载结果处理器。
	 */
	private void onDataLoaded(RestModel.RestData<RestModel.RssNews> data ) {
		// A code other than "0" clears the footer text and leaves the list untouched.
		if (!data.code.equals("0")) {
			showFooterMessage("", false);
		}else {//加载成功
			// Fewer than 30 items counts as the last page: 12 items collapse the footer with the
			// "all loaded" text, while exactly 30 leave "load more" showing.
			if(data.data.size()<30){
				showFooterMessage("已全部加载完！", true);
			}else{
				showFooterMessage("加载更多...", false);
			}
			//更新报刊文章列表
			if(newsList!=null && newsList.size()>0){
				// Later pages append; a first or refreshed load adopts the returned list object
				// itself, which onRefresh later clears in place.
				newsList.addAll(data.data);
			}else{
				newsList=data.data;
			}
			//当天基准日期
			String timestamp=data.timestamp;
			if(TextUtils.isEmpty(timestamp)){
				baseDate = SignUtil.getTodayMillis(context);
			}else{
				// The server timestamp is cut to its day, so every row on one page is dated
				// against the same midnight; an empty timestamp falls back to today.
				baseDate = SignUtil.parseDate(SignUtil.formatDate(timestamp, "yyyy-MM-dd"), "yyyy-MM-dd");
			}
			//控制阅读后标题颜色
			for(RestModel.RssNews news:newsList){
				// Reset before setItemHasRead, since that method only sets marks.
				news.readState=0;
			}
			setItemHasRead();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			footerView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onResume() {		
		super.onResume();	
		// Both are posted rather than called directly, so they run after onResume returns.
		handler.sendEmptyMessage(932);
		handler.sendEmptyMessage(933);
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
		// Cancelling first keeps a late response from reaching showFooterMessage after the views
		// below are nulled.
		if (loadSubscriber != null)
			loadSubscriber.unsubscribe();
		moreText = null;
		loadProgress = null;
		newsListView = null;
		swipeRefresh = null;
	}

	@Override
	public void onPause() {		
		super.onPause();
	}

	private void initListView() {
		adapter = new NewsAdapter();
		newsListView = (ListView) findViewById(R.id.newslistview);
		
		footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.m000load_footer_view, null, false); 
		moreText = (TextView) footerView.findViewById(R.id.newsmore);
		loadProgress = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);
		moreText.setVisibility(View.GONE);
		// Added before setAdapter, which older Android versions require for list footers.
		newsListView.addFooterView(footerView);
		newsListView.setAdapter(adapter);
		
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// With no data, any click (only the footer exists) reloads the first page.
					if(newsList==null || newsList.size()==0){
						loadPage("0");
						return;
					}
					if (newsList.size() > position && position >= 0) {
						// 文章阅读后标题显示不同颜色
						Message msg = handler.obtainMessage();
						// Records the id through the handler; the title colour changes on the next
						// 932, which onResume posts on return from the detail screen.
						msg.what = 931;
						msg.obj = newsList.get(position).nid;
						handler.sendMessage(msg);						
						toNewsDetail(newsList.get(position));
					} else if (newsList.size() > 0
							&& newsList.size() == position) {
						//加载下一页报刊
						String nid = newsList.get(newsList.size() - 1).nid;
						// The next page is keyed by the last article's nid as its start id, not by
						// a page number.
						loadPage(nid);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 跳转到文章详细
	 * 
	 * @param rssNews
	 *            文章model
	 */
	public void toNewsDetail(RestModel.RssNews rssNews) {
		Navigator.openNewsDetail(getContext(),rssNews.nid, rssNews.title,rssNews.publish, rssNews.picture, "BKZZ1","BKZZ1",magazineId);
	}

	@Override
	public void onRefresh() {
		// Cancels the pending load and clears the flag so loadPage is not dropped; clearing in
		// place makes onDataLoaded adopt the fresh list.
		if (loadSubscriber != null)
			loadSubscriber.unsubscribe();
		loading = false;
		if (newsList != null) {
			newsList.clear();
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
		loadPage("0");
	}
}
