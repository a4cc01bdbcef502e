/*
 * Fragment that lists scroll news, loads pages of 50 through the Retrofit data service and merges
 * live pushes from a background UDP service. onResume registers the broadcast receiver, loads from
 * the top and restarts the service. onPause stops the service and unregisters the receiver.
 * Pull-to-refresh reloads with latestTime "0". Pull-up loading asks for items older than the last
 * item's time. The receiver and the load callback are handed this fragment and work directly on
 * its package-visible fields such as newsList, latestTime, noMoreData and newsAdapter.
 */
package com.zennoza.gold.b1001scroll.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.a0000.view.RefreshLayout;
import com.zennoza.gold.b1001scroll.data.ScrollNews;
import com.zennoza.gold.b1001scroll.model.B1001NewUdpService;
import com.zennoza.gold.b1002price.ui.PriceInfoA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScrollNewsF extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    /**
     * Kept newest first by the push receiver; null after onDestroy, which the receiver and
     * applyCommentCounts check for.
     */
    List<ScrollNews> newsList;
    int[] trendIcons, trendIconsAlt;
    int[] trendColors;
    NewsAdapter newsAdapter;

    LayoutInflater inflater;

    IntentFilter receiverFilter;
    BroadcastReceiver udpReceiver;

    /**
     * "0" makes the next load start from the top. The receiver sets this to the time of a push it
     * puts at the head.
     */
    String latestTime = "0";
    /**
     * Cursor for pull-up loading, taken from the last item's time in onLoad.
     */
    private String oldestTime = "0";

    private LoadDataListener loadListener;
    private boolean loading;
    LinearLayout progressLayout;

    ListView listView;
    private RefreshLayout refreshLayout;
    private boolean loadingMore = false;
    boolean noMoreData = false;

    TextView dateText;
    String currentDate = "";

    LinearLayout headerLayout;

    /**
     * Starts at 2 so the first blocked pull-up shows the toast at once (2 becomes 3, then resets
     * to 0). After that the toast appears on every second blocked attempt (0 to 1 shows nothing, 1
     * to 2 shows it).
     */
    private int retryCount = 2;

    /**
     * When offline, no request is made: the spinners and the progress overlay are cleared right
     * away. Otherwise the callback gets the same time and flag, so it knows which kind of load it
     * answers.
     */
    private void loadNews(String newsTime, String isNew) {
        boolean isNetWorkStatus = Nettools.isNetworkConnected(getActivity());

        if(!isNetWorkStatus){
            endLoading();
            progressLayout.setVisibility(View.GONE);
        }else{
            Retrofit.dataService().getScrollNews(newsTime, isNew, 50, new NewsLoadCallback(this, newsTime,isNew));
        }
    }

    /**
     * Opens PriceInfoA with a fixed "stock" extra plus the given topic type and stock name.
     */
    final void openPriceInfo(String topicType, String stockName) {
        Intent i = new Intent(getContext(), PriceInfoA.class);
        i.putExtra("price_stock", "stock");
        i.putExtra("topicType", topicType);
        i.putExtra("price_stock_name", stockName);
        startActivity(i);
    }

    // 启动UDP后台服务
    private void startUdpService() {
        Intent i = new Intent(getActivity(), B1001NewUdpService.class);
        getActivity().startService(i);
    }

    // 停止UDP后台服务
    private void stopUdpService() {
        Intent i = new Intent(getActivity(), B1001NewUdpService.class);
        getActivity().stopService(i);
    }

    // registerReceiver
    public void registerUdpReceiver() {
        // A new receiver is made on each registration. It is registered globally for comment
        // counts and locally for live pushes, because the service broadcasts through
        // LocalBroadcastManager. unregisterUdpReceiver removes it from both.
        udpReceiver = new ScrollNewsF$UDP_BR(this);
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.gold.finance.broadcastreceiver.update.commentcount");
        getActivity().registerReceiver(udpReceiver, receiverFilter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(udpReceiver,
                new IntentFilter("com.gold.finance.broadcastreceiver.liveudp"));

        // On the first registration, the progress overlay is shown and a load runs with flag "0".
        // On later ones, paging state is reset and the list is reloaded from the top with flag
        // "1".
        if ("0".equals(latestTime)) {
            progressLayout.setVisibility(View.VISIBLE);
            loadNews(latestTime, "0");
        } else {
            loadingMore = false;
            noMoreData = false;
            latestTime = "0";
            loadNews(latestTime, "1");
        }
        // Stopping first keeps the start from being a no-op on a service that is still running;
        // the service builds its UdpClient only in onCreate.
        stopUdpService();
        startUdpService();
    }

    // unregisterReceiver
    public void unregisterUdpReceiver() {
        // The receiver is nulled after unregistering, so a repeated call only stops the service.
        stopUdpService();
        if (udpReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(udpReceiver);
            getActivity().unregisterReceiver(udpReceiver);
            udpReceiver = null;
        }
    }

    /**
     * Sets loading, so the matching endLoading calls the listener's onPostExecute, hides the
     * overlay and scrolls to the top. loadListener is set in onAttach, so this needs an attached
     * activity.
     */
    public void beginRefresh() {
        loadListener.onPreExecute();
        loading = true;

        latestTime = "0";
        progressLayout.setVisibility(View.VISIBLE);

        loadNews(latestTime, "0");
    }

    public void endLoading() {
        // loadingMore tells a footer load apart from a top refresh, so only the active spinner is
        // cleared.
        if (loadingMore) {
            loadingMore = false;
            refreshLayout.setLoading(false);
        } else {
            refreshLayout.setRefreshing(false);
        }

        if (loading) {
            loading = false;
            loadListener.onPostExecute();
            progressLayout.setVisibility(View.GONE);
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * Reads one news id and count stored in shared preferences, puts the count on every item with
     * that id, then clears the preferences so the update is applied once. The preferences are
     * cleared even when the stored id is empty, but nothing happens while the list is empty.
     */
    public void applyCommentCounts() {
        if (newsList != null && newsList.size() > 0) {
            SharedPreferences sp = getActivity().getSharedPreferences("temp_comment_count_gundong", Context.MODE_PRIVATE);
            String newsId = sp.getString("news_id", "");
            String commentCount = sp.getString("comment_count", "");

            if (!newsId.equals("")) {
                for (int i = 0; i < newsList.size(); i++) {
                    if (newsId.equals(newsList.get(i).newsId) && !commentCount.equals(""))
                        newsList.get(i).comments = commentCount;
                }

                if (getActivity() != null && newsAdapter != null) {
                    newsAdapter.notifyDataSetChanged();
                }
            }

            sp.edit().clear().commit();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement LoadDataListener; a failed cast is rethrown with
            // the activity named in the message.
            if (loadListener == null) {
                loadListener = (LoadDataListener) activity;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnUDPListener,LoadDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.gundong_fragment_main, container, false);

        progressLayout = (LinearLayout) v.findViewById(R.id.pb_lay);

        ImageView progressImage = (ImageView) v.findViewById(R.id.pb_imgaeview);
        // Plays the animated progress image with Glide, caching only the transformed result on
        // disk.
        Glide.with(getContext()).load(R.drawable.gif).asGif().diskCacheStrategy(DiskCacheStrategy.RESULT).into(progressImage);

        listView = (ListView) v.findViewById(R.id.gundong_listview);
        refreshLayout = (RefreshLayout) v.findViewById(R.id.mref_ll);
        refreshLayout.setViewFooter(getActivity(), listView, 2);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.refreshlayout_green1),
                getResources().getColor(R.color.refreshlayout_orange1), getResources()
                        .getColor(R.color.refreshlayout_blue1), getResources()
                        .getColor(R.color.refreshlayout_purple1));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        trendIcons = new int[]{R.drawable.b1001_trend_up, R.drawable.b1001_trend_down, R.drawable.b1001_trend_flat};

        trendIconsAlt = new int[]{R.drawable.b1001_trend_up_alt, R.drawable.b1001_trend_down_alt, R.drawable.b1001_trend_flat_alt};

        trendColors = new int[]{R.color.fridge, R.color.purple_dot, R.color.blue_boli};

        // A fresh list and adapter are made for each new view, and latestTime "0" makes the next
        // registration run a first load.
        newsList = new ArrayList<ScrollNews>();
        this.inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        newsAdapter = new NewsAdapter(this);
        listView.setAdapter(newsAdapter);

        latestTime = "0";

        headerLayout = (LinearLayout) v.findViewById(R.id.ll_head);
        dateText = (TextView) v.findViewById(R.id.gundong_date_tv);
        // The date header uses the "yyyy-MM-dd EE" pattern on the time that TimeUtils returns,
        // with the default locale's weekday name.
        currentDate = new SimpleDateFormat("yyyy-MM-dd EE").format(new Date(TimeUtils.getThisLongTime(getContext())));
        dateText.setText(currentDate);

        listView.setOnScrollListener(new ScrollListener(this));

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The list and adapter are nulled here, so later pushes and comment updates find them null
        // and skip their refresh.
        newsList = null;
        newsAdapter = null;
        refreshLayout.removeSource();
        refreshLayout.destroyDrawingCache();
        listView.destroyDrawingCache();
    }

    @Override
    public void onLoad() {
        if (!noMoreData) {

            // If the list is empty, the previous oldestTime is kept, which is "0" at first.
            if (newsList != null && newsList.size() > 0)
                oldestTime = newsList.get(newsList.size() - 1).newsTime;

            loadingMore = true;
            loadNews(oldestTime, "0");
        } else {
            refreshLayout.setLoading(false);

            // The toast is throttled by retryCount, as traced at the field.
            retryCount++;
            if (retryCount > 1) {
                retryCount = 0;
                Toast.makeText(getContext(), getString(R.string.pull_up_limit), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterUdpReceiver();
    }

    @Override
    public void onRefresh() {
        loadingMore = false;
        noMoreData = false;
        latestTime = "0";

        loadNews(latestTime, "1");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paging flags are reset before registering, so pull-up loading works again after
        // returning to the fragment.
        loadingMore = false;
        noMoreData = false;
        registerUdpReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
