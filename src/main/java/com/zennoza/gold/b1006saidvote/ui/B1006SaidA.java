/*
 * Lists the opinions under one topic, with pull-to-refresh and load-more paging. The topic arrives
 * as a SaidVoteData intent extra, and its oId selects the opinions fetched by getSaid with a
 * pageSize of 10, handled by SaidListCallback. onResume and onRefresh both reset the list and
 * request from start "0". hasLoaded, set by handleLoadResult once items exist, tells onLoad
 * whether to fetch more or only report the end.
 */
package com.zennoza.gold.b1006saidvote.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.view.RefreshLayout;
import com.zennoza.gold.a0000.widget.MLinearLayout;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.b1006saidvote.data.B1006Const;
import com.zennoza.gold.b1006saidvote.data.SaidData;
import com.zennoza.gold.b1006saidvote.data.SaidVoteData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 畅所欲言页面
 */
public class B1006SaidA extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private RefreshLayout refreshLayout;
    private ListView listView;
    private boolean isLoadingMore = false;
    boolean hasLoaded = false;
    /**
     * Starting at 2, the first end-of-list attempt raises it to 3, which resets it to 0 and shows
     * the toast. After that the toast appears on every second attempt (1, then 2, which resets to
     * 0).
     */
    private int loadCount = 2;

    private int pageNo = 1;
    private final String pageSize = "10";
    /**
     * Static, so the value is shared by every instance of this activity. onResume and onRefresh
     * reset it to "0".
     */
    public static String pageStart = "0";
    /**
     * Not reassigned within this class. onLoad passes it as the start value.
     */
    public static String loadStart = "0";
    List<SaidData> saidList;
    SaidAdapter saidAdapter;
    LayoutInflater inflater;

    private String voteId, voteType, voteStatus, voteAddTime, userId;
    String voteOid, voteTitle, voteContent, voteImage, voteAttend;
    private SaidVoteData voteData;

    /**
     * Eight icons whose alternates sit at the same index in altIconIds, so both arrays must stay
     * in the same order.
     */
    int[] iconIds = new int[]{
            R.drawable.ci_jc,
            R.drawable.ci_cl,
            R.drawable.ci_xk,
            R.drawable.ci_zx,
            R.drawable.ci_zy,
            R.drawable.ci_wh,
            R.drawable.ci_tg,
            R.drawable.ci_jh
    };

    int[] altIconIds = new int[]{
            R.drawable.ci_jc_alt,
            R.drawable.ci_cl_alt,
            R.drawable.ci_xk_alt,
            R.drawable.ci_zx_alt,
            R.drawable.ci_zy_alt,
            R.drawable.ci_wh_alt,
            R.drawable.ci_tg_alt,
            R.drawable.ci_jh_alt,
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.said_a);
        //状态栏的颜色
        setNotifyWindowColor(R.color.main_background_color);
        listView = (ListView) findViewById(R.id.activity_listview);

        refreshLayout = (RefreshLayout) findViewById(R.id.said_pull_refresh_layout);
        refreshLayout.setViewFooter(getContext(), listView, 2);
        //初始化下拉刷新时的颜色
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.text_blue_color)
                , getResources().getColor(R.color.text_red_color)
                , getResources().getColor(R.color.text_orange_color)
                , getResources().getColor(R.color.text_f_blue_color));

        refreshLayout.setOnRefreshListener(this);//添加下拉刷新的监听事件
        refreshLayout.setOnLoadListener(this);
        // Must run before any fetch, since loadSaid sends voteOid taken from the intent extra.
        loadVoteData();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //初始化适配器
        initAdapter();

        //设置
        MLinearLayout settingsBtn = (MLinearLayout) findViewById(R.id.said_settings_layout);
        settingsBtn.setOnClickListener(new SaidSettingsClickListener(this));

        //发表观点
        MLinearLayout publishBtn = (MLinearLayout) findViewById(R.id.ll_publish_opinion_btn);
        publishBtn.setOnClickListener(new SaidPublishClickListener(this));

    }

    /**
     * 处理加载投票详细页回来的数据
     */
    final void handleLoadResult(final String status2) {
        // A non-empty list marks the data as loaded, so later onLoad calls only end the footer. An
        // empty list shows status2 as a toast and leaves hasLoaded unchanged.
        if (saidList != null && saidList.size() > 0) {
            hasLoaded = true;
        } else {
            MyToasts.showAfterNetS(getContext(), status2);
        }
    }

    /**
     * 加载详细
     */
    private void loadSaid(String pageStart, String ids) {
        // When offline, finishRefresh stops whichever indicator is running, since no callback will
        // arrive.
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.get_data_fail),
                    Toast.LENGTH_SHORT).show();
            finishRefresh();
        } else {
            // The parameter pageStart shadows the static field of the same name. Every caller in
            // this class passes "0" for ids.
            Retrofit.dataService().getSaid(voteOid, pageStart, ids, pageSize,
                    new SaidListCallback(this));
        }
    }

    /**
     * 顶、踩观点
     */
    final void loadSaidParse(final String id, final String type, final String flag,
                             final int position, final ImageView imagView) {
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
        } else {
            // The flag, position and ImageView go to SaidParseCallback with this activity. userId
            // is the value read at the last onResume.
            Retrofit.dataService().getSaidParse(id, userId, type, new SaidParseCallback (B1006SaidA.this,
                    imagView, position, flag));
        }
    }

    private void loadVoteData() {
        // getSerializableExtra returns null when the extra is missing, and the next line would
        // then throw. The starter must put a SaidVoteData under TOPIC_ITEM_DATA.
        voteData = (SaidVoteData) getIntent().getSerializableExtra(B1006Const.TOPIC_ITEM_DATA);
        voteId = voteData.id;
        voteOid = voteData.oId;
        voteType = voteData.type;
        voteTitle = voteData.title;
        voteContent = voteData.content;
        voteImage = voteData.image;
        voteStatus = voteData.status;
        voteAddTime = voteData.addTime;
        voteAttend = voteData.attend;
    }

    private void initAdapter() {
        saidList = new ArrayList<>();
        saidAdapter = new SaidAdapter(this);
        listView.setAdapter(saidAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清空引用
        saidList = null;
        saidAdapter = null;
        refreshLayout.removeSource();
        refreshLayout.destroyDrawingCache();
        listView.destroyDrawingCache();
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
        userId = UserStateConfig.getUserId(getContext());
        // Runs on every return to the screen, including right after onCreate. It discards the list
        // and requests from "0" with a freshly read userId.
        hasLoaded = false;
        pageStart = "0";
        //  清空之前的值
        saidList = null;
        saidList = new ArrayList<>();
        loadSaid(pageStart, "0");
    }

    @Override
    public void onRefresh() {
        hasLoaded = false;
        pageStart = "0";
        //  清空之前的值
        saidList = null;
        saidList = new ArrayList<>();
        loadSaid(pageStart, "0");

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
        // More is fetched only while hasLoaded is false. Once handleLoadResult has seen items,
        // later attempts just close the footer and may show the last_load toast.
        if (!hasLoaded) {
            isLoadingMore = true;
            hasLoaded = false;
            loadSaid(loadStart, "0");
        } else {
            refreshLayout.setLoading(false);
            loadCount++;
            if (loadCount > 1) {
                loadCount = 0;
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
