/*
 * Shows a paged list of live broadcasts for the fixed view code "FV01" and id "0", with countdowns
 * kept in step with server time. Loading goes through the handler: message 111 runs loadPage for
 * lastVid, and handleResponse appends the page to liveItems and refreshes the adapter directly.
 * lastPageItems holds only the newest page and decides whether scrolling may request the next one.
 * Adapter countdowns arm a Timer that posts 112 to re-render. A refresh cancels the in-flight
 * request and any queued 111 before starting again from "0".
 */
package com.zennoza.gold.m229.fragments;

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
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.live.adapter.LiveListAdapter;
import com.zennoza.gold.live.api.LiveApi;
import com.zennoza.gold.live.api.RetrofitClient;
import com.zennoza.gold.live.share.LiveHelper;
import com.zennoza.gold.m229.data.LiveListItem;
import com.zennoza.gold.m229.data.LiveListResponse;
import com.zennoza.gold.m229.ui.LiveDetailA;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class LiveVideoF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    Unbinder binder;
    private LiveListAdapter adapter;
    private List<LiveListItem> liveItems;
    /**
     * Only the most recent page: its size against pageSize gates further paging, and its last vid
     * becomes the next cursor.
     */
    private List<LiveListItem> lastPageItems;

    /**
     * Stays 0 until the first response, which keeps the scroll listener from paging before then.
     */
    private int pageSize;
    private int lastVisiblePosition;
    private boolean noMoreData;
    /**
     * Cursor of the latest request, advanced before the response arrives so the scroll guard does
     * not post the same cursor twice.
     */
    private String lastVid;
    private int willLiveTime;
    private Timer timer;
    private TimerTask timerTask;
    private long timeOffset;
    /**
     * Kept so onRefresh can unsubscribe, which stops a late page from being appended to the
     * cleared list.
     */
    private Subscription pageSubscription;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 111 starts a load for the current lastVid. Message 112 re-renders the
                // countdowns and is posted only once adapter exists, since setUserVisibleHint
                // checks for it and the timer comes from the adapter's own listener.
                case 111:
                    loadPage(lastVid);
                    break;
                case 112:
                    adapter.setTimeOffset(timeOffset);
                    adapter.resetCountdown();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m229_live_video, container, false);
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        setupRecyclerView();
        lastVid = "0";
        // Posting 111 instead of calling loadPage defers the first load until this callback has
        // returned.
        handler.sendEmptyMessage(111);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hiding cancels the countdown timer; showing re-renders with the last known offset once
        // the list exists.
        if (!isVisibleToUser) {
            cancelTimer();
        } else {
            if (adapter != null) {
                handler.sendEmptyMessage(112);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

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

    private void setupRecyclerView() {
        liveItems = new ArrayList<>();
        lastPageItems = new ArrayList();
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(llm);
        adapter = new LiveListAdapter(getActivity(), liveItems);
        adapter.setWatchListener(new LiveListAdapter.OnWatchClickListener() {
            @Override
            public void onClick(int pos, boolean isLive) {
                // Only live items open a screen, with the fixed vc "FV01" and vs "0"; taps on
                // other items do nothing.
                if (isLive) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LiveDetailA.class);
                    intent.putExtra("url", liveItems.get(pos).getLive_url());
                    intent.putExtra("title", liveItems.get(pos).getTitle());
                    String guest = liveItems.get(pos).getLive_guest().trim().equals("") ? "" : "    嘉宾:  " + liveItems.get(pos).getLive_guest();
                    intent.putExtra("name", "主持人:  " + liveItems.get(pos).getLive_name() + guest);
                    intent.putExtra("watch", liveItems.get(pos).getPv());
                    intent.putExtra("vc", "FV01");
                    intent.putExtra("vs", "0");
                    intent.putExtra("fid", liveItems.get(pos).getFid());
                    intent.putExtra("vid", liveItems.get(pos).getVid());
                    intent.putExtra("aid", liveItems.get(pos).getLive_aid());
                    intent.putExtra("shareUrl", liveItems.get(pos).getShare_url());
                    startActivity(intent);
                }
            }
        });

        // The adapter's delay in milliseconds to its next countdown change replaces any pending
        // timer, so at most one wakeup is queued.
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
                LiveHelper.shareLive(getActivity(), liveItems.get(position).getTitle(), liveItems.get(position).getShare_url(),
                        "FV01", "0", liveItems.get(position).getFid(), liveItems.get(position).getVid());
            }
        });
        recyclerview.setAdapter(adapter);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // No paging happens before the first page, or once the newest page held fewer
                // items than pageSize; for example, pageSize 10 and a last page of 7 stop further
                // loads.
                if (pageSize == 0 || lastPageItems.size() < pageSize) {
                    return;
                }
                // the end of the list is visible: load the next page
                if (lastVisiblePosition == (liveItems.size() + 1 - adapter.liveCount) / 2 + adapter.liveCount - 1) {
                    // A cursor equal to lastVid has already been requested, so the same page is
                    // not asked for twice; an empty page sets noMoreData and ends paging.
                    if (!noMoreData && !lastVid.equals(lastPageItems.get(lastPageItems.size() - 1).getVid())) {
                        lastVid = lastPageItems.get(lastPageItems.size() - 1).getVid();
                        handler.sendEmptyMessage(111);
                    }
                }
            }
        });
    }

    private void loadPage(final String vid) {
        String child = SignUtil.getClientId(getActivity());
        // The signed string joins "FV01", "0", vid, "0" and the client id, matching the constants
        // passed to getLiveList.
        String sign = SignUtil.sign("FV01" + "0" + vid + "0" + child);
        // Network work runs on the io scheduler and callbacks on the main thread; the returned
        // Subscription is what onRefresh cancels.
        pageSubscription = RetrofitClient.getInstance().createService(LiveApi.class)
                .getLiveList("YOUR_APP_KEY", "FV01", vid, child, sign, "0", "0").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveListResponse>() {
                    @Override
                    public void onNext(LiveListResponse liveListResponse) {
                        handleResponse(liveListResponse);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // lastVid was already advanced at scroll time, so on failure it is set back
                    // to "0" and the guard above can request that cursor again on the next scroll.
                    // A refresh starts over from "0".
                    @Override
                    public void onError(Throwable e) {
                        // A failure of an older request leaves a newer cursor untouched.
                        if (vid.equals(lastVid)) {
                            lastVid = "0";
                        }
                    }

                    public void handleResponse(LiveListResponse data) {
                        if (data != null && liveItems != null) {
                            // lastPageItems is emptied and refilled with this page alone, while
                            // liveItems keeps every page since the last refresh.
                            if (lastPageItems.size() > 0) {
                                lastPageItems.clear();
                            }
                            pageSize = data.getMore();
                            willLiveTime = data.getWill_live_time();
                            lastPageItems.addAll(data.getData());
                            // An empty page marks the end of the data.
                            if (lastPageItems.size() == 0) {
                                noMoreData = true;
                            }
                            liveItems.addAll(lastPageItems);
                            if(adapter != null){
                                // Advance seconds and clock offset are applied with each page; for
                                // example, a server timestamp of 1000 read at device time 990
                                // gives an offset of 10.
                                adapter.setItems(liveItems);
                                adapter.setAdvanceSeconds(willLiveTime);
                                // difference between server time and local time, in seconds
                                long liveTimeStamp = System.currentTimeMillis()/1000;
                                timeOffset = Long.parseLong(data.getTimestamp()) - liveTimeStamp;
                                adapter.setTimeOffset(timeOffset);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        if (pageSubscription != null) {
            pageSubscription.unsubscribe();
        }
        // Unsubscribing and removing queued 111 messages keep an older request from loading or
        // appending after the list is cleared.
        handler.removeMessages(111);
        noMoreData = false;
        if (liveItems != null && liveItems.size() > 0) {
            liveItems.clear();
            adapter.notifyDataSetChanged();
        }
        lastVid = "0";
        adapter.nextCountdown = 0L;
        handler.sendEmptyMessage(111);
        // The spinner is hidden immediately rather than when the first page arrives.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound views, and cancelling the timer stops further 112 posts from
        // it.
        super.onDestroyView();
        binder.unbind();
        cancelTimer();
    }
}
