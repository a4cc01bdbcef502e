/*
 * Keeps the live list in items, which the adapter, the TTS broadcasts and the share flow all read.
 * Loading goes through requestNews: id "0" fetches the newest page, which is merged on top, and a
 * last item id fetches the next page, which is appended; loadEnd always resets the loading flag,
 * spinner, footer and reload view. A Handler polls every 30 seconds, from onResume until onPause,
 * and also runs pending shares on the main thread. TTS playback is started and stopped by
 * broadcasts to a service, and the service's state broadcasts, caught by TtsViewReceiver, drive
 * the play button, the GIF and the read flags of the rows.
 */
package com.zennoza.gold.m133.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.PermissionUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m131.callback.ItemHolderCallback;
import com.zennoza.gold.m131.gif.GifView;
import com.zennoza.gold.m132.data.Const132;
import com.zennoza.gold.m132.tools.BroadcastSendUtils;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.newslive.amarket.adapter.NewsLiveAMarketAdapter;
import com.zennoza.gold.newslive.amarket.data.NewsLiveResponse;
import com.zennoza.gold.newslive.amarket.holder.NewsLiveViewHolder;
import com.zennoza.gold.share.AvatarApi;
import com.zennoza.gold.sharedialog.ShareDialog;
import com.zennoza.gold.stocknews.model.StockNewsFlashResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * A股24小时直播: the A-share live news list (/appapi/17/capture/stocknewsflash.php). The first page
 * is polled while the screen is shown; items not seen before go on top and are handed to the TTS
 * service as A-share pushes (UDP push type 1, TTS source 102), which reads them aloud in "latest"
 * mode. The playing row shows the speaker GIF. The host forwards a granted storage permission
 * (request 113) to getLiveHandler() as message 1000, which continues a pending share.
 */
public class NewsLiveAMarketF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Both codes are handled by liveHandler; MSG_SHARE is also the value the host sends after the
     * permission result.
     */
    private static final int MSG_SHARE = 1000;
    private static final int MSG_POLL = 1001;
    /**
     * Poll delay in milliseconds; each poll schedules the next one, so the interval runs from one
     * request to the next and does not wait for the answer.
     */
    private static final int POLL_INTERVAL = 30000;
    /**
     * The service addresses this screen by the TTS-to-view action with the A-share come4 code
     * appended; the receiver listens only for that action.
     */
    private static final String ACTION_TTS_VIEW = Const132.ACTION_TTS2VIEW + Const132.TTS_COME4_A_MARKET;

    private Context context;
    private SwipeRefreshLayout swipeLayout;
    private View reloadLayout;
    private NewsLiveAMarketAdapter adapter;
    private NewsLiveViewHolder footerHolder;
    /**
     * Null until the first successful newest page; hasData treats null and empty alike.
     */
    private List<NewsLiveResponse.NewsLiveItem> items;
    /**
     * Set when a request starts and cleared only in loadEnd; loadMore checks it so scrolling
     * cannot start a second next-page request, while a pull-to-refresh does not check it.
     */
    private boolean loading;
    private ImageView playButton;
    private GifView playingGif;
    private PopupWindow playPopup;
    /**
     * TTS_TYPE_NULL means nothing is being read; addTtsData and onPause test for it before talking
     * to the service.
     */
    private int ttsPlayType = Const132.TTS_TYPE_NULL;
    private TtsViewReceiver ttsReceiver;
    /**
     * Held across the permission round trip; sharePending takes it and clears it so the dialog
     * opens once per tap.
     */
    private NewsLiveResponse.NewsLiveItem pendingShare;

    /**
     * Created on the main thread as a field, so messages and posted runnables run on the UI
     * thread.
     */
    private final Handler liveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHARE:
                    sharePending();
                    break;
                case MSG_POLL:
                    requestNews("0", "0");
                    // Re-arms itself; onPause and onDestroyView remove the pending message to end
                    // the loop.
                    sendEmptyMessageDelayed(MSG_POLL, POLL_INTERVAL);
                    break;
            }
        }
    };

    public Handler getLiveHandler() {
        return liveHandler;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m133news_live_amarket_f, container, false);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        reloadLayout = view.findViewById(R.id.reload_re);
        reloadLayout.setVisibility(View.GONE);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadLayout.setVisibility(View.GONE);
                onRefresh();
            }
        });
        initList(view);
        initTts(view);
        // The first newest-page request starts as soon as the view exists, before any poll.
        onRefresh();
        return view;
    }

    private void initList(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // items may still be null here; the adapter gets the list later through setItems.
        adapter = new NewsLiveAMarketAdapter(context, items, new ItemHolderCallback() {
            @Override
            public void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
                NewsLiveViewHolder liveHolder = (NewsLiveViewHolder) holder;
                // A tap reads the list aloud from this item on.
                liveHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index captured at bind time and is used as the start
                        // index of the history read.
                        startTts(Const132.TTS_TYPE_HISTORY, position);
                    }
                });
                liveHolder.shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(items.get(position));
                    }
                });
            }

            @Override
            public void onRecycleHolder(RecyclerView.ViewHolder holder, int position) {
                // This holder is kept so loadEnd and loadMore can reach its progress view and
                // text.
                footerHolder = (NewsLiveViewHolder) holder;
                footerHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMore();
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Reaching a row of view type 1 at the bottom triggers the next page; the guards
                // in loadMore drop repeats while a request is running or before any data exists.
                if (last >= 0 && recyclerView.getAdapter().getItemViewType(last) == 1) {
                    loadMore();
                }
            }
        });
    }

    private boolean hasData() {
        return items != null && items.size() > 0;
    }

    @Override
    public void onRefresh() {
        requestNews("0", "0");
    }

    private void loadMore() {
        if (!loading && hasData()) {
            if (footerHolder != null) {
                footerHolder.moreProgress.setVisibility(View.VISIBLE);
            }
            // Paging is keyed by the id of the last listed item, sent with more "1".
            requestNews(items.get(items.size() - 1).getId(), "1");
        }
    }

    /**
     * id "0" asks for the newest page; otherwise the page after item id (more "1").
     */
    private void requestNews(final String id, final String more) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Without a network no request is made; loadEnd shows the retry text, and the reload
            // view appears when the list is empty.
            loadEnd("加载失败，点击重试！");
            return;
        }
        loading = true;
        String time = SignUtil.getTimestamp(context);
        // The signature covers id, more and the timestamp concatenated in that order, e.g. "0" +
        // "0" + time for the newest page.
        String key = SignUtil.sign(id + more + time);
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(context)
                        .getStockNewsFlash("YOUR_APP_KEY", id, more, time, key),
                new Subscriber<StockNewsFlashResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadEnd("加载失败，点击重试！");
                    }

                    @Override
                    public void onNext(StockNewsFlashResponse response) {
                        if (response == null || response.getData() == null) {
                            loadEnd("加载失败，点击重试！");
                        } else if ("0".equals(id)) {
                            mergeNewest(response.getData());
                            loadEnd("加载更多...");
                        } else {
                            // Only reached from loadMore, which requires data, so items is
                            // non-null here; the new page is also queued for reading when TTS is
                            // active.
                            items.addAll(response.getData());
                            addTtsData(response.getData());
                            adapter.setItems(items);
                            // An empty page means the end of the list and changes the footer text
                            // to the all-loaded message.
                            loadEnd(response.getData().size() > 0 ? "加载更多..." : "已全部加载完！");
                        }
                    }
                });
    }

    /**
     * First load takes the page as it is. Later, items of the newest page not yet listed are put
     * on top and pushed to the TTS service, which reads them when in "latest" mode.
     */
    private void mergeNewest(List<NewsLiveResponse.NewsLiveItem> newest) {
        if (!hasData()) {
            // Copied into a new list so later insertions do not touch the response list; nothing
            // is broadcast on the first load.
            items = new ArrayList<NewsLiveResponse.NewsLiveItem>(newest);
        } else {
            List<String> ids = new ArrayList<String>();
            for (NewsLiveResponse.NewsLiveItem item : items) {
                ids.add(item.getId());
            }
            // Oldest first, so the newest one ends up on top.
            for (int i = newest.size() - 1; i >= 0; i--) {
                NewsLiveResponse.NewsLiveItem item = newest.get(i);
                if (!ids.contains(item.getId())) {
                    items.add(0, item);
                    // Each inserted item is sent with its id and spoken text; duplicates by id are
                    // never sent again because they are filtered above.
                    BroadcastSendUtils.sentBR2UdpData(context, item.getId(), speakText(item));
                }
            }
        }
        adapter.setItems(items);
    }

    private void loadEnd(String text) {
        // Every request path ends here, success or failure, so the loading flag cannot stay set.
        loading = false;
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        if (footerHolder != null) {
            footerHolder.moreProgress.setVisibility(View.GONE);
            footerHolder.moreText.setText(text);
        }
        if (reloadLayout != null) {
            // The full-screen reload view is shown only when nothing is listed; with data,
            // failures show only in the footer text.
            reloadLayout.setVisibility(hasData() ? View.GONE : View.VISIBLE);
        }
    }

    private String speakText(NewsLiveResponse.NewsLiveItem item) {
        // The same text is used for reading aloud, for new-item pushes and as the share summary:
        // the trimmed publish time formatted by SignUtil with the pattern HH:mm, a space, then the
        // title.
        return SignUtil.formatTime(item.getPublish().trim(), "HH:mm") + " " + item.getTitle();
    }

    // ---- TTS ----

    private void initTts(View view) {
        final View anchor = view.findViewById(R.id.showAsDropDownView);
        playButton = (ImageView) view.findViewById(R.id.iv_play_btn);
        playingGif = (GifView) view.findViewById(R.id.iv_playing_gif);
        // The GIF shows its first frame until decoded and is drawn at 28 by 23 dp, hidden until
        // playback starts.
        playingGif.setGifImageType(GifView.GifImageType.COVER);
        playingGif.setDisplaySize(DensityUtils.dip2px(context, 28.0F), DensityUtils.dip2px(context, 23.0F));
        playingGif.setGifImage(R.drawable.m132iv_playing_gif);
        playingGif.setVisibility(View.GONE);

        View popView = LayoutInflater.from(context).inflate(R.layout.m132news_flash_live_top_pop, null);
        playPopup = new PopupWindow(popView, DensityUtils.dip2px(context, 128.0F), DensityUtils.dip2px(context, 96.0F));
        playPopup.setFocusable(true);
        playPopup.setOutsideTouchable(true);
        // A background drawable, together with outside touchability, lets taps outside the popup
        // dismiss it.
        playPopup.setBackgroundDrawable(new BitmapDrawable());
        popView.findViewById(R.id.tts_play_udp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPopup.dismiss();
                // "Latest" mode starts at position 0; the service then reads pushed items.
                startTts(Const132.TTS_TYPE_UDP, 0);
            }
        });
        popView.findViewById(R.id.tts_play_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPopup.dismiss();
                startTts(Const132.TTS_TYPE_HISTORY, 0);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPopup.showAsDropDown(anchor, 0, -1);
            }
        });
        playingGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the playing GIF is the only stop control on this screen.
                stopTts();
            }
        });
    }

    /**
     * TTS_TYPE_UDP reads new items as they arrive; TTS_TYPE_HISTORY reads the list from position.
     */
    private void startTts(int type, int position) {
        // With nothing listed there is nothing to send, so the play state is left unchanged.
        if (!hasData()) {
            return;
        }
        ArrayList<String> speaking = new ArrayList<String>();
        ArrayList<String> ids = new ArrayList<String>();
        // Texts and ids are built as parallel lists in list order, so position indexes both.
        for (NewsLiveResponse.NewsLiveItem item : items) {
            speaking.add(speakText(item));
            ids.add(item.getId());
        }
        ttsPlayType = type;
        // The GIF is shown at once, before the service confirms; a later state broadcast can
        // override it.
        showPlaying(true);
        BroadcastSendUtils.sendBR2TtsPlay(context, Const132.TTS_COME4_A_MARKET, type, Const132.TTS_STATE_PLAY,
                speaking, ids, position);
    }

    private void stopTts() {
        // The current type is sent with the destroy state before it is reset to TTS_TYPE_NULL.
        BroadcastSendUtils.sendBR2TtsPlay(context, Const132.TTS_COME4_A_MARKET, ttsPlayType, Const132.TTS_STATE_DESTROY,
                null, null, -1);
        ttsPlayType = Const132.TTS_TYPE_NULL;
        showPlaying(false);
        // "-1" matches no item id, so every row loses its read flag.
        markSpeaking("-1");
    }

    private void addTtsData(List<NewsLiveResponse.NewsLiveItem> more) {
        // Pages loaded while nothing is playing are not sent; startTts sends the full list anyway.
        if (ttsPlayType == Const132.TTS_TYPE_NULL) {
            return;
        }
        ArrayList<String> speaking = new ArrayList<String>();
        ArrayList<String> ids = new ArrayList<String>();
        for (NewsLiveResponse.NewsLiveItem item : more) {
            speaking.add(speakText(item));
            ids.add(item.getId());
        }
        BroadcastSendUtils.sendBR2TtsAddData(context, speaking, ids);
    }

    private void showPlaying(boolean playing) {
        playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        playingGif.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    /**
     * The row being read aloud shows the speaker GIF (the adapter draws it for "read" items).
     */
    private void markSpeaking(String newsId) {
        if (!hasData()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // Exactly the row whose id equals newsId is marked; a null newsId clears all rows.
            boolean speaking = items.get(i).getId() != null && items.get(i).getId().equals(newsId);
            // Only rows whose flag changes are updated, one adapter call each, so a new speaking
            // item typically touches two rows.
            if (items.get(i).getRead() != speaking) {
                items.get(i).setRead(speaking);
                adapter.setItemsAndNotifyChanged(items, i);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered once per view; onDestroyView nulls the field so a new view registers again.
        // From Android 13 the receiver is registered as not exported, so only this app can reach
        // it.
        if (ttsReceiver == null) {
            ttsReceiver = new TtsViewReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(ttsReceiver, new IntentFilter(ACTION_TTS_VIEW), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(ttsReceiver, new IntentFilter(ACTION_TTS_VIEW));
            }
        }
        // Back on screen: the service reports its state here instead of in the notification.
        BroadcastSendUtils.sendBR2Tts(context, Const132.ACTION_TTS_FOREGROUND);
        // Removing first keeps a single poll chain even when onResume runs repeatedly.
        liveHandler.removeMessages(MSG_POLL);
        liveHandler.sendEmptyMessageDelayed(MSG_POLL, POLL_INTERVAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        liveHandler.removeMessages(MSG_POLL);
        // The background notice is sent only while something is being read.
        if (ttsPlayType != Const132.TTS_TYPE_NULL) {
            BroadcastSendUtils.sendBR2Tts(context, Const132.ACTION_TTS_BACKGROUND);
        }
    }

    @Override
    public void onDestroyView() {
        if (ttsReceiver != null) {
            context.unregisterReceiver(ttsReceiver);
            ttsReceiver = null;
        }
        // Clears the poll, a pending share message and a posted share dialog runnable.
        liveHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    class TtsViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(Const132.TTS_PLAY_STATE, -1);
            if (state == Const132.TTS_STATE_PLAY) {
                // A missing type extra keeps the current type.
                ttsPlayType = intent.getIntExtra(Const132.TTS_PLAY_TYPE, ttsPlayType);
                showPlaying(true);
                markSpeaking(intent.getStringExtra(Const132.TTS_PLAY_NEWSID));
            } else if (state != Const132.TTS_STATE_PAUSE) {
                // Stopped by the service (end of list, phone call, notification close).
                ttsPlayType = Const132.TTS_TYPE_NULL;
                // Any state other than play or pause, including a missing extra (-1), is treated
                // as stopped; pause keeps the GIF and read flags as they are.
                showPlaying(false);
                markSpeaking("-1");
            }
        }
    }

    // ---- share ----

    private void share(NewsLiveResponse.NewsLiveItem item) {
        pendingShare = item;
        // The share logo is written to storage; the host hands the permission result back as
        // MSG_SHARE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.checkPermissions(getActivity(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 113)) {
            // Below Android 6 or with the permissions already granted the share runs now;
            // otherwise it waits for the host's MSG_SHARE.
            liveHandler.sendEmptyMessage(MSG_SHARE);
        }
    }

    private void sharePending() {
        final NewsLiveResponse.NewsLiveItem item = pendingShare;
        if (item == null || context == null) {
            return;
        }
        // Cleared before the work starts, so a repeated MSG_SHARE finds nothing and returns.
        pendingShare = null;
        new Thread() {
            @Override
            public void run() {
                // The logo check and save run off the main thread; the dialog is then posted back
                // to the main thread through liveHandler.
                if (!AvatarApi.hasShareLogo(context)) {
                    AvatarApi.saveShareLogo(context);
                }
                liveHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ShareDialog dialog = new ShareDialog(context, ShareDialog.TYPE_WEBPAGE, "A股24小时直播");
                        dialog.setSummary(speakText(item));
                        dialog.showDialog();
                    }
                });
            }
        }.start();
    }
}
