/*
 * Shows a paged, pull-to-refresh list of expert comments for one momKey. Every load goes through
 * fetchComments, which signs key, page and device id. A reply with code "0" replaces the list when
 * page is "0" and appends to it otherwise, and a Handler message then applies stored read marks
 * and hands the list to ExpertCommentAdapter. The footer asks for the next page, with the last
 * item's Mom_nid as the page value, both when tapped and when it is the last visible row after a
 * scroll-state change. canLoad stops a second load-more until showLoadResult runs, and ids of
 * opened articles are kept as one comma-joined string in SharedPreferences.
 */
package com.zennoza.gold.expert.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.callback.ProgressListener;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestDataRefresh;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.m131.callback.ItemHolderCallback;
import com.zennoza.gold.expert.adapter.ExpertCommentAdapter;
import com.zennoza.gold.m134.data.NewsExpertComment;
import com.zennoza.gold.expertcomment.holder.NewsViewHolder;
import com.zennoza.gold.m135.subscription.NewsOrderSubscription;

import java.util.List;

import rx.Subscriber;

/**
 *  新闻列表
 */
public class ExpertCommentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private Context context;
    private LayoutInflater inflater;
    private SharedPreferences prefs;
    private View rootView;
    /**
     * Both positions come from the arguments. onViewCreated compares them to decide whether to
     * load at once or wait until the fragment is shown.
     */
    private int currentItemPosition = 0;
    private int newsPosition = 0;
    /**
     * The page value "0" asks for the first page and makes the reply replace the list instead of
     * extending it.
     */
    private String page = "0";
    private String momKey;
    private String timestamp;
    /**
     * True only between onViewCreated and onDestroyView, so setUserVisibleHint does not refresh
     * before the views exist.
     */
    private boolean loaded = false;
    private boolean visibleToUser = false;

    /**
     * This one list object is shared by the fetch callback, the adapter, the click listeners and
     * the read marking; appends made here show up in the adapter on its next redraw.
     */
    private List<NewsExpertComment> comments;
    private ProgressListener host;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout reloadLayout;

    private ExpertCommentAdapter adapter;
    private NewsViewHolder footerHolder;

    /**
     * 自动刷新间隔
     */
    private int refreshCount = -1;

    /**
     * 加载时的时间
     */
    private int serverTime = -1;

    /**
     * Cleared when loadMore starts a request and set again by showLoadResult or onResume. This
     * keeps scroll and footer taps from starting overlapping page loads.
     */
    private boolean canLoad = true;

    /**
     * Message 1 follows a successful reply, 931 carries a Mom_nid to store as read, and 932 (sent
     * from onResume) re-applies read marks to the whole list. The no-argument Handler runs them on
     * the Looper of the thread that created the fragment.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onDataLoaded();
                    break;
                case 931:
                    markRead((String) msg.obj);
                    break;
                case 932:
                    if (adapter != null) {
                        markAllRead();
                    }
                    break;
            }
        }
    };
    private int readColor;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The hosting context must implement ProgressListener, or this cast throws
        // ClassCastException.
        host = (ProgressListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        readColor = context.getResources().getColor(R.color.text_color_readed);
        prefs = context.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
        // A negative position from the arguments is clamped to 0.
        currentItemPosition = getArguments().getInt("current_item_position");
        if (currentItemPosition < 0) {
            currentItemPosition = 0;
        }
        newsPosition = getArguments().getInt("news_position");
        momKey = getArguments().getString("MOMM_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated once per view lifetime; onDestroyView clears rootView, so the next onCreateView
        // inflates afresh.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m131news_list_f, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initReloadView(view);
        initList();
        page = "0";
        // Only the fragment at the current position loads right away. The others load when
        // setUserVisibleHint reports them visible.
        if (newsPosition == currentItemPosition) {
            fetchComments(momKey, page);
        }
        loaded = true;
    }

    /**
     * A refresh is due once more than refreshCount has passed since the last reply; refreshCount
     * holds the reply's refresh value and serverTime the SignUtil.getCurrentTime reading taken
     * when the reply arrived. Example: refreshCount 60 and serverTime 1000 give not due at 1060
     * and due at 1061 (1061-1000-60 = 1). Either value at -1 or 0 means never due.
     */
    private boolean isRefreshDue() {
        return refreshCount > 0 && serverTime > 0 && (SignUtil.getCurrentTime(context)
                - serverTime - refreshCount) > 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (loaded) {
                // The visible fragment refreshes when it has no comments yet or its refresh
                // interval has run out. Before loaded is set there are no views, so nothing
                // happens.
                if (!hasAnyComments() || isRefreshDue()) {
                    onRefresh();
                }
            }
        }
    }

    private void initList() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeColors(
                context.getResources().getColor(R.color.primary2),
                getResources().getColor(R.color.primary2),
                getResources().getColor(R.color.primary2),
                getResources().getColor(R.color.primary2)
        );
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // comments can still be null here, which gives zero rows until updateAdapter passes a
        // loaded list.
        adapter = new ExpertCommentAdapter(context, comments, new ItemHolderCallback() {

            @Override
            public void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
                NewsViewHolder newsHolder = (NewsViewHolder) holder;
                newsHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ad rows (Mom_nid "0") open their Mom_url through AdvertDisplay. Other
                        // rows open the article detail and post message 931 so the handler records
                        // the id as read.
                        if(comments.get(position).getMom_nid().equals("0")){
                            AdvertDisplay.openAdLink(context,comments.get(position).getMom_key(),comments.get(position).getMom_title(),comments.get(position).getMom_url());
                        }else{
                            //打开文章.
                            Navigator.openNewsDetail(context,comments.get(position).getMom_nid(),comments.get(position).getMom_title(),comments.get(position).getMom_publish(),comments.get(position).getMom_pricture(),momKey,momKey);
                            Message msg = handler.obtainMessage();
                            msg.what = 931;
                            msg.obj = comments.get(position).getMom_nid();
                            handler.sendMessage(msg);
                        }
                    }
                });
            }

            @Override
            public void onRecycleHolder(RecyclerView.ViewHolder holder, int position) {
                // The footer holder is kept so loadMore and showLoadResult can change its text and
                // progress bar.
                footerHolder = (NewsViewHolder) holder;
                footerHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMore();
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the last visible row is the footer, the next page loads as soon as
                // scrolling changes state.
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    int lastItemPosition = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                    int viewType = recyclerView.getAdapter().getItemViewType(lastItemPosition);
                    if (viewType == 1) {
                        loadMore();
                    }
                }
            }
        });
    }

    private boolean hasComments() {
        return comments != null && comments.size() > 0;
    }

    /**
     * The next page is asked for with the last item's Mom_nid as the page value. With no comments
     * yet it starts again from page "0".
     */
    private void loadMore() {
        if (canLoad) {
            canLoad = false;
            if (footerHolder != null) {
                // While the request runs, the footer shows its progress bar with an empty text.
                footerHolder.moreText.setText("");
                footerHolder.moreText.setVisibility(View.VISIBLE);
                footerHolder.moreProgress.setVisibility(View.VISIBLE);
            }
            // 是否加载下一页
            if (hasComments()) {
                String lastPage = comments.get(comments.size() - 1).getMom_nid();
                fetchComments(momKey,lastPage);
            } else {
                page = "0";
                fetchComments(momKey,page);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables loading and posts 932, so articles read on the detail screen turn grey on
        // return. It then refreshes only if data exists, the interval is due and the fragment is
        // visible.
        canLoad = true;
        handler.sendEmptyMessage(932);
        if (hasAnyComments() && isRefreshDue() && visibleToUser) {
            onRefresh();
        }
    }

    /**
     * 加载成功
     */
    private void onDataLoaded() {
        // Read state is set on the items before the list reaches the adapter, so the rows come out
        // in the right title colour.
        markAllRead();
        updateAdapter();
    }

    /**
     * 设置滚动对应的新闻数据
     */
    private void updateAdapter() {
        if (adapter != null) {
            // The adapter gets the same list object plus the reply timestamp it derives its
            // reference date from.
            adapter.setComments(comments, timestamp);
        }
    }

    /**
     * 开始加载中
     */
    private void showProgress() {
        // host is set in onAttach, so this needs the fragment to be attached.
        host.progressVisible();
    }

    /**
     * 结束加载中，设置加载更多显示
     */
    private void showLoadResult(String moreText, boolean hideMoreText) {
        // canLoad is reset even when the views are gone. UI updates are skipped when host or
        // refreshLayout is null. hideMoreText true hides the footer text; fetchComments passes
        // true when a page returned fewer than 30 items.
        canLoad = true;
        if (host != null && refreshLayout != null) {
            host.progressGone();
            refreshLayout.setRefreshing(false);
            if (footerHolder != null) {
                if (hideMoreText) {
                    footerHolder.moreText.setVisibility(View.GONE);
                } else {
                    footerHolder.moreText.setVisibility(View.VISIBLE);
                    footerHolder.moreText.setText(moreText);
                }
                footerHolder.moreProgress.setVisibility(View.GONE);
            }
            updateReloadVisibility();
        }
    }

    /**
     * 没有文章时显示重新加载
     */
    private void updateReloadVisibility() {
        // The reload view shows only when there is nothing in the list.
        if (hasAnyComments()) {
            reloadLayout.setVisibility(View.GONE);
        } else {
            reloadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载失败
     */
    private void initReloadView(View v) {
        reloadLayout = (RelativeLayout) v.findViewById(R.id.reload_re);
        reloadLayout.setVisibility(View.GONE);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadLayout.setVisibility(View.GONE);
                // Tapping reload hides it and starts again from page "0"; showLoadResult shows it
                // again if the list is still empty.
                onRefresh();
            }
        });
    }

    private boolean hasAnyComments() {
        return comments != null && comments.size() > 0;
    }

    @Override
    public void onRefresh() {
        page = "0";
        fetchComments(momKey, page);
    }

    /**
     * 设置阅读状态，写入本地sp
     */
    public void markRead(String sign) {
        // Appends "," plus the id unless NewsOrderSubscription.containsRssId already finds it.
        // Starting from "", ids 123 then 456 give ",123" and then ",123,456". commit writes
        // synchronously.
        if (adapter != null && comments != null) {
            String sp = prefs.getString("read_news_id", "");
            String nidString = sp;
            if (!NewsOrderSubscription.containsRssId(sp, sign)) {
                nidString = sp + "," + sign;
                prefs.edit().putString("read_news_id", nidString).commit();
            }
        }
    }

    /**
     * 设置全部阅读
     */
    public synchronized void markAllRead() {
        // Only sets readState to 1 for matched ids and never back to 0. synchronized locks on the
        // fragment instance.
        if (hasComments()) {
            String sp = prefs.getString("read_news_id", "");
            for (int i = 0; i < comments.size(); i++) {
                if (NewsOrderSubscription.containsRssId(sp, comments.get(i).getMom_nid())) {
                    comments.get(i).setReadState(1);
                }
            }
            updateAdapter();
        }
    }

    /**
     * 获取新闻评论
     */
    private void fetchComments(String momKey, final String page) {
        // The signature covers momKey, page and deviceId joined in that order. Without a network
        // no request is made and the footer shows the failure text.
        final String deviceId = SignUtil.getDeviceId(getContext());
        final String sign = SignUtil.sign(momKey + page + deviceId);
        if (NetworkUtils.isNetworkAvailable(context)) {
            showProgress();
            ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance()
                    .getService(getContext())
                    .getExpertComments("YOUR_API_KEY", momKey, page, deviceId, sign), new Subscriber<RestDataRefresh<NewsExpertComment>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    showLoadResult("加载失败，点击重试！", false);
                }

                @Override
                public void onNext(RestDataRefresh<NewsExpertComment> refresh) {
                    handleResponse(refresh);
                }

                private void handleResponse(RestDataRefresh<NewsExpertComment> refresh) {
                    // These are updated on every reply, including ones whose code is not "0".
                    refreshCount = refresh.refresh;
                    serverTime = SignUtil.getCurrentTime(context);

                    if ("0".equals(refresh.code)) {
                        // Page "0", or a first load, replaces the list; any other page appends.
                        // Example: 30 items plus a next page of 12 gives 42 items.
                        if (comments == null || page.equals("0")) {
                            comments = refresh.data;
                        } else {
                            comments.addAll(refresh.data);
                        }
                        timestamp = refresh.timestamp;
                        // onDataLoaded runs through the handler, which applies read marks and
                        // pushes the list to the adapter.
                        handler.sendEmptyMessage(1);
                        // A page with fewer than 30 items hides the footer text; 30 or more leaves
                        // "加载更多..." showing for the next page.
                        if (refresh.data.size() < 30) {
                            showLoadResult("加载更多...", true);
                        } else {
                            showLoadResult("加载更多...", false);
                        }
                    } else {
                        showLoadResult("加载失败，点击重试！", false);
                    }
                }
            });
        } else {
            showLoadResult("加载失败，点击重试！", false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the fragment unloaded and drops rootView, so the next onCreateView inflates a new
        // view and setUserVisibleHint waits for it.
        loaded = false;
        rootView = null;
    }
}
