/*
 * Shows a paged list of LiveListItem in a RecyclerView, fetched with LiveApi.getLiveList and
 * signed through SignUtil, and opens a live or history detail screen for a tapped entry.
 * onViewCreated binds the view, setupList builds the adapter and scroll listener around the shared
 * items list, and loadList asks for the first page with cursor "0"/"0". Each response is appended
 * through applyPage, and scrolling to the last row sends the last item's vid and page as the next
 * cursor. requestGen lets a pull-to-refresh drop replies that are still in flight. A countdown
 * from the adapter arms a Timer that posts message 112 to the handler; the timers are cancelled
 * when the fragment is hidden or its view is destroyed.
 */
package com.zennoza.gold.m229.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.live.adapter.LiveListAdapter;
import com.zennoza.gold.live.api.LiveApi;
import com.zennoza.gold.live.api.RetrofitClient;
import com.zennoza.gold.live.share.LiveHelper;
import com.zennoza.gold.m229.data.LiveListItem;
import com.zennoza.gold.m229.data.LiveListResponse;
import com.zennoza.gold.m229.ui.HistoryDetailA;
import com.zennoza.gold.m229.ui.LiveDetailA;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class HTPlayerF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder binding;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Replaced by the "vc" argument when arguments exist; it is part of the request signature and
     * is forwarded as the "vc" extra.
     */
    private String viewCode = "FV02";
    /**
     * Page-size threshold taken from each response: 0 turns scroll paging off. Otherwise the next
     * page is only asked for when the last page held at least this many items; for example, with
     * more = 10 a page of 7 items ends paging.
     */
    private int more;
    private int lastVisible;
    /**
     * Set when a page comes back empty; only onRefresh clears it again.
     */
    private boolean noMore;
    /**
     * items accumulates every page and is the same list the adapter was built with; loadedItems
     * holds only the latest page and supplies the cursor and the size check.
     */
    private List<LiveListItem> items;
    private List<LiveListItem> loadedItems;
    private String lastVid;
    private String lastPage = "0";
    private LiveListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int willLiveTime;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Seconds between the server timestamp and the device clock; for example, server 1000 and
     * device 990 gives 10. It is reapplied to the adapter on every message 112.
     */
    private long refreshDelay;
    /**
     * Bumped by onRefresh. Each loadList captures it, and its callbacks act only while it is
     * unchanged.
     */
    private int requestGen;

    public HTPlayerF() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m229_video_player_f, container, false);
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        setupList();
        // Read before the first loadList so that the first signature already uses the argument's
        // code.
        if (getArguments()!=null)
            viewCode = getArguments().getString("vc");
        lastVid = "0";
        lastPage = "0";
        loadList(lastVid,lastPage);
    }

    /**
     * Hiding the fragment stops the pending countdown timer; showing it redraws the countdowns at
     * once. The adapter check covers hints that arrive before setupList has run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(!isVisibleToUser)
        {
            cancelTimers();
        }else{
            if (adapter!=null)
                handler.sendEmptyMessage(112);
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Nulling both fields makes repeated calls do nothing and lets onCountdown start from scratch.
     */
    public void cancelTimers(){
        if(refreshTimer!=null){
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if(refreshTask!=null){
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * The signature covers viewCode, the literal "0", the cursor and the device id in this order,
     * and the same "0" is sent as its own parameter after the signature. The request runs on the
     * io scheduler and the callbacks run on the main thread.
     */
    private void loadList(String lastVid,String lastPage)
    {
        String deviceid = SignUtil.getDeviceId(getActivity());
        final int gen = requestGen;
        String sign = SignUtil.makeSign(viewCode + "0"
                + lastVid + lastPage + deviceid);
        RetrofitClient.getInstance().createService(LiveApi.class)
                .getLiveList("YOUR_APP_KEY"
                        ,viewCode, lastVid, deviceid, sign,"0", lastPage
                )
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveListResponse>() {
                    @Override
                    public void onNext(LiveListResponse liveListResponse) {
                        applyPage(liveListResponse);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // On failure the list keeps what it had, and the cursor is reset so the next
                    // scroll asks for the page again.
                    @Override
                    public void onError(Throwable e) {
                        // Resetting lastVid to "0" lets the duplicate-cursor guard in the scroll
                        // listener pass, so the same page is requested again on the next scroll.
                        if (gen == requestGen)
                            HTPlayerF.this.lastVid = "0";
                    }

                    // Replaces loadedItems with this page, then appends it to items. An empty page
                    // sets noMore. The adapter gets the whole list, the advance seconds and the
                    // clock offset before it redraws.
                    public void applyPage(LiveListResponse response)
                    {
                        if (response!=null && items!=null && gen == requestGen)
                        {
                            // Cleared first so that loadedItems only ever describes the newest
                            // page, which the scroll listener relies on for its cursor and size
                            // check.
                            if (loadedItems.size()>0)
                                loadedItems.clear();
                            more = response.getMore();
                            willLiveTime = response.getWill_live_time();
                            loadedItems.addAll(response.getData());
                            if (loadedItems.size()==0)
                                noMore=true;
                            items.addAll(loadedItems);
                            if (adapter!=null){
                                adapter.setItems(items);
                                adapter.setAdvanceSeconds(willLiveTime);
                                // The timestamp string is parsed as whole seconds and compared
                                // with device time, also in seconds.
                                refreshDelay = (Long.parseLong(response.getTimestamp())-System.currentTimeMillis()/1000);
                                adapter.setTimeOffset(refreshDelay);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * The adapter is given the same items list that applyPage appends to, so a redraw shows newly
     * loaded rows.
     */
    private void setupList()
    {
        items = new ArrayList<>();
        loadedItems = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveListAdapter(getActivity(),items);
        adapter.setWatchListener(new LiveListAdapter.OnWatchClickListener() {
            @Override
            public void onClick(int pos, boolean isLive) {
                Intent intent = new Intent();
                // isLive picks the screen: a live entry sends live_url, the host and guest names,
                // and live_aid to LiveDetailA; otherwise the replay fields go to HistoryDetailA.
                if (isLive)
                {
                    intent.setClass(getActivity(),LiveDetailA.class);
                    intent.putExtra("url",items.get(pos).getLive_url());
                    intent.putExtra("title",items.get(pos).getTitle());
                    // The guest part is added only when live_guest trims to a non-empty string.
                    intent.putExtra("name",
                            "主持人:  "+items.get(pos).getLive_name()
                                    +(items.get(pos).getLive_guest().trim().equals("")?"":"    嘉宾:  "+items.get(pos).getLive_guest()));
                    intent.putExtra("watch",items.get(pos).getPv());
                    intent.putExtra("vc",viewCode);
                    intent.putExtra("vs","0");
                    intent.putExtra("fid",items.get(pos).getFid());
                    intent.putExtra("vid",items.get(pos).getVid());
                    intent.putExtra("aid",items.get(pos).getLive_aid());
                    intent.putExtra("shareUrl",items.get(pos).getShare_url());
                    startActivity(intent);
                }else{
                    intent.setClass(getActivity(),HistoryDetailA.class);
                    intent.putExtra("vc",viewCode);
                    intent.putExtra("vs","0");
                    intent.putExtra("pv",items.get(pos).getPv());
                    intent.putExtra("publish",items.get(pos).getPublish());
                    intent.putExtra("fid",items.get(pos).getFid());
                    intent.putExtra("shareUrl",items.get(pos).getShare_url());
                    intent.putExtra("url",items.get(pos).getUrl());
                    intent.putExtra("title",items.get(pos).getTitle());
                    intent.putExtra("vcid",items.get(pos).getVcid());
                    intent.putExtra("vid",items.get(pos).getVid());
                    intent.putExtra("picture",items.get(pos).getPicture());
                    startActivity(intent);
                }
            }
        });
        // Any earlier timer is cancelled first, so only one refresh is ever pending. The TimerTask
        // runs on the timer's own thread, so it posts 112 rather than touching the adapter.
        adapter.setCountdownListener(new LiveListAdapter.OnCountdownListener() {
            @Override
            public void onCountdown(long delay) {
                cancelTimers();
                refreshTask = new TimerTask(){

                    @Override
                    public void run() {
                        handler.sendEmptyMessage(112);
                    }
                };
                refreshTimer = new Timer();
                refreshTimer.schedule(refreshTask,delay);
            }
        });
        // A tap on the item itself shares it instead of opening it.
        adapter.setItemClickListener(new LiveListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                LiveHelper.shareLive(getActivity(),items.get(pos).getTitle(),items.get(pos).getShare_url(),viewCode,"0",items.get(pos).getFid(),items.get(pos).getVid());
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Compared below with ((items.size()+1) - LiveListAdapter.liveCount) / 2 +
                // liveCount - 1, using integer division; for example, with liveCount 2 and 11
                // items the target position is (12-2)/2 + 2 - 1 = 6.
                lastVisible = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                // A response with more = 0 means the server offers no further pages.
                if (more == 0)
                    return;

                // A short last page means the end has been reached, so no cursor request is made.
                if (loadedItems.size()<more)
                    return;

                // load the next page once the last row of the list is reached
                if (lastVisible == ((items.size()+1) - LiveListAdapter.liveCount) / 2 + LiveListAdapter.liveCount - 1
                        && !noMore
                        && NetworkUtils.isNetworkAvailable(getActivity())) {

                    // With no items there is no last item to take a cursor from.
                    if (items.size() <= 0)
                        return;

                    // onScrolled fires many times at the same position; this stops the same cursor
                    // from being sent twice while its request is pending.
                    if (lastVid.equals(loadedItems.get(loadedItems.size()-1).getVid()))
                        return;

                    // Takes the cursor from the newest page rather than from items, because the
                    // newest page ends the list.
                    lastVid = loadedItems.get(loadedItems.size()-1).getVid();
                    lastPage = loadedItems.get(loadedItems.size()-1).getPage();
                    loadList(lastVid,lastPage);
                }
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; the timer thread posts here,
     * so adapter updates run on that thread.
     */
    private Handler  handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Reapplies the stored clock offset, restarts the adapter's countdowns and
                // redraws.
                case 112:
                    adapter.setTimeOffset(refreshDelay);
                    adapter.resetCountdown();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * requestGen is bumped before the lists are cleared, so a page still in flight cannot be
     * appended to the fresh list. The spinner is stopped at once instead of waiting for the reply.
     */
    @Override
    public void onRefresh() {
        noMore = false;
        requestGen++;
        if (loadedItems!=null && loadedItems.size()>0)
            loadedItems.clear();
        if (items!=null && items.size()>0){
            items.clear();
            adapter.notifyDataSetChanged();
        }
        lastVid = "0";
        lastPage = "0";
        loadList(lastVid,lastPage);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Cancelling the timers after unbinding keeps a pending countdown from posting 112 once the
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
        cancelTimers();
    }
}
