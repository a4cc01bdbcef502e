/*
 * Shows a paged list of live and past broadcasts for the view code, id and tag given in the
 * fragment arguments, and keeps their countdowns current. loadPage fetches pages using a vid/page
 * cursor taken from the last loaded item. Its handleResponse stores the server's page size and
 * clock offset, then posts message 122, which hands the list to the adapter on the handler's
 * thread. The adapter reports its next countdown through a listener that arms a Timer. The timer,
 * visibility changes and matching InvisiableEvent posts all send message 112, which re-renders the
 * countdowns or, when the list is empty and a connection exists, retries the last page.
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
import com.zennoza.gold.m229.data.InvisiableEvent;
import com.zennoza.gold.m229.data.LiveListItem;
import com.zennoza.gold.m229.data.LiveListResponse;
import com.zennoza.gold.m229.ui.HistoryDetailA;
import com.zennoza.gold.m229.ui.LiveDetailA;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HXJPlayerF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Cursor of the page last requested; "0"/"0" asks for the first page, and handleResponse
     * discards any response whose vid no longer equals lastVid.
     */
    private String lastVid = "0";
    private String lastPage = "0";
    private LiveListAdapter adapter;
    private List<LiveListItem> liveItems;

    /**
     * True only while a scroll-triggered request is pending; it is cleared on both response and
     * error so that scrolling can ask again.
     */
    private boolean loading;
    /**
     * liveId, viewCode and tag keep these defaults only when the fragment has no arguments bundle;
     * liveId and viewCode are both sent with each request and signed into it.
     */
    private String liveId = "0";
    private String viewCode = "0";
    private LinearLayoutManager layoutManager;
    private int lastVisiblePosition;
    /**
     * Set once a page returns fewer items than pageSize; only onRefresh clears it.
     */
    private boolean noMoreData;
    private Context context;
    /**
     * Page size reported by the server through getMore(), compared against each page's item count.
     */
    private int pageSize;
    private int willLiveTime;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Server clock minus device clock, in seconds, recomputed on every accepted response and
     * passed to the adapter so its countdowns follow server time.
     */
    private long timeOffset;
    /**
     * Compared with InvisiableEvent tags so that only events aimed at this instance stop or
     * restart its countdowns.
     */
    private String tag;

    /**
     * Bound to the looper of the thread that constructs the fragment; the Timer thread posts here
     * instead of touching the adapter itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 112:
                    // Case 112: with items, re-render using the latest offset and let the adapter
                    // restart its countdown; with none, retry the current cursor if online. The
                    // null checks let this message be posted before the adapter or context exist.
                    if (hasData()) {
                        if (adapter != null) {
                            adapter.setTimeOffset(timeOffset);
                            adapter.resetCountdown();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (context != null && NetworkUtils.isConnected(context)) {
                            loadPage(lastVid, lastPage);
                        }
                    }
                    break;

                case 122:
                    // Case 122 follows each accepted response; setItems is needed because a
                    // first-page response replaces the liveItems reference the adapter was built
                    // with.
                    if (adapter != null) {
                        adapter.setItems(liveItems);
                        adapter.setAdvanceSeconds(willLiveTime);
                        adapter.setTimeOffset(timeOffset);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    Unbinder binder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            liveId = getArguments().getString("id");
            viewCode = getArguments().getString("vc");
            tag = getArguments().getString("tag");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m229_video_player_f, container, false);
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with unregister in onDestroyView, so each view lifetime
        // registers once.
        EventBus.getDefault().register(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        setupRecyclerView();
        // A newly created view always starts from the first page, even if the fragment kept older
        // cursor values.
        lastVid = "0";
        lastPage = "0";
        loadPage(lastVid, lastPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisiableMessage(InvisiableEvent event){
        // Events for another tag are ignored; "invisiable" stops the pending countdown timer, and
        // "visiable" posts 112 to re-render or retry.
        if(event.getFlag().equals("invisiable")&&event.getTag().equals(tag)){
            cancelTimer();
        }
        else if(event.getFlag().equals("visiable")&&event.getTag().equals(tag)){
            if (adapter != null) {
                handler.sendEmptyMessage(112);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Showing the page triggers message 112; hiding it cancels the timer, so no countdown
        // wakeups run while hidden.
        if (isVisibleToUser) {
            handler.sendEmptyMessage(112);
        } else {
            if (adapter != null) {
                cancelTimer();
            }
        }
    }

    /**
     * Cancels both the Timer and its task and drops the references, so at most one countdown
     * wakeup is pending; a second call does nothing.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void loadPage(String vid, String page) {
        // The signed string joins viewCode, liveId, vid, page and the client id in that order, the
        // same values passed to getLiveList.
        String child = SignUtil.getClientId(context);
        String sign = SignUtil.sign(viewCode + liveId + vid + page + child);
        // The request runs on the io scheduler and its callbacks on the main thread, so
        // handleResponse and onError change fields and post to the handler from the UI thread.
        RetrofitClient.getInstance().createService(LiveApi.class)
                .getLiveList("YOUR_APP_KEY", viewCode, vid, child, sign, liveId, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveListResponse>() {
                    @Override
                    public void onNext(LiveListResponse liveListResponse) {
                        handleResponse(liveListResponse);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                    }

                    public void handleResponse(LiveListResponse data) {
                        loading = false;
                        // A page asked for before a refresh is dropped.
                        if (data != null && liveItems != null && vid.equals(lastVid)) {
                            // Page size, advance seconds and clock offset are taken only from
                            // responses that are still current.
                            pageSize = data.getMore();
                            willLiveTime = data.getWill_live_time();
                            // difference between server time and local time, in seconds
                            long liveTimeStamp = System.currentTimeMillis()/1000;
                            // For example, a server timestamp of 1000 read when the device says
                            // 990 gives an offset of 10; a non-numeric timestamp makes parseLong
                            // throw.
                            timeOffset = Long.parseLong(data.getTimestamp()) - liveTimeStamp;
                            if (data.getData() != null) {
                                // For example, with getMore() of 20, a page of 12 items marks the
                                // end, so scrolling stops requesting more.
                                if (data.getData().size() < pageSize) {
                                    noMoreData = true;
                                }
                                if (liveItems == null) {
                                    liveItems = new ArrayList<>();
                                }
                                // A first-page response replaces the list outright; later pages
                                // append to it.
                                if ("0".equals(vid)) {
                                    liveItems = data.getData();
                                } else {
                                    liveItems.addAll(data.getData());
                                }
                                handler.sendEmptyMessage(122);
                            }
                        }
                    }
                });
    }

    private void setupRecyclerView() {
        // The list and adapter are built once per view; the listeners read the liveItems field at
        // click time, so they see whatever list handleResponse last stored.
        liveItems = new ArrayList();
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveListAdapter(getActivity(), liveItems);
        adapter.setWatchListener(new LiveListAdapter.OnWatchClickListener() {
            @Override
            public void onClick(int pos, boolean isLive) {
                Intent intent = new Intent();
                // Live items open LiveDetailA with the stream URL and a host line, which gets the
                // guest label only when the guest name is not blank. Other items open
                // HistoryDetailA with the recording's details. Both carry this fragment's viewCode
                // and liveId as vc and vs.
                if (isLive) {
                    intent.setClass(getActivity(), LiveDetailA.class);
                    intent.putExtra("url", liveItems.get(pos).getLive_url());
                    intent.putExtra("title", liveItems.get(pos).getTitle());
                    String guest = liveItems.get(pos).getLive_guest().trim().equals("") ? "" : "    嘉宾:  " + liveItems.get(pos).getLive_guest();
                    intent.putExtra("name", "主持人:  " + liveItems.get(pos).getLive_name() + guest);
                    intent.putExtra("watch", liveItems.get(pos).getPv());
                    intent.putExtra("vc", viewCode);
                    intent.putExtra("vs", liveId);
                    intent.putExtra("fid", liveItems.get(pos).getFid());
                    intent.putExtra("vid", liveItems.get(pos).getVid());
                    intent.putExtra("aid", liveItems.get(pos).getLive_aid());
                    intent.putExtra("shareUrl", liveItems.get(pos).getShare_url());
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), HistoryDetailA.class);
                    intent.putExtra("vc", viewCode);
                    intent.putExtra("vs", liveId);
                    intent.putExtra("pv", liveItems.get(pos).getPv());
                    intent.putExtra("publish", liveItems.get(pos).getPublish());
                    intent.putExtra("fid", liveItems.get(pos).getFid());
                    intent.putExtra("shareUrl", liveItems.get(pos).getShare_url());
                    intent.putExtra("url", liveItems.get(pos).getUrl());
                    intent.putExtra("title", liveItems.get(pos).getTitle());
                    intent.putExtra("vcid", liveItems.get(pos).getVcid());
                    intent.putExtra("vid", liveItems.get(pos).getVid());
                    intent.putExtra("picture", liveItems.get(pos).getPicture());
                    startActivity(intent);
                }
            }
        });

        // The adapter reports the delay in milliseconds until its next countdown change; the
        // previous timer is cancelled first, then a new one posts 112 once that delay passes.
        adapter.setCountdownListener(new LiveListAdapter.OnCountdownListener() {
            @Override
            public void onCountdown(long nextCountdown) {
                cancelTimer();
                timerTask = new TimerTask(){
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(112);
                    }
                };
                timer = new Timer();
                timer.schedule(timerTask,nextCountdown);
            }
        });

        adapter.setItemClickListener(new LiveListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Shares the tapped item using its title, share URL, fid and vid together with
                // this fragment's viewCode and liveId.
                LiveHelper.shareLive(getActivity(), liveItems.get(position).getTitle(), liveItems.get(position).getShare_url(),
                        viewCode, liveId, liveItems.get(position).getFid(), liveItems.get(position).getVid());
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
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                // No request is made while offline, after the end of the data, while one is
                // already pending, or when the list is empty.
                if (!NetworkUtils.isConnected(getActivity()) || noMoreData || loading || !hasData()) {
                    return;
                }
                // the end of the list is visible: load the next page
                if (lastVisiblePosition == (liveItems.size() + 1 - adapter.liveCount) / 2 + adapter.liveCount - 1) {
                    loading = true;
                    // The next cursor comes from the last loaded item; lastVid is set before the
                    // call so that handleResponse accepts the reply.
                    lastVid = liveItems.get(liveItems.size() - 1).getVid();
                    lastPage = liveItems.get(liveItems.size() - 1).getPage();
                    loadPage(lastVid,lastPage);
                }
            }
        });

    }

    private boolean hasData() {
        return liveItems != null && liveItems.size() > 0;
    }

    @Override
    public void onRefresh() {
        // Resets paging, clears the shown list and reloads from the first cursor; setting lastVid
        // to "0" also makes any reply to an older page request be dropped.
        noMoreData = false;
        if (liveItems != null && liveItems.size() > 0) {
            liveItems.clear();
            adapter.notifyDataSetChanged();
        }
        lastVid = "0";
        lastPage = "0";
        loadPage(lastVid, lastPage);
        // The spinner is hidden straight away rather than when the reply arrives.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound views; cancelling the timer and unregistering stop further 112
        // posts from the timer and from the event bus for this view.
        binder.unbind();
        cancelTimer();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
