/*
 * Shows the comment list for one analyst and lets a logged-in user post a new comment. Comments
 * arrive in pages through loadComments. A start value of "0" fetches the first page and replaces
 * the list; any other value is the commentId of the last loaded comment and appends the next page.
 * The first view creation, pull-to-refresh, clicks on the row past the last comment and scrolling
 * to the bottom all feed that one method. Each successful page rewrites the footer and empty-state
 * text and tells the hosting activity to update its analyst data.
 */
package com.zennoza.gold.m218.fragment.analyst;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.gold.R;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.m000.ui.ActivityFragment;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m141.decoration.DividerItemDecoration;
import com.zennoza.gold.m151.ui.UserLoginA;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m218.adapter.CommentAdapter;
import com.zennoza.gold.m218.data.AnswerAnalyst;
import com.zennoza.gold.m218.data.Const218;
import com.zennoza.gold.m218.listener.AnalystUpdateListener;
import com.zennoza.gold.m218.listener.OnItemActionListener;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 分析师评论列表与发表评论Fragment
 */
public class ADSCommentF2 extends ActivityFragment implements
        SwipeRefreshLayout.OnRefreshListener, OnItemActionListener {
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.cb_hide)
    CheckBox cb_hide;
    @BindView(R.id.btn_comment)
    Button btn_comment;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    @BindView(R.id.tv_comment_num)
    TextView tv_commentNum;
    /**
     * Created in onCreateView while the list is still null; each successful load hands it the
     * current list and asks for a full redraw.
     */
    private CommentAdapter adapter;
    /**
     * Inflated once per view; attached to the adapter while there is footer text, and detached
     * when updateFooter gets null or an empty string.
     */
    private View footerView;
    private TextView loadMoreText;
    private ProgressBar loadMoreProgress;
    /**
     * Read from the "analyst" fragment argument; its analystId is the id for every list request
     * and for posted comments.
     */
    private AnswerAnalyst analyst;
    /**
     * Null until the first successful page; replaced when a page starting at "0" arrives and
     * appended to for later pages.
     */
    private ArrayList<RestModel.StrategyComment> commentList;
    /**
     * Hosting activity, called after each successful page so it can refresh its analyst data.
     */
    private AnalystUpdateListener listener;
    /**
     * Set before each list request and cleared when it succeeds or fails; only the scroll trigger
     * checks it.
     */
    private boolean loading;
    /**
     * Sent with both requests and included in both signatures.
     */
    String appType = "2";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement AnalystUpdateListener fails here with a
        // ClassCastException naming the activity, rather than later at the first loaded page.
        try {
            this.listener = (AnalystUpdateListener) activity;
        } catch (Exception ex) {
            throw new ClassCastException(activity.getLocalClassName() + " must implements "
                    + String.valueOf(AnalystUpdateListener.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 下拉刷新数据
     */
    @Override
    public void onRefresh() {
        // Emptying the shown list first keeps the adapter from drawing stale rows while the first
        // page reloads; the list object itself is replaced when that page arrives.
        if (this.commentList != null) {
            this.commentList.clear();
            this.adapter.setComments(this.commentList);
            this.adapter.notifyDataSetChanged();
        }
        loadComments(analyst.analystId, "0");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Item点击
     */
    @Override
    public void onItemClick(View view, int position, int eventType) {
        // With nothing loaded, any click retries the first page. Otherwise only a position equal
        // to the list size, one past the last comment, pages on: with 30 comments, position 30
        // loads the page after commentList.get(29).commentId. This path does not check the loading
        // flag.
        if (commentList == null || commentList.size() == 0) {
            loadComments(analyst.analystId, "0");
        } else if (position > 0 && position == commentList.size()) {
            loadComments(analyst.analystId, commentList.get(position - 1).commentId);
        }
    }

    /**
     * Item长击事件，不处理
     */
    @Override
    public void onItemLongClick(View view, int position, int eventType) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.m218ads_comment_f, container, false);
        ButterKnife.bind(this, view);
        // The fragment must be created with a Serializable "analyst" argument, since the first
        // load below reads analyst.analystId.
        analyst = (AnswerAnalyst) getArguments().getSerializable("analyst");
        // The hide box is never shown, so isPublic below follows whatever checked state it starts
        // with.
        cb_hide.setVisibility(View.GONE);
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.isLoggedIn(getAppActivity())) {
                    // Every space is removed, not only leading and trailing ones, so "a b " is
                    // sent as "ab"; input made only of spaces becomes empty and is rejected in
                    // postComment.
                    String content = et_comment.getText().toString().replace(" ", "").trim();
                    postComment(analyst.analystId, content, !cb_hide.isChecked());
                } else {
                    // Without a login this opens the login screen instead of posting, and the
                    // typed text stays in the field.
                    Navigator.startActivity2(getAppActivity(), UserLoginA.class);
                }
            }
        });
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        //加载更多
        LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater2.inflate(R.layout.m000load_footer_view, null, false);
        loadMoreText = (TextView) footerView.findViewById(R.id.newsmore);
        loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);
        // The progress bar starts hidden and is shown only by showLoadingState.
        loadMoreProgress.setVisibility(View.GONE);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity()));
        recyclerview.setLayoutManager(lm);
        adapter = new CommentAdapter(getActivity(), commentList);
        adapter.setListener(this);//注册监听
        recyclerview.setAdapter(adapter);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when the scroll state changes, not on every scroll offset.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    //判断是否滚动到底部
                    if (commentList != null && recyclerView.getAdapter().getItemViewType(linearLayoutManager.findLastVisibleItemPosition()) == 1) {
                        int start = commentList.size() - 1;
                        // start > 0 needs at least two loaded comments, so a one-comment list
                        // never pages from scrolling; the loading flag stops a second request
                        // while one is running.
                        if (start > 0 && !loading) {
                            loadComments(analyst.analystId, commentList.get(start).commentId);
                        }
                    }
                }
            }
        });

        // First page on view creation; the list area stays empty until this returns.
        loadComments(analyst.analystId, "0");
        return view;
    }

    private void showLoadingState() {
        // Hides the empty-state text and swaps the footer text for its spinner while a request
        // runs.
        tv_nodata.setVisibility(View.GONE);
        loadMoreText.setVisibility(View.GONE);
        loadMoreProgress.setVisibility(View.VISIBLE);
    }

    /**
     * @param content 底部提示内容
     */
    private void updateFooter(String content) {
        // Null or empty means no footer: the view is hidden, shifted up by its own height through
        // negative top padding, and removed from the adapter.
        if (content == null || content.equals("")) {
            footerView.setVisibility(View.GONE);
            int height = footerView.getHeight();
            footerView.setPadding(0, -height, 0, 0);
            adapter.setFooterView(null);//不显示加载更多
        } else {
            footerView.setVisibility(View.VISIBLE);
            footerView.setPadding(0, 0, 0, 0);
            // Reattaches only if an earlier call removed it, so repeated calls do not set it
            // again.
            if (adapter.getFooterView() == null) {
                adapter.setFooterView(footerView);
            }
            loadMoreText.setText(content);
            loadMoreText.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.GONE);
        }
        // Every footer update also ends the pull-to-refresh spinner.
        swipeLayout.setRefreshing(false);
    }

    public void loadComments(String id, final String timeStamp) {
        showLoadingState();
        loading = true;
        String nonce = SignUtil.getNonce(getAppActivity());
        // The signature covers the plain concatenation of the request values in this order; with
        // id "12", timeStamp "0", appType "2" and nonce "abc" the signed text is "1202abc".
        String sign = SignUtil.sign(id + timeStamp + appType + nonce);
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getAppActivity())
                .getStrategyComments(
                        "APP_KEY_PLACEHOLDER",
                        id,
                        timeStamp,
                        appType,
                        nonce,
                        sign
                ), new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                swipeLayout.setRefreshing(false);
                // A failed first load shows the empty-state text with no footer; a failure after
                // comments are shown keeps them and puts retry text in the footer, and a click at
                // position size then retries through onItemClick.
                if (commentList == null || commentList.size() == 0) {
                    tv_nodata.setVisibility(View.VISIBLE);
                    updateFooter(null);
                } else {
                    updateFooter("加载失败，点击重试");
                }
            }

            @Override
            public void onNext(Object obj) {
                // The raw Subscriber receives Object, so the result is cast to a page of comments.
                RestModel.RestData<RestModel.StrategyComment> data = (RestModel.RestData<RestModel.StrategyComment>) obj;
                handleComments(data);
            }

            public void handleComments(RestModel.RestData<RestModel.StrategyComment> data) {
                loading = false;
                swipeLayout.setRefreshing(false);
                loadMoreProgress.setVisibility(View.GONE);
                // Only code "0" changes the list; any other code or a null result keeps the
                // current comments and footer, apart from the spinner hidden above.
                if (data != null && "0".equals(data.code)) {
                    if ("0".equals(timeStamp)) {
                        commentList = data.data;
                    } else {
                        // Start values other than "0" come only from the paging paths, which run
                        // once a list exists.
                        commentList.addAll(data.data);
                    }
                    // A full page means more may follow: 30 or more items shows the load-more
                    // text, 29 or fewer shows Const218.LOAD_NULL.
                    boolean hasMore = data.data.size() >= 30;//每页条数
                    updateFooter(hasMore ? "加载更多..." : Const218.LOAD_NULL);
                    listener.updateAnalyst();
                }
                // Runs after any result, so an empty list overrides the footer chosen above and
                // shows the empty-state text instead.
                if (commentList == null || commentList.size() == 0) {
                    tv_nodata.setVisibility(View.VISIBLE);
                    updateFooter(null);
                } else {
                    adapter.setComments(commentList);
                    adapter.notifyDataSetChanged();
                    tv_nodata.setVisibility(View.GONE);
                }
            }
        });
    }


    public void postComment(String answerId, final String comment, boolean isPublic) {
        // Empty text is rejected locally with a toast, and no request is sent.
        if (comment.equals("")) {
            Toast.makeText(getAppActivity(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Category "1" marks a public comment, "0" a hidden one.
        String category = isPublic ? "1" : "0";
        String openId = LoginUtils.getOpenid(getAppActivity());
        String nonce = SignUtil.getNonce(getAppActivity());
        // Signed the same way as the list request, with the login openid in front and the comment
        // text included; the analyst id is sent as answerId.
        String sign = SignUtil.sign(openId + answerId + comment + category + appType + nonce);
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getAppActivity())
                .postComment(
                        "APP_KEY_PLACEHOLDER",
                        openId,
                        answerId,
                        comment,
                        category,
                        appType,
                        nonce,
                        sign
                ), new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure only shows a toast; the text stays in the input for another try.
                Toast.makeText(getAppActivity(), "发表失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Object obj) {
                RestModel.CommonResponse response = (RestModel.CommonResponse) obj;
                handleResponse(response);
            }

            public void handleResponse(RestModel.CommonResponse response) {
                // Success clears the input but does not reload the list, so the new comment
                // appears only after a refresh; other codes show the server's message.
                if (response != null) {
                    if ("0".equals(response.getCode())) {
                        Toast.makeText(getAppActivity(), "发表成功", Toast.LENGTH_SHORT).show();
                        et_comment.setText("");
                    } else {
                        Toast.makeText(getAppActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
