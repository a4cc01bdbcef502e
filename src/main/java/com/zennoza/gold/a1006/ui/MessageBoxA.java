/*
 * Shows price-alert notices in an expandable list grouped by day, with pull-to-refresh, a loading
 * footer and a clear-all action. Every resume or pull-down calls loadAlerts with "0", which
 * empties the current data and sends a signed list request through ApiClient; any other id keeps
 * the rows and shows the footer spinner instead. groupAlerts turns the flat alertPrices list into
 * per-date alertGroups and expands every group, and updateFooter ends the refresh indicator.
 * Clearing goes through a confirmation dialog, and removeAllAlerts sends a signed remove request.
 */
package com.zennoza.gold.a1006.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.ApiClient;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.a0000.util.IntentHelper;
import com.zennoza.gold.market.data.AlertPrice2;
import com.zennoza.gold.market.data.AlertRecord;
import com.zennoza.gold.mxxxx.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>预警消息</b>
 * <ul>
 * <li>二级接洽：
 * <ul>
 * <li>{@link com.zennoza.gold.a1006.ui.AlertBoxA AlertBoxA}</li>
 * </ul>
 * </li>
 * </ul>
 *
 */
public class MessageBoxA extends BaseActivity implements OnRefreshListener {

    private ExpandableListView listView;
    /**
     * alertPrices holds the notices in server order and alertGroups their per-date form; both stay
     * null until data arrives, and loadAlerts("0") empties them in place rather than replacing
     * them.
     */
    List<AlertPrice2> alertPrices;
    List<AlertGroup> alertGroups;
    AlertGroupAdapter adapter;
    private LayoutInflater inflater;

    /**
     * Hidden at the start of every load.
     */
    LinearLayout clearAllLayout;

    // 加载中
    SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private TextView footerText;
    private View footerView;


    // handler
    private Handler handler = new UiHandler(this);

    @Override
    public void onResume() {
        super.onResume();

        // umeng statistics
		com.umeng.analytics.MobclickAgent.onResume(this);

        // "0" means a full reload, so returning to the screen always discards the shown rows and
        // fetches from the start.
        loadAlerts("0");
    }

    @Override
    public void onPause() {
        super.onPause();

        // umeng statistics
		com.umeng.analytics.MobclickAgent.onPause(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.catbox_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_alertbox:
                IntentHelper.startActivity(getContext(), AlertBoxA.class);
                return true;
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagebox);

        // 清除记录
        clearAllLayout = (LinearLayout)findViewById(R.id.clear_all_layout);

        // 初始化标题
        ((TextView)findViewById(R.id.tvw_mbx_title)).setText("预警消息");

        // 初始化ListView
        inflater = LayoutInflater.from(this);
        // Runs after setContentView so that findViewById can find the list and refresh views.
        initViews();

        // 清除所有
        clearAllLayout.setOnClickListener(new ClearClickListener(this));
    }

    /**
     * 确认清空所有
     */
    public void confirmClearAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示")
                .setMessage("您是否要清空所有预警消息？")
                .setCancelable(true)
                .setPositiveButton("确定", new ConfirmClearListener(this))
                .setNegativeButton("取消", new CancelClearListener(this));
        builder.show();
    }

    /**
     * 初始化 ListView
     */
    private void initViews() {
        // 刷新
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.base_orange),
                getResources().getColor(R.color.base_orange),
                getResources().getColor(R.color.base_orange),
                getResources().getColor(R.color.base_orange));

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.listview_footer, null, false);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar);
        // Both footer parts start hidden; showLoading and updateFooter switch between them later.
        footerText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);


        listView = (ExpandableListView) findViewById(R.id.lvw_catbox_list);
        // 添加Footer，但是footer只能在Adapter之前添加,在Adapter之后添加无效
        listView.addFooterView(footerView);
        adapter = new AlertGroupAdapter(this, getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AlertItemClickListener(this));
    }

    /**
     * 获取列表项数量
     * @return 分组与记录的总数
     */
    public int getItemCount() {
        // Counts one row per group plus one per record, e.g. two groups with 3 and 1 records give
        // 2 + 3 + 1 = 6; alertGroups must be non-null, so groupAlerts has to have run first.
        int cnt = 0;
        for(int i = 0; i < alertGroups.size(); i++) {
            cnt ++;
            for(int n = 0; n < alertGroups.get(i).records.size(); n++) {
                cnt ++;
            }
        }
        return cnt;
    }


    void loadAlerts(final String last_id){
        clearAllLayout.setVisibility(View.GONE);

        // Any id other than "0" counts as a continuation that keeps the current rows. For "0",
        // both lists are cleared and the adapter is notified so that old rows disappear before the
        // response arrives.
        if(!last_id.equals("0")) {
            // show loading
            showLoading();
        }
        else {
            if(alertPrices != null) {
                alertPrices.clear();
            }
            if(alertGroups != null) {
                alertGroups.clear();
            }
            adapter.notifyDataSetChanged();
        }
        String sign = ApiUtil.getSign(getContext());
        String appId = getPackageName();
        // Falls back to a fixed id when the package name is null or empty.
        if(appId == null || "".equals(appId)) {
            appId = "com.zennoza.gold";
        }
        String device = DeviceUtils.getDeviceId(getContext());

        // The second signature hashes the request fields in the order they are passed, with sign
        // appended; for a full reload this is md5("0" + appId + "android" + device + sign).
        String sign2 = ApiUtil.md5(last_id + appId + "android" + device + sign);
        ApiClient.getInstance().listAlertNotice("YOUR_APP_KEY",
                last_id,
                appId,
                "android",
                device,
                sign,
                sign2, new LoadAlertsCallback(this, last_id));
    }

    // 显示加载中
    private void showLoading() {
        footerText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    // 更新脚注
    final void updateFooter(String text, boolean isAll) {
        // Once everything is loaded, the footer is hidden and pulled up by its own height with
        // negative top padding so it takes no space; otherwise the padding is reset.
        if(isAll) {
            footerView.setVisibility(View.GONE);
            footerView.setPadding(0, -footerView.getHeight(), 0, 0);
        }
        else {
            footerView.setVisibility(View.VISIBLE);
            footerView.setPadding(0, 0, 0, 0);
        }
        // Each footer update also stops the pull-to-refresh indicator and swaps the spinner for
        // the text.
        swipeRefresh.setRefreshing(false);
        footerText.setText(text);
        footerText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        loadAlerts("0");
    }

    /**
     * 预警记录分组，归纳到alertGroups目标
     */
    final synchronized void groupAlerts() {
        // The existing list is cleared and reused rather than replaced. alertPrices must be
        // non-null at this point.
        if(alertGroups == null) {
            alertGroups = new ArrayList<AlertGroup>();
        }
        else {
            alertGroups.clear();
        }

        AlertGroup group = null;
        String curTime = null;
        for(int i = 0; i < alertPrices.size(); i++) {
            // Each timestamp needs a date, a space, then a time: part 0 becomes the group title
            // and part 1 the record's time.
            String[] mydatetime = alertPrices.get(i).timestamp.split(" ");
            // A new group starts whenever the date differs from the previous record's date, so
            // grouping relies on alertPrices being ordered by date; dates A, A, B, A produce three
            // groups: A with two records, B, then A again with one.
            if(curTime == null || !mydatetime[0].equals(curTime)) {
                group = new AlertGroup(this);
                group.title = mydatetime[0];
                curTime = mydatetime[0];
                group.records = new ArrayList<AlertRecord>();
                alertGroups.add(group);
            }
            if(curTime.equals(mydatetime[0])) {
                AlertRecord record = new AlertRecord();
                record.setId(alertPrices.get(i).id);
                record.setContent(alertPrices.get(i).content);
                record.setTime(mydatetime[1]);
                // The display name joins excode_name and code_name with a hyphen.
                record.setName(alertPrices.get(i).excode_name + "-" + alertPrices.get(i).code_name);
                group.records.add(record);
            }
        }

        // 展开所有分组
        expandAllGroups();
    }

    /**
     * 展开所有节点
     */
    public void expandAllGroups() {
        // Notifies first so that the list sees the new group count before each index is expanded.
        adapter.notifyDataSetChanged();

        if(alertGroups != null) {
            for(int i = 0; i < alertGroups.size(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * 删除全部记录
     */
    final void removeAllAlerts() {
        String sign = ApiUtil.getSign(getContext());
        String appId = getPackageName();
        if(appId == null || "".equals(appId)) {
            appId = "com.zennoza.gold";
        }
        String device = DeviceUtils.getDeviceId(getContext());

        // Unlike the list request, no id is included in this hash.
        String sign2 = ApiUtil.md5(appId + "android" + device + sign);
        ApiClient.getInstance().removeAlertNotice("YOUR_APP_KEY",
                appId,
                "android",
                device,
                sign,
                sign2, new RemoveAlertsCallback(this));
    }
}
