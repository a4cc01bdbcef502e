/*
 * Shows a home news feed: a vertical list with a sliding banner header, advert slots and a
 * load-more footer, plus pull-to-refresh. loadNews sends a signed request for one page after the
 * cursor lastNid. The response handler either replaces the shared newsList (cursor "0") or appends
 * to it, updates the footer, then updateNewsViews pushes the list to the list adapter and the
 * banner. The banner advances on its own through uiHandler message 273, which re-posts itself
 * every 5 seconds. Lifecycle, scroll and page callbacks cancel or restart it. canLoad keeps
 * load-more requests from overlapping.
 */
package com.zennoza.gold.m111.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RadioButton;

import com.zennoza.gold.R;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.ScreenUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m000.view.FixedSpeedScroller;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.advert.helper.AdvertViewBinder;
import com.zennoza.gold.m111.adapter.NewsBannerAdapter;
import com.zennoza.gold.m111.adapter.NewsListAdapter;
import com.zennoza.gold.m111.holder.NewsViewHolder;
import com.zennoza.gold.m111.binder.NewsItemBinder;
import com.zennoza.gold.m111.util.NewsTabRouter;
import com.zennoza.gold.m131.data.NewsItem;
import com.zennoza.gold.m131.data.NewsResponse;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MainHomeA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so every instance of this activity shares it. The list adapter receives this same
     * reference, and a first-page response clears it in place before refilling it.
     */
    private static List<NewsItem> newsList = new ArrayList<>();

    private NewsBannerAdapter bannerAdapter;
    private RecyclerView recyclerView;
    private NewsListAdapter newsAdapter;

    private SwipeRefreshLayout refreshLayout;
    private Context context;

    /**
     * Paging cursor sent with each request; "0" asks for the first page and makes the response
     * replace the list instead of appending.
     */
    private String lastNid = "0";
    /**
     * Updated on every scroll-state change; onResume restarts the banner timer only while this is
     * below 2.
     */
    private int firstVisiblePosition = 0;
    /**
     * Set to the banner row holder when that row binds, as is bannerHolder; the handler checks it
     * before advancing the pager.
     */
    private NewsViewHolder headerHolder;
    private NewsViewHolder footerHolder;
    private NewsViewHolder bannerHolder;
    /**
     * Installed into the banner pager by reflection: 800 ms for automatic page changes, 300 ms
     * once the user touches the pager.
     */
    FixedSpeedScroller speedScroller;
    Field viewPagerField;

    /**
     * Created on the thread that builds the activity, so messages run there and may touch views.
     */
    final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 273:
                    if (null == headerHolder) {
                        // Nothing to advance before the banner row is bound, so it checks again 10
                        // seconds later.
                        uiHandler.sendEmptyMessageDelayed(273, 10000L);
                        return;
                    }
                    try {
                        if (headerHolder.bannerPager != null && recyclerView != null
                                && headerHolder.rootView.getVisibility() == View.VISIBLE) {
                            // Steps through three pages, e.g. current 2 gives (2+1)%3 = 0, which
                            // jumps back without animation; 0→1 and 1→2 animate.
                            int next = (headerHolder.bannerPager.getCurrentItem() + 1) % 3;
                            if (next == 0)
                                headerHolder.bannerPager.setCurrentItem(next, false);
                            else headerHolder.bannerPager.setCurrentItem(next, true);
                        }
                    } catch (Exception e) {
                    }
                    // Re-posting here keeps the loop going for as long as the pager exists;
                    // callers remove pending 273 messages before posting so that only one loop
                    // runs.
                    if (headerHolder.bannerPager != null) {
                        uiHandler.sendEmptyMessageDelayed(273, 5000L);
                    }
                    break;
                // Posted 5 seconds after each list update to rebind list position 0.
                case 903:
                    if (newsAdapter != null)
                        newsAdapter.notifyItemChanged(0);
                    break;
                // Rebuilds the banner pages from the current first three news items.
                case 1203:
                    if (bannerAdapter != null)
                        bannerAdapter.setItems(topNewsForBanner());
                    break;
            }
        }
    };
    /**
     * refreshTime comes from the last response's refresh field; baseScreenHeight holds
     * SignUtil.getCurrentTime at that response. Both stay -1 until a response arrives.
     */
    private int refreshTime = -1;
    private int baseScreenHeight = -1;

    /**
     * True once the time since the last response exceeds refreshTime, in the units of
     * SignUtil.getCurrentTime. E.g. response at 1000 with refresh 300: at 1301, 1301-1000-300 = 1
     * > 0 is due; at 1300 the result is 0, not due.
     */
    private boolean isRefreshDue() {
        return refreshTime > 0 && baseScreenHeight > 0 && SignUtil.getCurrentTime(context) - baseScreenHeight - refreshTime > 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //统计时长
        // Re-enables load-more on return, whatever state the last request left it in.
        canLoad = true;
        // Restarts auto-advance only when the banner row is near the top and there is content to
        // show.
        if (firstVisiblePosition < 2 && hasNews()) {
            uiHandler.removeMessages(273);
            uiHandler.sendEmptyMessageDelayed(273, 5000);
        }
        // A stale feed is reloaded from the first page, which replaces the list.
        if (hasNews() && isRefreshDue()) {
            lastNid = "0";
            loadNews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops auto-advance while the activity is not in the foreground.
        uiHandler.removeMessages(273);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page and restarts the banner countdown from a full 5
        // seconds.
        lastNid = "0";
        loadNews();
        uiHandler.removeMessages(273);
        uiHandler.sendEmptyMessageDelayed(273, 5000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m111home_page_a);

        context = this;

        // Views and adapter must exist before the first request, because the response writes into
        // the footer holder and the adapter.
        initViews();
        initAds();

        lastNid = "0";
        loadNews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The binder callbacks capture the holders the adapter creates; grid rows get no extra
        // binding.
        newsAdapter = new NewsListAdapter(context, newsList, new NewsItemBinder() {
                    @Override
                    public void bindBanner(NewsViewHolder holder, int position) {
                        headerHolder = holder;
                        setupBannerPager(holder, position);
                    }

                    @Override
                    public void bindGrid(NewsViewHolder holder, int position) {

                    }

                    @Override
                    public void bindAd(NewsViewHolder holder, int position) {
                        bindTopAd(holder, position);
                    }

                    @Override
                    public void bindNewsItem(NewsViewHolder holder, int position) {
                        bindItemClick(holder, position);
                    }

                    @Override
                    public void bindFooter(NewsViewHolder holder, int position) {
                        footerHolder = holder;
                        bindLoadMore(holder, position);
                    }
                }
        );

        recyclerView.setAdapter(newsAdapter);
        // Only scroll-state changes are handled; onScrolled just calls the superclass.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    int lastPosition = llm.findLastVisibleItemPosition();
                    // Position 0 restarts the 5-second timer; 1 to 4 stops it; 5 or more leaves it
                    // as is. E.g. scrolling to first-visible 3 cancels the pending advance.
                    firstVisiblePosition = llm.findFirstVisibleItemPosition();
                    if (firstVisiblePosition == 0) {
                        uiHandler.removeMessages(273);
                        uiHandler.sendEmptyMessageDelayed(273, 5000L);
                    } else if (firstVisiblePosition < 5) {
                        uiHandler.removeMessages(273);
                    }
                    // getMoreData ignores calls while canLoad is false, so repeated scroll events
                    // at the footer do not start parallel requests.
                    if (recyclerView.getAdapter().getItemViewType(lastPosition) == 3) {
                        // 加载更多：主动获取，最后一个节点
                        getMoreData();
                    }
                }
            }
        });
    }

    /**
     * 设置轮播图
     */
    private void setupBannerPager(NewsViewHolder holder, int position) {
        // Runs each time the banner row binds: sizes the pager from ScreenUtils and swaps its
        // private mScroller field for a FixedSpeedScroller. Any reflection failure is swallowed
        // and the pager keeps its own scroller.
        bannerHolder = holder;
        bannerHolder.bannerPager.setLayoutParams(ScreenUtils
                .getBannerLayoutParams(getContext()));
        try {// 调整viewPager的滑动速度的获取
            viewPagerField = ViewPager.class
                    .getDeclaredField("mScroller");
            viewPagerField.setAccessible(true);
            speedScroller = new FixedSpeedScroller(
                    bannerHolder.bannerPager.getContext(),
                    new AccelerateInterpolator());
            viewPagerField.set(bannerHolder.bannerPager,
                    speedScroller);
            speedScroller.setScrollDuration(800);

        } catch (Exception e) {
        }
        // Before the first response there is nothing to show; updateNewsViews builds the banner
        // once data arrives.
        if (hasNews()) {
            initViewList();
        }
    }

    /**
     * 头部广告
     */
    private void bindTopAd(NewsViewHolder holder, int position) {
        View adView = holder.itemView.findViewById(R.id.adViewRight);
        // Binds the advert view inside this list row using the flagged variant of the binder.
        AdvertViewBinder.bindAdViewWithFlag(context, adView, "ADVERT_HOME_T1");
    }

    /**
     * 条目点击IEM
     */
    private void bindItemClick(NewsViewHolder holder, final int position) {
        // The position is captured at bind time and looked up in newsList when the row is clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickNewItem(position);
            }
        });
    }

    /**
     * Ignores positions outside newsList. An item with nid "0" and a non-empty url opens as an
     * advert link; any other item opens the news detail page in group "FX01".
     */
    public void clickNewItem(int position) {
        if (newsList == null || newsList.size() == 0 || position < 0 || position >= newsList.size())
            return;
        NewsItem item = newsList.get(position);
        if (item.nid.equals("0") && !TextUtils.isEmpty(item.url)) { // 条目是广告
            AdvertDisplay.openAdLink(getContext(), item.key, item.title, item.url);
        } else {
            Navigator.openNewsDetail(context, item.nid, item.title, item.publish, item.picture, "FX01", "FX01");
        }
    }

    /**
     * 尾部加载更多
     */
    private void bindLoadMore(NewsViewHolder holder, int position) {
        // Hides the footer spinner whenever the footer row is (re)bound.
        if (footerHolder != null)
            footerHolder.moreProgress.setVisibility(View.GONE);
        // Tapping the footer retries or continues loading, e.g. after the failure message.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMoreData();
            }
        });
    }

    /**
     * False while a request is in flight, and after a response with fewer items than its more
     * value while the footer is bound.
     */
    private boolean canLoad = true;

    public void getMoreData() {
        if (canLoad) {
            canLoad = false;
            // Shows the footer spinner only when this call will actually start loading.
            if (footerHolder != null)
                footerHolder.moreProgress.setVisibility(View.VISIBLE);
            // The nid of the last loaded news item, skipping adverts (nid "0"), is the cursor for
            // the next page; with an empty list the current lastNid is kept.
            if (hasNews())
                for (NewsItem item : newsList) {
                    if (!"0".equals(item.nid)) lastNid = item.nid;
                }
            // If the network is unavailable, finishLoading re-enables canLoad and shows an error
            // text.
            loadNews();
        }
    }

    /**
     * 重置加载更多状态
     */
    private void finishLoading(String moreText, boolean type) {
        // Clears every loading indicator. type true hides the footer text; false shows moreText,
        // used for the error messages.
        canLoad = true;
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
        if (footerHolder != null) {
            if (type)
                footerHolder.moreText.setVisibility(View.GONE);
            else
                footerHolder.moreText.setText(moreText);
            footerHolder.moreProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 更新新闻
     */
    private void updateNewsViews() {
        if (newsAdapter != null) {
            // Passes the same shared list to the adapter again so that it redraws with the new
            // items.
            newsAdapter.setItems(newsList);
            // The first update builds the banner adapter; later ones only replace its items.
            if (null == bannerAdapter)
                initViewList();
            else
                bannerAdapter.setItems(topNewsForBanner());
            uiHandler.sendEmptyMessageDelayed(903, 5000);
        }

    }

    /**
     * Called by the banner page listener so that a horizontal swipe cannot trigger
     * pull-to-refresh.
     */
    protected void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null)
            refreshLayout.setEnabled(enabled);
    }

    /**
     * 加载新闻
     */
    private void loadNews() {
        // Always requests group "FX01" from the current cursor; callers set lastNid to "0" for a
        // refresh.
        requestNews("FX01", lastNid);
    }

    /**
     * 请求新闻数据
     */
    private void requestNews(final String group, final String nid) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // Blocks load-more until the response or error handler sets it back.
            canLoad = false;
            String timestamp = SignUtil.getTimestamp(context);
            // The signature covers group, cursor and timestamp concatenated in that order, e.g.
            // "FX01" + "0" + timestamp for a first page.
            String signature = SignUtil.sign(group + nid + timestamp);
            ApiSubscriber.subscribeWithSchedulers(
                    ApiClient.getInstance().getService(getContext()).getNewsList("YOUR_API_KEY", group, nid, timestamp, signature),
                    new Subscriber() {
                        @Override
                        public void onNext(Object response) {
                            handleResponse((NewsResponse) response);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Re-enables loading, stops the spinners and shows a retry text;
                            // tapping the footer calls getMoreData again.
                            finishLoading("加载失败，点击重试！", false);
                        }

                        public void handleResponse(NewsResponse response) {
                            canLoad = true;
                            if (response != null) {
                                // Records the refresh interval and the arrival time that
                                // isRefreshDue compares against.
                                refreshTime = response.refresh;
                                baseScreenHeight = SignUtil.getCurrentTime(context);
                                // Only first-page responses store the server timestamp.
                                if (nid.equals("0"))
                                    SignUtil.saveServerTime(context, response.timestamp);
                                List<NewsItem> listNews = response.listNews;
                                if (refreshLayout != null) {
                                    refreshLayout.setRefreshing(false);
                                }
                                int more = response.more;
                                if (listNews != null) {
                                    if (newsList == null)
                                        newsList = new ArrayList<NewsItem>();
                                    // 刷新，清空列表
                                    if (nid.equals("0") && newsList.size() > 0)
                                        newsList.clear();
                                    // New items go at the end; for a first page the list was just
                                    // cleared.
                                    newsList.addAll(listNews);
                                    if (footerHolder != null && footerHolder.moreText != null) {
                                        // Fewer items than more ends paging, e.g. more 20 and 12
                                        // items received; 20 items keep the "load more" text.
                                        if (listNews.size() < more) {
                                            canLoad = false;
                                            footerHolder.moreText.setText("");
                                            footerHolder.moreProgress.setVisibility(View.GONE);
                                        } else {
                                            footerHolder.moreText.setText("加载更多...");
                                            footerHolder.moreProgress.setVisibility(View.GONE);
                                        }
                                    }
                                    // Runs only when the response carried a list; a response
                                    // without one leaves the views as they were.
                                    updateNewsViews();
                                }
                            }
                        }
                    }
            );
        } else {
            finishLoading("网络异常,请稍后重试！", false);
        }
    }

    /**
     * 是否有新闻数据
     *
     * @returns 是否有新闻数据
     */
    private boolean hasNews() {
        return newsList != null && newsList.size() > 0;
    }

    /**
     * 根据 新闻列表 初始化轮播
     */
    public synchronized void initViewList() {
        // Needs the banner row to have been bound, since bannerHolder supplies the pager. Old page
        // views are removed before the new adapter is set.
        if (context == null || bannerHolder.bannerPager == null)
            return;
        bannerHolder.bannerPager.removeAllViews();
        String group = "FX01";
        // 第一条新闻 固定标题
        if (hasNews() && bannerHolder.bannerTitle != null) {
            // Shows the first item's title and selects the first indicator for the page the banner
            // starts on.
            bannerHolder.bannerTitle.setText(newsList.get(0).title);
            if (bannerHolder.bannerIndicator != null)
                ((RadioButton) bannerHolder.bannerIndicator.getChildAt(0)).setChecked(true);
        }
        // 设置适配器
        bannerAdapter = new NewsBannerAdapter(context, group, topNewsForBanner());
        bannerHolder.bannerPager.setAdapter(bannerAdapter);
        if (bannerHolder.bannerPager.getAdapter() != null) {
            ((RadioButton) bannerHolder.bannerIndicator.getChildAt(0)).setChecked(true);
            // A touch switches to the 300 ms scroll and stops parent views from taking over the
            // drag; returning false lets the pager still handle the event.
            bannerHolder.bannerPager.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View view, MotionEvent event) {
                    speedScroller.setScrollDuration(300);
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            // Clearing first keeps listeners from piling up when the banner is rebuilt.
            bannerHolder.bannerPager.clearOnPageChangeListeners();
            bannerHolder.bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Restores the 800 ms scroll for automatic changes, updates the title and
                    // indicator for position % 3, and restarts the countdown so a manual swipe
                    // delays the next automatic step.
                    speedScroller.setScrollDuration(800);
                    bannerHolder.bannerTitle.setText(newsList.get(position % 3).title);
                    ((RadioButton) bannerHolder.bannerIndicator.getChildAt(position % 3)).setChecked(true);
                    uiHandler.removeMessages(273);
                    uiHandler.sendEmptyMessageDelayed(273, 5000);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Pull-to-refresh is allowed only while the pager is idle.
                    setRefreshEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                }
            });
            uiHandler.removeMessages(273);
            uiHandler.sendEmptyMessageDelayed(273, 5000);
        }
    }

    /**
     * The handler and the page listener use a literal 3, separate from this field, so they must
     * change with it.
     */
    private int bannerCount = 3;

    /**
     * Returns up to bannerCount items from the head of newsList, e.g. 2 items when only 2 are
     * loaded, and an empty list when newsList is null.
     */
    private List<NewsItem> topNewsForBanner() {
        List<NewsItem> news = new ArrayList<NewsItem>();
        for (int i = 0; i < bannerCount; i++) {
            if (newsList != null && newsList.size() > i)
                news.add(newsList.get(i));
        }
        return news;
    }

    /**
     * 根据点击的视图 id 跳转
     */
    public void onClick(View view) {
        // Navigation depends only on the clicked view's id, resolved by NewsTabRouter.
        NewsTabRouter.navigateTo(context, view.getId());
    }

    /**
     * 首页左右广告
     */
    private void initAds() {
        // Binds the activity-level left and right advert views, each with its own slot name.
        View adView = findViewById(R.id.adViewLeft);
        AdvertViewBinder.bindAdView(context, adView, "ADVERT_HOME_LEFT");
        adView = findViewById(R.id.adViewRight);
        AdvertViewBinder.bindAdView(context, adView, "ADVERT_HOME_RIGHT");

    }

    @Override
    public void onBackPressed() {
        // The back press goes to the hosting parent activity instead of closing this one.
        getParent().onBackPressed();
    }

}
