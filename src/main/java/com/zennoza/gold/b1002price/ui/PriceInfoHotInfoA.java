/*
 * Shows one hot-discussion post as the first row of a ListView, followed by its paged replies and
 * a footer row that loads the next page when tapped. onCreate takes the post from the intent
 * extras. If the post's full text is empty, it shows the summary and fetches the text through
 * getHotMore. onResume resets paging to page 1 and calls getData4Net, whose callback replaces or
 * appends listData and refreshes MyAdapter. The praise button on the post row runs the
 * four-argument getData4Net, which updates the shared post object and writes to the "temp_comment"
 * preferences, the same file onResume reads to raise the comment count.
 */
package com.zennoza.gold.b1002price.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.view.GlideRoundTransform;
import com.zennoza.gold.a0000.view.ViewHolder;
import com.zennoza.gold.a0000.widget.MLinearLayout;
import com.zennoza.gold.b1002price.data.PriceInfoHotData;
import com.zennoza.gold.b1002price.data.PriceInfoHotData2;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.b1007author.ui.B1007AuthorInfoA;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 热议情报详情
 */

public class PriceInfoHotInfoA extends BaseActivity {

	private TextView title, title_code;// 标题栏
	private ListView listview;

	/**
	 * Author of the post, shown after "回复 @" at the start of every reply row.
	 */
	String articleAuthorName;
	/**
	 * The post passed in the intent. Row 0 reads it on every bind, and getHotMore, the praise
	 * callback, onResume and the expand toggle change its fields in place, then refresh the list
	 * so row 0 is rebuilt.
	 */
	PriceInfoHotData priceInfoHotData;

	private String articleId;// 文章Id
	/**
	 * Static, so the values are shared by every instance and the most recently created activity
	 * overwrites them.
	 */
	public static String price_stock_code;
	public static String price_stock_name;

	private String userId;
	private SharedPreferences sharedPreferences;

	MyAdapter myAdapter;
	/**
	 * Reply rows, shown at adapter positions 1..size because position 0 is the post. getCount
	 * treats null as empty.
	 */
	List<PriceInfoHotData2> listData;
	// 让listdata分页加载
	int listDataPageSize = 1;

	/**
	 * The footer's position in the ListView is listData.size() + 1, after the post row and all
	 * replies.
	 */
	private View footerView;
	TextView newsmore;
	LayoutInflater mInflater;
	private ProgressBar newsmore_pb;

	/**
	 * Footer texts by index: getData4Net shows 0 after a page arrives, 2 when no further page is
	 * expected, and 4 on a network failure.
	 */
	String[] lodingStates;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_message);
		setNotifyWindowColor(R.color.RoyalBlue_YZ);
		lodingStates = new String[] { getResources().getString(R.string.loading_up), getResources().getString(R.string.loading_data),
				getResources().getString(R.string.loading_down), getResources().getString(R.string.imgf_down),
				getResources().getString(R.string.loading_fail) };
		Bundle extras = getIntent().getExtras();
		// Precondition: the starting intent must carry extras with a serializable PriceInfoHotData
		// under "PriceInfoHotData", or the calls below throw NullPointerException.
		articleId = extras.getString("article_id", "");
		price_stock_code = extras.getString("topicType", "");
		price_stock_name = extras.getString("price_stock_name", "");
		priceInfoHotData = (PriceInfoHotData) extras.getSerializable("PriceInfoHotData");
		articleAuthorName = priceInfoHotData.name;
		// 获取新闻内容
		String contentTemp = priceInfoHotData.content;
		// With no full text, the summary stands in so row 0 has something to show, and getHotMore
		// fills in the real text later. Text that is already present starts expanded.
		if (contentTemp == null || "".equals(contentTemp)) {
			priceInfoHotData.content = priceInfoHotData.summary;
			getHotMore(priceInfoHotData.id);
		} else {
			priceInfoHotData.openOrClose = "open";
		}

		title = (TextView) findViewById(R.id._title);
		title_code = (TextView) findViewById(R.id._title_stock_code);
		title.setText("热帖");
		title_code.setText(price_stock_code);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The footer is inflated with no parent. Its TextView shows the loading state, and its
		// progress bar stays hidden.
		footerView = mInflater.inflate(R.layout.footer_listview, null, false);
		newsmore = (TextView) footerView.findViewById(R.id.have_not_news);
		newsmore.setTextColor(getResources().getColor(R.color.black_gray_753));
		newsmore_pb = (ProgressBar) footerView.findViewById(R.id.footer_pb);
		newsmore_pb.setVisibility(View.GONE);

		listview = (ListView) findViewById(R.id.stock_msg_list);
		listData = new ArrayList<PriceInfoHotData2>();

		myAdapter = new MyAdapter();
		// The footer is added before setAdapter, which older Android releases require. The
		// ListView places it after the adapter's getCount() rows.
		listview.addFooterView(footerView);
		listview.setAdapter(myAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: with 10 replies the adapter has rows 0..10, so the footer is position
				// 11 and tapping it requests the next page. With no replies, a tap on the footer
				// does nothing.
				if (listData.size() > 0 && (listData.size() + 1) == position) {
					getData4Net();
				}
			}
		});

		sharedPreferences = getSharedPreferences("user_config_sp_flag",
				Context.MODE_MULTI_PROCESS);
		userId = sharedPreferences.getString("user_id", "");

	}

	/**
	 * 获取网络数据
	 */
	void getData4Net() {
		if (!Nettools.isNetworkConnected(getContext()))
			Toast.makeText(getContext(), getString(R.string.network_noconect), Toast.LENGTH_SHORT).show();
		else {
			// Requests the page numbered listDataPageSize for this article. Callbacks arrive on
			// the main thread, so views can be touched directly.
			Retrofit.dataService().getPriceInfoHot2(articleId, listDataPageSize, new Callback<RetrofitService.PriceInfoHot2>() {

				@Override
				public void success(RetrofitService.PriceInfoHot2 priceInfoHot2, Response arg1) {
					// A result that arrives after getContext() returns null is dropped.
					if (getContext() != null) {
						String code = priceInfoHot2.code;
						String msg = priceInfoHot2.msg;
						if ("0".equals(code)) {
							newsmore.setText(lodingStates[0]);
							// Page 1 replaces the list, so the reload in each onResume doesn't
							// duplicate rows, while later pages append. The counter moves forward
							// either way: after onResume loads page 1 it is 2, and a footer tap
							// then appends page 2 and makes it 3.
							if (listDataPageSize == 1) {
								listDataPageSize++;
								listData = priceInfoHot2.data;
							} else {
								listDataPageSize++;
								listData.addAll(priceInfoHot2.data);
							}
							if (getContext() != null && myAdapter != null) {
								myAdapter.notifyDataSetChanged();
							}

							// A page with fewer than 10 items is treated as the last one, so the
							// footer shows state 2 instead of state 0.
							if (priceInfoHot2.data.size() < 10) {
								newsmore.setText(lodingStates[2]);
							}
						} else if ("暂无数据".equals(msg)) {
							if (listData == null || listData.size() == 0) {
								newsmore.setVisibility(View.GONE);
							} else {
								newsmore.setText(lodingStates[2]);
							}
						} else {
							MyToasts.showAfterNetS(getContext(), msg);
						}
					}
				}

				@Override
				public void failure(RetrofitError error) {
					if (getContext() != null) {
						// The counter is not advanced on failure, so the next footer tap asks for
						// the same page again.
						newsmore.setText(lodingStates[4]);
					}
				}
			});
		}
	}

	/**
	 * 网络请求 1.点赞
	 */
	void getData4Net(final String articleIdd, final TextView parseCountt, final String addGoodd, final ImageView parseIconn) {
		// Sends a praise for articleIdd. addGoodd is the count as it was when the row was bound,
		// and the two views are updated in place when the server answers with code "0".
		if (!Nettools.isNetworkConnected(getContext()))
			Toast.makeText(getContext(), getString(R.string.network_noconect), Toast.LENGTH_SHORT).show();
		else {
			Retrofit.dataService().getPriceInfoParse(articleIdd, 1, new Callback<RetrofitService.PriceInfoParse>() {

				@Override
				public void success(RetrofitService.PriceInfoParse priceInfoParse, Response arg1) {
					if (getContext() != null) {
						String code = priceInfoParse.code;
						String msg = priceInfoParse.msg;
						// The server message is toasted for both success and error codes.
						MyToasts.showAfterNetS(getContext(), msg);
						if ("0".equals(code)) {
							// Example: addGoodd "12" gives 13. Integer.valueOf throws
							// NumberFormatException if the count isn't numeric. Setting hasPraised
							// on the shared post makes later binds show the praised icon and block
							// a second praise.
							int parseCount = Integer.valueOf(addGoodd) + 1;
							priceInfoHotData.addGood = String.valueOf(parseCount);
							priceInfoHotData.hasPraised = true;
							parseCountt.setText(String.valueOf(parseCount));
							parseIconn.setImageDrawable(getResources().getDrawable(R.drawable.zan_px));
							// Records the praised article in "temp_comment", the same preferences
							// file that onResume reads for comment_success. The two values are
							// written in two separate commits.
							SharedPreferences sharedPreferences = getSharedPreferences("temp_comment", Context.MODE_PRIVATE);
							sharedPreferences.edit().putString("article_id", articleIdd).commit();
							sharedPreferences.edit().putBoolean("praise_success", true).commit();
						}
					}
				}

				// A failed praise changes nothing on screen.
				@Override
				public void failure(RetrofitError error) {
				}
			});
		}
	}

	/**
	 * 网络请求 热议更多的采集接口
	 */
	private void getHotMore(String id) {
		if (!Nettools.isNetworkConnected(getContext()))
			Toast.makeText(getContext(), getString(R.string.network_noconect), Toast.LENGTH_SHORT).show();
		else {

			// Fetches the post's full text by id. A refresh runs on every outcome so row 0 is
			// rebuilt, with either the new text or the summary kept from onCreate.
			Retrofit.dataService().getPriceHotMore(id, new Callback<RetrofitService.PriceHotMoreData>() {

				@Override
				public void success(RetrofitService.PriceHotMoreData priceHotMoreData, Response arg1) {
					if (getContext() != null) {
						String code = priceHotMoreData.code;
						String msg = priceHotMoreData.msg;
						if ("0".equals(code)) {
							String content = priceHotMoreData.data.content;
							// An empty result keeps the summary and leaves the post collapsed.
							if (!"".equals(content)) {
								priceInfoHotData.openOrClose = "open";
								priceInfoHotData.content = content;
							}
						}
						if (getContext() != null && myAdapter != null) {
							myAdapter.notifyDataSetChanged();
						}
					}
				}

				@Override
				public void failure(RetrofitError error) {
					if (getContext() != null && myAdapter != null) {
						myAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Handles only the publish button. It opens the comment screen for this article when
	 * UserStateConfig.getUserState returns true, and otherwise does nothing here.
	 */
	public void onClick(View view) {
		switch (view.getId()) {

		// 发表讨论
		case R.id._stock_publish_button:
			if (UserStateConfig.getUserState(getContext())) {
				Intent citeIntent = new Intent(getContext(), B1002CommentNewsA.class);
				citeIntent.putExtra("article_id", articleId);
				citeIntent.putExtra("title_name", "发表讨论");
				startActivity(citeIntent);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Late network callbacks check myAdapter for null before refreshing, and getCount copes
		// with a null listData.
		listData = null;
		myAdapter = null;
		listview.destroyDrawingCache();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		// The action-bar home button closes the screen; every other item goes to the superclass.
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		SharedPreferences sharedPreferences = getSharedPreferences("temp_comment", Context.MODE_PRIVATE);
		String mArticleId = sharedPreferences.getString("article_id", "");
		// The prefs file "temp_comment" reports a posted comment. The count goes up by one only if
		// the saved article id matches this article. parseInt throws if commentCount is not
		// numeric. The flag is taken here and put back in onPause when leaving, for the list.
		if (sharedPreferences.getBoolean("comment_success", false) && priceInfoHotData.id.equals(mArticleId)) {
			int count = Integer.parseInt(priceInfoHotData.commentCount);
			priceInfoHotData.commentCount = (count + 1) + "";
			sharedPreferences.edit().putBoolean("comment_success", false).commit();
			commentPosted = true;
		}
		// onCreate never loads replies itself, so this reset and reload also bring in the first
		// page on start. Returning from the comment screen reloads from page 1 and shows the new
		// reply.
		listDataPageSize = 1;
		getData4Net();
	}

	/**
	 * True once onResume has counted a posted comment for this article.
	 */
	private boolean commentPosted;

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// isFinishing tells leaving apart from being covered by the comment screen. Setting the
		// flag again on a plain pause would make the next onResume count the same comment a second
		// time.
		if (isFinishing() && commentPosted) {
			getSharedPreferences("temp_comment", Context.MODE_PRIVATE).edit().putBoolean("comment_success", true).commit();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Row 0 is the post and rows 1..n are replies. Every call inflates a new view, ignoring the
	 * recycled one, so each row is built fresh from the current data.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count is at least 1, so the post row shows even before replies arrive or after
			// onDestroy clears the list.
			if (listData == null) {
				return 1;
			} else {
				return listData.size() + 1;
			}
		}

		@Override
		public Object getItem(int position) {
			// Rows are bound straight from the fields in getView, so items and ids aren't needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int p, View v, ViewGroup arg2) {
			if (p == 0) {
				v = mInflater.inflate(R.layout.topic_main_list_item_hotnews, null);

				ImageView _stock_message_head = (ImageView) ViewHolder.get(v, R.id._stock_message_head);
				TextView _stock_message_name = (TextView) ViewHolder.get(v, R.id._stock_message_name);
				TextView _stock_message_time = (TextView) ViewHolder.get(v, R.id._stock_message_time);
				TextView _comment_count = (TextView) ViewHolder.get(v, R.id._comment_count);
				final ImageView _parse_icon = (ImageView) ViewHolder.get(v, R.id._parse_icon);
				final TextView _parse_count = (TextView) ViewHolder.get(v, R.id._parse_count);
				final TextView _summary_stock_message_text = (TextView) ViewHolder.get(v, R.id._summary_stock_message_text);
				final TextView _stock_message_text = (TextView) ViewHolder.get(v, R.id._stock_message_text);
				MLinearLayout _detaiedText_parent = (MLinearLayout) ViewHolder.get(v, R.id._detaiedText_parent);
				ImageView _detaiedText_image = (ImageView) ViewHolder.get(v, R.id._detaiedText_image);
				TextView _detaiedText_text = (TextView) ViewHolder.get(v, R.id._detaiedText_text);

				// The listeners below use values captured at bind time. Praise therefore counts up
				// from the addGood shown, and the toggle reads the openOrClose this row was built
				// with.
				final PriceInfoHotData item2 = priceInfoHotData;

				final String id = item2.id;
				final String userId = item2.userId;
				String name = item2.name;
				final String title = item2.title;
				final String content = item2.content;
				final String summary = item2.summary;
				String time = item2.time;
				final String addGood = item2.addGood;
				String commentCount = item2.commentCount;
				String symbol = item2.symbol;
				String headPic = item2.headPic;
				final String openOrClose = item2.openOrClose;

				Glide.with(getContext()).load(headPic).placeholder(R.drawable.icon_background).transform(new GlideRoundTransform(getContext()))
						.diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true)
						.into(_stock_message_head);

				_stock_message_name.setText(name);

				// A 10-character value with no ':' and no space goes through TimeUtils.time2Date;
				// any other value is shown as it is.
				_stock_message_time.setText(time.indexOf(":") < 0 && time.indexOf(" ") < 0 && time.length() == 10 ? TimeUtils.time2Date(time)
						: time);

				_comment_count.setText(commentCount);

				_parse_count.setText(addGood);

				// The local userId, the post's author, shadows the activity's field of the same
				// name.
				v.findViewById(R.id._stock_message_head_parent).setOnClickListener(
						new View.OnClickListener() {// 跳转到作者详情界面
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(getContext(), B1007AuthorInfoA.class);
								intent.putExtra("topic_author_id", userId);
								startActivity(intent);
							}
						});

				// Collapsed view: the title in color, then the summary followed by "...".
				_summary_stock_message_text.setText(Html.fromHtml(
						"<font color=\"#ffb400\">" + title + "</font>" + summary + "..."));

				if (priceInfoHotData.hasPraised) {
					_parse_icon.setImageDrawable(getResources().getDrawable(R.drawable.zan_px));
				} else {
					_parse_icon.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_cxq));
				}

				// Expanded view: the title plus the full HTML content, with images loaded through
				// MyImageGetter into the text view.
				if ("open".equals(openOrClose)) {
					String html = "<html><body>" + "<font color=\"#ffb400\">" + title + "</font>" + content
							+ "</body></html>";
					_stock_message_text.setText(Html.fromHtml(html, new MyImageGetter(getContext(), _stock_message_text), null));

					_detaiedText_text.setText(getResources().getString(R.string.shouqi_comment));
					_detaiedText_image.setImageDrawable(getResources().getDrawable(R.drawable.shangsj_sq));
					_stock_message_text.setVisibility(View.VISIBLE);
					_summary_stock_message_text.setVisibility(View.GONE);
				} else {
					_stock_message_text.setVisibility(View.GONE);
					_summary_stock_message_text.setVisibility(View.VISIBLE);
					_detaiedText_text.setText(getResources().getString(R.string.shengkai_comment));
					_detaiedText_image.setImageDrawable(getResources().getDrawable(R.drawable.xialj_sk));
				}

				// 展开/收起正文
				v.findViewById(R.id._detaiedText_parent).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Flips the shared post's state and refreshes. The rebind of row 0
								// then applies the new state, so the visibility changes here are
								// immediate feedback only.
								if ("open".equals(openOrClose)) {
									priceInfoHotData.openOrClose = "close";
									_stock_message_text.setVisibility(View.GONE);
									_summary_stock_message_text.setVisibility(View.VISIBLE);
									if (myAdapter != null) {
										myAdapter.notifyDataSetChanged();
									}
								} else {
									priceInfoHotData.openOrClose = "open";
									_summary_stock_message_text.setVisibility(View.GONE);
									_stock_message_text.setVisibility(View.VISIBLE);
									if (myAdapter != null) {
										myAdapter.notifyDataSetChanged();
									}
								}
							}
						});

				// 评论
				v.findViewById(R.id._comment_parent).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// The comment screen opens only when the user state check passes.
								// The id sent is the post's id.
								if (UserStateConfig.getUserState(getContext())) {
									Intent commentIntent = new Intent(getContext(), B1002CommentNewsA.class);
									commentIntent.putExtra("article_id", id);
									commentIntent.putExtra("title_name", "发表讨论");
									startActivity(commentIntent);
								}
							}
						});

				// 点赞
				v.findViewById(R.id._parse_parent).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// hasPraised stays true after a successful praise, so later taps
								// only show the "already praised" toast.
								if (!priceInfoHotData.hasPraised) {
									if (UserStateConfig.getUserState(getContext())) {
										getData4Net(id, _parse_count, addGood, _parse_icon);
									}
								} else {
									Toast.makeText(getContext(), "亲，已点赞！", Toast.LENGTH_SHORT).show();
								}
							}
						});
			} else {
				v = mInflater.inflate(R.layout.topic_main_list_item_hotnews_reply_detailed, null);
				ImageView _stock_message_head = (ImageView) ViewHolder.get(v, R.id._stock_message_head);
				TextView _stock_message_name = (TextView) ViewHolder.get(v, R.id._stock_message_name);
				TextView _stock_message_time = (TextView) ViewHolder.get(v, R.id._stock_message_time);
				final TextView _reply_content = (TextView) ViewHolder.get(v, R.id._reply_content);
				MLinearLayout _detaiedText_parent = (MLinearLayout) ViewHolder.get(v, R.id._detaiedText_parent);
				final ImageView _detaiedText_image = (ImageView) ViewHolder.get(v, R.id._detaiedText_image);
				final TextView _detaiedText_text = (TextView) ViewHolder.get(v, R.id._detaiedText_text);

				// Adapter position p maps to listData index p - 1 because of the post row.
				PriceInfoHotData2 item = listData.get(p - 1);
				final String itemId = item.id;
				final String userIdd = item.userId;
				String time = item.time;
				String articleId = item.articleId;
				final String content = item.content;
				String name = item.name;
				final String openOrClose = item.openOrClose;

				String newDateTime = TimeUtils.getDateTime(getContext(), time);

				Glide.with(getContext()).load("").placeholder(R.drawable.icon_background).transform(new GlideRoundTransform(getContext()))
						.diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true)
						.into(_stock_message_head);

				_stock_message_name.setText(name);

				_stock_message_time.setText(newDateTime);

				// Each reply starts with the post author's name in color, then a tab and the
				// reply's HTML content.
				String html = "回复 <font color=\"#ffb400\"> @" + articleAuthorName + " </font>\t" + content;

				// MyImageGetter.tagHandler is also passed here, so reply HTML can contain tags the
				// post row doesn't handle.
				Spanned spanned = Html.fromHtml(html, new MyImageGetter(getContext(), _reply_content), MyImageGetter.tagHandler);
				_reply_content.setText(spanned);

				// The toggle appears only when the rendered text, not the HTML source, is longer
				// than 88 characters.
				if (spanned.length() > 88) {
					_detaiedText_parent.setVisibility(View.VISIBLE);
				} else {
					_detaiedText_parent.setVisibility(View.GONE);
				}

				// Expanded replies allow up to 200 lines, and collapsed ones 3.
				if ("open".equals(openOrClose)) {
					_detaiedText_text.setText(getResources().getString(R.string.shouqi_comment));
					_detaiedText_image.setImageDrawable(getResources().getDrawable(R.drawable.shangsj_sq));

					_reply_content.setMaxLines(200);
				} else {
					_reply_content.setMaxLines(3);// 设置最大行数
					_detaiedText_text.setText(getResources().getString(R.string.shengkai_comment));
					_detaiedText_image.setImageDrawable(getResources().getDrawable(R.drawable.xialj_sk));
				}

				// 展开/收起回复内容
				v.findViewById(R.id._detaiedText_parent).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// The toggle writes the new state into listData and refreshes. The
								// rebind then sets the line limit and the toggle's label and icon
								// from that stored state.
								if ("open".equals(openOrClose)) {
									listData.get(p - 1).openOrClose = "close";
									_reply_content.setMaxLines(5);// 设置最大行数
									_detaiedText_text.setText(getResources().getString(R.string.shengkai_comment));
									_detaiedText_image.setImageDrawable(getResources().getDrawable(R.drawable.xialj_sk));
								} else {
									listData.get(p - 1).openOrClose = "open";
									_detaiedText_text.setText(getResources().getString(R.string.shouqi_comment));
									_detaiedText_image.setImageDrawable(getResources().getDrawable(R.drawable.shangsj_sq));
									_reply_content.setMaxLines(200);
								}
								if (getContext() != null && myAdapter != null) {
									myAdapter.notifyDataSetChanged();
								}
							}
						});
			}
			return v;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}
}
