/*
 * Backs a ListView of news search results for the keyword passed in the launching intent, with
 * pull-to-refresh and load-more both driven by a RefreshLayout. Both gestures end in requestNews,
 * which checks connectivity and then asks Retrofit.dataService().getSearchNews for the current
 * page, passing a NewsCallback that holds this activity. The loadingMore, noMore and page fields
 * are shared between the gesture handlers and stopRefreshing, which reads loadingMore to decide
 * which indicator to clear.
 */
package com.zennoza.gold.b1010helper.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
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
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.view.RefreshLayout;
import com.zennoza.gold.b1010helper.data.HelperSearchNews;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HelperSearchNewsA extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    List<HelperSearchNews> news;
    LayoutInflater inflater;
    NewsAdapter adapter;

    private ListView listView;
    private RefreshLayout refreshLayout;
    LinearLayout errorLayout;

    /**
     * True while a load-more request is pending, so stopRefreshing clears the footer loader
     * instead of the pull-down spinner.
     */
    private boolean loadingMore = false;
    /**
     * Once true, onLoad stops sending requests; within this class only onRefresh sets it back to
     * false.
     */
    boolean noMore = false;
    /**
     * Counter that throttles the no-more-data toast in onLoad; starting at 2 makes the very first
     * blocked load show it.
     */
    private int failCount = 2;
    private String keyword = "资讯";

    int page = 1;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_search_news);

        // getStringExtra returns null when the extra is absent, and that null replaces the default
        // set above.
        keyword = getIntent().getStringExtra("news_search_keyword");


        listView = (ListView) this.findViewById(R.id.listview);

        refreshLayout = (RefreshLayout) this.findViewById(R.id.swipe_container);
        refreshLayout.setViewFooter(getContext(), listView, 2);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_color_one), getResources().getColor(R.color.refresh_color_two),
                getResources().getColor(R.color.refresh_color_three), getResources().getColor(R.color.refresh_color_four));

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        errorLayout = (LinearLayout) this.findViewById(R.id.network_error_layout);
        ImageView errorIcon = (ImageView) this.findViewById(R.id.network_error_icon);
        Glide.with(getContext())
                .load(R.drawable.icon_network_unusual)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(errorIcon);

        news = new ArrayList<>();

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new NewsAdapter(this);
        listView.setAdapter(adapter);

        page = 1;
        // The initial load always asks for page 1, and the result arrives later through
        // NewsCallback.
        requestNews();

        TextView topBarTitle = (TextView) findViewById(R.id.topbar_title_textview);
        // The keyword is placed inside an orange font tag between corner brackets, followed by a
        // fixed suffix.
        topBarTitle.setText(Html.fromHtml("「<font color=\"#FF9C00\">" + keyword + "</font>」相关"));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the list and adapter references and releases layout resources as the screen is
        // destroyed.
        news = null;
        adapter = null;
        refreshLayout.removeSource();
        refreshLayout.destroyDrawingCache();
        listView.destroyDrawingCache();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handle = super.onOptionsItemSelected(item);
                break;
        }
        return handle;
    }

    @Override
    public void onRefresh() {
        // A pull-down restarts from page 1 and clears noMore, so later load-more gestures fetch
        // again.
        this.loadingMore = false;
        noMore = false;
        page = 1;
        requestNews();
    }

    @Override
    public void onLoad() {

        // Load-more sends whatever page currently holds; this class itself only ever resets page
        // to 1.
        if (!noMore) {
            this.loadingMore = true;
            requestNews();
        } else {
            // The footer loader is cleared here because no request runs that would call
            // stopRefreshing.
            refreshLayout.setLoading(false);
            // Trace from 2: the first blocked load goes 2 to 3, resets to 0 and toasts; the next
            // goes 0 to 1 silently; the one after goes 1 to 2 and toasts, so the toast then
            // appears on every second attempt.
            failCount++;
            if (failCount > 1) {
                failCount = 0;
                Toast.makeText(getContext(), getString(R.string.msg_no_more_data), Toast.LENGTH_SHORT).show();
            }
        }

    }


    public void stopRefreshing() {

        // Clears whichever indicator the pending request started: the footer for load-more,
        // otherwise the top spinner.
        if (this.loadingMore) {
            this.loadingMore = false;
            refreshLayout.setLoading(false);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    private void requestNews() {
        // When offline no request is sent, so the indicator is stopped here and the error layout
        // is shown.
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.msg_networkerror), Toast.LENGTH_SHORT).show();
            stopRefreshing();
            errorLayout.setVisibility(View.VISIBLE);

        } else {
            Retrofit.dataService().getSearchNews(keyword, page, new NewsCallback(this));
        }
    }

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
    public void onBackPressed() {

        super.onBackPressed();
    }
}
