/*
 * Shows an author's profile above a list of that author's followed topics, with a toolbar that
 * fades in as the list scrolls. onCreate binds the views, reads the author id from the Intent,
 * attaches the adapter, requests the profile and then sets the scroll listener. loadTopics
 * requests topic pages through getFollowTopic using lastId, the given type and a fixed page size
 * of 20. Both requests show the progress bar first and are skipped with a toast when there is no
 * network. The adapter, scroll listener, handler and callbacks are each handed this activity.
 */
package com.zennoza.gold.b1007author.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1004topic.data.TopicItemData;
import com.zennoza.gold.b1005myslef.data.FollowTopicData;
import com.zennoza.gold.b1007author.data.AuthorInfoData;
import com.zennoza.gold.b1007author.data.B1007Const;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class B1007AuthorInfoA extends BaseActivity implements LoadDataListener {
    private Toolbar toolbar;
    private TextView titleView;
    /**
     * Threshold in dp that updateToolbar compares with the list's scroll offset after converting
     * it from pixels.
     */
    private int minHeight = 56;//dip
    /**
     * Cover placeholder drawables; the first two entries are the same drawable.
     */
    int[] iconIds;
    String title = "";
    private String pendingTitle = "";
    private ProgressBar progressBar;
    private ListView listView;
    AuthorTopicAdapter adapter;
    AuthorInfoData authorInfo;
    List<FollowTopicData> followTopics;
    LayoutInflater inflater;
    private InputFilter[] filters;
    boolean refreshing;
    boolean loaded;
    boolean loadingMore;
    String authorId;
    /**
     * Paging cursor that loadTopics sends to getFollowTopic; it starts at "0".
     */
    String lastId = "0";
    int offset = 0;

    /**
     * The page size is sent to the service as text.
     */
    private final String pageSize = "20";
    Handler handler;

    public B1007AuthorInfoA() {
        iconIds = new int[]{
                R.drawable.b1007_cover_placeholder1,
                R.drawable.b1007_cover_placeholder1,
                R.drawable.b1007_cover_placeholder2, R.drawable.b1007_cover_placeholder3
        };
        // The handler is built in the constructor, so it exists before onCreate runs.
        handler = new UpdateHandler(this);


    }

    /**
     * Copies a followed topic into a TopicItemData. Shared fields carry over, and the rest get
     * fixed values: columnId "2", goodStatus and countPage "0", and userTitle and refuse empty.
     */
    TopicItemData convertToTopicItem(FollowTopicData topic) {
        TopicItemData topicItem = new TopicItemData();
        topicItem.id = topic.id;
        topicItem.topicId = topic.topicId;
        topicItem.authorId = topic.authorid;
        topicItem.author = topic.author;
        topicItem.title = topic.title;
        topicItem.content = topic.content;
        topicItem.addTime = topic.addTime;
        topicItem.status = topic.status;
        topicItem.cover = topic.cover;
        topicItem.good = topic.good;
        topicItem.columnName = topic.columnName;
        topicItem.columnId = "2";
        topicItem.image = topic.image;
        topicItem.userTitle = "";
        topicItem.goodStatus = "0";
        topicItem.tag = topic.tag;
        topicItem.countPage = "0";
        topicItem.refuse = "";
        topicItem.questionCount = topic.questionCount;
        topicItem.commentCount = topic.commentCount;

        return topicItem;
    }

    /**
     * Requests a page of the author's followed topics after lastId, passing type through as given.
     * With no network it only shows a toast and does not touch the progress bar.
     */
    void loadTopics(String type) {
        Context context = getContext();
        if (!Nettools.isNetworkConnected(context)) {
            Toast.makeText(context, getString(R.string.net_unavailable), Toast.LENGTH_SHORT).show();
        } else {
            onPreExecute();

            Retrofit.dataService().getFollowTopic(authorId, lastId, type, pageSize, new FollowTopicCallback(this));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1007_author_info_a);
        setNotifyWindowColor(R.color.status_bar_common);
        toolbar = (Toolbar) findViewById(R.id.b1007_toolbar);

        titleView = (TextView) findViewById(R.id.b1007_title);

        progressBar = (ProgressBar) findViewById(R.id.b1007_progress);

        // Hide the progress bar until a request starts.
        onPostExecute();

        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, and the value is sent to the service
        // unchanged.
        authorId = intent.getStringExtra(B1007Const.TOPIC_AUTHOR_ID);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        authorInfo = new AuthorInfoData();
        // A single length filter that caps input at 100 characters (50 * 2).
        filters = new InputFilter[1];
        final int max = 50 * 2;
        filters[0] = new InputFilter.LengthFilter(max);

        followTopics = new ArrayList<>();

        adapter = new AuthorTopicAdapter(this);
        listView = (ListView) findViewById(R.id.b1007_list);
        listView.setAdapter(adapter);
        loaded = false;
        // onCreate requests only the profile; topics arrive through loadTopics.
        loadAuthorInfo();
        listView.setOnScrollListener(new ScrollListener(this));
    }

    private void loadAuthorInfo() {
        Context context = getContext();
        if (!Nettools.isNetworkConnected(context)) {
            Toast.makeText(context, getString(R.string.net_unavailable), Toast.LENGTH_SHORT).show();
        } else {
            onPreExecute();
            Retrofit.dataService().getAuthorInfo(authorId, new AuthorInfoCallback(this));
        }
    }

    /**
     * Not calling super also skips saving the view hierarchy state, so a recreated screen rebuilds
     * from the Intent alone.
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

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Releases the topic list, the adapter and the list's drawing cache after super.onDestroy,
     * then asks the VM to collect.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        followTopics = null;

        adapter = null;

        listView.destroyDrawingCache();
        System.gc();
    }

    /**
     * Sets the toolbar colour and title from the scroll offset in dp. Below minHeight (56), the
     * colour 0x212025 has alpha 0, so the toolbar is transparent and the title is cleared. From 56
     * to 125 the alpha is y_dp * 2: 100 dp gives alpha 200 and a text size of about 16.7. At 125
     * it gives 250, so the 0xff cap is never reached. From 126 on, the colour is opaque and the
     * text size is 22.
     */
    final void updateToolbar() {
        int y = getScrollY();
        int y_dp = DensityUtil.px2dip(getContext(), y);


        if (y_dp < minHeight) {
            toolbar.setBackgroundColor(0x212025);
            titleView.setText("");
        } else if (y_dp < 126) {
            int flatAlpha = y_dp * 2;
            int alpha = Math.min(flatAlpha, 0xff);

            toolbar.setBackgroundColor(Color.argb(alpha, 33, 32, 37));

            titleView.setTextSize(y_dp / 6f);
            titleView.setText(title);
        } else {
            toolbar.setBackgroundColor(0xff212025);

            titleView.setTextSize(22);
            titleView.setText(title);
        }
    }

    /**
     * Estimates the scroll offset in pixels as the first visible position times the first child's
     * height, plus how far that child sits above the top. Rows are taken to share that height:
     * position 3, height 200 and top -50 give 650. An empty list gives 0.
     */
    public int getScrollY() {
        View c = listView.getChildAt(0); //this is the first visible row
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = -c.getTop();

        return firstVisiblePosition * c.getHeight() + top;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * These LoadDataListener hooks show and hide the shared progress bar.
     */
    @Override
    public void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Reports the pause to Umeng analytics; it pairs with the call in onResume.
     */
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
