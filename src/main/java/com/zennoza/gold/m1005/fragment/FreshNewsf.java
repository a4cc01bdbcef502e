/*
 * Shows a swipe-to-refresh list of fresh news that is loaded by a signed API request and grows as
 * live UDP pushes arrive. The push receiver is registered in onAttach and unregistered in
 * onDestroy. onCreateView builds the list, footer and adapter, and starts the first page load.
 * Results come back through FreshNewsCallback, which is given this fragment and the page id. The
 * news list, adapter and handler are package-visible fields used by the receiver, the adapter, the
 * listeners and the handler. Read state is a comma-joined id string in shared preferences:
 * markRead adds to it, and markReadNews flags the matching items.
 */
package com.zennoza.gold.m1005.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.util.NetworkUtil2;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.a0000.network.ApiClient;
import com.zennoza.gold.m1005.model.NewsItem;
import com.zennoza.gold.m141.model.CountryFlagMap;
import com.zennoza.gold.m1010.ui.NewsDetailViewFA;
import com.zennoza.gold.mxxxx.data.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class FreshNewsf extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private BroadcastReceiver udpReceiver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The receiver is tied to the fragment's attach-to-destroy lifetime, not to the view's.
        try {
            //udp
            udpReceiver = new FreshNewsf$UDP_BR(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zennoza.gold.broadcastreceiver.liveudp");
            // From API 33 (TIRAMISU) a registration flag is required. RECEIVER_NOT_EXPORTED still
            // lets the service's broadcast in, because the service addresses it to this app's
            // package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(udpReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(udpReceiver, intentFilter);
            }


        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume sends message 932. What that does is decided in NewsHandler.
        handler.sendEmptyMessage(932);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 标记已经阅读的消息
     */
    public synchronized void markReadNews() {
        // Wrapping both the stored string and the id in commas makes the match exact. For example,
        // stored ",12,7" becomes ",,12,7,". Id "1" looks for ",1," and misses, while id "12" finds
        // ",12,". Items with a null id are skipped.
        String key = "read_news_id";
        if (adapter == null || news == null || news.size() <= 0) return;
        String readIds = readPrefs.getString(key, "");
        for (int i = 0; i < news.size(); i++) {
            String newsId = news.get(i).getId();
            if (newsId == null) continue;
            if (("," + readIds + ",").contains("," + newsId + ",")) {
                news.get(i).setReadState(1); //1为已读
            }
        }
        // The adapter is notified once, after the whole loop.
        adapter.notifyDataSetChanged();
    }


    NotificationManager notificationManager;
    Notification notification;

    int accentColor;
    LayoutInflater inflater;
    private TextView titleView;
    CountryFlagMap newsCache;
    ProgressBar loadingBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        accentColor = getResources().getColor(R.color.mynews_a_text);

        String ringPath = DeviceUtils.getRingtonePath(getActivity());
        // The notification gets a sound only when the device gives a non-empty ringtone path.
        if (!"".equals(ringPath)) { //推送音频样本
            Uri ring = Uri.parse(ringPath);
            notification.sound = ring;
        }

        newsCache = new CountryFlagMap();
        // Each call to onCreateView starts from an empty list, so a recreated view shows nothing
        // until a load or a push fills it.
        news = new ArrayList<NewsItem>();

        View vg = inflater.inflate(R.layout.a_live_news, container, false);
        this.inflater = LayoutInflater.from(getActivity());

        titleView = (TextView) vg.findViewById(R.id.title);

        swipeRefresh = (SwipeRefreshLayout) vg.findViewById(R.id.pull_to_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.new_base_acolor));
        swipeRefresh.setEnabled(true);

        initListView(vg);

        long currentTime = Long.parseLong(ApiUtil.getTimestamp(getActivity()));
        // The first load counts as a request. A swipe within 10 timestamp units after it is
        // ignored by onRefresh.
        lastRequestTime = currentTime;
        loadNews(pageId);
        // markRead and markReadNews read the stored ids from this preferences file under the key
        // read_news_id.
        readPrefs = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_MULTI_PROCESS);

        // The more button belongs to the activity's layout, so it is looked up through
        // getActivity() and not through this view.
        getActivity().findViewById(R.id.top_right_news).setOnClickListener(new MoreClickListener(FreshNewsf.this));

        return vg;
    }

    TextView footerText;

    private void initListView(View vg) {

        listView = (ListView) vg.findViewById(R.id.news_list);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer holds both a hint text and a progress bar. loadNews hides the text and shows
        // the bar while a request is running.
        View footer = inflater.inflate(R.layout.v_listview_footer, null, false);
        this.footerText = (TextView) footer.findViewById(R.id.footer_hint_text);
        this.loadingBar = (ProgressBar) footer.findViewById(R.id.progress);
        this.loadingBar.setVisibility(View.GONE);
        listView.addFooterView(footer);

        adapter = new NewsAdapter(this, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }


    // 打开新闻详情
    public void openNewsDetail(String newsId, String newsTitle,
                               String newsTime, String newsImage) {
        // The detail screen takes parallel one-element lists read at news_position "0", with the
        // column fixed to NEWS_KUAI_XUN.
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> times = new ArrayList<String>();
        ArrayList<String> images = new ArrayList<String>();
        ArrayList<String> columns = new ArrayList<String>();

        ids.add(newsId);
        titles.add(newsTitle);
        times.add(newsTime);
        images.add(newsImage);
        columns.add("NEWS_KUAI_XUN");

        Intent intent = new Intent(getActivity(), NewsDetailViewFA.class);
        intent.putStringArrayListExtra("newsData_ids", ids);
        intent.putStringArrayListExtra("newsData_titles", titles);
        intent.putStringArrayListExtra("newsData_times", times);
        intent.putStringArrayListExtra("newsData_images", images);
        intent.putStringArrayListExtra("newsData_columns", columns);
        intent.putExtra("news_position", "0");
        intent.putExtra("oid", "1");
        startActivity(intent);

        // Passing zero for both animations opens the detail screen with no transition.
        getActivity().overridePendingTransition(0, 0);
    }

    public synchronized void refreshAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void markRead(String newsId) {
        if (newsId == null) return;
        if (news == null) return;
        String key = "read_news_id";
        String readIds = readPrefs.getString(key, "");
        // The id is appended with a leading comma only if it is not already there. Starting from
        // "", id 12 gives ",12" and then id 7 gives ",12,7". commit() writes synchronously.
        if (!("," + readIds + ",").contains("," + newsId + ",")) {
            readPrefs.edit().putString(key, readIds + "," + newsId).commit();
        }
    }

    public synchronized void splitNewsSummaries() {
        if (news == null) return;
        for (int i = 0; i < news.size(); i++) {
            NewsItem item = news.get(i);
            // Items with no impact values keep whatever first, second, third and impact fields
            // they already had.
            if (item.getImpactValues() == null || "".equals(item.getImpactValues())) {
                continue;
            }
            // "||" means all three fields are empty, so the item gets the fixed impact label and
            // no values.
            if ("||".equals(item.getImpactValues())) {
                item.setImpact("影响较小");
                continue;
            }
            // A limit of -1 keeps trailing empty fields. "1.2|1.1|" splits into "1.2", "1.1" and
            // "", so the third field is an empty string.
            String[] ss = item.getImpactValues().split("\\|", -1);
            item.setFirstValue(ss[0]);
            item.setSecondValue(ss[1]);
            item.setThirdValue(ss[2]);
            item.setImpact("");
        }
    }

    NewsAdapter adapter;
    private SharedPreferences readPrefs;
    ListView listView;
    List<NewsItem> news;
    String pageId = "0";
    Handler handler = new NewsHandler(this);
    SwipeRefreshLayout swipeRefresh;

    long lastRequestTime;

    @Override
    public void onRefresh() {

        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            long currentTime = Long.parseLong(ApiUtil.getTimestamp(getActivity()));

            // A refresh less than 10 units after the last request only stops the spinner. Every
            // refresh that goes through resets pageId to "0" and reloads the first page.
            if (currentTime - lastRequestTime < 10) {
                swipeRefresh.setRefreshing(false);
                return;
            }
            lastRequestTime = currentTime;
            pageId = "0";
            loadNews(pageId);
        } else {
            // With no network, message 899 is sent to the handler and lastRequestTime stays
            // unchanged.
            handler.sendEmptyMessage(899);
        }

    }

    public synchronized void onDataLoaded() {
        if (news != null && adapter != null) {
            // Read marks are applied again after each load, because new items arrive with their
            // default read state. The spinner is stopped even when the list or adapter is null.
            markReadNews();
            adapter.notifyDataSetChanged();
        }
        swipeRefresh.setRefreshing(false);
    }

    @SuppressLint("NewApi")
    final synchronized void loadNews(final String _pageId) {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            footerText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);

            MyApplication.logger.log("doTask");
            String time = ApiUtil.getTimestamp(getActivity());
            // The signature covers the page id joined with the timestamp. For page "0" and time t,
            // it signs "0" + t, and both values are sent with the request.
            String secret = ApiUtil.sign(_pageId + time);
            ApiClient.getInstance().freshNews("YOUR_API_KEY", _pageId, time, secret, new FreshNewsCallback(this, _pageId));

        } else {
            handler.sendEmptyMessage(899);
        }
    }

    @Override
    public void onDestroy() {
        if (udpReceiver != null) {
            // The field is cleared after unregistering, so a second onDestroy does not unregister
            // again.
            getActivity().unregisterReceiver(udpReceiver);
            udpReceiver = null;
        }
        super.onDestroy();
    }

}
