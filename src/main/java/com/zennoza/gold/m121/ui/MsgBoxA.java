/*
 * Shows the user's price-alert history, fetched page by page from the server, as an expandable
 * list grouped by date. loadMessages with id "0" clears everything and fetches the first page;
 * this happens on resume, on pull-to-refresh, or on a tap while the list is empty. Tapping the
 * footer requests the page after the last message's id, and each response goes into alerts, which
 * groupMessages regroups into groups before showList expands them. The footer also works as a
 * status line, showing load-more, all-loaded, failure, or an empty notice chosen from the local
 * alert count. A confirmation dialog leads to deleteAll, which clears the messages on the server
 * and then locally.
 */
package com.zennoza.gold.m121.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.account.AccountUtils;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.core.util.ViewFinder;
import com.zennoza.gold.m121.data.AlertMsg;
import com.zennoza.gold.m121.data.AlertPrice2;
import com.zennoza.gold.m121.database.AlertPriceDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 预警历史消息页面
 */
public class MsgBoxA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Clear-all button. It is hidden whenever a first page is requested and shown only once the
     * server returns messages.
     */
    LinearLayout clearLayout;
    /**
     * 原始数据
     */
    private List<AlertPrice2> alerts;

    /**
     * 按时间分组过的数据
     */
    private List<AlertDateGroup> groups;

    private ExpandableListView listView;
    private AlertMessageAdapter adapter;
    private LayoutInflater inflater;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar loadingBar;
    private TextView footerText;
    private View footerView;
    /**
     * Footer text used for an empty first page when the local alert table has no rows;
     * noAlertNotice is used when it has some.
     */
    private String emptyNotice = "　\n　\n　您尚未设置预警价格，请到行情走势页面设置\n　\n　";
    private String noAlertNotice = "　\n　\n　您设置的预警价格尚未被触及，暂无预警消息\n　\n　";
    private String currentNotice = emptyNotice;

    /**
     * Opened and closed around each count in loadMessages; created in onCreate and again lazily if
     * null.
     */
    private AlertPriceDao alertDao;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        //请求数据
        loadMessages("0");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.m121menu_alert, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_manage:
                Navigator.startActivity2(getContext(), AlertBoxA.class);
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.m121msg_box_a);
        clearLayout = (LinearLayout) findViewById(R.id.ll_remove);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("预警消息");
        inflater = LayoutInflater.from(this);
        alertDao = new AlertPriceDao(this);

        initViews();

        clearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

    }


    /**
     * Only the positive button clears anything; cancel or back just dismisses the dialog.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示")
                .setMessage("您是否要清空所有预警消息？")
                .setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteAll();
                dialogInterface.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2),
                getResources().getColor(R.color.primary2),
                getResources().getColor(R.color.primary2),
                getResources().getColor(R.color.primary2));

        //增加尾部加载更多的按钮
        footerView = ((LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.m000load_footer_view, null, false);
        footerText = (TextView) footerView.findViewById(R.id.newsmore);
        footerText.setTextColor(getResources().getColor(R.color.item_time_color));
        loadingBar = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);
        // Both parts of the footer start hidden until a response or a paging request decides what
        // it shows.
        footerText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);

        listView = (ExpandableListView) findViewById(R.id.newslistview);
        // The footer is the last row of the list; taps on it reach the item listener below, which
        // uses getPosition to recognise it.
        listView.addFooterView(footerView);
        adapter = new AlertMessageAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // With data loaded, only a tap on the footer row loads more, starting after
                    // the last message's id. With no data, any tap retries the first page.
                    // Exceptions are printed and swallowed.
                    if (groups != null && groups.size() > 0) {
                        //点击尾部时从最后一条消息之后加载下一页
                        if (getPosition() == position) {
                            List<AlertMsg> msgs = groups.get(groups.size() - 1).messages;
                            if (msgs != null) {
                                String _id = msgs.get(msgs.size() - 1).get_id();
                                loadMessages(_id);
                            }
                        }
                    } else {
                        loadMessages("0");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }


    /**
     * Flat row index of the footer: one row per group plus one per message, valid only while every
     * group is expanded, which showList ensures. For example, groups of 3 and 1 messages give 2 +
     * 4 = 6, the rows before the footer being 0 to 5.
     */
    public int getPosition() {
        int index = 0;
        for (int i = 0; i < groups.size(); i++) {
            ++index;
            for (int j = 0; j < groups.get(i).messages.size(); j++) {
                ++index;
            }
        }
        return index;
    }

    private void loadMessages(final String _id) {
        // Id "0" means first page: the clear button is hidden, old data is dropped and the list is
        // redrawn empty. Any other id is the last message already shown, and the footer switches
        // to its spinner.
        if ("0".equals(_id)) clearLayout.setVisibility(View.GONE);
        if (_id.equals("0")) {
            if (alerts != null) alerts.clear();
            if (groups != null) groups.clear();
            adapter.notifyDataSetChanged();
        } else {
            showLoadingFooter();
        }

        //先判断是否添加了预警，如果没有添加预警则提示设置预警消息
        if (alertDao == null) alertDao = new AlertPriceDao(this);
        alertDao.open();
        int size = alertDao.count();
        alertDao.close();
        if (size <= 0) {
            currentNotice = emptyNotice;
        } else {
            currentNotice = noAlertNotice;
        }

        String sign = SignUtil.getAppSign(getContext());
        String packageName = getPackageName();
        if (packageName == null || "".equals(packageName))
            packageName = "com.zennoza.gold";
        String platform = "android";
        String channel = AccountUtils.getUserId(getContext());

        // The token is encryptSign of _id, package name, platform, user id and app sign
        // concatenated in this order, and the same values are sent with it. Changing any field or
        // the order changes the token.
        String keyStr = _id + packageName + platform + channel + sign;
        String token = SignUtil.encryptSign(keyStr);

        ApiSubscriber.subscribeWithSchedulers(
                ApiClient.getInstance().getService(getContext()).getAlertNotice("YOUR_API_KEY", _id, packageName, platform, channel, sign, token),
                new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request stops the refresh spinner and leaves a retry prompt in
                        // the visible footer; tapping it reaches the item listener.
                        refreshLayout.setRefreshing(false);
                        showFooter("加载失败，点击重试！", false);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleNotice((RestModel.WarnNotice) o);
                    }

                    public void handleNotice(RestModel.WarnNotice notice) {
                        refreshLayout.setRefreshing(false);
                        // A null body only stops the spinner. A non-"0" code or an empty list ends
                        // loading: on the first page the footer shows currentNotice, while on
                        // later pages it is hidden with an all-loaded text.
                        if (notice == null) return;
                        if (!notice.code.equals("0") || notice.notice == null || notice.notice.size() == 0) {
                            if ("0".equals(_id)) {
                                showFooter(currentNotice, false);
                            } else {
                                showFooter("已全部加载完！", true);
                            }
                            return;
                        } else {
                            clearLayout.setVisibility(View.VISIBLE);
                        }

                        // A page of 30 or more suggests more exist, so the footer stays visible as
                        // a load-more row; fewer hides it. For example, 30 items show "加载更多..."
                        // and 12 hide the footer.
                        if (notice.notice.size() >= 30) {
                            showFooter("加载更多...", false);
                        } else {
                            showFooter("已全部加载完！", true);
                        }

                        // The first page replaces alerts; later pages append to it, which depends
                        // on a first page having set it.
                        if ("0".equals(_id)) {
                            alerts = notice.notice;
                        } else {
                            alerts.addAll(notice.notice);
                        }
                        // Groups are rebuilt from all of alerts each time, not only from the new
                        // page.
                        groupMessages();
                    }
                });

    }

    private void showLoadingFooter() {
        footerText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * haveMore true hides the footer by making it GONE and giving it a negative top padding of its
     * current height; false shows it with zero padding. In both cases the refresh and the spinner
     * stop and msg is shown.
     */
    private void showFooter(String msg, boolean haveMore) {
        if (haveMore) {
            footerView.setVisibility(View.GONE);
            footerView.setPadding(0, -footerView.getHeight(), 0, 0);
        } else {
            footerView.setVisibility(View.VISIBLE);
            footerView.setPadding(0, 0, 0, 0);
        }
        refreshLayout.setRefreshing(false);
        footerText.setText(msg);
        footerText.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }


    @Override
    public void onRefresh() {
        loadMessages("0");
    }

    //对数据进行分组，按相同的日期进行分组
    private synchronized void groupMessages() {
        // Walks alerts in order and opens a new group whenever the text before the first space
        // differs from the previous message's, so only consecutive equal dates share a group. For
        // example, timestamps "A 1", "A 2", "B 3" give group A with two rows and group B with one,
        // while "A x", "B y", "A z" give three groups. Each timestamp needs a space, since
        // times[1] becomes the row's time.
        if (groups == null) {
            groups = new ArrayList<>();
        } else {
            groups.clear();
        }
        List<AlertMsg> list;
        AlertDateGroup group = null;
        String preDate = null;
        for (int i = 0; i < alerts.size(); i++) {
            String timestamp = alerts.get(i).timestamp;
            String[] times = timestamp.split(" ");
            if (preDate == null || !times[0].equals(preDate)) {//相同时间的不同时分秒，只记一次日期
                group = new AlertDateGroup();
                group.date = times[0];
                preDate = group.date;
                list = new ArrayList<>();
                group.messages = list;
                groups.add(group);
            }
            if (preDate.equals(times[0])) {//相同时间的消息放到一起
                AlertMsg alert2 = new AlertMsg();
                alert2.set_id(alerts.get(i).id);
                alert2.setMsg(alerts.get(i).content);
                alert2.setTime(times[1]);
                // The row title is excode_name and code_name joined by "-".
                alert2.setTitle(alerts.get(i).excode_name + "-" + alerts.get(i).code_name);
                group.messages.add(alert2);
            }
        }
        showList();
    }

    /**
     * Expanding every group keeps the footer's flat position equal to getPosition.
     */
    public void showList() {
        adapter.notifyDataSetChanged();
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                listView.expandGroup(i);
            }
        }
    }


    /**
     * 清空所有消息
     */
    private void deleteAll() {
        // Signed the same way as loadMessages but without an id: package name, platform, user id
        // and app sign.
        String platform = "android";
        String channel = AccountUtils.getUserId(getContext());

        String packageName = getPackageName();
        if (packageName == null || "".equals(packageName))
            packageName = "com.zennoza.gold";
        String signSrc = SignUtil.getAppSign(getContext());
        String sign = packageName + platform + channel + signSrc;
        final String token = SignUtil.encryptSign(sign);
        ApiSubscriber.subscribeWithSchedulers(
                ApiClient.getInstance().getService(getContext()).deleteAlertMessages("YOUR_API_KEY", packageName, platform, channel, signSrc, token),
                new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyApplication.setToast("删除失败，请重试！");
                    }

                    @Override
                    public void onNext(Object res) {
                        handleResponse((RestModel.CommonResponse) res);
                    }

                    public void handleResponse(RestModel.CommonResponse response) {
                        // Code "0" means success: local lists are emptied and the clear button is
                        // hidden. Any other code shows the server's message.
                        if (response.getCode().equals("0")) {
                            MyApplication.setToast("删除成功！");
                            if (alerts != null) alerts.clear();
                            if (groups != null) groups.clear();
                            adapter.notifyDataSetChanged();
                            clearLayout.setVisibility(View.GONE);
                        } else {
                            showToast(response.getMsg());
                        }
                    }
                });

    }

    /**
     * Reads groups straight from the activity, so every change to groups must be followed by
     * notifyDataSetChanged. Ids are the positions themselves, reported as stable.
     */
    private class AlertMessageAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getChildAt(groupPosition, childPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupAt(groupPosition);
        }

        public AlertMessageAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            // Before the first grouping, groups is null and the count is zero.
            return groups == null ? 0 : groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getGroupAt(groupPosition).messages == null ? 0 : getGroupAt(groupPosition).messages.size();
        }

        public AlertDateGroup getGroupAt(int groupPosition) {
            return groups.get(groupPosition);
        }

        public AlertMsg getChildAt(int groupPosition, int childPosition) {
            return getGroupAt(groupPosition).messages.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.m121msg_box_item_title, null);
            }
            AlertDateGroup g = getGroupAt(groupPosition);
            TextView tit = (TextView) ViewFinder.findView(view, R.id.tv_date);
            tit.setText(g.date);
            // A clickable header view handles the tap itself, so tapping a date does not collapse
            // its group.
            view.setClickable(true);
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.m121msg_box_item_list, null);
            }

            TextView title = (TextView) ViewFinder.findView(view, R.id.tv_title);
            TextView msg = (TextView) ViewFinder.findView(view, R.id.tv_msg);
            TextView time = (TextView) ViewFinder.findView(view, R.id.tv_time);
            AlertMsg m = getChildAt(groupPosition, childPosition);
            title.setText(m.getTitle());
            msg.setText(m.getMsg());
            time.setText(m.getTime());
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * 按日期分组的消息数据
     */
    public class AlertDateGroup {
        /**
         * Date text as taken from the timestamp; messages holds that date's rows in server order.
         */
        public String date;
        public List<AlertMsg> messages;

        @Override
        public String toString() {
            return "AlertMsg2{" +
                    "date='" + date + '\'' +
                    ", list=" + messages +
                    '}';
        }
    }

    /**
     * Code 899 stops the refresh spinner and shows a poor-network toast; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 899:
                    refreshLayout.setRefreshing(false);
                    MyApplication.setToast("您的网络比较差,无法直播");
                    break;
            }

        }
    };
}
