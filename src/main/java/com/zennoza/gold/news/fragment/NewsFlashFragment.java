/*
 * Shows one column of live news flashes in a pull-to-refresh RecyclerView, fetching pages from
 * ApiClient with lastNewsId as the cursor, where "0" asks for the first page. Each response either
 * replaces or extends newsList, then runs parseImpactFields, sortTopNews and markReadNews, and the
 * last of these pushes the list to the adapter. The fragment whose newsPosition equals
 * currentItemPosition loads in onCreateView; any other fragment loads when it becomes visible
 * after its view exists, and onResume refreshes only when the data has expired. The footer holder
 * taken from the adapter callback acts as the load-more and retry button, and the loading flag
 * stops a second load-more from starting while one is in flight.
 */
package com.zennoza.gold.news.fragment;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.m131.callback.ItemHolderCallback;
import com.zennoza.gold.newsflash.adapter.LiveNewsAdapter;
import com.zennoza.gold.m132.data.NewsFlashLive;
import com.zennoza.gold.m132.data.NewsLive;
import com.zennoza.gold.m132.tools.NewsFlashSP;
import com.zennoza.gold.m132.viewholder.NewsLiveViewHolder;
import com.zennoza.gold.m135.subscription.NewsOrderSubscription;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 便利贴
 */
public class NewsFlashFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private Context context;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Stays null until the first response arrives; sortTopNews swaps in a new list object, so the
     * adapter is handed the current reference on every updateAdapter call.
     */
    private List<NewsLive> newsList;
    private LiveNewsAdapter adapter;
    /**
     * Captured by the adapter's onRecycleHolder callback, so it stays null until the footer row
     * has been bound; every footer update checks for null first.
     */
    private NewsLiveViewHolder footerHolder;
    private RelativeLayout reloadLayout;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private TextView remindDate;
    private int newsPosition = 0;// 即本fragment是第几个栏目
    private int currentItemPosition = 0;// 当前选中的第几个栏目
    private String newsColumn = "NF01"; //所展示的新闻所属栏目，如便利贴为NF01
    private String fromSource = "FXT1";

    /**
     * Paging cursor sent with each request; "0" means a full reload, and any other value is the id
     * after which the next page should continue.
     */
    private String lastNewsId = "0";
    private boolean viewCreated = false;
    private boolean userVisible = false;


    /**
     * Seconds the loaded data stays fresh, copied from each response's refresh field; a value of
     * zero or less turns expiry off in isExpired.
     */
    private int refreshInterval = -1; // 动态控制本模块加载的时效性，仅在接口返回的时效性大于0时有效
    private int loadTime = -1; // 上一次加载完毕的时间

    /**
     * Gate for loadMore: it is cleared when a load-more starts and set again by showFooterMessage
     * and onResume, so scroll events that repeat while a page is loading send no duplicate
     * requests.
     */
    private boolean loading = true;

    /**
     * Messages are dispatched by their what value: 880 carries a news id in obj and clears that
     * item's udp flag, and 928 re-pushes the list to the adapter; all other values are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 880:
                    String udpId = (String) msg.obj;
                    clearUdpFlag(udpId);
                    break;

                case 928:
                    updateAdapter();
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-opens the load-more gate in case a request ended without reaching showFooterMessage
        // before the pause.
        loading = true;
        // Read state may have changed while a detail page was open, so it is re-applied from
        // preferences before anything is shown.
        markReadNews();
        // A resume refreshes only a list that already has items and is stale; an empty list is
        // left to setUserVisibleHint or the reload view.
        if (hasNews() && isExpired()) {
            if (userVisible) {
                onRefresh();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, because all four values are read from it without a
        // check; a negative current position is clamped to 0.
        currentItemPosition = getArguments().getInt("current_item_position");
        if (currentItemPosition < 0) {
            currentItemPosition = 0;
        }
        newsPosition = getArguments().getInt("news_position");
        newsColumn = getArguments().getString("news_column");
        fromSource = getArguments().getString("come4");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.m132news_flash_live_f, container, false);
        // Declared as a Fragment that reads its column, source, position and current position from
        // the arguments Bundle, implementing SwipeRefreshLayout.OnRefreshListener to handle
        // pull-to-refresh.
        rootView.findViewById(R.id.top_layout).setVisibility(View.GONE);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));
        swipeRefresh.setEnabled(true);

        remindDate = (TextView) rootView.findViewById(R.id.m1005_remind_date);

        initRecyclerView(rootView);
        initReloadView(rootView);

        // Must come before requestNews, because markReadNews reads from prefs once a response
        // arrives.
        prefs = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Only the column that is selected when the pager is built loads right away; the others
        // wait for setUserVisibleHint.
        if (newsPosition == currentItemPosition) { // 初始化时加载第一次请求
            lastNewsId = "0";
            requestNews(lastNewsId);
        }
        viewCreated = true;
        return rootView;
    }

    private boolean isExpired() {
        boolean isExpired = false;
        if (refreshInterval > 0 && loadTime > 0) {
            int currentTime = SignUtil.currentTimeSeconds(context);
            // Expired only when strictly past the interval: with loadTime 1000 and refreshInterval
            // 60, the time 1060 gives 0 and is still fresh, while 1061 gives 1 and counts as
            // expired.
            if (currentTime - loadTime - refreshInterval > 0) {
                isExpired = true;
            }
        }
        return isExpired;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // setUserVisibleHint can be called before onCreateView, so viewCreated stops a request
        // from being made before the adapter and footer views exist.
        if (userVisible && viewCreated) {
            // Fresh data is just re-shown; an empty or stale list starts a full reload.
            if (hasNews() && !isExpired()) {
                updateAdapter();
            } else {
                onRefresh();
            }
        }
    }

    private void initRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The callback binds click handlers: ordinary rows and their detail image open the news at
        // that position, while onRecycleHolder is used for the footer row.
        adapter = new LiveNewsAdapter(context, newsList, new ItemHolderCallback() {
            @Override
            public void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
                ((NewsLiveViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openNews(position);
                    }
                });
                ((NewsLiveViewHolder) holder).detailImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNews(position);
                    }
                });
            }

            @Override
            public void onRecycleHolder(RecyclerView.ViewHolder holder, int position) {
                footerHolder = (NewsLiveViewHolder) holder;
                footerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the list is empty, tapping the footer starts a full reload instead
                        // of a page request, because no cursor id can be derived.
                        if (hasNews()) {
                            loadMore();
                        } else {
                            lastNewsId = "0";
                            requestNews(lastNewsId);
                        }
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
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager lM = (LinearLayoutManager) manager;
                    // view type 2 is the footer
                    if (recyclerView.getAdapter().getItemViewType(lM.findLastVisibleItemPosition()) == 2) {
                        loadMore();
                    }
                }
            }
        });
    }

    private void openNews(int position) {
        // Rows marked not clickable, or with an empty id, ignore taps.
        if (getNews(position).getClickable() && !TextUtils.isEmpty(getNews(position).getNewsid())) {
            // A news id of "0" marks a link entry opened through AdvertDisplay rather than a news
            // detail page.
            if ("0".equals(getNews(position).getNewsid())) {// 处理跳转
                AdvertDisplay.openAdLink(context, getNews(position).getKey(), getNews(position).getFlag(), getNews(position).getUrl());
            } else {
                // The id is recorded as read before the detail page opens, so markReadNews flags
                // the row when the fragment resumes.
                NewsFlashSP.recordReadedNewsid(context, getNews(position).getNewsid());
                Navigator.openNewsDetail(context, getNews(position).getNewsid(), getNews(position).getNewstitle(),
                        getNews(position).getPublishtime(), getNews(position).getNewsimage(), "FX04", "NEWS_ZHI_BO");
            }
        }
    }

    public void updateAdapter() {
        if (adapter != null) {
            // nonFarmShown from the last sortTopNews is passed along with the list.
            adapter.setNewsList(newsList, nonFarmShown);
        }
    }

    private NewsLive getNews(int position) {
        return newsList.get(position);
    }

    private boolean hasNews() {
        return newsList != null && newsList.size() > 0;
    }

    private void loadMore() {
        if (loading) {
            loading = false;
            if (footerHolder != null) {
                footerHolder.moreText.setText("加载更多...");
                footerHolder.moreText.setVisibility(View.VISIBLE);
                footerHolder.moreProgress.setVisibility(View.VISIBLE);
            }

            if (hasNews()) {
                // The cursor is the id of the last news item (not a "0" link entry) in the sorted
                // list, so the next page continues after it.
                for (int i = newsList.size() - 1; i >= 0; i--) {
                    String id = getNews(i).getNewsid();
                    if (!"0".equals(id)) {
                        lastNewsId = id;
                        break;
                    }
                }
            }
            requestNews(lastNewsId);
        }
    }

    @Override
    public void onRefresh() {
        // Both pull-to-refresh and the reload view come through here; without a network,
        // showFooterMessage also stops the swipe spinner.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            lastNewsId = "0";
            requestNews(lastNewsId);
        } else {
            showFooterMessage("加载失败，点击重试！");
        }
    }

    private void showLoadingFooter() {
        if (footerHolder != null) {
            footerHolder.moreText.setVisibility(View.GONE);
            footerHolder.moreProgress.setVisibility(View.VISIBLE);
        }
    }

    private void showFooterMessage(String message) {
        // Every request outcome ends here, which re-opens the loadMore gate and stops the
        // pull-to-refresh spinner.
        loading = true;
        swipeRefresh.setRefreshing(false);
        if (footerHolder != null) {
            footerHolder.moreProgress.setVisibility(View.GONE);
            footerHolder.moreText.setVisibility(View.VISIBLE);
            // Setting text needs the fragment to be attached; the visibility changes above run
            // either way.
            if (isAdded()) {
                footerHolder.moreText.setText(message);
            }
        }
        updateReloadView();
    }

    private void updateReloadView() {
        if (hasNews()) {
            reloadLayout.setVisibility(View.GONE);
        } else {
            // The full-screen reload view is shown only when no items exist; with items, the
            // footer alone carries the error text.
            reloadLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initReloadView(View rootView) {
        reloadLayout = (RelativeLayout) rootView.findViewById(R.id.reload_re);
        reloadLayout.setVisibility(View.GONE);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden at once so it does not linger while the refresh is in progress; if the
                // request fails, updateReloadView shows it again.
                reloadLayout.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }

    /**
     * 遍历刷新后的新闻列表，已经阅读过的更新readState
     */
    public synchronized void markReadNews() {
        if (hasNews()) {
            // All read ids are kept in one preference string, and
            // NewsOrderSubscription.containsRssId tests each item id against it; an item is only
            // ever set to read here, never back to unread.
            String prefStr = prefs.getString("read_news_id", "");
            for (int i = 0; i < newsList.size(); i++) {
                if (NewsOrderSubscription.containsRssId(prefStr, getNews(i).getNewsid())) {
                    getNews(i).setReadState(1);
                }
            }
            updateAdapter();
        }
    }

    /**
     * 遍历列表，查找id为udpid的新闻，更新其udpFlag
     */
    public void clearUdpFlag(String udpId) {

        // Reads the size before the empty-id check, so newsList must already be set when message
        // 880 arrives.
        int size = newsList.size();
        if (!TextUtils.isEmpty(udpId)) {
            for (int i = 0; i < size; i++) {
                if (udpId.equals(getNews(i).getNewsid())) {
                    getNews(i).setUdpFlag(false);
                    if (adapter != null) {
                        adapter.notifyItemChanged(i);
                    }
                    // Stops at the first match, so only one item with a given id has its flag
                    // cleared.
                    break;
                }
            }
        }
    }

    private String[] nonFarmPeriod;
    private boolean nonFarmShown = false; // 非农ID是否已经显示过置顶

    /**
     * 新闻列表排序，如果是非农时期，将非农类型的新闻置顶
     */
    public void sortTopNews() {
        // Reset on every sort, so only one non-farm item can be pinned per sort pass.
        nonFarmShown = false;
        nonFarmPeriod = NewsFlashSP.getNonFarmPeriod(getContext());

        int length = newsList.size();

        List<NewsLive> topNewsList = new ArrayList<NewsLive>();
        List<NewsLive> bottomNewsList = new ArrayList<NewsLive>();
        for (int i = 0; i < length; i++) {
            if (newsList.get(i).isTop(nonFarmPeriod)) {
                if (newsList.get(i).isNonFarm()) { // 非农
                    if (nonFarmShown) {// 非农的放到后面
                        bottomNewsList.add(newsList.get(i));
                    } else {
                        // The first pinned non-farm item goes to index 0 and later ones drop to
                        // the bottom: [B top, A top non-farm, C top non-farm, D] becomes [A, B, C,
                        // D], with C moved behind the pinned items.
                        topNewsList.add(0, newsList.get(i));
                        nonFarmShown = true;
                    }
                } else {
                    topNewsList.add(newsList.get(i));
                }
            } else {
                bottomNewsList.add(newsList.get(i));
            }
        }
        // The sorted list is a new object, so callers must read newsList again afterwards instead
        // of keeping the old reference.
        newsList = topNewsList;
        newsList.addAll(bottomNewsList);
    }

    @SuppressLint("NewApi")
    private synchronized void requestNews(final String lastId) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showLoadingFooter();
            String udid = SignUtil.getUdid(context);
            String plain;

            // The signed string joins the source code, column, cursor and device id in that order,
            // for example "FX04" + "NF01" + "0" + udid for a first page, and must match the
            // parameters sent below.
            plain = "FX04" + newsColumn + lastId + udid;
            String appSign = SignUtil.sign(plain);

            ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getContext()).
                    getNewsFlashLive("YOUR_APP_KEY", lastId, udid, appSign, "FX04", newsColumn), new Subscriber<NewsFlashLive>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Responses that come back after the fragment is detached are dropped, because
                    // the handlers need resources and a Context.
                    if (!isAdded()) {
                        return;
                    }
                    showFooterMessage("加载失败，点击重试！");
                }

                @Override
                public void onNext(NewsFlashLive newsLive) {
                    if (!isAdded()) {
                        return;
                    }
                    handleLive(newsLive);
                }

                public void handleLive(NewsFlashLive newsLive) {
                    if (newsLive != null) {
                        refreshInterval = newsLive.refresh; // 记录时效性，用控制是否刷新的
                        // Stamps the load time whenever a response body is received, even one with
                        // no items, so isExpired measures from the latest response.
                        loadTime = SignUtil.currentTimeSeconds(context);

                        // Uses the lastId captured with this request, not the field, so each
                        // response is handled by the cursor it was requested with, even if a later
                        // request changed lastNewsId.
                        if ("0".equals(lastId)) {
                            //刷新首页时，清除原有列表数据
                            if (newsList != null) {
                                newsList.clear();
                            }
                            newsList = newsLive.getList();

                            String nfpstart = newsLive.nfpstart;
                            String nfpend = newsLive.nfpend;
                            // The non-farm window is stored as "start,end" in preferences, and
                            // sortTopNews reads it back before deciding which items to pin.
                            String nfpdate = nfpstart + "," + nfpend;
                            NewsFlashSP.setNonFarmPeriod(getContext(), nfpdate);

                            if (hasNews()) {
                                parseImpactFields();
                                // Sorting and marking come after the footer update, and
                                // markReadNews then pushes the sorted list to the adapter.
                                showFooterMessage("加载更多...");
                            } else {
                                showFooterMessage("加载失败，点击重试！");
                            }
                            sortTopNews();
                            markReadNews();
                        } else // 加载更多
                        {
                            // A page that arrives when the list is empty is ignored, so the footer
                            // and loading flag keep their current state.
                            if (newsList != null && newsList.size() > 0) {
                                newsList.addAll(newsLive.getList());
                                parseImpactFields();
                                sortTopNews();
                                markReadNews();
                                showFooterMessage("加载更多...");
                            }
                        }
                    }
                }

            });
        } else {
            showFooterMessage("加载失败，点击重试！");
        }
    }

    /**
     * 便利贴影响字段解析
     */
    public synchronized void parseImpactFields() {
        if (newsList != null) {
            for (int i = 0; i < newsList.size(); i++) {
                NewsLive news = getNews(i);
                // An empty or null newsanal leaves every impact field untouched, and "||" means no
                // direction, so only type "118" gets a fixed label.
                if (news.getNewsanal() != null && !"".equals(news.getNewsanal())) {
                    if ("||".equals(news.getNewsanal())) {
                        if ("118".equals(news.getNewstype())) {
                            news.setImpact_jiaoxiao("影响较小");
                        } else {
                            news.setImpact_jiaoxiao("");
                        }
                    } else {
                        // The -1 limit keeps empty trailing parts, so "2|" splits into ["2", ""],
                        // giving 2 for impact_duo and an empty impact_kong.
                        String[] anal = news.getNewsanal().split("\\|", -1);
                        news.setImpact_duo(anal[0]);
                        news.setImpact_kong(anal[1]);
                        news.setImpact_zhong("");
                        news.setImpact_jiaoxiao("");
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that setUserVisibleHint does not touch views that belong to a destroyed
        // layout.
        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
