/*
 * Lists topics with pull-to-refresh and load-more paging, fetched by getSaidVote with a pageSize
 * of 20 and handled by SaidVoteListCallback. onCreate starts an animated loader, sets up the
 * adapter and makes the first request, and onRefresh clears the list and requests again.
 * handleLoadResult hides the empty layout or shows the server status. Once items exist it sets
 * hasLoaded, after which onLoad only closes the footer.
 */
package com.zennoza.gold.b1006saidvote.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.view.RefreshLayout;
import com.zennoza.gold.b1006saidvote.data.SaidVoteData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class B1006SaidVoteA extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    public static String pageStart = "0";
    /**
     * Static and shared by all instances. This class sets it only to "0", and every request sends
     * it as the start.
     */
    public static String loadStart = "0";
    LinearLayout emptyLayout;
    private RefreshLayout refreshLayout;
    private ListView listView;
    private boolean isLoadingMore = false;
    boolean hasLoaded = false;
    /**
     * Starting at 2, the first end-of-list attempt makes it 3, shows the toast and resets it to 0.
     * After that, every second attempt shows the toast.
     */
    private int pageCount = 2;

    private int pageNo = 1;
    private final String pageSize = "20";
    List<SaidVoteData> voteList;
    SaidVoteAdapter voteAdapter;
    LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saidvote_a);
        //状态栏的颜色
        setNotifyWindowColor(R.color.main_background_color);

        listView = (ListView) findViewById(R.id.activity_listview);

        refreshLayout = (RefreshLayout) findViewById(R.id.said_vote_pull_refresh_layout);
        refreshLayout.setViewFooter(getContext(), listView, 2);
        //初始化下拉刷新时的颜色
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.text_blue_color)
                , getResources().getColor(R.color.text_red_color)
                , getResources().getColor(R.color.text_orange_color)
                , getResources().getColor(R.color.text_f_blue_color));
        refreshLayout.setOnRefreshListener(this);//添加下拉刷新的监听事件
        refreshLayout.setOnLoadListener(this);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_layout);
        ImageView imageView = (ImageView) findViewById(R.id.iv_loading);
        // Glide plays the ico_loading GIF in iv_loading and caches the transformed result on disk.
        Glide.with(
                getContext()).load(R.drawable.ico_loading).asGif().diskCacheStrategy(
                DiskCacheStrategy.RESULT).into(imageView);

        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //初始化适配器
        voteList = new ArrayList<>();
        voteAdapter = new SaidVoteAdapter(this);
        listView.setAdapter(voteAdapter);
        // Reset before the first request so a static value left by another instance is not sent.
        loadStart = "0";
        loadVotes("0");
    }

    /**
     * 处理加载投票详细页回来的数据
     */
    final void handleLoadResult(final String status2) {
        if (voteList != null && voteList.size() > 0) {
            // With items present, status2 is shown only when it equals 暂无数据. With no items, the
            // loading layout is hidden and any status is shown.
            if ("暂无数据".equals(status2)) {
                MyToasts.showAfterNetS(getContext(), status2);
            }
            hasLoaded = true;
        } else {
            emptyLayout.setVisibility(View.GONE);
            MyToasts.showAfterNetS(getContext(), status2);
        }
    }

    /**
     * 加载详细
     */
    private void loadVotes(String ids) {
        // When offline, the active indicator is stopped and the loading layout hidden, since no
        // callback will come.
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.get_data_fail),
                    Toast.LENGTH_SHORT).show();
            finishRefresh();
            emptyLayout.setVisibility(View.GONE);
        } else {
            // Requests pageSize items from loadStart, with "0" fixed as the second argument.
            Retrofit.dataService().getSaidVote(loadStart, "0", pageSize,
                    new SaidVoteListCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清空引用
        voteList = null;
        voteAdapter = null;
        refreshLayout.removeSource();
        refreshLayout.destroyDrawingCache();
        listView.destroyDrawingCache();
        // Asks for a garbage collection after the references above are cleared. The runtime may
        // ignore the request.
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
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

    @Override
    public void onRefresh() {
        // Clears the start and hasLoaded so the refresh begins again from the first page.
        loadStart = "0";
        hasLoaded = false;
        //  清空之前的值
        voteList = null;
        voteList = new ArrayList<>();
        loadVotes("0");
    }

    /**
     * 刷新结束
     */
    public void finishRefresh() {
        // isLoadingMore, set in onLoad, says the footer loader is active. Otherwise the
        // pull-to-refresh spinner is stopped.
        if (isLoadingMore) {
            isLoadingMore = false;
            refreshLayout.setLoading(false);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoad() {
        // Fetches only while hasLoaded is false, using the same loadStart that a refresh sends.
        if (!hasLoaded) {
            isLoadingMore = true;
            hasLoaded = false;
            loadVotes("0");
        } else {
            refreshLayout.setLoading(false);
            pageCount++;
            if (pageCount > 1) {
                pageCount = 0;
                Toast.makeText(getContext(), getString(R.string.last_load), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Empty and without super, so no state is saved for recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }
}
