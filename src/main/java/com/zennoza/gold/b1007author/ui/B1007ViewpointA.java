/*
 * Shows an author's viewpoint posts in a list, with pull-to-refresh and load-more at the bottom.
 * onCreate attaches a footer to the RefreshLayout and plays a loading GIF through Glide. It titles
 * the screen with the label from the Intent, or "Ta" when that is empty, then requests the first
 * page. loadViewpoints fetches pages through getViewpoint with a cursor and a page size of 20.
 * onRefresh resets the paging state and the list, while onLoad asks for the next page unless
 * endReached is set. The loadingMore flag decides which spinner to stop when the network is down.
 */
package com.zennoza.gold.b1007author.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.view.RefreshLayout;
import com.zennoza.gold.b1007author.data.B1007Const;
import com.zennoza.gold.b1007author.data.ViewpointData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 观点
 */
public class B1007ViewpointA extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {
    LayoutInflater inflater;
    private ListView listView;
    ViewpointAdapter adapter;
    private TextView titleView;
    private String topicAuthorId;
    private String sexTa;
    /**
     * Cursor for the next page, passed to getViewpoint; onLoad reuses it.
     */
    String lastId = "0";
    String pageId = "0";
    private final String pageSize = "20";
    RefreshLayout refreshLayout;
    LinearLayout loadingLayout;
    List<ViewpointData> viewpoints;
    boolean loadingMore = false;
    /**
     * When true, onLoad fetches nothing and only shows a tip.
     */
    boolean endReached = false;
    /**
     * Counts blocked load-more attempts to throttle the tip. Starting from 2, the first blocked
     * attempt makes it 3, which shows the tip and resets it to 0. After that the tip shows on
     * every second attempt.
     */
    private int retryCount = 2;


    /**
     * Requests price info for type with the fixed argument 1; the callback receives selectItem and
     * code.
     */
    final void loadPriceInfo(String type, int selectItem, String code) {
        Context context = getContext();
        if (!Nettools.isNetworkConnected(context)) {
            Toast.makeText(context, getString(R.string.net_unavailable), Toast.LENGTH_SHORT).show();
        } else {
            Retrofit.dataService().getPriceInfoParse(type, 1,
                    new PriceInfoCallback(this, selectItem, code));
        }
    }

    //= 观点
    private void loadViewpoints(String lastId, String pageId) {
        // With no network, it stops whichever indicator is active: the footer when loadingMore is
        // set, otherwise the pull refresh. It also hides the initial loading layout. Otherwise the
        // callback receives pageId.
        Context context = getContext();
        if (!Nettools.isNetworkConnected(context)) {
            Toast.makeText(context, getString(R.string.net_unavailable), Toast.LENGTH_SHORT).show();

            if (loadingMore) {
                loadingMore = false;
                refreshLayout.setLoading(false);
            } else {
                refreshLayout.setRefreshing(false);
            }
            loadingLayout.setVisibility(View.GONE);
        } else {
            Retrofit.dataService().getViewpoint(topicAuthorId, lastId, pageId, pageSize, new ViewpointCallback(this, pageId));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1007_viewpoint_a);

        setNotifyWindowColor(R.color.status_bar_common);

        listView = (ListView) findViewById(R.id.b1007_list);
        refreshLayout = (RefreshLayout) findViewById(R.id.b1007_viewpoint_refresh);
        refreshLayout.setViewFooter(getContext(), listView, 2);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_scheme1),
                getResources().getColor(R.color.tab_title_normal),
                getResources().getColor(R.color.tab_title_highlight),
                getResources().getColor(R.color.refresh_scheme4));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        loadingLayout =
                (LinearLayout) findViewById(R.id.b1007_viewpoint_loading);

        ImageView imageView = (ImageView) findViewById(R.id.b1007_viewpoint_loading_img);
        // Plays the loading GIF from a resource; RESULT caches the decoded, transformed output on
        // disk.
        Glide.with(getContext())
                .load(Integer.valueOf(R.drawable.loading_gif))
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);

        titleView = (TextView) findViewById(R.id.b1007_title);
        Intent intent = getIntent();
        topicAuthorId = intent.getStringExtra(B1007Const.TOPIC_AUTHOR_ID);
        sexTa = intent.getStringExtra(B1007Const.AUTHOR_SEX_TA);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        String sexTaLabel = sexTa;
        if (sexTaLabel == null || "".equals(sexTaLabel)) {
            sexTaLabel = "Ta";
        }
        titleView.setText(sexTaLabel);

        viewpoints = new ArrayList<>();
        adapter = new ViewpointAdapter(this);
        listView.setAdapter(adapter);

        // The first page uses the cursor "0".
        loadViewpoints(lastId, "0");

    }

    /**
     * Not calling super also skips saving the view hierarchy state, so a recreated screen
     * refetches from the start.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is intentionally not saved
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    /**
     * Releases the list and the adapter, detaches the refresh layout's source and drops the
     * drawing caches.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewpoints = null;
        adapter = null;
        refreshLayout.removeSource();
        refreshLayout.destroyDrawingCache();
        listView.destroyDrawingCache();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * When more pages may remain, it marks the request as load-more, so a network failure stops
     * the footer rather than the pull refresh.
     */
    @Override
    public void onLoad() {
        if (!endReached) {
            loadingMore = true;
            endReached = false;
            loadViewpoints(lastId, "0");
        } else {
            refreshLayout.setLoading(false);
            retryCount++;
            if (retryCount > 1) {
                retryCount = 0;
                Toast.makeText(getContext(), getString(R.string.load_more_tip), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Restarts from the first page: it clears endReached, swaps in an empty list and sends pageId
     * ("0") as the cursor.
     */
    @Override
    public void onRefresh() {
        pageId = "0";
        endReached = false;
        viewpoints = null;
        viewpoints = new ArrayList<>();
        loadViewpoints(pageId, "0");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
