/*
 * Loads one news column page by page from the remote API into a RecyclerView, with
 * pull-to-refresh, loading of more items when the footer row is reached, and read marks kept in
 * SharedPreferences. Only the fragment at position 0, or the one that is currently selected, loads
 * in onViewCreated; the others load in setUserVisibleHint once they become visible. requestNews
 * increments requestSeq, and each callback drops results whose sequence number is no longer
 * current, so only the newest request updates the list. handleResponse appends to or replaces
 * newsList, records the server's refresh interval, resets read states and reapplies them from
 * preferences. loadingEnabled is cleared while a request is pending, so loadMore does not send a
 * second one; showLoadResult sets it again.
 */
package com.zennoza.gold.news.fragment;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.callback.ProgressListener;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.m131.adapter.NewsAdapter;
import com.zennoza.gold.m131.callback.ItemActionCallback;
import com.zennoza.gold.m131.data.NewsItem;
import com.zennoza.gold.m131.data.NewsResponse;
import com.zennoza.gold.m131.holder.NewsViewHolder;
import com.zennoza.gold.m135.subscription.NewsOrderSubscription;

import java.util.List;

import rx.Subscriber;

/**
 * 新闻
 */
public class NewsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private Context context;
    private ProgressListener progressListener;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View rootView;

    /**
     * Footer holder captured in onItemAction; loadMore and showLoadResult use it to show the
     * footer text and progress.
     */
    private NewsViewHolder newsViewHolder;
    private NewsAdapter newsAdapter;
    /**
     * Null until the first successful response. That response's list is adopted as is, and later
     * pages are appended to it.
     */
    private List<NewsItem> newsList;

    private RelativeLayout reloadLayout;      //显示重新加载布局

    private int currentItemPosition = 0;    //当前选中位置
    private int newsPosition = 0;           //新闻位置
    private String newsColumn = "FX02";
    private String come4 = "NEWS_YAO_WEN";

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;


    /**
     * Read ids are stored under one key per column as a comma-joined string, and the early return
     * keeps ids from being added twice. Example: stored "" plus nid "15" becomes ",15", then nid
     * "22" makes ",15,22".
     */
    public void markRead(int position) {
        if (newsAdapter != null && newsList != null) {

            String nid = getNewsItem(position).nid;
            String readNewsId = prefs.getString("read_news_id" + newsColumn, "");

            if (NewsOrderSubscription.containsRssId(readNewsId, nid)) {
                return;
            }

            // Updates the item in memory and redraws only its row, without rebinding the whole
            // list.
            getNewsItem(position).readState = 1;
            newsAdapter.notifyItemChanged(position);

            String result = readNewsId + "," + nid;
            //把已读新闻id放入sp
            prefsEditor.putString("read_news_id" + newsColumn, result).apply();
        }
    }


    /**
     * Needed after every load, because handleResponse resets each readState to 0 and only the
     * stored id string remembers what was read.
     */
    public synchronized void markReadStates() {

        if (hasData()) {
            String readNewsId = prefs.getString("read_news_id" + newsColumn, "");

            for (int i = 0; i < newsList.size(); i++) {

                if (NewsOrderSubscription.containsRssId(readNewsId, getNewsItem(i).nid)) {
                    getNewsItem(i).readState = 1;
                }
            }

            notifyAdapter();
        }
    }

    public void notifyAdapter() {
        if (newsAdapter != null) {
            // Passes the day timestamp of the last response along with the list.
            newsAdapter.updateItems(timestamp, newsList);
        }
    }

    // 消息932：重新标记已读状态
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 932:
                    markReadStates();
                    break;
                default:
                    break;
            }
        }
    };

    private boolean initialized = false;
    private boolean visibleToUser = false;

    /**
     * Taken from response.refresh; -1 until the first successful response, which keeps
     * shouldAutoRefresh false before then.
     */
    private int refreshInterval = -1;
    private int lastRefreshTime = -1;
    private long timestamp = -1;

    private boolean loadingEnabled = true;
    /**
     * Incremented for each request sent; a callback compares it with its own captured value to
     * detect that a newer request has superseded it.
     */
    private int requestSeq = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // A host that is not a ProgressListener leaves the field null; every use checks for
            // null.
            progressListener = (ProgressListener) context;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        currentItemPosition = getArguments().getInt("current_item_position");
        // A negative selected position is treated as 0.
        if (currentItemPosition < 0) {
            currentItemPosition = 0;
        }
        newsPosition = getArguments().getInt("news_position");
        newsColumn = getArguments().getString("news_column");
        come4 = getArguments().getString("come4");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated root is kept while the fragment instance lives, so a recreated view reuses
        // it; onDestroy clears it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m131news_list_f, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        initRecyclerView(view);
        initReloadView(view);

        // Avoids one network request per page in a pager: only the first page and the selected
        // page load at creation.
        if (newsPosition == 0 || newsPosition == currentItemPosition) {
            requestNews(newsColumn, "0");
        }

        initialized = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        loadingEnabled = true;
        // Removing any pending message first leaves at most one read-state refresh queued.
        handler.removeMessages(932);
        //发送消息 更新已读状态
        handler.sendEmptyMessage(932);

        if (hasData() && shouldAutoRefresh() && visibleToUser) {
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private boolean shouldAutoRefresh() {
        // Auto refresh needs a known interval and load time and strictly more than the interval
        // elapsed. Example: interval 60, last load 1000, now 1061 gives 1 > 0, so true; at 1060 it
        // gives 0, so false.
        return (refreshInterval > 0 && lastRefreshTime > 0 && (SignUtil.getCurrentTime(context) - lastRefreshTime - refreshInterval) > 0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;

        // initialized is false before onViewCreated and after onDestroyView, so visibility changes
        // then are only recorded.
        if (isVisibleToUser && initialized) {
            if (!hasData() || shouldAutoRefresh()) {
                onRefresh();
            } else if (hasData()) {
                notifyAdapter();
            }
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        if (newsList != null) {
            // After the clear hasData is false, so the next successful response replaces newsList
            // instead of appending to it.
            newsList.clear();
            if (newsViewHolder != null) {
                newsViewHolder.moreText.setText("");
            }
            notifyAdapter();
        }
        requestNews(newsColumn, "0");
    }

    private boolean hasData() {
        return newsList != null && newsList.size() > 0;
    }

    private void showProgress() {
        loadingEnabled = false;
        if (progressListener != null) progressListener.progressVisible();
    }

    /**
     * When the whole column is loaded the footer text is hidden; otherwise it shows the message.
     */
    private void showLoadResult(String loadResult, boolean isLoadAll) {
        loadingEnabled = true;
        if (progressListener != null) {
            progressListener.progressGone();
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (newsViewHolder != null) {
            if (isLoadAll) {
                newsViewHolder.moreText.setVisibility(View.GONE);
            } else {
                newsViewHolder.moreText.setText(loadResult);
            }
            newsViewHolder.moreProgress.setVisibility(View.GONE);
        }

        // Every outcome ends here, so the reload panel appears whenever a request leaves no data.
        updateReloadVisibility();
    }

    private void updateReloadVisibility() {
        if (hasData()) {
            reloadLayout.setVisibility(View.GONE);
        } else {
            reloadLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initReloadView(View view) {
        reloadLayout = (RelativeLayout) view.findViewById(R.id.reload_re);
        //当没有数据时加载的布局
        reloadLayout.setVisibility(View.GONE);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadLayout.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //添加适配器.
        newsAdapter = new NewsAdapter(context, newsList, hasHeader(), new ItemActionCallback() {
            @Override
            public void onItemClick(NewsViewHolder viewHolder, int position) {
                // On this callback the header is bound, and its click retries the first page only
                // while the list is empty.
                bindHeader(viewHolder);
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!hasData()) {
                            requestNews(newsColumn, "0");
                        }
                    }
                });

            }

            @Override
            public void onItemLongClick(NewsViewHolder viewHolder, final int position) {
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Items with nid "0" are adverts and open as ad links, not as news
                        // details.
                        if (getNewsItem(position).nid.equals("0")) {
                            AdvertDisplay.openAdLink(context, getNewsItem(position).key, getNewsItem(position).title, getNewsItem(position).url);
                        } else {
                            markRead(position);
                            openNewsDetail(newsList, position);
                        }

                    }
                });
            }

            @Override
            public void onItemAction(NewsViewHolder viewHolder, int position) {
                // The footer holder is kept so that later loads can update its text and progress.
                newsViewHolder = viewHolder;
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadMore();
                    }
                });
            }
        });
        recyclerView.setAdapter(newsAdapter);

        //监听滚动事件,并设置监听,
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecyclerView.LayoutManager layoutManagerTemp = recyclerView.getLayoutManager();
                if (layoutManagerTemp instanceof LinearLayoutManager) {
                    int lastVisibleItemPos = ((LinearLayoutManager) layoutManagerTemp).findLastVisibleItemPosition();

                    // 条目类型1为加载更多
                    if (hasData() && recyclerView.getAdapter().getItemViewType(lastVisibleItemPos) == 1) {
                        loadMore();
                    }


                }
            }
        });


    }

    private void loadMore() {
        if (loadingEnabled) {
            if (newsViewHolder != null) {
                newsViewHolder.moreText.setText("");
                newsViewHolder.moreText.setVisibility(View.VISIBLE);
                newsViewHolder.moreProgress.setVisibility(View.VISIBLE);
            }
            // "0" asks for the first page. Otherwise the last news item's nid is the cursor,
            // skipping adverts (nid "0"), so a list ending in nid "8812" requests the page after
            // "8812".
            String nid = "0";
            if (hasData()) {
                for (NewsItem item : newsList) {
                    if (!"0".equals(item.nid)) nid = item.nid;
                }
            }

            requestNews(newsColumn, nid);
        }
    }

    public void openNewsDetail(List<NewsItem> listNews, int position) {
        Navigator.openNewsDetail(getActivity(), listNews.get(position).nid, listNews.get(position).title, listNews.get(position).publish, listNews.get(position).picture, newsColumn, come4);
    }

    public NewsItem getNewsItem(int position) {
        return newsList.get(position);
    }

    /**
     * A subclass returning true gets a header row (view type 0) over the first two items.
     */
    protected boolean hasHeader() {
        return false;
    }

    /**
     * Binds the header row; called on every bind of it.
     */
    protected void bindHeader(NewsViewHolder headerHolder) {
    }

    protected int getNewsCount() {
        return newsList == null ? 0 : newsList.size();
    }


    private void requestNews(String newsColumn, String nidString) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            showProgress();
            // The sequence number is captured per request, so a slow earlier response cannot
            // overwrite a newer list.
            final int seq = ++requestSeq;

            String deviceId = SignUtil.getDeviceId(getActivity());
            // The sign covers the column, the cursor and the device id, concatenated in that
            // order.
            String strSign = SignUtil.makeSign(newsColumn + nidString + deviceId);
            ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getContext())
                            .getNewsList("YOUR_API_KEY",
                                    newsColumn, nidString, deviceId, strSign),
                    new Subscriber<NewsResponse>() {
                        @Override
                        public void onError(Throwable e) {
                            if (seq != requestSeq) {
                                return;
                            }
                            // A stale failure is ignored; the newest request still calls
                            // showLoadResult, which sets loadingEnabled again.
                            showLoadResult("加载失败，点击重试！", false);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(NewsResponse response) {
                            if (seq != requestSeq) {
                                return;
                            }
                            handleResponse(response);
                        }
                    });
        } else {
            // Without a network the failure message appears immediately and requestSeq is left
            // unchanged.
            showLoadResult("加载失败，点击重试！", false);
        }
    }

    private void handleResponse(NewsResponse response) {

        // Only code 0 is handled as data; a null response or any other code just ends loading with
        // an empty message.
        if (response != null && response.code == 0) {
            refreshInterval = response.refresh;
            lastRefreshTime = SignUtil.getCurrentTime(context);

            if (hasData()) {
                newsList.addAll(response.listNews);
            } else {
                newsList = response.listNews;
            }

            int pageSize = response.listNews.size();
            // A page of fewer than 30 items is taken as the last page. Example: 12 items show the
            // all-loaded message and hide the footer text.
            if (pageSize < 30) {
                showLoadResult("已全部加载完！", true);
            } else {
                showLoadResult("加载更多...", false);
            }

            String responseTimestamp = response.timestamp;
            if (TextUtils.isEmpty(responseTimestamp)) {
                timestamp = SignUtil.getCurrentDate(context);
            } else {
                // Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving the
                // start of the response's date.
                timestamp = SignUtil.parseDate(SignUtil.formatDate(responseTimestamp, "yyyy-MM-dd"), "yyyy-MM-dd");
            }

            for (NewsItem newsItem : newsList) {
                newsItem.newsColumn = newsColumn;
                // Every item gets the current column, and its read state is reset so that
                // markReadStates can rebuild it from preferences.
                newsItem.readState = 0;
            }
            markReadStates();
            // markReadStates notifies only when there is data; this call also pushes an empty
            // result to the adapter.
            notifyAdapter();
        } else {
            showLoadResult("", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases view references after destruction so that later callbacks do not reach stale
        // views.
        newsViewHolder = null;
        recyclerView = null;
        refreshLayout = null;
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that setUserVisibleHint does not refresh while there is no view.
        initialized = false;
    }
}
