/*
 * Shows a paged list of posts for one topic, with pull-to-refresh, load-more, a per-post
 * expand/collapse toggle, a like action and links to author, detail and comment screens.
 * getData4Net fetches pages into listData. MyAdapter builds each row, caches it in listAdapterView
 * and stores the row's measured height on its data item. After each load or toggle, a
 * SET_LIST_HEIGHT message makes the handler total those heights, or ask ListHeightCalculator, and
 * pass the result to the host activity's ListHeightListener, which onAttach requires. onResume
 * reads and then clears the "temp_comment" SharedPreferences to bump one post's comment count or
 * reload.
 */
package com.zennoza.gold.b1002price.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyImageGetter;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.a0000.view.GlideRoundTransform;
import com.zennoza.gold.a0000.view.RefreshLayout;
import com.zennoza.gold.a0000.view.RefreshLayout.OnLoadListener;
import com.zennoza.gold.a0000.view.ViewHolder;
import com.zennoza.gold.a0000.widget.MLinearLayout;
import com.zennoza.gold.b1002price.listener.ListHeightListener;
import com.zennoza.gold.b1002price.util.ListHeightCalculator;
import com.zennoza.gold.b1002price.data.PriceInfoHotData;
import com.zennoza.gold.b1002price.ui.B1002CommentNewsA;
import com.zennoza.gold.b1002price.ui.PriceInfoHotInfoA;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.b1007author.ui.B1007AuthorInfoA;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PriceInfoHotF2 extends BaseFragment implements OnRefreshListener, OnLoadListener {

	public static int listviewHeight;
	public static ScrollView parentScrollView;
	/**
	 * Static, so every instance of this fragment shares the values last written by onCreateView.
	 */
	public static String	price_stock_name;
	public static String	price_stock_code;
	ListView				lv_essence_hot;
	MyAdapter				myAdapter;
	List<PriceInfoHotData> listData;
	/**
	 * Row views already built, indexed by list position; a null entry forces getView to rebuild
	 * that row.
	 */
	List<View>				listAdapterView;
	LayoutInflater			mInflater;
	ListHeightListener		listHeightListener;
	
	/**
	 * True from onCreateView until the next onResume, so the resume that follows view creation
	 * skips the comment-refresh logic.
	 */
	private boolean	is2CreateView;
	private SharedPreferences	temp_comment_sp;
	/**
	 * Tells netEnd whether to stop the load-more footer (true) or the pull-to-refresh spinner
	 * (false).
	 */
	private boolean				isLoad	= false;
	/**
	 * Set when a page returns fewer than 10 items, or when an error arrives while rows are shown;
	 * onLoad then stops requesting.
	 */
	boolean						loadingComplete = false;
	/**
	 * Starts at 2 so the first blocked onLoad shows the no-more-data toast: 2 becomes 3, which is
	 * over 1, so it resets to 0; the next call gives 1 and no toast; the one after gives 2 and a
	 * toast again.
	 */
	private int					loadCompleteTime = 2;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.price_info_comrefresh_listview, container, false);
		lv_essence_hot = (ListView) view.findViewById(R.id.lv_comrefresh);
		swipeLayout = (RefreshLayout) view.findViewById(R.id.comrefresh_swipe_container);
		swipeLayout.setViewFooter(getActivity(), lv_essence_hot, 1);
		swipeLayout.setColorSchemeColors(getResources().getColor(R.color.swipe_1), 
                getResources().getColor(R.color.swipe_2),
                getResources().getColor(R.color.swipe_3),
                getResources().getColor(R.color.swipe_4));
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
		
		price_stock_name = getArguments().getString("price_stock_name", "");
		// The "topicType" argument is stored here and also sent as the topic in every page
		// request.
		price_stock_code = getArguments().getString("topicType", "");
		
		mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listData = new ArrayList<PriceInfoHotData>();
		listAdapterView = new ArrayList<View>();
		myAdapter = new MyAdapter();
		lv_essence_hot.setAdapter(myAdapter);
		
		// Marks this view creation so the onResume that follows does not treat stale comment flags
		// as new.
		is2CreateView = true;
		getData4Net();
		
		return view;
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return null == listData ? 0 : listData.size();
		}

		@Override
		public Objects getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			//优化
			if(null!=listAdapterView){
				int listViewSize = listAdapterView.size();
				// Reuses a cached row when the cache covers the whole list, or when its size is a
				// multiple of 10 and covers this position. Example: 20 cached, 25 items, position
				// 12 is reused and position 22 is rebuilt.
				if (listViewSize == listData.size()
						|| (listViewSize % 10 == 0 && position < listViewSize)) {
					convertView = listAdapterView.get(position);
					// Null entries and the row being toggled fall through and are rebuilt.
					if (null!=convertView && position != openItemPosition) {
						// A measure spec of 0 is UNSPECIFIED, so this yields the row's natural
						// height; it is stored so isSetListH can sum all rows.
						convertView.measure(0, 0);
						int measuredHeight = convertView.getMeasuredHeight()+2;
						listData.get(position).listHeight = measuredHeight;
						return convertView;
					}
				}
			}
			
			// Always inflates a fresh row; the ListView's recycled convertView is not used.
			convertView = mInflater.inflate(R.layout.price_info_news_essence_item, null);
			ImageView ivHead = ViewHolder.get(convertView, R.id.iv_head);
			TextView tvCreatetime = ViewHolder.get(convertView, R.id.tv_createtime);
			TextView tvCreatername = ViewHolder.get(convertView, R.id.tv_creatername);
			TextView tvComment = ViewHolder.get(convertView, R.id.tv_comment);
			ImageView iv_news_iPraise = ViewHolder.get(convertView, R.id.iv_news_iPraise);
			TextView tvPraise = ViewHolder.get(convertView, R.id.tv_nowprice);
			TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
			MLinearLayout ll_content_openOrClose = ViewHolder.get(convertView, R.id.ll_content_openOrClose);
			ImageView iv_content_openOrClose = ViewHolder.get(convertView, R.id.iv_content_openOrClose);
			TextView tv_content_openOrClose = ViewHolder.get(convertView, R.id.tv_content_openOrClose);
			
			final PriceInfoHotData hotData = listData.get(position);
			final String id = hotData.id;
			final String userId = hotData.userId;
			String name = hotData.name;
			String title = hotData.title;
			String content = hotData.content;
			String createTime = hotData.time;
			final String addGood = hotData.addGood;
			String webLook = hotData.commentCount;
			String domain = hotData.symbol;
			String headpic = hotData.headPic;
			final String openOrClose =  hotData.openOrClose;
			int listHeight = hotData.listHeight;
			createTime = TimeUtils.getDateTime(getActivity(), createTime);
			//头像
			Glide.with(getActivity())
					.load(headpic)
					.placeholder(R.drawable.head_icon)
					.transform(new GlideRoundTransform(getActivity()))
					.diskCacheStrategy(DiskCacheStrategy.RESULT)
					.skipMemoryCache(true).into(ivHead);
			tvCreatetime.setText(name);
			tvCreatername.setText(createTime);
			tvComment.setText(webLook);
			tvPraise.setText(addGood);
			final TextView tv_nowprice_ = tvPraise;
			final ImageView iv_news_iPraise_ = iv_news_iPraise;
			
			// The title goes first in its own colour, so the 68-character and line limits below
			// count it too.
			String content2Html = "<html><body><font color=\"#ffb400\">" + title + "</font>" + content + "</body></html>";
			// The space-adjacent &nbsp; forms are removed before the bare form so the neighbouring
			// space goes with them.
			content2Html = content2Html.replace(" &nbsp;", "");
			content2Html = content2Html.replace("&nbsp; ", "");
			content2Html = content2Html.replace("&nbsp;", "");
			content2Html = content2Html.replace("<p> </p>", "");
			content2Html = content2Html.replace("<p></p>", "");
			content2Html = content2Html.replace("<br>", "");
			MyImageGetter imageGetter = new MyImageGetter(getActivity(),tv_content);
			Spanned parseHtml = Html.fromHtml(content2Html, imageGetter, null);
			
			tv_content.setText(parseHtml);
			// The toggle appears only when the parsed text, title included, is longer than 68
			// characters.
			if (parseHtml.length() > 68) {
				ll_content_openOrClose.setVisibility(View.VISIBLE);
			} else {
				ll_content_openOrClose.setVisibility(View.GONE);
			}
			
			// Expanded rows show up to 168 lines; any other value, including null, shows the
			// collapsed 5 lines.
			if ("open".equals(openOrClose)) {
				tv_content_openOrClose.setText(getActivity().getResources().getString(R.string.price_info_lines_open));//收起
				iv_content_openOrClose.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.price_info_item_more_shop));
				tv_content.setMaxLines(168);					
			} else {
				tv_content.setMaxLines(5);
				tv_content_openOrClose.setText(getActivity().getResources().getString(R.string.price_info_lines_open_open));//展开
				iv_content_openOrClose.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.price_info_item_more_open));
			}
			
			if(hotData.hasPraised){
				iv_news_iPraise.setImageDrawable(getResources().getDrawable(R.drawable.price_info_item_heart));
			}else{
				iv_news_iPraise.setImageDrawable(getResources().getDrawable(R.drawable.price_info_item_heart1));
			}
			
			
			convertView.findViewById(R.id.ll_writers).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), B1007AuthorInfoA.class);
					intent.putExtra("topic_author_id", userId);
					startActivity(intent);
				}
			});
			
			convertView.findViewById(R.id.ll_price_hottopic_item).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), PriceInfoHotInfoA.class);
					intent.putExtra("article_id", id);
					intent.putExtra("PriceInfoHotData", hotData);
					// Passes the fragment's own arguments through again rather than the static
					// copies.
					intent.putExtra("topicType", getArguments().getString("topicType", ""));
					intent.putExtra("price_stock_name", getArguments().getString("price_stock_name", ""));
					startActivity(intent);
				}
			});
			
			convertView.findViewById(R.id.ly_news_praise).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//评论
					if (UserStateConfig.getUserState(getActivity())) {
						Intent intent = new Intent(getContext(), B1002CommentNewsA.class);
						intent.putExtra("article_id", id);
						intent.putExtra("title_name", "发表讨论");
						startActivity(intent);
					}
				}
			});
			
			convertView.findViewById(R.id.ll_news_iPraise).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//点赞
					if(!hotData.hasPraised){
						if (UserStateConfig.getUserState(getActivity())) {
							getData4Net(id, tv_nowprice_, addGood, iv_news_iPraise_);
						}
					}else{
						Toast.makeText(getActivity(), "亲，已点赞！", Toast.LENGTH_SHORT).show();
					}
					
				}
			});
			
			convertView.findViewById(R.id.ll_content_openOrClose).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Uses the openOrClose value captured when this row was built, so each click
					// flips that value.
					if ("open".equals(openOrClose)) {
						listData.get(position).openOrClose = "close";
						listItemHeight = -1;
					} else {
						listData.get(position).openOrClose = "open";
					}
					// Zero height forces a remeasure, and openItemPosition makes getView skip the
					// cached view for this row.
					listData.get(position).listHeight = 0;
					openItemPosition = position;
					if(getActivity()!=null && null!= myAdapter)
						myAdapter.notifyDataSetChanged();
					
					// Queued after notifyDataSetChanged so the handler computes the height once
					// the adapter has been told to rebuild rows.
					handler.sendEmptyMessage(SET_LIST_HEIGHT);
					
				}
			});
			//第一次显示或其它显示，都需要计算高度
			if (listHeight < 10 || openItemPosition == position) {
				convertView.measure(0, 0);
				int measuredHeight=convertView.getMeasuredHeight()+2;
				if (openItemPosition == position) {
					listItemHeight = measuredHeight;
					// The stale view for the toggled row is replaced below at the same index,
					// so later rows do not shift.
				}
				// A running total only; isSetListH resets listAllHeight and re-sums it from the
				// stored heights.
				listAllHeight = listAllHeight + measuredHeight;
				listData.get(position).listHeight = measuredHeight;
			}
			// Pads with nulls so the row can be stored at its own index. Example: size 3, position
			// 5 adds two nulls, then appends at index 5.
			while (listAdapterView.size() < position) {
				listAdapterView.add(null);
			}
			if (position < listAdapterView.size()) {
				listAdapterView.set(position, convertView);
			} else {
				listAdapterView.add(convertView);
			}
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}

	private void getData4Net() {
		// With no network the spinner or footer is stopped and no request is made.
		if (!Nettools.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), getString(R.string.network), Toast.LENGTH_SHORT).show();
			netEnd();
			return;
		}
		
		// listDataPageSize is the page number: 1 on refresh, increased after each non-empty page.
		Retrofit.dataService().getPriceInfoHot(getArguments().getString("topicType", ""), listDataPageSize, new Callback<RetrofitService.PriceInfoHot>() {

			@Override
			public void failure(RetrofitError error) {
				// Stops the indicator first; the reminder needs the fragment attached because it
				// reads a string resource.
				netEnd();
				if(getActivity()!=null)
					netEndRemind(getString(R.string.apn_content));
			}

			@Override
			public void success(RetrofitService.PriceInfoHot priceInfoHot, Response response) {
				if(getActivity()!=null){
					String code = priceInfoHot.code;
					netEnd();
					if ("0".equals(code)) {
						List<PriceInfoHotData> data = priceInfoHot.data;
						if (null != data && data.size() > 0) {
							// Page 1 replaces the list and empties the view cache so no old rows
							// are reused; later pages append.
							if (listDataPageSize == 1) {
								listData = data;
								if (null != listAdapterView)
									listAdapterView.clear();
							} else {
								listData.addAll(data);
							}
							listDataPageSize++;
							// A short page means no more data. An empty page changes nothing, so
							// the page number stays the same.
							if (data.size() < 10) {
								loadingComplete = true;
							}
							
							if(getActivity()!=null && null!=myAdapter)
								myAdapter.notifyDataSetChanged();
							
							handler.sendEmptyMessage(SET_LIST_HEIGHT);
						}
					} else {
						// A code other than "0" is treated as an error, and its message is shown
						// only if no rows are displayed.
						netEndRemind(priceInfoHot.msg);
					}
				}
			}

		});
	}

	/*网络请求，  点赞  网络  */
	final void getData4Net(final String article_id, final TextView tv_nowprice, final String addGood, final ImageView iv_news_iPraise) {
		// Without network a toast is shown and no request is made.
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.network), Toast.LENGTH_SHORT).show();
			return;
		}
		
		Retrofit.dataService().getPriceInfoParse(article_id, 1, new Callback<RetrofitService.PriceInfoParse>() {
			@Override
			public void failure(RetrofitError error) {
				return;
			}

			@Override
			public void success(RetrofitService.PriceInfoParse parse, Response response) {
				if(getActivity()!=null){
					String code = parse.code;
					MyToasts.showAfterNetS(getContext(), parse.msg);
					if ("0".equals(code)) {
						// The new count comes from the addGood captured when the row was bound,
						// plus one. parseInt throws if that value is not numeric.
						for (int i = 0; i < listData.size(); i++) {
							if (listData.get(i).id.equals(article_id)) {
								listData.get(i).addGood = (Integer.parseInt(addGood)+1) + "";
								listData.get(i).hasPraised=true;
								
								if(getActivity()!=null && null!=myAdapter)
									myAdapter.notifyDataSetChanged();
							}
						}
						// Also updates the tapped row's own views, which may be a cached row that
						// getView reuses.
						tv_nowprice.setText(String.valueOf(Integer.valueOf(addGood) + 1));
						iv_news_iPraise.setImageDrawable(getResources().getDrawable(R.drawable.price_info_item_heart));
					}
				}
			}
		});
	}
	
	private RefreshLayout swipeLayout;
	
	int listDataPageSize = 1;
	int openItemPosition = -1;
	int listItemHeight = -1;
	int listAllHeight = -1;
	public static final int SET_LIST_HEIGHT = 1383;
	public static final int SET_LIST_SRCOLL = 1384;
	@SuppressLint("HandlerLeak") final Handler handler = new Handler(){

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SET_LIST_HEIGHT:
			int srcoll = 0; // 一定要是“0”，
			// If every row has a stored height of at least 10, the summed total is used; otherwise
			// the calculator estimates it, and any exception leaves the value at 0.
			if (isSetListH()) {//是否获取全部高度
				srcoll = listAllHeight;//此时为全部
			} else {
				try {
					srcoll = ListHeightCalculator.calculateHeight(lv_essence_hot, openItemPosition, listItemHeight);//此时需要计算
				} catch (Exception e) {
				}
			}
			// The listener is the host activity, assigned in onAttach.
			listHeightListener.setListHeight(srcoll);
			
			// Drops any further queued height requests, since this pass has already used the
			// latest heights.
			handler.removeMessages(SET_LIST_HEIGHT);
			
			break;
		case SET_LIST_SRCOLL:
			
			// msg.obj must be an Integer position. Example: 5 jumps to row 5, then smooth-scrolls
			// to row 4; 0 stays at 0.
			int lv_cn_position = (Integer) msg.obj;
			lv_essence_hot.setSelection(lv_cn_position);
			if (lv_cn_position > 0) {
				lv_cn_position--;
			} else {
				lv_cn_position = 0; //必须是0，不能为-1
			}
			lv_essence_hot.smoothScrollToPosition(lv_cn_position);
			removeMessages(SET_LIST_SRCOLL);
			break;
		}
	}
};		
	final boolean	isSetListH(){
		// Re-sums listAllHeight from zero and returns false at the first row under 10, leaving a
		// partial total. A null or empty list returns false and leaves listAllHeight unchanged.
		boolean flag = false;
		int hotDatasSize = 0;
		if (null != listData && (hotDatasSize = listData.size()) > 0) {
			flag = true;
			listAllHeight = 0;
			for (int i = 0; i < hotDatasSize; i++) {
				int height = listData.get(i).listHeight;
				listAllHeight = listAllHeight + height;
				if (height < 10) {
					flag = false;
					break;
				}
			}
		}
		return flag;
	}

	final void netEndRemind(String content) {
		// With rows already shown, an error only stops further load-more; with none, the message
		// is toasted.
		if(null!=listData && listData.size()>0){
			loadingComplete = true;
		}else{
			MyToasts.showAfterNetS(getContext(), content);
		}
	}
	
	public void netEnd() {
		// Clears isLoad so the next netEnd, after a refresh, stops the spinner instead.
		if (isLoad) {
			isLoad = false;
			swipeLayout.setLoading(false);
		} else {
			swipeLayout.setRefreshing(false);
		}
	}
	// 自定义加载更多和重新加载方法
	@Override
	public void onLoad() {
		// Load-more requests the next page unless the last page was short or an error ended
		// loading.
		if(!loadingComplete){
			isLoad=true;
			swipeLayout.setLoading(true);
			getData4Net();
		}else{
			swipeLayout.setLoading(false);
			loadCompleteTime ++;
			if(loadCompleteTime>1){
				loadCompleteTime=0;
				Toast.makeText(getContext(), getString(R.string.noMoreData), Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onRefresh() {
		swipeLayout.setRefreshing(true);
		// Resets paging so the response replaces the whole list.
		loadingComplete = false;
		listDataPageSize = 1;
		getData4Net();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ListHeightListener, or attaching throws; the listener
		// is assigned only once.
		try {
			if (listHeightListener == null)
				listHeightListener = (ListHeightListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnUDPListener,LoadDataListener");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables load-more on every resume, so a later onLoad asks the server again.
		loadingComplete = false;
		temp_comment_sp = getActivity().getSharedPreferences("temp_comment", Context.MODE_PRIVATE);
		String article_id = temp_comment_sp.getString("article_id", "");
		boolean comment_success = temp_comment_sp.getBoolean("comment_success", false);
		//当第一次不会创建，刷新界面，当其它页面评论成功后，刷新
		if(!is2CreateView && comment_success){
			temp_comment_sp.edit().putBoolean("comment_success", false).commit();
			if(!"".equals(article_id) && null!=article_id){
				if(null!=listData && listData.size()>0){
					for (int i = 0; i < listData.size(); i++) {
						// Matching posts get their comment count raised by one and their cached
						// view cleared, so getView rebuilds them with the new count.
						if (listData.get(i).id.equals(article_id)) {
							int parseInt = Integer.parseInt(listData.get(i).commentCount);
							listData.get(i).commentCount = (parseInt+1) + "";
							if (null != listAdapterView && i < listAdapterView.size())
								listAdapterView.set(i, null);
						}
					}
					if(getActivity()!=null && null!=myAdapter)
						myAdapter.notifyDataSetChanged();
				}
			}else{//article_id为空时重新加载列表
				// With no article id, the list is reloaded from page 1.
				listDataPageSize = 1;
				listData = null;
				listData = new ArrayList<PriceInfoHotData>();
				getData4Net();
			}
		}
		if(is2CreateView){
			is2CreateView=false;
		}
		// The preferences are cleared on every resume, including the first, so a flag is acted on
		// at most once.
		temp_comment_sp.edit().clear().commit();
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling these makes getCount return 0, and callbacks check myAdapter before notifying.
		listData = null;
		myAdapter=null;
		listAdapterView=null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
