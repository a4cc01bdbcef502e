/*
 * Shows one question, passed as a serialized TopicListQuestion, with its answers loaded 10 at a
 * time and the replies under them. Each onResume rebuilds answerList, replyListGroups and the
 * adapter and fetches from start id "0", so the list reloads whenever the screen returns, for
 * example from the comment page it opens. Network replies go to callback classes holding this
 * activity, which can use stopRefreshing and handleListEnd to settle the indicators and the
 * end-of-list state. Follows and comments use the topic id taken from the intent (topicId2).
 */
package com.zennoza.gold.b1004topic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.view.RefreshLayout;
import com.zennoza.gold.b1004topic.data.TopicListDateA;
import com.zennoza.gold.b1004topic.data.TopicListDateR;
import com.zennoza.gold.b1004topic.data.TopicListQuestion;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class B1004TopicInfoCommentA extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
	
	/**
	 * Re-read on every onResume. isLogin, below, is read only once in onCreate.
	 */
	boolean loggedIn;
	private String userId;
	
	private ListView listView;
	private RefreshLayout refreshLayout;
	TopicCommentAdapter adapter;
	LayoutInflater inflater;
	LinearLayout loadingLayout;
	
	private TopicListQuestion commentItem;
	
	String itemId;
	String authorId;
	String topicId;
	String content;
	String addTime;
	String status;
	String userName;
	String image;
	String commentCount;
	String followCount;
	String followFlag;
	
	String topicCommentId;
	/**
	 * Taken from the "topic_topic_id" extra and sent with follow and comment requests. It is
	 * separate from topicId, which comes from the question item.
	 */
	String topicId2;
	private String topicAuthorId;
	
	
	int avatarSize;
	/**
	 * Only throttles the "no more data" toast; onLoad traces its values.
	 */
	private int pageIndex = 2;
	private boolean isFirstLoad = false;
	private boolean isLoadingMore = false;
	boolean noMoreData = false;
	List<TopicListDateA> answerList;
	List<TopicListDateR> replyList;
	List<List<TopicListDateR>> replyListGroups;
	
	private boolean isLogin;

	private final String pageSize = "10";
	/**
	 * Static, so it is shared with any other reader. onResume and onRefresh set it to "0" before
	 * loading, and it is sent as the list type.
	 */
	public static String listType;
	final Handler handler = new CommentHandler(this);

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b1004_activity_topic_info_comment);
		setNotifyWindowColor(R.color.gold_main_notify_color);
		
		listView = (ListView) findViewById(R.id.list_b1004_topic_info_comment);
		refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setViewFooter(getContext(), listView, 2);
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.swipe_color_1), getResources().getColor(R.color.swipe_color_2),
				getResources().getColor(R.color.swipe_color_3), getResources().getColor(R.color.swipe_color_4));
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		
		
		// 86 dp converted to pixels for the current screen density.
		avatarSize = DensityUtil.dip2px(getContext(), (float) 86);
		
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
		ImageView loadingImage = (ImageView) findViewById(R.id.image_loading);
		Glide.with(getContext()).load(Integer.valueOf(R.drawable.gold_loading_gif)).asGif()
					.diskCacheStrategy(DiskCacheStrategy.RESULT).into(loadingImage);

		topicAuthorId = getIntent().getStringExtra("topic_author_id");
		topicId2 = getIntent().getStringExtra("topic_topic_id");
		topicCommentId = getIntent().getStringExtra("topic_topic_id_comment");
		commentItem = new TopicListQuestion();
		commentItem = (TopicListQuestion) getIntent().getSerializableExtra("topic_comment_item_data");
		isLogin = UserStateConfig.islogin(getContext());
		userId = UserStateConfig.getUserId(getContext());
		parseCommentItem();
		initList();
		
	
	}

	
	
	
	@Override 
	public void onResume() {
		super.onResume();
		// Everything is rebuilt and reloaded from "0" on each resume, replacing the adapter made
		// in initList.
		loggedIn = UserStateConfig.islogin(getContext());
		noMoreData = false;
		listType = "0";
		answerList = null;
		answerList = new ArrayList<TopicListDateA>();
		replyListGroups = null;
		replyListGroups = new ArrayList<List<TopicListDateR>>();
		adapter = new TopicCommentAdapter(B1004TopicInfoCommentA.this);
		listView.setAdapter(adapter);

		loadAnswers("0");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}


	
	@Override 
	protected void onDestroy() {
		super.onDestroy();
		answerList = null;
		replyListGroups = null;
		adapter =  null;
		refreshLayout.removeSource();
		refreshLayout.destroyDrawingCache();
		listView.destroyDrawingCache();
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
	@Override 
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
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
	//    parse out data from commentItem
	//
	private void parseCommentItem() {
		itemId = commentItem.id;
		authorId = commentItem.authorId;
		topicId = commentItem.topicId;
		content = commentItem.content;
		addTime = commentItem.addTime;
		status = commentItem.status;
		userName = commentItem.userName;
		image = commentItem.image;
		commentCount = commentItem.commentCount;
		followCount = commentItem.followCount;
		followFlag = commentItem.followFlag;
		// An absent or empty followCount shows as "0".
		if(followCount == null || "".equals(followCount)) {
			followCount = "0";
		}
	}
	
	
	@Override
	 public void onRefresh() {
			noMoreData = false;
			isLoadingMore = false;
			listType = "0";
			answerList = null;
			answerList = new ArrayList<TopicListDateA>();
			replyListGroups = null;
			replyListGroups = new ArrayList<List<TopicListDateR>>();
			loadAnswers("0");
	}
	

	@Override
	public void onLoad() {
		if(noMoreData == false) {
			// isLoadingMore is set so stopRefreshing closes the footer rather than the pull
			// spinner.
			isLoadingMore = true;
			loadAnswers("0");
		} else {
			refreshLayout.setLoading(false);
			// pageIndex starts at 2, so the first call goes to 3 and toasts, resetting it to 0.
			// The next call goes to 1 and stays silent, and the one after toasts again, so the
			// toast shows on alternate attempts.
			pageIndex ++;
			if(pageIndex > 1) {
				pageIndex = 0;
				Toast.makeText(getContext(), getString(R.string.gold_data_no_more), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	//
	//    set up lists and adapter
	//
	private void initList() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		answerList = new ArrayList<TopicListDateA>();
		// replyList starts with one placeholder entry whose id is "-1".
		TopicListDateR temp = new TopicListDateR();
		temp.id = "-1";
		replyList = new ArrayList<TopicListDateR>();
		replyList.add(temp);
		replyListGroups = new ArrayList<List<TopicListDateR>>();
		adapter = new TopicCommentAdapter(B1004TopicInfoCommentA.this);
		listView.setAdapter(adapter);
		
	}
	
	//
	//  post, parse answer
	//
	final void parseAnswer(String questionId, String answerId, int position, String ownerId) {
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.gold_net_error), Toast.LENGTH_SHORT).show();
		} else {
			Retrofit.dataService().getParseAnswer(answerId, new ParseAnswerReplyCallback(B1004TopicInfoCommentA.this, ownerId, position));
		}
	}
	
	//
	//    post, set question follow of this topic
	//
	final void followQuestion(String flag) {
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.gold_net_error), Toast.LENGTH_SHORT).show();
		} else {
			// The follow is sent for topicId2, the topic id from the intent.
			Retrofit.dataService().getTopicQuestionFollow(UserStateConfig.getUserId(getContext()), topicId2, flag, new CommentQuestionFollowCallback(B1004TopicInfoCommentA.this));
		}
	}
	
	//
	//  post, parse reply
	//
	final void parseReply(String questionId, String answerId, int position, int position2, String ownerId, ImageView likeImage, final TextView likesText) {
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.gold_net_error), Toast.LENGTH_SHORT).show();
		} else {
			// Both positions and the like views go to the callback, which receives the views to
			// update.
			Retrofit.dataService().getParseReply(answerId, new ParseReplyCallback(B1004TopicInfoCommentA.this, likeImage, ownerId, position, position2, likesText));
		}
	}
	
	//
	//    open comment page, logged in users only
	//
	final void openComment(String topicId, String questionId, String commentId, String toTopicId, String toUserId, String titleName) {
		if(UserStateConfig.getUserState(getContext())) {
			Intent intent = new Intent(getContext(), B1004CommentA.class);
			intent.putExtra("topic_id", topicId2);
			intent.putExtra("question_id", questionId);
			intent.putExtra("comment_id", commentId);
			intent.putExtra("to_topic_id", toTopicId);
			intent.putExtra("to_user_id", toUserId);
			intent.putExtra("title_name", titleName);
			startActivity(intent);
		}
	}

	//
	//    post, get all reply into replyListGroup through answerId
	//
	final void loadReplies(String answerId, int position) {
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
			// Requests up to "100" replies of one answer. position tells the callback which answer
			// they belong to.
			Retrofit.dataService().getTopicListR(answerId, "100", new TopicReplyCallback(B1004TopicInfoCommentA.this, position));
		}

	}
	
	//
	//    post, get answer list from net
	//
	private void loadAnswers(String startId) {
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.gold_net_error), Toast.LENGTH_SHORT).show();
			stopRefreshing();
			loadingLayout.setVisibility(View.GONE);
		} else {
			// itemId is the question's id. Answers are requested by listType and start id in pages
			// of "10".
			Retrofit.dataService().getTopicListA(itemId, listType, startId, pageSize, new TopicCommentListCallback(B1004TopicInfoCommentA.this));
		}
	}
	
	//
	//    stop loading or refreshing indicator
	//
	public void stopRefreshing() {
		// Closes the load-more footer if a load-more was running, otherwise the pull-to-refresh
		// spinner.
		if (isLoadingMore) {
			isLoadingMore = false;
			refreshLayout.setLoading(false);
		} else {
			refreshLayout.setRefreshing(false);
		}
	}

	//
	//    no more answers: mark it, or show message when the list is empty
	//
	final void handleListEnd(String message) {
		// With answers already shown, this only marks the end so onLoad stops fetching. With an
		// empty list, it hides the loading overlay and shows the message instead.
		if(answerList != null && answerList.size() > 0) {
			noMoreData = true;
		} else {
			loadingLayout.setVisibility(View.GONE);
			MyToasts.showAfterNetS(getContext(), message);
		}
	}

}
