/*
 * Shows the paged news list of one subscription column. onCreate reads the column's fields from
 * extras and builds a column id to look up whether the user follows it. It then requests the news
 * count, requests column details when the notice or image is missing, and loads page 1. A swipe
 * refresh reloads page 1. stopRefreshing ends either the swipe spinner or the footer loader,
 * depending on loadingMore. The scroll listener, adapter and callbacks are all handed this
 * activity and share pageIndex, loadingMore, hasData, newsList and adapter. The scroll offset from
 * getScrollOffset drives the toolbar fade in updateToolbarAlpha.
 */
package com.zennoza.gold.b1003subscribe.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1003subscribe.data.ColumnNewsData;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class B1003SubscribeSpecialA extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    private Toolbar toolbar;

    private TextView titleView;

    /**
     * These start as plain numbers and are replaced in onCreate with DensityUtil.dip2px results.
     * After onCreate, fadeDistance equals fadeStartOffset.
     */
    private int minOffset = 56;
    private int maxOffset = 126;
    private int fadeStartOffset = 6;
    private float fadeDistance = 6;

    private View footerView;

    LayoutInflater inflater;
    private SwipeRefreshLayout refreshLayout;

    ListView listView;
    List<ColumnNewsData> newsList;
    ColumnNewsAdapter adapter;


    boolean isFollowing;
    private String pageName;
    String columnTitle;
    String columnNotice;
    String keywordId;
    String parentId;
    String columnId;
    String columnImageUrl;

    /**
     * loadingMore decides which indicator stopRefreshing dismisses. hasData is set by
     * checkDataAfterLoad and cleared by onRefresh and onResume.
     */
    boolean loadingMore = false;
    boolean hasData = false;

    /**
     * Marks hasData when the list holds at least one item; otherwise it shows a failure toast with
     * the given error. It never sets hasData back to false.
     */
    final void checkDataAfterLoad(String error) {
        if (newsList != null && newsList.size() > 0) {
            hasData = true;
        } else {
            MyToasts.showAfterNetFail(getContext(), error);
        }

    }

    TextView headerTitleView;
    int initialPage = 2;
    String newsOffset = "0";
    String newsLimit = "0";
    /**
     * This is the page number sent with each list request, and page 1 is the first. pageSize is
     * how many items are asked for per request.
     */
    int pageIndex = 1;
    private final int pageSize = 10;

    /**
     * Without a network it calls stopRefreshing so the active spinner or footer does not stay up.
     * onCreate and onRefresh pass keywordId here, not the padded columnId.
     */
    final void loadColumnNews(String parentId, String id) {

        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_network_connect_string), Toast.LENGTH_SHORT).show();
            stopRefreshing();
        } else {

            Retrofit.dataService().getColumnNewsList(pageIndex, parentId, id, pageSize, new NewsListCallback(this));

        }

    }

    /**
     * Converts the pixel scroll offset to dp; the local named newsCount holds that dp value. Below
     * 76 the color 0x212025 has zero alpha, so the toolbar is transparent and the title is blank.
     * From 76 to 201 the alpha is offset+52, for example 76→128 and 201→253, and the text size is
     * offset/8.3, about 9.2 to 24.2. From 202 on the toolbar is opaque and the text size is 24.
     */
    final void updateToolbarAlpha() {

        int newsCount = DensityUtil.px2dip(getContext(), getScrollOffset());

        if (newsCount < 76) {
            toolbar.setBackgroundColor(0x212025);
            titleView.setText("");
        } else if (newsCount < 202) {
            float alpha = (newsCount) / 8.3f;
            toolbar.setBackgroundColor(Color.argb(newsCount + 52, 0x21, 0x20, 0x25));
            titleView.setTextSize(alpha);
            titleView.setText(columnTitle);
        } else {
            toolbar.setBackgroundColor(0xFF212025);
            titleView.setTextSize(24);
            titleView.setText(columnTitle);
        }
    }

    private void loadColumnSinger() {


        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_network_connect_string), Toast.LENGTH_SHORT).show();
        } else {
            Retrofit.dataService().getColumnSingerItem(pageName, new SingerCallback(this));
        }
    }

    private void loadNewsCount() {


        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_network_connect_string), Toast.LENGTH_SHORT).show();
        } else {
            Retrofit.dataService().getColumnNewsListCount(pageName, new NewsCountCallback(this));
        }
    }


    Handler scrollHandler = new ScrollHandler(this);


    /**
     * Estimates the pixel scroll as the first visible position times the first child's height,
     * plus how far that child has scrolled above the top. For example, position 3, height 200 and
     * top -50 give 650. The estimate treats every row as that child's height, and it returns 0
     * when no child is laid out.
     */
    public int getScrollOffset() {
        int newsCount = 0;
        View newsView = listView.getChildAt(0);
        if (newsView != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            newsCount = -newsView.getTop() + (firstVisiblePosition * newsView.getHeight());
            newsView.destroyDrawingCache();
        }
        return newsCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_b_1020_column_title_activity);
        setNotifyWindowColor(R.color.gold_one_tab_title_color);

        Bundle columnBundle = getIntent().getExtras();

        // Bundle.getString with a default returns "" for an absent key, so these fields are not
        // null here.
        pageName = columnBundle.getString("column_page_name", "");
        columnTitle = columnBundle.getString("column_title_name", "");
        columnNotice = columnBundle.getString("column_title_notice", "");
        keywordId = columnBundle.getString("column_news_keyword_id", "");
        parentId = columnBundle.getString("column_parent_id", "");
        columnImageUrl = columnBundle.getString("column_image_url", "");

        // Left-pads keywordId with zeros to three digits and appends it to parentId. For example,
        // parent "12" with keyword "7" gives "12007", and with "45" gives "12045". Any other
        // length leaves columnId null.
        if (keywordId.length() == 1) {
            this.columnId = parentId + "00" + keywordId;
        } else if (keywordId.length() == 2) {
            this.columnId = parentId + "0" + keywordId;
        } else if (keywordId.length() == 3) {
            this.columnId = parentId + keywordId;
        }


        // When the user is not logged in, isFollowing keeps its default of false.
        if (UserStateConfig.islogin(getContext())) {

            if (UserStateConfig.isFollowColumn(getContext(), this.columnId)) {

                isFollowing = true;
            } else {
                isFollowing = false;
            }
        }

        headerTitleView = (TextView) findViewById(R.id.subscribe_special_title);
        newsList = new ArrayList<ColumnNewsData>();
        loadNewsCount();
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listView = (ListView) findViewById(R.id.column_news_list);

        adapter = new ColumnNewsAdapter(this);

        listView.setAdapter(adapter);

        // Column details are fetched only when the notice or image URL from the extras is empty.
        // Otherwise the extras are used, and the adapter is simply told to redraw.
        if ("".equals(columnNotice) || "".equals(columnImageUrl) || columnNotice == null || columnImageUrl == null) {
            loadColumnSinger();
        } else {

            if (getContext() != null && adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.subscribe_special_swipe_container);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.cyan),
                getResources().getColor(R.color.yellow), getResources().getColor(R.color.lime), getResources().getColor(R.color.red));


        refreshLayout.setOnRefreshListener(this);

        // The footer is inflated once with no parent, so showFooter and hideFooter can add and
        // remove the same view.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.x_listview_footer, null, false);

        ImageView xImg = (ImageView) footerView.findViewById(R.id.px_footer_xvrefreshview);


        // Plays the animated GIF resource in the footer's image view, with Glide caching the
        // transformed result on disk.
        Glide.with(getContext()).load(Integer.valueOf(R.drawable.quan_small)).asGif().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).into(xImg);

        pageIndex = 1;

        loadColumnNews(parentId, keywordId);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.column_header_title);
        // The fade thresholds are converted from dp to pixels for the current screen density.
        maxOffset = DensityUtil.dip2px(getContext(), 126);
        minOffset = DensityUtil.dip2px(getContext(), 56);

        fadeStartOffset = DensityUtil.dip2px(getContext(), 6);
        fadeDistance = fadeStartOffset;


        // The listener is given this activity so it can use getScrollOffset, updateToolbarAlpha
        // and the paging fields.
        listView.setOnScrollListener(new ScrollListener(B1003SubscribeSpecialA.this));

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the list and adapter references when the screen is destroyed.
        newsList = null;
        adapter = null;
        refreshLayout.destroyDrawingCache();
        listView.destroyDrawingCache();

    }


    public void showFooter() {
        listView.addFooterView(footerView);
    }


    /**
     * Any exception from removing the footer is ignored, so calling this when the footer is not
     * shown has no effect.
     */
    public void hideFooter() {
        try {
            listView.removeFooterView(footerView);
        } catch (Exception e) {
        }
    }


    /**
     * A load-more ends by clearing the flag and removing the footer. Any other load stops the
     * swipe spinner.
     */
    public void stopRefreshing() {

        if (loadingMore) {
            loadingMore = false;
            hideFooter();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onRefresh() {

        // A pull-to-refresh clears hasData and restarts paging at page 1 before reloading.
        hasData = false;
        pageIndex = 1;
        loadColumnNews(parentId, keywordId);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
        }
        return b;
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // hasData is cleared each time the screen returns to the foreground.
        hasData = false;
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
