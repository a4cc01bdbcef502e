/*
 * Builds the topic screen: a header of six hot-topic tiles over a list of topics, inside a
 * swipe-to-refresh layout. onCreate binds the views, sizes the tile area and the list from the
 * screen dimensions, and then requests the topic types. Pull-to-refresh requests them again unless
 * isRefreshing is set. Network calls go through Retrofit.dataService() with callbacks that are
 * given this activity, and each call first checks connectivity and shows a toast instead when
 * offline. A tile tap maps to an index that openTopic turns into a topic type before it launches
 * B1004TopicListA.
 */
package com.zennoza.gold.b1000tab.ui;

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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.ScreenUtils;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.widget.MLinearLayout;
import com.zennoza.gold.b1004topic.data.TopicItemData;
import com.zennoza.gold.b1004topic.data.TopicTypeData;
import com.zennoza.gold.b1004topic.ui.B1004TopicListA;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class Tab04TopicA extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * When true, a pull-to-refresh only stops the spinner and starts no request.
     */
    boolean isRefreshing;
    /**
     * Topic types read by openTopic; when the list is null or empty, tile taps do nothing.
     */
    List<TopicTypeData> topicTypes;
    List<TopicItemData> topicItems;
    TopicAdapter topicAdapter;
    SwipeRefreshLayout refreshLayout;
    LayoutInflater inflater;
    LinearLayout.LayoutParams listParams;
    int listHeight;
    ListView topicList;
    private MLinearLayout hotLayout;
    private TextView topicTextA;
    private TextView topicTextB;
    private TextView topicTextC;
    ScrollView pageScroll;
    private MLinearLayout tabLayout0;
    private MLinearLayout tabLayout1;
    private MLinearLayout tabLayout2;
    private MLinearLayout tabLayout3;
    private MLinearLayout tabLayout4;
    private MLinearLayout tabLayout5;
    private LinearLayout bottomLayout;
    private TextView tabLabel0;
    private TextView tabLabel1;
    private TextView tabLabel2;
    private TextView tabLabel3;
    private TextView tabLabel4;
    private TextView tabLabel5;
    private TextView tabSubLabel0;
    private TextView tabSubLabel1;
    private TextView tabSubLabel2;
    /**
     * The slots start null and are filled by initViews from the matching entries of tabLayoutIds.
     */
    private MLinearLayout[] tabLayouts = { tabLayout0, tabLayout1, tabLayout2, tabLayout3, tabLayout4, tabLayout5 };
    private int[] tabLayoutIds = {
        R.id.b1004_topic_hot_layout0, R.id.b1004_topic_hot_layout1, R.id.b1004_topic_hot_layout2                                                //外汇
        , R.id.b1004_topic_hot_layout3 //股票
            , R.id.b1004_topic_hot_layout4  //期货
            , R.id.b1004_topic_hot_layout5};  //原油
    /**
     * Filled in initViews from tabLabelIds, index by index.
     */
    TextView[] tabLabels = { tabLabel0, tabLabel1, tabLabel2, tabLabel3, tabLabel4, tabLabel5 };
    private int[] tabLabelIds = {
        R.id.b1004_topic_hot_label0, R.id.b1004_topic_hot_label1, R.id.b1004_topic_hot_label2                                                //外汇
        , R.id.b1004_topic_hot_label3  //股票
            , R.id.b1004_topic_hot_label4   //期货
            , R.id.b1004_topic_hot_label5}; //原油
    private int[] tabSubLabelIds = {
        R.id.b1004_topic_hot_sublabel0, R.id.b1004_topic_hot_sublabel1, R.id.b1004_topic_hot_sublabel2
        , R.id.b1004_topic_hot_sublabel3, R.id.b1004_topic_hot_sublabel4                                                //期货
            , R.id.b1004_topic_hot_sublabel5};   //原油
    /**
     * Filled in initViews from tabSubLabelIds; all six slots are overwritten there.
     */
    TextView[] tabSubLabels = { tabSubLabel0, tabSubLabel1, tabSubLabel2, topicTextA, topicTextB, topicTextC };
    /**
     * Six names, one per tile, in the same order as the id arrays.
     */
    private String[] tabNames = {"今日热门", "综合", "外汇", "股票", "期货", "原油"};

    /**
     * Static variant of the reflective status bar lookup; it returns -1 when any step of the
     * lookup throws.
     */
    public static int getStatusBarHeight(Context mContext) {
        Class<?> c = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
        int x = 0, sbar = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = mContext.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbar;
    }

    private void initViews() {
        hotLayout = (MLinearLayout) findViewById(R.id.b1004_topic_hot_layout);
        hotLayout.setOnClickListener(new HeaderClickListener(this));
        pageScroll = (ScrollView) findViewById(R.id.b1004_topic_page_scrollview);
        bottomLayout = (LinearLayout) findViewById(R.id.b1004_topic_bottom_layout);
        // The bound 6 equals the length of each id array, so every tile, label and sub-label slot
        // is assigned.
        for (int i = 0; i < 6; i++) {
            tabLayouts[i] = ((MLinearLayout) findViewById(tabLayoutIds[i]));
            tabLabels[i] = ((TextView) findViewById(tabLabelIds[i]));
            tabSubLabels[i] = ((TextView) findViewById(tabSubLabelIds[i]));
        }
        topicAdapter = new TopicAdapter(this);
        topicList = ((ListView) findViewById(R.id.topic_list));
        topicList.setAdapter(topicAdapter);
    }

    private void openTopic(int index) {
        // If no types have loaded yet, or the response was empty, the tap is ignored.
        if (topicTypes == null || topicTypes.size() < 1) {
            return;
        }
        final int typeCount = topicTypes.size();
        Intent topic = new Intent(getContext(), B1004TopicListA.class);
        String topicTypeName;
        String topicTypeId = "0";
        if (topicTypes != null) {
            // 类型不足 5 个时按末尾对齐取下标
            if (typeCount < 5) {
                // With 3 types, index 4 becomes 2, and index 1 becomes -1, which is then clamped
                // to 0.
                index = index + typeCount - 5;
                if (index < 0) {
                    index = 0;
                }
            }
            // Clamps to the last type: with 3 types, index 5 first shifts to 3 and then clamps to
            // 2; with 7 types, index 5 is used unchanged.
            if (index >= typeCount) {
                index = typeCount - 1;
            }
            topicTypeName = topicTypes.get(index).name;
            topicTypeId = topicTypes.get(index).id;
        } else {
            topicTypeName = tabNames[index];
        }
        // The chosen type's id and name are handed to the list screen as extras.
        topic.putExtra("topic_type", topicTypeId);
        topic.putExtra("type_name", topicTypeName);
        startActivity(topic);
    }

    final void requestParseTopic(final String provinceCode, final String cityCode, int count, final String
        topicId, final ImageView view, final android.widget.TextView textView) {
        // When offline, the call ends after a toast and makes no request.
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string
                .no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the province and city codes reach the request; count is passed to the callback.
        Retrofit.dataService().getParseTopic(
            provinceCode, cityCode, new TopicParseCallback(this, count));
    }

    private void adjustLayoutHeights() {
        final int contentHeight = ScreenUtils.getScreenHeight(getContext());
        final int screenW = ScreenUtils.getScreenWidth(getContext());
        // The hot tile height is 52% of the screen width in integer math, so a width of 1080 gives
        // 561.
        final int hotHeight = screenW * 52 / 100;
        // 屏幕高度减去状态栏及固定栏高度
        listHeight = contentHeight - getStatusBarHeight(getContext())
            - DensityUtil.dip2px(getContext(), 54)
                - DensityUtil.dip2px(getContext(), 58)
                - DensityUtil.dip2px(getContext(), 32);
        // Relies on initViews having already bound tabLayouts[0], bottomLayout and topicList.
        LinearLayout.LayoutParams hotParams = (LinearLayout.LayoutParams) tabLayouts[0].getLayoutParams
            ();
        hotParams.height = hotHeight;
        tabLayouts[0].setLayoutParams(hotParams);
        LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        // The bottom area gets what the hot tile leaves: 1416 - 561 = 855 in the example above.
        topLayoutParams.height = listHeight - hotHeight;
        bottomLayout.setLayoutParams(topLayoutParams);
        listParams = (LinearLayout.LayoutParams) topicList.getLayoutParams();
        listParams.height = listHeight;
        topicList.setLayoutParams(listParams);
    }

    private void loadTopicTypes() {
        // No network: a toast and the spinner stopped, with no request.
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_network_connection), Toast.LENGTH_SHORT)
                .show();
            refreshLayout.setRefreshing(false);
            return;
        }
        Retrofit.dataService().getTopicType(new TopicTypeCallback(this));
    }

    final void loadTopicItems() {
        // Unlike loadTopicTypes, the offline path here leaves the refresh spinner untouched.
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_network_connection), Toast
                .LENGTH_SHORT).show();
            return;
        }
        Retrofit.dataService().getTopicItem(new TopicItemCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Back navigation is handed to the hosting parent activity.
        getParent().onBackPressed();
    }

    public void onClick(final View view) {
        // Each tile id maps to its position, 0 to 5, and openTopic decides which type that index
        // selects.
        switch (view.getId()) {
            case R.id.b1004_topic_hot_layout0:
                openTopic(0);
                break;
            case R.id.b1004_topic_hot_layout1:
                openTopic(1);
                break;
            case R.id.b1004_topic_hot_layout3:
                openTopic(3);
                break;
            case R.id.b1004_topic_hot_layout5:
                openTopic(5);
                break;
            case R.id.b1004_topic_hot_layout2:
                openTopic(2);
                break;
            case R.id.b1004_topic_hot_layout4:
                openTopic(4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab04_topic);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // All four scheme colours come from the same resource, so the spinner shows a single
        // colour.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.tab04_topic_refresh),
            getResources().getColor(R.color.tab04_topic_refresh),
            getResources().getColor(R.color.tab04_topic_refresh),
            getResources().getColor(R.color.tab04_topic_refresh));

        refreshLayout.setRefreshing(false);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The order matters: adjustLayoutHeights reads the views that initViews binds, and the
        // first type request comes after the layout is sized.
        initViews();
        adjustLayoutHeights();
        loadTopicTypes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the lists lets the loaded data be released along with the activity.
        topicTypes = null;
        topicItems = null;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home (up) action finishes the screen and reports the item as handled.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
        if (isRefreshing) {
            refreshLayout.setRefreshing(false);
        } else {
            loadTopicTypes();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
