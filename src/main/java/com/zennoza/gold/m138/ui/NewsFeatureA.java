/*
 * Shows the articles of one feature topic, named by the feature_nc and feature_title intent
 * extras. onCreate sets up swipe refresh and a RecyclerView with FeatureAdapter, then loads the
 * first page through onRefresh. Scrolling until the footer row is visible calls loadMore. loadMore
 * is gated by hasMore and pages from the last non-advert nid. Each response appends to, or for a
 * first page replaces, the shared items list. It also sets the footer text and latestTime, then
 * pushes both to the adapter.
 */
package com.zennoza.gold.m138.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;

import com.zennoza.gold.R;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.m000.ui.BaseTransparentA;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.zennoza.gold.featurenews.adapter.FeatureAdapter;
import com.zennoza.gold.m138.data.FeatureItem;
import com.zennoza.gold.m138.data.NewsFeatureResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class NewsFeatureA extends BaseTransparentA implements
        SwipeRefreshLayout.OnRefreshListener {

    private CollapsingToolbarLayout toolbarLayout;
    private String nc;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FeatureAdapter adapter;
    private Context context;
    private String title;
    /**
     * Stays -1 until the first response. It is then set from the response timestamp cut to its
     * yyyy-MM-dd part, or from SignUtil.getToday when the timestamp is empty.
     */
    private long latestTime = -1;
    private ImageView detailImage;

    private List<FeatureItem> items;
    /**
     * Gates loadMore. It is cleared when a page request starts, and showFooter sets it again, so
     * repeated scroll events start only one request at a time.
     */
    private boolean hasMore;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m138news_feature_a);

        // The context is taken before initViews because the adapter and layout manager are built
        // with it.
        context = this.getContext();
        nc = this.getIntent().getStringExtra("feature_nc");
        title = this.getIntent().getStringExtra("feature_title");

        initViews();

        toolbarLayout.setTitle(title);
        onRefresh();
    }

    private void initViews() {

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(
                R.color.primary2));

        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        detailImage = (ImageView) findViewById(R.id.detail_img);

        initRecyclerView();
    }

    private void initRecyclerView() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        // items is still null here, so the adapter reports 0 rows until the first response
        // arrives.
        adapter = new FeatureAdapter(context, nc, items);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView view,
                                             int newState) {

                super.onScrollStateChanged(view, newState);

                RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {

                    int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                    // A type 0 view is the footer row, so reaching it means the user scrolled to
                    // the end. The footer only exists when items are present.
                    if (hasItems() && view.getAdapter().getItemViewType(lastVisibleItem) == 0)//加载更多按钮item
                        loadMore();
                }
            }
        });
    }

    private void showFooter(String footerText) {
        // This always sets hasMore to true, so after an error or empty response the next scroll to
        // the footer retries. The end-of-list path resets it to false afterwards.
        hasMore = true;
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
        if(adapter != null)
            adapter.setFooterText(footerText);
    }

    private void refreshAdapter() {
        if(adapter != null)
            adapter.updateData(latestTime, items);
    }

    private boolean hasItems() {
        return (items != null && items.size() > 0);
    }

    @Override
    public void onRefresh() {
        // A lastid of "0" requests the first page and makes handleResponse clear the current
        // items.
        loadNews("0");//重新加载从头开始
    }

    private void loadMore() {

        if(hasMore) {
            // Cleared before the request so scroll events during the request do not start
            // duplicate loads.
            hasMore = false;
            // Paging continues from the nid of the last loaded item that is not an advert (nid
            // "0"). With no items it falls back to "0", which restarts from the first page.
            String lastid = "0";
            if (hasItems()) {
                for (FeatureItem item : items) {
                    if (!"0".equals(item.nid)) lastid = item.nid;
                }
            }
            loadNews( lastid);
        }
    }

    private void loadNews(final String lastid) {

        boolean networkAva = NetworkUtils.isNetworkAvailable(this.getContext());

        if (networkAva) {

            String devid = SignUtil.getDeviceId(context);
            // The signature covers nc, lastid and device id concatenated in that order.
            String sign = SignUtil.sign(nc+lastid+devid);

            ApiSubscriber.subscribeWithSchedulers(ApiClient
                    .getInstance()
                    .getService(getContext())
                    .getFeatureNews("YOUR_APP_KEY", nc, lastid, devid, sign),new Subscriber() {
                @Override
                public void onNext(Object o) {
                    // Each emitted value is cast to NewsFeatureResponse.
                    handleResponse((NewsFeatureResponse) o);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request shows the retry footer, and showFooter re-arms hasMore so
                    // scrolling to the footer tries again.
                    showFooter("加载失败，点击重试！");
                }

                public void handleResponse(NewsFeatureResponse response) {

                    // 有数据
                    if (response != null) {
                        List<FeatureItem> featureItems = response.data;
                        // The header image is reloaded from response.picture on every page,
                        // including load-more pages.
                        NewsUrlHelper.loadImage(context,response.picture,detailImage,R.drawable.m000ht_default_img_big);
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);

                        // more is the page size. For example, with more 20, a page of 12 items is
                        // short (12 < 20), so the all-loaded footer is shown and paging stops. A
                        // page of 20 keeps the load-more footer.
                        int pageSize = response.more;

                        if (featureItems != null) {
                            if (items == null)
                                items = new ArrayList<FeatureItem>();

                            // Only a first-page load (lastid "0") clears the list, so
                            // pull-to-refresh replaces the data and paging appends to it.
                            if(lastid.equals("0") && items.size() > 0)
                                items.clear(); // 清空现有的数据

                            items.addAll(featureItems);

                            // 加载完所有分页数据
                            if(featureItems.size() < pageSize) {
                                showFooter("已全部加载完！");
                                // Set after showFooter because showFooter always sets hasMore to
                                // true.
                                hasMore = false;
                            }else {
                                showFooter("加载更多...");
                                hasMore = true;
                            }

                            String timestamp = response.timestamp;
                            if (TextUtils.isEmpty(timestamp))
                                latestTime = SignUtil.getToday(context);
                            else {
                                // Formatting to yyyy-MM-dd and parsing back keeps only the date
                                // part of the timestamp.
                                latestTime = SignUtil.parseTime(
                                        SignUtil.formatTimestamp(timestamp,"yyyy-MM-dd"),
                                        "yyyy-MM-dd");
                            }

                            refreshAdapter();
                        }else {
                            // With no data list the footer text is emptied, hasMore is re-armed,
                            // and items and the adapter are left unchanged.
                            showFooter("");
                        }
                    }else {
                        showFooter("");
                    }
                }
            });
        } else {
            showFooter("加载失败，点击重试！");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar home button closes this screen.
            case android.R.id.home:
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
