/*
 * Shows one topic, passed in as a serialized TopicItemData, with its question/answer list, and
 * lets the user follow the topic, like it, ask a question, and follow or like answers. onCreate
 * copies the item into fields. A logged-in user's followed questions are fetched first; otherwise
 * the list is fetched directly. topicType selects the list and its paging: "1" uses a
 * page-numbered list and "0" uses a list keyed by lastId, and refresh, load-more and the two tabs
 * all follow it. Network replies go to callback classes that receive this activity, and
 * markFollowedQuestions flags followed questions in the active list before the adapter redraws.
 * Each network call first checks connectivity and shows a toast when offline.
 */
package com.zennoza.gold.b1004topic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.view.RefreshLayout;
import com.zennoza.gold.b1004topic.data.TopicDataIsFollowQ;
import com.zennoza.gold.b1004topic.data.TopicItemData;
import com.zennoza.gold.b1004topic.data.TopicListDateQA;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class B1004TopicInfoA extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

	private ListView listView;
	RefreshLayout refreshLayout;
	ImageView parsedIcon;
	RelativeLayout followButton;
	private TextView followText;
	private ImageView followIcon;
	LinearLayout loadingLayout;
	TopicInfoAdapter adapter;
	LayoutInflater inflater;
	boolean isLoadingMore = false;
	boolean noMoreData = false;
	/**
	 * Topic follow state. onResume reads it from UserStateConfig, and updateFollowView only
	 * honours it when isLogin is true.
	 */
	boolean isFollowed = false;
	private String userId;
	private boolean isLogin;     // check user login at onResume
	boolean followChecked;  
	/**
	 * Questions the user follows in this topic. markFollowedQuestions matches their questionId
	 * against the loaded list.
	 */
	List<TopicDataIsFollowQ> followQList;
	/**
	 * Backing list for topicType "1". qaListNew on the next line backs topicType "0", and
	 * markFollowedQuestions picks one of the two by topicType.
	 */
	List<TopicListDateQA> qaList;
	List<TopicListDateQA> qaListNew;
	/**
	 * Indexed by statusCode, which parseTopicItem sets to the status value plus 2.
	 */
	String [] statusTexts = {"话题已删除", "话题未通过审核", "话题待审核", "话题进行中", "话题已关闭"};

	private TopicItemData topicItem;

	String itemId;
	String authorId;
	String topicId;
	String author;
	String title;
	String content;
	String addTime;
	String status;
	String cover;
	String goodCount;
	String columnName;
	String columnId;
	String image;
	String userTitle;
	String goodStatus;
	String tag;

	String countPage;
	String refuse;
	String questionCount;
	String questionedCount;
	String commentCount;
	String hasParse;

	boolean hasLoaded = false;
	int statusCode = 0;  // for status text position
	/**
	 * Static, so the value is shared by every instance of this activity and by any other class
	 * that reads it. onCreate resets both this field and ownerFlag to their defaults.
	 */
	public static String topicType = "1";
	public static String ownerFlag = "0";
	/**
	 * Page number for the topicType "1" list. onClick fetches that list only while page is still
	 * 1.
	 */
	int page = 1;
	private final String pageSize = "20";
	/**
	 * Cursor for the topicType "0" list. "0" requests from the start, and onClick fetches only
	 * while it is still "0".
	 */
	String lastId = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b1004_activity_topic_info);
		setNotifyWindowColor(R.color.gold_main_notify_color);

		listView = (ListView) findViewById(R.id.list_b1004_topic_info);
		refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setViewFooter(getContext(), listView, 2);
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.swipe_color_1), getResources().getColor(R.color.swipe_color_2),
				getResources().getColor(R.color.swipe_color_3), getResources().getColor(R.color.swipe_color_4));
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
		ImageView loadingImage = (ImageView) findViewById(R.id.image_loading);
		Glide.with(getContext()).load(Integer.valueOf(R.drawable.gold_loading_gif))
				.asGif().diskCacheStrategy(DiskCacheStrategy.RESULT).into(loadingImage);
		
		topicItem = new TopicItemData();
		topicItem = (TopicItemData) getIntent().getSerializableExtra("topic_item_data");
		parseTopicItem();

		parsedIcon = (ImageView) findViewById(R.id.icon_hand_parsed);
		// "parsed" means the topic is already liked, so the liked icon is shown from the start.
		if("parsed".equals(hasParse)) {
			parsedIcon.setImageDrawable(getResources().getDrawable(R.drawable.gold_hand_parsed));
		}
		
		initFollowButton();
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		followQList = new ArrayList<TopicDataIsFollowQ>();
		qaList = new ArrayList<TopicListDateQA>();
		qaListNew = new ArrayList<TopicListDateQA>();
		adapter = new TopicInfoAdapter(this);
		listView.setAdapter(adapter);
		page = 1;
		lastId = "0";
		isLogin = UserStateConfig.islogin(getContext());
		topicType = "1";
		ownerFlag = "0";
		// Logged-in users first fetch the questions they follow. An authorId equal to the user's
		// id sets ownerFlag "1", which is then sent with both list requests.
		if (isLogin) {
			userId = UserStateConfig.getUserId(getContext());
			if(authorId.equals(userId)) {
				ownerFlag = "1";
			} else {
				ownerFlag = "0";
			}
			loadFollowQuestions(topicId);
		} else {
			loadData();
		}
		// The loading overlay is hidden as soon as the request is issued, not when its reply
		// arrives.
		loadingLayout.setVisibility(View.GONE);
	}

	//
	//   re-check login status and follow state
	//
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Catches a login made while this screen was away (isLogin still false): it picks up the
		// user, owner flag and follow state, then fetches followed questions. If the user was
		// already logged in, only the follow state is re-read.
		if (!isLogin) {
			isLogin = UserStateConfig.islogin(getContext());
			if (isLogin) {
				userId = UserStateConfig.getUserId(getContext());
				isFollowed = UserStateConfig.isFollowTopic(getContext(), topicId);
				if(authorId.equals(userId)) {
					ownerFlag = "1";
				} else {
					ownerFlag = "0";
				}
				followChecked = true;
				loadFollowQuestions(topicId);
			}
		} else {
			userId = UserStateConfig.getUserId(getContext());
			UserStateConfig.getUserFollowTopic(getContext());
			isFollowed = UserStateConfig.isFollowTopic(getContext(), topicId);
		}
		updateFollowView();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Left empty and without a super call, so nothing is written into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Lists and adapter are dropped here. markFollowedQuestions checks adapter for null before
		// notifying it.
		qaListNew = null;
		qaList = null;
		adapter = null;
		
		listView.destroyDrawingCache();
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	//
	//   menu
	//
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	//
	//  view listener
	//
	public void onClick(View view) {
		switch (view.getId()) {
		
		
		case R.id.text_question_to_me: 
			// Asking is only allowed while status is "1". The comment page then opens with empty
			// question, comment and target ids.
			if("1".equals(status)) {
				openComment(topicId, "", "", "", "", "我有疑问");
			} else {
				Toast.makeText(getContext(), "本话题已经关闭 提问功能。", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.item_parsed_icon: 
			if("parsed".equals(hasParse)) {
				Toast.makeText(getContext(), "亲，已点赞！", Toast.LENGTH_SHORT).show();
			} else {
				// Set in parseTopic only once the request goes out, so later taps show the
				// already-liked toast.
				if(UserStateConfig.getUserState(getContext())) {
					parseTopic(authorId,itemId);
				}
			}
			break;
		// Switches to the page-numbered list. It is fetched only while page is still 1; otherwise
		// the loaded list is kept and follow marks are reapplied.
		case R.id.item_topic_top_tag:
			topicType = "1";
			if(page == 1) {
				loadQuestionList();
			} else {
				markFollowedQuestions();
			}
			break;
		case R.id.item_topic_bottom_tag:
			// Switches to the lastId list. It is fetched only while lastId is still "0"; otherwise
			// the loaded list is kept and follow marks are reapplied.
			topicType = "0";
			if("0".equals(lastId)) {
				loadQuestionListNew();
			} else {
				markFollowedQuestions();
			}
			break;
		}		
	}
	
	
	
	//
	//    右上角关注按钮设置
	//
	private void initFollowButton() {
		followIcon = (ImageView) findViewById(R.id.icon_follow_topic);
		followText = (TextView) findViewById(R.id.text_follow_topic);

		followButton = (RelativeLayout) findViewById(R.id.layout_follow_topic);
		followButton.setOnClickListener(new FollowClickListener(this));
	}

	//
	//    post, get follow topic question list from net
	//
	private void loadFollowQuestions(String topicId) {
		// When offline, whichever indicator is running is stopped: the load-more footer if
		// isLoadingMore is set, otherwise the pull-to-refresh spinner.
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.gold_net_error), Toast.LENGTH_SHORT).show();
			if (isLoadingMore) {
				isLoadingMore = false;
				refreshLayout.setLoading(false);
			} else {
				refreshLayout.setRefreshing(false);
			}
			loadingLayout.setVisibility(View.GONE);
		} else {
			Retrofit.dataService().getTopicIsFollowQ(topicId, UserStateConfig.getUserId(getContext()), new FollowQCallback(B1004TopicInfoA.this));
		}
	}
	
	
	// get new data
	//
	@Override
	public void onRefresh() {
		// A refresh clears the end-of-list and load-more flags, then restarts the current list
		// from page 1 or from lastId "0" according to topicType.
		noMoreData = false;
		isLoadingMore = false;
		if("1".equals(topicType)) {
			page = 1;
			loadQuestionList();
		} else {
			lastId = "0";
			loadQuestionListNew();
		}
	}

	//
	//    上拉刷新数据
	//
	@Override
	public void onLoad() {
		// While more data may exist, isLoadingMore is set before the fetch, so the offline path
		// closes the footer rather than the spinner.
		if(noMoreData == false) {
			isLoadingMore = true;
			loadData();  // load more
		} else {
			refreshLayout.setLoading(false);
			Toast.makeText(getContext(), getString(R.string.gold_data_no_more), Toast.LENGTH_SHORT).show();
		}
	}

	//
	//    show follow state of the topic
	//
	final void updateFollowView() {
		// A logged-out user always sees the unfollowed state, whatever isFollowed holds.
		if (isLogin) {
			if (isFollowed) {
				followIcon.setVisibility(View.GONE);
			    followText.setText("已关注");
			} else {
				followIcon.setVisibility(View.VISIBLE);
			    followText.setText("关注");
			}
		} else {
			followIcon.setVisibility(View.VISIBLE);
			followText.setText("关注");
		}
	}

	//
	//    post, follow topic
	//
	final void followTopic() {

		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.gold_net_error), Toast.LENGTH_SHORT).show();
		} else {
			// The button is made unclickable before the request goes out, so further taps do
			// nothing while it is pending.
			followButton.setClickable(false);
			Retrofit.dataService().getTopicFollow(userId, topicId, new TopicFollowCallback(B1004TopicInfoA.this));
		}
	}

	//
	//    post, parse topic
	//
	private void parseTopic(String authorId, String itemId) {
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.gold_net_error), Toast.LENGTH_SHORT).show();
		} else {
			hasParse = "parsed";
			Retrofit.dataService().getParseTopic(authorId, itemId, new ParseTopicCallback(B1004TopicInfoA.this));
		}
	}
	
	//
	//    post, parse answer
	//
	final void parseAnswer(String questionId, String answerId, int position, String ownerId) {
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.gold_net_error), Toast.LENGTH_SHORT).show();
		} else {
			Retrofit.dataService().getParseAnswer(answerId, new ParseAnswerCallback(B1004TopicInfoA.this, ownerId, position));
		}
	}

	//
	//    post, set question follow of this topic
	//
	void followQuestion(String flag, int position) {
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.gold_net_error), Toast.LENGTH_SHORT).show();
		} else {
			// flag and position go to the callback together with the request.
			Retrofit.dataService().getTopicQuestionFollow(UserStateConfig.getUserId(getContext()), topicId, flag, new QuestionFollowCallback(this, position, flag));
		}
	}

	//
	//    parse out data from topicItem
	//
	private void parseTopicItem() {
		itemId = topicItem.id;
		authorId = topicItem.authorId;
		topicId = topicItem.topicId;
		// A missing or empty topicId falls back to the item's own id.
		if(topicId == null || "".equals(topicId)) {
			topicId = itemId;
		}
		author = topicItem.author;
		title = topicItem.title;
		content = topicItem.content;
		addTime = topicItem.addTime;
		status = topicItem.status;
		cover = topicItem.cover;
		goodCount = topicItem.good;
		columnName = topicItem.columnName;
		columnId = topicItem.columnId;
		image = topicItem.image;
		userTitle = topicItem.userTitle;
		goodStatus = topicItem.goodStatus;
		tag = topicItem.tag;
		countPage = topicItem.countPage;
		refuse = topicItem.refuse;
		questionCount = topicItem.questionCount;
		commentCount = topicItem.commentCount;
		questionedCount = topicItem.questionedCount;
		hasParse = topicItem.hasParse;
		// Example: status "1" gives statusCode 3, the fourth entry of statusTexts. Only status
		// values -2 through 2 map inside the five-entry array.
		statusCode = Integer.valueOf(status) + 2;
	}

	//
	//    load list by topicType
	//
	final void loadData() {
		if ("1".equals(topicType)) {
			loadQuestionList();
		} else {
			loadQuestionListNew();
		}
	}

	//
	//    post, get question/answer list by page from net
	//
	private void loadQuestionList() {
		// Same offline handling as loadFollowQuestions.
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.gold_net_error), Toast.LENGTH_SHORT).show();
			if (isLoadingMore) {
				isLoadingMore = false;
				refreshLayout.setLoading(false);
			} else {
				refreshLayout.setRefreshing(false);
			}
			loadingLayout.setVisibility(View.GONE);
		} else {
			// Requests one page of pageSize "20" items for the current page number.
			Retrofit.dataService().getTopicListQA(authorId, ownerFlag, topicId, topicType, page, pageSize, new TopicListQACallback(B1004TopicInfoA.this));
		}
	}

	//
	//    post, get question/answer list by lastId from net
	//
	private void loadQuestionListNew() {
		// Same offline handling as loadFollowQuestions.
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.gold_net_error), Toast.LENGTH_SHORT).show();
			if (isLoadingMore) {
				isLoadingMore = false;
				refreshLayout.setLoading(false);
			} else {
				refreshLayout.setRefreshing(false);
			}
			loadingLayout.setVisibility(View.GONE);
		} else {
			Retrofit.dataService().getTopicListQANew(authorId, topicId, topicType, lastId, "0", pageSize, ownerFlag, new TopicListQANewCallback(B1004TopicInfoA.this));
		}
	}

	//
	//    锁定过关注的question
	//
	final void markFollowedQuestions() {
		// Compares every followed question id with every item of the active list and sets
		// followFlag "follow" on matches. Marks are only added, never cleared. Example: followed
		// ids {a, b} against items a, c flags only a.
		if(isLogin) {
			if(followQList != null) {
				int fLength = followQList.size();
				if(fLength > 0) {
					List<TopicListDateQA> qaList2;
					if("1".equals(topicType)) {
						qaList2 = qaList;
					} else {
						qaList2 = qaListNew;
					}
					for(int j = 0; j < fLength; j++) {
						String followQid = followQList.get(j).questionId;
						TopicListDateQA tqa;
						if(qaList2 != null) {
							int qList2Length = qaList2.size();
							if(qList2Length > 0) {
								for(int i = 0; i < qList2Length; i++) {
									tqa = qaList2.get(i);
									String questionId = tqa.question.id;
									if(followQid.equals(questionId)) {
										tqa.question.followFlag = "follow";
									}
								}
							}
						}
					}
					if("1".equals(topicType)) {
						qaList = qaList2;
					} else {
						qaListNew = qaList2;
					}
				}
			}
		}
		// The adapter is notified even when not logged in or nothing matched, so the list always
		// redraws.
		if(getContext() != null && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	//
	//    post, remove topic
	//
	final void removeTopic() {
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.gold_net_error), Toast.LENGTH_SHORT).show();
		} else {
			followButton.setClickable(false);
			Retrofit.dataService().getTopicRemove(userId, topicId, new TopicRemoveCallback(B1004TopicInfoA.this));
		}
	}

	//
	//    open comment page, logged in users only
	//
	final void openComment(String topicId, String questionId, String commentId, String toTopicId, String toUserId, String titleName) {
		// Only a logged-in user, as reported by getUserState, gets the comment page; otherwise
		// nothing happens here.
		if(UserStateConfig.getUserState(getContext())) {
		Intent intent = new Intent(getContext(), B1004CommentA.class);
		intent.putExtra("topic_id", topicId);
		intent.putExtra("question_id", questionId);
		intent.putExtra("comment_id", commentId);
		intent.putExtra("to_topic_id", toTopicId);
		intent.putExtra("to_user_id", toUserId);
		intent.putExtra("title_name", titleName);
		startActivity(intent);
		}
	}

}
