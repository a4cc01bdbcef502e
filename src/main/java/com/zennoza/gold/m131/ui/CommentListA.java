/*
 * Shows the comments for one news item, whose code and id arrive as the intent extras "nc" and
 * "nid", and lets the user post comments, replies and up-votes. Comments load a page at a time
 * through a signed API call, and the id of the last comment shown serves as the cursor, with "0"
 * meaning the first page. Each page is checked against the up-vote records stored through
 * RateRepository and then appended to the comments list that the adapter shows. Scrolling to the
 * end fetches the next page, and pull-to-refresh starts again from "0". The shared replyParentId
 * decides whether sendComment posts a top-level comment ("0") or a reply; the reply listener sets
 * it and hideKeyboard and resetInput reset it.
 */
package com.zennoza.gold.m131.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m131.adapter.CommentAdapter;
import com.zennoza.gold.m131.data.CommentResponse;
import com.zennoza.gold.m131.data.CommentUpVote;
import com.zennoza.gold.m131.data.sendCommentResponse;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.m225.Tools.RateRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class CommentListA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.news_back)
    ImageView newsBack;
    @BindView(R.id.news_ll)
    LinearLayout newsLl;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.news_input)
    EditText newsInput;
    @BindView(R.id.news_send)
    TextView newsSend;
    @BindView(R.id.noData)
    TextView noData;
    private Context context;
    private CommentUpVote upVote;
    private CommentAdapter adapter;
    /**
     * The list the adapter was built with; it is filled and cleared in place, never reassigned,
     * and each change is followed by notifyDataSetChanged.
     */
    private List<CommentResponse.CommentItem> comments;
    /**
     * The most recently loaded page only; its last item's id becomes the cursor for the next
     * request.
     */
    private List<CommentResponse.CommentItem> pageComments;
    private int lastVisiblePosition;
    /**
     * Set once a page comes back empty; it stops scroll loading until onRefresh clears it.
     */
    private boolean noMoreData;
    /**
     * The server's "more" value from the latest response; a next page is requested only when the
     * last page held at least this many items.
     */
    private int moreCount;
    private String lastCommentId;
    private String userId;
    private List<CommentUpVote> upVotes;
    private String newsCode, newsId;
    /**
     * "0" means a new top-level comment; otherwise it holds the id of the comment being replied
     * to.
     */
    private String replyParentId = "0";

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m131_comment_list);
        ButterKnife.bind(this);
        context = this;
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        if (getIntent() != null) {
            newsCode = getIntent().getStringExtra("nc");
            newsId = getIntent().getStringExtra("nid");
        }
        setupViews();
        // setupViews has to run before this first load, because it creates the lists and the
        // adapter that handleComments writes into.
        lastCommentId = "0";
        loadComments(lastCommentId);
    }

    /**
     * 标记已经点赞的评论
     * 点赞记录从数据库中读取
     *
     * @param loadComments 从接口上拉到的评论
     * @return 标记后的评论
     */
    private List<CommentResponse.CommentItem> markUpVoted(List<CommentResponse.CommentItem> loadComments) {
        // The stored records for this article are reloaded on every page and the list is cleared
        // first, so records from earlier calls don't pile up.
        upVotes.clear();
        upVotes.addAll(RateRepository.getInstance(getContext()).loadCommentUpVotes(newsId));
        if (upVotes.size() > 0 && loadComments.size() > 0) {
            // This is a nested scan over the page and the records; the first record whose comment
            // id matches marks the item and breaks. The list passed in is changed in place and
            // returned as is.
            for (int loadComment = 0; loadComment < loadComments.size(); loadComment++) {
                for (int upVote = 0; upVote < upVotes.size(); upVote++) {
                    if (upVotes.get(upVote).getCommentId().equals(loadComments.get(loadComment).getId())) {
                        loadComments.get(loadComment).setUpVoted(true);
                        // An item the user has voted for but whose count reads "0" is raised to
                        // "1", so the count is never below the user's own vote.
                        if ("0".equals(loadComments.get(loadComment).getAttitude_number())){//防意外
                            loadComments.get(loadComment).setAttitude_number("1");
                        }
                        break;
                    }
                }
            }
        }
        return loadComments;
    }

    /**
     * Creates the lists before the adapter and the listeners that read them, then wires the scroll
     * paging, the touch, focus and send handling, and the back button.
     */
    private void setupViews() {
        upVotes = new ArrayList<>();
        pageComments = new ArrayList<>();
        comments = new ArrayList<>();
        adapter = new CommentAdapter(this, comments);
        adapter.setReplyListener(new CommentAdapter.ReplyListener() {
            @Override
            public void onClick(int position, boolean isFromInnerView) {
                newsInput.requestFocus();
                // A reply from the inner (quoted) view targets the parent comment, so the hint
                // shows the parent's username and replyParentId takes the item's parent_id.
                // Otherwise the item's own id and username are used.
                if (isFromInnerView) {
	                newsInput.setHint("回复：" + comments.get(position).getParent().getUsername());
                    replyParentId = comments.get(position).getParent_id();
                } else {
	                newsInput.setHint("回复：" + comments.get(position).getUsername());
                    replyParentId = comments.get(position).getId();
                }
                showKeyboard();
            }
        });
        adapter.setUpVoteListener(new CommentAdapter.UpVoteListener() {
            @Override
            public void onUpVote(int position) {

                // The toggle direction is not passed in; toggleUpVote works it out from the item's
                // current isUpVoted flag.
                toggleUpVote(comments.get(position).getId(), "2", LoginUtils.getNickname(getContext()), position);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Paging needs a full last page, the last item visible, no end-of-data flag and a
                // network. Example: with moreCount 10, a 10-item page and 30 comments, seeing
                // position 29 loads more. A 7-item page stops paging.
                if (moreCount > 0 && pageComments.size() >= moreCount && lastVisiblePosition == comments.size() - 1 && !noMoreData && NetworkUtils.isNetworkAvailable(getContext())) {
                    // Scroll events keep firing while the request is in flight. Comparing against
                    // lastCommentId means each page cursor is requested only once.
                    if (comments.size() > 0 && !lastCommentId.equals(pageComments.get(pageComments.size() - 1).getId())) {
                        lastCommentId = pageComments.get(pageComments.size() - 1).getId();
                        loadComments(lastCommentId);
                    }
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the down event before the list's own touch handling, and
                // it also hides the keyboard and clears any reply target.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        newsInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setInputFocus(true);
                } else {
                    setInputFocus(false);
                }
            }
        });
        newsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is both checked and sent, so input made only of whitespace is
                // rejected with a toast.
                if (!TextUtils.isEmpty(newsInput.getText().toString().trim())) {
                    sendComment(newsInput.getText().toString().trim(), replyParentId);
                } else {
                    MyApplication.setToast("评论内容不能为空");
                }


            }
        });
        newsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadComments(final String last_id) {
        // The signature covers newsCode, newsId, the cursor and the timestamp joined with no
        // separator. It does not cover the app key.
        String currentTime = SignUtil.getTimestamp(getContext());
        String signString = newsCode + newsId + last_id + currentTime;
        String sign = SignUtil.sign(signString);
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getContext())
                .getCommentList("YOUR_APP_KEY", newsCode, newsId, last_id, currentTime, sign), new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MyApplication.setToast("加载失败，请检查网络");
                // The empty-state view is shown on failure only for the first page with nothing
                // loaded; a failed later page leaves the list as it is.
                if (last_id.equals("0") && comments.isEmpty()) {
                    noData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNext(Object o) {
                handleComments((CommentResponse) o);
            }

            public void handleComments(CommentResponse loadComments) {
                if (loadComments != null) {
                    pageComments.clear();
                    moreCount = loadComments.getMore();
                    // pageComments is replaced by the response's own data list once it has been
                    // marked, so the earlier clear() only empties the previous page object.
                    pageComments = markUpVoted(loadComments.getData());
                    // An empty page marks the end, and the next scroll event will not request
                    // again.
                    if (pageComments.size() == 0) {
                        noMoreData = true;
                    }
                    comments.addAll(pageComments);
                    // The empty-state view is decided only on the first page, since later pages
                    // only ever add items.
                    if (last_id.equals("0")) {
                        if (comments.size() > 0) {
                            noData.setVisibility(View.GONE);
                        } else {
                            noData.setVisibility(View.VISIBLE);
                        }

                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    private void sendComment(String content, final String parent_id) {
        userId = LoginUtils.getOpenid(getContext());
        String currentTime = SignUtil.getTimestamp(getContext());
        // The signature covers the user's openid and parent_id but not the comment text.
        String signString = newsCode + newsId + userId + parent_id + currentTime;
        String sign = SignUtil.sign(signString);
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getContext())
                .sendComment("YOUR_APP_KEY", newsCode, newsId, userId, content, parent_id, currentTime, sign), new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MyApplication.setToast("发送失败，请检查网络");
            }

            @Override
            public void onNext(Object o) {
                handleSendResult((sendCommentResponse) o);
            }

            public void handleSendResult(sendCommentResponse sendResult) {
                if (sendResult.getCode() == 0) {
                    // parent_id "0" means a top-level comment and picks the "comment" toast; any
                    // other value picks the "reply" toast.
                    if (parent_id.equals("0")) {
                        MyApplication.setToast("评论成功");
                    } else {
                        MyApplication.setToast("回复成功");
                    }
                    // Both calls reset replyParentId to "0", so the next send is a top-level
                    // comment unless a reply is chosen again.
                    hideKeyboard();
                    resetInput();
                } else {
                    // A non-zero code shows the server's message, and the input and reply target
                    // are kept.
                    MyApplication.setToast(sendResult.getMsg());
                }
            }
        });
    }

    private void toggleUpVote(String commentId, String status, String username, final int position) {
        userId = LoginUtils.getOpenid(getContext());
        // attitude 0 removes an existing vote and 1 adds one. Example: an item already marked
        // isUpVoted sends 0.
        final int attitude = comments.get(position).isUpVoted() ? 0 : 1;
        String currentTime = SignUtil.getTimestamp(getContext());
        String signString = newsCode + commentId + status + userId + attitude + currentTime;
        String sign = SignUtil.sign(signString);
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getContext())
                .upVoteComment("YOUR_APP_KEY", newsCode, commentId, status, userId, username, attitude, currentTime, sign), new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MyApplication.setToast("点赞失败，请检查网络");
            }

            @Override
            public void onNext(Object o) {
                handleToggleResult((sendCommentResponse) o);
            }

            public void handleToggleResult(sendCommentResponse upVoteResult) {
                // The row may have scrolled off screen; then the holder is null and only the data
                // and the stored record are updated.
                CommentAdapter.CommentViewHolder viewHolder = (CommentAdapter.CommentViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                if (upVoteResult.getCode() == 0) {
                    upVote = new CommentUpVote();
                    upVote.setArticleId(newsId);
                    upVote.setCommentId(comments.get(position).getId());
                    //--点赞前是已经被赞过了，得一边db一边更新UI
                    if(attitude == 0 && comments.get(position).isUpVoted()) {
	                comments.get(position).setUpVoted(false);
                    	// The count must be a numeric string for parseInt. It is lowered only when
                    	// positive, so "3" becomes "2" and "0" stays "0".
                    	if(Integer.parseInt(comments.get(position).getAttitude_number())>0) //防异常
	                    comments.get(position).setAttitude_number(Integer.parseInt(comments.get(position).getAttitude_number()) - 1 + "");
                    if (viewHolder != null) {
                    viewHolder.upVoteView.setText(comments.get(position).getAttitude_number() + "");
                    viewHolder.upVoteView.setTextColor(getResources().getColor(R.color.item_time_color));
                    Drawable drawable = getResources().getDrawable(R.drawable.m131_comment_upvote_off);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.upVoteView.setCompoundDrawables(drawable, null, null, null);
                    }
                    // The record passed for deletion carries only the article id and the comment
                    // id, set above.
                    RateRepository.getInstance(getContext()).deleteCommentUpVote(upVote);
                   }
                    else if (attitude == 1 && !comments.get(position).isUpVoted()){//--点赞前是没被赞的，得一边db一边更新UI

	                    comments.get(position).setUpVoted(true);
                    	// The count goes up by one, so "4" becomes "5", with no upper check.
                    	comments.get(position).setAttitude_number(Integer.parseInt(comments.get(position).getAttitude_number()) + 1 + "");
                    if (viewHolder != null) {
                    viewHolder.upVoteView.setText(comments.get(position).getAttitude_number() + "");
                    viewHolder.upVoteView.setTextColor(getResources().getColor(R.color.m000btn_bg));
                    Drawable drawable = getResources().getDrawable(R.drawable.m131_comment_upvote_on);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.upVoteView.setCompoundDrawables(drawable, null, null, null);
                    }
                    RateRepository.getInstance(getContext()).saveCommentUpVote(upVote);
                    }
                } else {
                    MyApplication.setToast(upVoteResult.getMsg());
                }
            }
        });
    }

    /**
     * Clearing focus fires the focus listener, and the direct call to setInputFocus(false)
     * restores the collapsed look either way.
     */
    private void resetInput() {
        replyParentId = "0";
        newsInput.setText("");
        newsInput.clearComposingText();
        newsInput.clearFocus();
        setInputFocus(false);
    }

    /**
     * Focused: a blank hint, the send button shown and no left icon. Unfocused: the placeholder
     * hint, the send button hidden and the comment icon. setCompoundDrawables draws using the
     * bounds already set, so setBounds must come first.
     */
    private void setInputFocus(boolean hasFoucus) {
        Drawable drawable = null;
        if (hasFoucus) {
            newsInput.setHint(" ");
            newsSend.setVisibility(View.VISIBLE);
        } else {
            newsInput.setHint("写评论...");
            newsSend.setVisibility(View.GONE);
            drawable = getResources().getDrawable(R.drawable.m131webview_icon_comment_logo);

            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        newsInput.setCompoundDrawables(drawable, null, null, null);

    }

    private void hideKeyboard() {
        // Hiding the keyboard also cancels any reply target, so dismissing input and then typing
        // again posts a top-level comment.
        replyParentId = "0";
        newsInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which hideKeyboard
        // does.
        imm.showSoftInput(newsInput, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onRefresh() {
        // Clearing the end flag and the list, then loading from "0", rebuilds the list from the
        // first page. The spinner is stopped at once rather than when the load finishes.
        noMoreData = false;
        if (comments != null && comments.size() > 0) {
            comments.clear();
            adapter.notifyDataSetChanged();
        }
        lastCommentId = "0";
        loadComments(lastCommentId);
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onBackPressed() {
        // A visible send button means the input is in its focused state, so the first back press
        // only leaves input mode.
        if (newsSend.getVisibility() == View.VISIBLE) {
            hideKeyboard();
            resetInput();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy() and still uses newsInput and the window token to dismiss
        // any open keyboard.
        hideKeyboard();
    }

}
