/*
 * Shows a ListView of AllArticleData with swipe-to-refresh, a load-more footer and a first-load
 * spinner. onCreate wires the adapter, refresh colours, the animated footer and the spinner, then
 * calls loadData with lastId "0". loadData checks connectivity and hands an AllArticlesCallback to
 * the data service. The flags isRefreshing and isLoadingMore tell hideLoading which indicator to
 * take down, and showLoadFailure chooses between keeping the current list and showing a failure
 * toast. The scroll listener and the callback are both built with this activity, which lets them
 * reach its fields and methods.
 */
package com.zennoza.gold.b1008union.ui;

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
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1008union.data.AllArticleData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CjlmAllArticlesA extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    private LinearLayout loadingLayout;
    private SwipeRefreshLayout refreshLayout;
    ListView listView;
    AllArticlesAdapter adapter;
    LayoutInflater inflater;
    private View footerView;

    List<AllArticleData> articles;

    boolean isRefreshing = false;
    boolean isLoadingMore = false;
    /**
     * Cleared by onRefresh and onResume, and set only by showLoadFailure when a failed request
     * leaves earlier articles on screen.
     */
    boolean hasData = false;
    int page = 2;
    /**
     * Passed to getAllArticles with each request; onCreate and onRefresh both set it back to "0"
     * before loading.
     */
    String lastId = "0";//默认重载数据时
    int pageSize = 20;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_cjlm_all_article_a);
        setNotifyWindowColor(R.color.c_cjlm_m0);

        articles = new ArrayList<>();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        listView = (ListView) findViewById(R.id.lv_expandable);
        adapter = new AllArticlesAdapter(this);
        listView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.refresh_scheme1),
                getResources().getColor(R.color.tab_title_normal),
                getResources().getColor(R.color.tab_title_highlight),
                getResources().getColor(R.color.refresh_scheme4));
        refreshLayout.setOnRefreshListener(this);


        // footerView 让refreshLayout 出现load more字样
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_loadmore, null, false);
        ImageView footerImage = (ImageView) footerView.findViewById(R.id.iv_loadmore);
        // asGif plays the animated drawable, and DiskCacheStrategy.RESULT caches the decoded
        // result rather than the source.
        Glide.with(getContext())
                .load(Integer.valueOf(R.drawable.loadmore_gif))
                .asGif().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                .into(footerImage);


        //第一次进入load进度圈
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        //加载一个loading动图
        ImageView loadingImage = (ImageView) findViewById(R.id.iv_loadmore);
        Glide.with(getContext())
                .load(Integer.valueOf(R.drawable.loading_gif))
                .asGif().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                .into(loadingImage);

        //listView的滚动监听
        listView.setOnScrollListener(new AllArticlesScrollListener(this));

        lastId = "0";
        loadData();

    }


    /**
     * With no connection it toasts and calls hideLoading at once, so the spinner and the indicator
     * chosen by the flags are dismissed; otherwise the request is handed off and the callback
     * deals with the reply.
     */
    final void loadData() {
        //优先检查网络连接
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_net), Toast.LENGTH_SHORT).show();
            hideLoading();
        } else {
            Retrofit.dataService().getAllArticles(lastId, new AllArticlesCallback(this));
        }
    }

    /**
     * 显示悬浮加载条
     */
    public void showFooter() {
        // Guards against a call before onCreate has assigned both views.
        if (listView!=null && footerView!=null) {
            listView.addFooterView(footerView);
        }
    }

    public void hideFooter() {
        if (listView!=null && footerView!=null) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * Always hides the first-load spinner, then closes exactly one indicator: the footer if a
     * load-more was running, otherwise the swipe spinner. Example: with isLoadingMore true, the
     * footer is removed and isRefreshing keeps its value.
     */
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        if (isLoadingMore) {
            isLoadingMore = false;
            hideFooter();
        } else {
            isRefreshing = false;
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * If at least one article is already listed, they are kept and hasData is set; if the list is
     * null or empty, msg is shown in a network-failure toast.
     */
    final void showLoadFailure(String msg) {
        if (articles!=null && articles.size()>0) {
            hasData = true;
        } else {
            MyToasts.showAfterNetFail(getContext(), msg);
        }
    }

    /**
     * articles and adapter are set to null here, and showLoadFailure already treats a null list as
     * empty.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        articles = null;
        adapter = null;
        refreshLayout.destroyDrawingCache();
        listView.destroyDrawingCache();
    }

    /**
     * super is not called, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The toolbar's home item closes the activity; every other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so Umeng sees each foreground session
        // begin and end.
        MobclickAgent.onPause(this);
    }

    /**
     * A swipe restarts from lastId "0" with isRefreshing set, so hideLoading later stops the swipe
     * spinner and not the footer.
     */
    @Override
    public void onRefresh() {
        hasData = false;
        lastId = "0";
        isRefreshing = true;
        loadData();
    }

    /**
     * Clears all three flags each time the activity comes back. A request still in flight then
     * finishes with isLoadingMore false, so hideLoading stops the swipe spinner.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        hasData = false;
        isLoadingMore = false;
        isRefreshing = false;
    }
}
