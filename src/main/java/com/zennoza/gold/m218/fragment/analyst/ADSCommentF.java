/*
 * Shows the comments on a strategy analyst as a paged list with pull-to-refresh, and lets a
 * logged-in user who has bought the analyst's strategy post a comment. onCreateView reads the
 * analyst from the arguments, wires the post button, footer, adapter and scroll listener, then
 * requests the first page. loadComments signs and sends each request; its subscriber replaces or
 * extends the comment list, sets the footer, and notifies the host activity. sendComment posts the
 * text with a name-visibility flag and reports the result in a toast. The analyst lives in a
 * static field shared with UpdateAnalystReceiver, which can replace it with a newer copy of the
 * same analyst; onResume puts back this page's own analyst if another page overwrote it.
 */
package com.zennoza.gold.m218.fragment.analyst;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import butterknife.BindView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.m000.ui.ActivityFragment;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.core.util.ViewBinder;
import com.zennoza.gold.m141.decoration.DividerItemDecoration;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m151.ui.UserLoginA;
import com.zennoza.gold.m218.adapter.CommentAdapter;
import com.zennoza.gold.m218.data.StrategyAnalyst;
import com.zennoza.gold.m218.listener.AnalystUpdateListener;
import com.zennoza.gold.m218.listener.OnItemActionListener;

import java.util.ArrayList;

import rx.Subscriber;

public class ADSCommentF extends ActivityFragment implements SwipeRefreshLayout.OnRefreshListener, OnItemActionListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.btn_comment)
    Button btn_comment;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    @BindView(R.id.cb_hide)
    CheckBox cb_hide;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.tv_comment_num)
    TextView tv_commentNum;

    /**
     * Sent as the sort parameter with both the list and post requests and included in both
     * signatures; nothing here changes it.
     */
    String sortType = "1";

    /**
     * Static so that UpdateAnalystReceiver, which holds no fragment reference, can swap in a newer
     * copy. The buyedType check on click then sees that copy. Another analyst's page replaces it,
     * so onResume takes this page's own back.
     */
    private static StrategyAnalyst analyst;
    private ArrayList<RestModel.StrategyComment> comments;
    private CommentAdapter adapter;

    private TextView moreText;
    private ProgressBar progressBar;
    private View footerView;

    /**
     * The host activity, cast in onAttach; told to update its analyst after every response whose
     * code is "0".
     */
    private AnalystUpdateListener listener;

    /**
     * True from the start of loadComments until onCompleted, onError or handleData runs; the
     * scroll listener checks it before paging.
     */
    private boolean loading;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment must be hosted by an AnalystUpdateListener; any other activity fails here
        // with a ClassCastException naming the required interface.
        try {
            listener = (AnalystUpdateListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.getLocalClassName() + " must implements " + AnalystUpdateListener.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.m218ads_comment_f, container, false);
        ViewBinder.bindView(this, root);

        analyst = (StrategyAnalyst)getArguments().getSerializable("analyst");

        // Index 1 is the top compound drawable. It is given square bounds from the dimension
        // resource, and setCompoundDrawables keeps those bounds, so the layout must give the
        // checkbox a top drawable.
        Drawable[] drawables = cb_hide.getCompoundDrawables();
        drawables[1].setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.a1008_cb_drawable_width),
                getResources().getDimensionPixelSize(R.dimen.a1008_cb_drawable_width));
        cb_hide.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);

        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.isLoggedIn(getAppActivity())) {
                    // A missing buyedType, or one made only of spaces, blocks posting with a
                    // prompt to buy the strategy first; no request is sent.
                    if (analyst.buyedType == null || "".equals(analyst.buyedType.replace(" ", ""))) {
                        MyApplication.setToast("请先购买该分析师策略！");
                        return;
                    }

                    // All spaces are removed, not just those at the ends, so "  a b " is sent as
                    // "ab" and an all-space entry becomes empty, which sendComment rejects.
                    String comment = et_comment.getText().toString().replace(" ", "").trim();
                    // A checked box hides the poster's name, so the name is shown only when it is
                    // unchecked.
                    sendComment(analyst.analystId, comment, !cb_hide.isChecked());
                } else {
                    // Without a login, the button opens the login screen instead of posting.
                    Navigator.startActivity2(getAppActivity(), UserLoginA.class);
                }
            }
        });

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater2.inflate(R.layout.m000load_footer_view, null, false);
        moreText = (TextView) footerView.findViewById(R.id.newsmore);
        progressBar = (ProgressBar)footerView.findViewById(R.id.newsmore_pb);
        // The spinner stays hidden until showLoadingState reveals it at the start of a request.
        progressBar.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity()));
        recyclerview.setLayoutManager(layoutManager);
        adapter = new CommentAdapter(getActivity(), comments);
        adapter.setListener(this);
        adapter.setFooterView(footerView);
        recyclerview.setAdapter(adapter);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    if (comments != null) {
                        // load the next page once the footer (view type 1) is reached
                        int itemViewType = recyclerView.getAdapter().getItemViewType(linearManager.findLastVisibleItemPosition());
                        if (itemViewType == 1) {
                            int lastPos = comments.size() - 1;
                            // lastPos must be above 0, so scroll paging starts only once at least
                            // two comments are loaded; the last comment's commentId is the cursor.
                            if(lastPos > 0 && !loading) {
                                loadComments(analyst.analystId, comments.get(lastPos).commentId);
                            }
                        }
                    }
                }
            }
        });

        // "0" asks for the first page; handleData treats that value as a replace rather than an
        // append.
        loadComments(analyst.analystId, "0");

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The arguments hold this page's own analyst. If the static field now holds another
        // analyst, it is replaced. If the ID matches, a newer copy from the receiver is kept.
        StrategyAnalyst own = (StrategyAnalyst) getArguments().getSerializable("analyst");
        if (!own.analystId.equals(analyst.analystId)) {
            analyst = own;
        }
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

    @Override
    public void onRefresh() {
        // The list is cleared in place and the adapter redrawn, so old comments vanish at once
        // while the first page reloads.
        if (comments != null) {
            comments.clear();
            adapter.setComments(comments);
            adapter.notifyDataSetChanged();
        }

        loadComments(analyst.analystId,  "0");
    }

    @Override
    public void onItemClick(View view, int position, int type) {
        // Position 0 on an empty list is a tap on the footer alone and reloads the first page. A
        // tap at position comments.size() is the footer after the last comment and loads from that
        // comment's commentId.
        if (position == 0 && (comments == null || comments.size() == 0)) {
            loadComments(analyst.analystId, "0");
        } else if (position > 0 && position == comments.size()) {
            loadComments(analyst.analystId, comments.get(position - 1).commentId);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, int type) {

    }

    private void showLoadingState() {
        tv_nodata.setVisibility(View.GONE);
        moreText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty message collapses the footer and removes it from the adapter. Any other
     * message re-adds the footer if needed and shows the message instead of the spinner.
     */
    private void updateFooter(String message) {
        if (message == null || message.equals("")) {  // 没有更多数据了
            footerView.setVisibility(View.GONE);
            footerView.setPadding(0, -footerView.getHeight(), 0, 0);

            adapter.setFooterView(null);

        } else {
            footerView.setVisibility(View.VISIBLE);
            footerView.setPadding(0, 0, 0, 0);

            if (adapter.getFooterView() == null) {
                adapter.setFooterView(footerView);
            }
            moreText.setText(message);
            moreText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        swipeLayout.setRefreshing(false);
    }

    public void loadComments(String analystId, final String page){
        showLoadingState();
        loading = true;

        String nonce = SignUtil.getNonce(getAppActivity());
        // sortType is signed between page and nonce, in the same order as the values passed to
        // getStrategyComments.
        String sign = SignUtil.sign(analystId+page+ sortType +nonce);
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getAppActivity()).getStrategyComments("YOUR_APP_KEY", analystId, page, sortType, nonce, sign), new Subscriber() {
            @Override
            public void onCompleted() {
                loading = false;
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                swipeLayout.setRefreshing(false);

                // With nothing loaded, the empty-list text replaces the footer; with comments
                // shown, the footer becomes a tap-to-retry prompt.
                if (comments == null || comments.size() ==0) {
                    tv_nodata.setVisibility(View.VISIBLE);
                    updateFooter(null);
                } else {
                    updateFooter("加载失败，点击重试");
                }
            }

            @Override
            public void onNext(Object object) {
                handleData((RestModel.RestData<RestModel.StrategyComment>) object);
            }

            private void handleData(RestModel.RestData<RestModel.StrategyComment> data) {
                loading = false;
                swipeLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);

                // Only code "0" counts as success: "0" as the page replaces the list, any other
                // cursor appends. A page of 30 or more keeps the load-more footer; fewer collapses
                // it.
                if (data != null && "0".equals(data.code)) {
                    if ("0".equals(page)) {
                        comments = data.data;
                    } else {
                        comments.addAll(data.data);
                    }

                    boolean hasMore = data.data.size() >= 30;
                    updateFooter(hasMore ? "加载更多..." : null);

                    // Called on every successful response, even one with no comments, unlike the
                    // notes page, which calls it only when its list is non-empty.
                    listener.updateAnalyst();
                }

                // Runs for every response, so an empty first page, or a failed one with nothing
                // loaded, shows the empty-list text and drops the footer.
                if (comments == null || comments.size() == 0) {
                    tv_nodata.setVisibility(View.VISIBLE);
                    updateFooter(null);
                } else {
                    adapter.setComments(comments);
                    adapter.notifyDataSetChanged();
                    tv_nodata.setVisibility(View.GONE);
                }
            }
        });
    }

    public void sendComment(String analystId, String comment, boolean isShowName){
        // An empty comment, including one emptied by the space removal in the click handler, shows
        // a prompt and sends nothing.
        if(comment.equals("")){
            MyApplication.setToast("评论内容不能为空");
            return;
        }

        // The checkbox result is sent as "1" to show the poster's name or "0" to hide it.
        String isShow = "0";
        if (isShowName) {
            isShow = "1";
        }
        String openid = LoginUtils.getOpenid(getAppActivity());
        String nonce = SignUtil.getNonce(getAppActivity());
        // The signature covers openid, analystId, comment, isShow, sortType and nonce in that
        // order, the same values passed to postComment.
        String sign = SignUtil.sign(openid+analystId+comment+isShow+ sortType +nonce);

        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getAppActivity()).postComment("YOUR_APP_KEY", openid, analystId, comment, isShow, sortType, nonce, sign), new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MyApplication.setToast("发表失败，请重试");
            }

            @Override
            public void onNext(Object object) {
                handleResponse((RestModel.CommonResponse) object);
            }

            private void handleResponse(RestModel.CommonResponse object) {
                // On success only the input is cleared; the list is not reloaded, so the new
                // comment appears after a refresh or a later load. Other codes show the server's
                // message.
                if ("0".equals(object.getCode())) {
                    MyApplication.setToast("发表成功");
                    et_comment.setText("");
                } else {
                    MyApplication.setToast(object.getMsg());
                }
            }
        });
    }

    /**
     * Static and nested, so it needs no fragment instance: it reads an analyst from the intent's
     * "analyst" extra. It replaces the shared field only when a page has set that field and the
     * incoming ID matches it; a copy of any other analyst is ignored.
     */
    public static class UpdateAnalystReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            StrategyAnalyst analystNew = (StrategyAnalyst)intent.getSerializableExtra("analyst");
            if (analyst != null && analyst.analystId.equals(analystNew.analystId)) {
                analyst = analystNew;
            }
        }
    }
}
