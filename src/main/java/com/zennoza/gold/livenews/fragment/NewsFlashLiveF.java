/*
 * Shows a swipe-refreshable, paged list of live news items for one column and mirrors on that list
 * the state of a separate text-to-speech playback service. doTask fetches a page: last id "0"
 * replaces the list, any other id appends to it. handleLive then parses impact fields, re-sorts
 * top items, rebuilds the parallel speech arrays and restores the highlight of the row being read.
 * Playback commands go out as broadcasts (start, destroy, foreground, background). Tts2FlashLiveR
 * receives the service's progress and pushed items on an action suffixed with news_position, and
 * moves the speaking flag between rows. The speak positions and newsIdLast are shared state: after
 * the list changes, a stored position is checked against newsIdLast and searched for again when
 * the id no longer matches.
 */
package com.zennoza.gold.livenews.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.core.util.DateUtils;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.m131.callback.ItemHolderCallback;
import com.zennoza.gold.m131.gif.GifView;
import com.zennoza.gold.newsflash.adapter.LiveNewsAdapter;
import com.zennoza.gold.m132.data.Const132;
import com.zennoza.gold.m132.data.NewsFlashLive;
import com.zennoza.gold.m132.data.NewsLive;
import com.zennoza.gold.m132.service.TtsPlayS;
import com.zennoza.gold.m132.tools.BroadcastSendUtils;
import com.zennoza.gold.m132.tools.NewsFlashSP;
import com.zennoza.gold.m132.viewholder.NewsLiveViewHolder;
import com.zennoza.gold.m135.subscription.NewsOrderSubscription;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class NewsFlashLiveF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set only at the end of onCreateView; setUserVisibleHint ignores visibility changes before
     * then because the views and list do not exist yet.
     */
    private boolean isCreated = false;
    /**
     * Kept from setUserVisibleHint; onResume auto-refreshes a stale list only while this is true.
     */
    private boolean isVisibleToUser = false;

    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerview;
    private RelativeLayout reload_re;

    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * Index of the page shown first, clamped to 0; onCreateView fetches immediately only when this
     * fragment's news_position equals it.
     */
    private int current_item_position = 0;
    /**
     * Also suffixes the broadcast action this fragment listens on, and is sent to the service as
     * the source page; the receiver compares it with TtsPlayS.getComeFrom().
     */
    private int news_position = 0;
    private String news_column = "NF01"; //新闻Column
    private String news_come4 = "FXT1";
    private int scollTopPos = 0;
    private int scollBottomPos = 0;

    private LiveNewsAdapter adapter;
    /**
     * Footer row holder captured in onRecycleHolder; it stays null until the adapter hands it
     * over, so every use checks for null first.
     */
    private NewsLiveViewHolder holderLoading;

    private List<NewsLive> msgdata; //数据
    /**
     * "0" asks for the first page and makes handleLive replace msgdata; any other id asks for the
     * page after that item and appends.
     */
    private String last_id = "0";

    /**
     * Time of the last accepted pull refresh, in SignUtil.getCurrentTime units; onRefresh drops
     * requests less than 10 units after it.
     */
    private int task_start;
    /**
     * Refresh interval from the last response, paired with refreshTimeLast (the time that response
     * arrived); both stay -1 until a response comes, which keeps hasRefresh false.
     */
    private int refreshTime = -1;
    private int refreshTimeLast = -1;

    private TextView tvDate;
    /**
     * Last label written to tvDate, so setDayOfWeek only touches the TextView when the day label
     * actually changes.
     */
    private String timeDateSign = "2017";
    /**
     * Gate that keeps a single load-more request in flight; getMoreData closes it, and loadEnd and
     * onResume reopen it.
     */
    private boolean isGetMoreData = true;
    private Subscriber newsSubscriber;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        initReceiver();
        isGetMoreData = true;
        setItemHasRead();
        if (hasData()) {
            if (hasRefresh() && isVisibleToUser) {
                onRefresh();
            }
        }
    }

    /**
     * True once the server's interval has passed since the last response. Example: refreshTime 60,
     * refreshTimeLast 1000; at 1060 the difference is 0 (false), and at 1061 it is 1 (true).
     */
    private boolean hasRefresh() {
        return refreshTime > 0 && refreshTimeLast > 0 && SignUtil.getCurrentTime(context) - refreshTimeLast - refreshTime > 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isCreated) {
            if (isVisibleToUser) {
                initReceiver();
                if (!hasData() || hasRefresh()) {
                    onRefresh();
                }
            } else {
                destroyPlay();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ttsPlayType != 0) {
            playBackground();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
        current_item_position = getArguments().getInt("current_item_position");
        if (current_item_position < 0)
            current_item_position = 0;

        news_position = getArguments().getInt("sliding_position");
        news_column = getArguments().getString("news_column");
        news_come4 = getArguments().getString("come4");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m132news_flash_live_f, container, false);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        swipeLayout.setEnabled(true);

        tvDate = (TextView) view.findViewById(R.id.m1005_remind_date);
        // With no data yet, setDayOfWeek labels the header from the current date string instead of
        // an item.
        setDayOfWeek(0);

        initViewTTS(view);

        initListView(view);
        initLoadErrorView(view);

        if (news_position == current_item_position) {
            doTask(last_id);
        }

        isCreated = true;
        return view;
    }

    private void initListView(View view) {
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(manager);

        // msgdata may still be null here; the adapter receives the real list later through
        // setNewsList and updateListAndItem.
        adapter = new LiveNewsAdapter(context, msgdata, new ItemHolderCallback() {
            @Override
            public void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
                ((NewsLiveViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ttsPlayType == Const132.TTS_TYPE_HISTORY) {
                            speakingHistoryPlayItem(position);
                        } else {
                            click2Detail(position);
                        }
                    }
                });
                ((NewsLiveViewHolder) holder).detailImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click2Detail(position);
                    }
                });
            }

            @Override
            public void onRecycleHolder(RecyclerView.ViewHolder holder, int position) {
                holderLoading = ((NewsLiveViewHolder) holder);
                holderLoading.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasData()) {
                            getMoreData();
                        } else {
                            last_id = "0";
                            doTask(last_id);
                        }
                    }
                });
            }
        });
        recyclerview.setAdapter(adapter);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
                if (layout instanceof LinearLayoutManager) {
                    LinearLayoutManager m = (LinearLayoutManager) layout;
                    scollTopPos = m.findFirstVisibleItemPosition();
                    scollBottomPos = m.findLastVisibleItemPosition();
                    if (hasData()) {
                        setDayOfWeek(scollTopPos);
                    }

                    int itemViewType = recyclerView.getAdapter().getItemViewType(scollBottomPos);
                    if (itemViewType == 2) {
                        getMoreData();
                    }
                }
            }
        });
    }

    /**
     * Acts only on clickable items with a non-empty id. Id "0" opens an ad link. Other ids are
     * recorded as read before the detail screen opens, and isSendBR is set so returning here
     * re-sends foreground to the service.
     */
    private void click2Detail(int i) {
        if (getItem(i).getClickable() && !TextUtils.isEmpty(getItem(i).getNewsid())) {
            if ("0".equals(getItem(i).getNewsid())) {//广告
                AdvertDisplay.openAdLink(context, getItem(i).getKey(), getItem(i).getFlag(), getItem(i).getUrl());
            } else {
                NewsFlashSP.recordReadedNewsid(context, getItem(i).getNewsid());
                isSendBR = true;
                Navigator.openNewsDetail(context, getItem(i).getNewsid(),
                        getItem(i).getNewstitle(),
                        getItem(i).getPublishtime(),
                        getItem(i).getNewsimage(),
                        "FXT1",
                        "FXT1");
            }
        }
    }

    private void setDayOfWeek(int position) {
        // Picks the item's publish time with the position clamped: negative becomes 0 and past the
        // end becomes the last item. Example: 5 items and position 7 give item 4. With no data,
        // the current date string is used.
        String dayText = DateUtils.formatDayLabel(hasData() ?
                (msgdata.size() > position ? getItem(position < 0 ? 0 : position).getPublishtime().trim()
                        : getItem(msgdata.size() - 1).getPublishtime().trim())
                : SignUtil.getDateString(context));
        if (!timeDateSign.equals(dayText)) {
            timeDateSign = dayText;
            tvDate.setText(dayText);
        }
    }

    /**
     * Rebinds a single row; hasNonFarmData is passed along with every list update so the adapter
     * knows whether index 0 is the pinned item.
     */
    public void setNotifyChangedItem(int updatePosition) {
        if (adapter != null)
            adapter.updateListAndItem(msgdata, hasNonFarmData, updatePosition);
    }

    public void setNotifyDataSetChanged() {
        if (adapter != null)
            adapter.setNewsList(msgdata, hasNonFarmData);
    }

    private NewsLive getItem(int index) {
        return msgdata.get(index);
    }

    private boolean hasData() {
        return msgdata != null && msgdata.size() > 0;
    }

    /**
     * Continues from the last item whose id is not "0", scanning from the end. Example: ids [...,
     * "812", "0"] give last_id "812". If every id is "0", last_id keeps its previous value.
     */
    private void getMoreData() {
        if (isGetMoreData) {
            isGetMoreData = false;
            if (holderLoading != null) {
                holderLoading.moreText.setText("加载更多...");
                holderLoading.moreText.setVisibility(View.VISIBLE);
                holderLoading.moreProgress.setVisibility(View.VISIBLE);
            }

            if (hasData()) {
                for (int i = msgdata.size() - 1; i >= 0; i--) {
                    if (!"0".equals(getItem(i).getNewsid())) {
                        last_id = getItem(i).getNewsid();
                        break;
                    }
                }
            }
            doTask(last_id);
        }
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (SignUtil.getCurrentTime(getActivity()) - task_start < 10) {
                swipeLayout.setRefreshing(false);
            } else {
                if (ttsPlayType != 2) {
                    speakHistoryPosLast = 0;
                    speakHistoryPos = 0;
                }
                task_start = SignUtil.getCurrentTime(getActivity());
                last_id = "0";
                doTask(last_id);
            }
        } else {
            loadEnd("加载失败，点击重试！");
        }
    }

    private void loading() {
        if (holderLoading != null) {
            holderLoading.moreText.setVisibility(View.GONE);
            holderLoading.moreProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every load path ends here: the load-more gate reopens, the swipe spinner stops, and the
     * footer text is set only while the fragment is attached. The reload overlay is then toggled.
     */
    private void loadEnd(String msg) {
        isGetMoreData = true;
        swipeLayout.setRefreshing(false);
        if (holderLoading != null) {
            holderLoading.moreProgress.setVisibility(View.GONE);
            holderLoading.moreText.setVisibility(View.VISIBLE);
            if (isAdded()) {
                holderLoading.moreText.setText(msg);
            }
        }
        loadError();
    }

    /**
     * The full-screen reload overlay appears only when the list is empty; a failed load-more with
     * items present keeps the list visible.
     */
    private void loadError() {
        if (hasData()) {
            reload_re.setVisibility(View.GONE);
        } else {
            reload_re.setVisibility(View.VISIBLE);
        }
    }

    private void initLoadErrorView(View view) {
        reload_re = (RelativeLayout) view.findViewById(R.id.reload_re);
        reload_re.setVisibility(View.GONE);
        // The overlay hides itself before refreshing; onRefresh shows it again through loadEnd
        // only on paths that call loadEnd.
        reload_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload_re.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }

    /**
     * Read ids are kept in one preference string; containsRssId decides membership for each item.
     * The whole list is rebound afterwards because any number of rows may change.
     */
    public synchronized void setItemHasRead() {
        if (hasData()) {
            String readNewsid = sharedPreferences.getString("read_news_id", "");

            for (int i = 0; i < msgdata.size(); i++) {
                if (NewsOrderSubscription.containsRssId(readNewsid, getItem(i).getNewsid())) {
                    getItem(i).setReadState(1);
                }
            }
            setNotifyDataSetChanged();
        }
    }

    /**
     * Clears the push highlight on the first item with this id and rebinds that row; sendHandler
     * schedules this 3 seconds after a push.
     */
    public void resumeColor(String newsid) {
        int size = msgdata.size();
        if (!TextUtils.isEmpty(newsid)) {
            for (int i = 0; i < size; i++) {
                if (newsid.equals(getItem(i).getNewsid())) {
                    getItem(i).setUdpFlag(false);
                    if (adapter != null)
                        adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * True when a top non-farm item is pinned at index 0; pushed items are then inserted at index
     * 1, and UDP reading starts at 1.
     */
    private boolean hasNonFarmData = false;
    private String[] period;

    /**
     * Stable partition using the stored non-farm period: top items come first in their order,
     * except that the first top non-farm item moves to the very front, and later ones fall into
     * the non-top group. Example: [A, B top, C top non-farm, D top non-farm] becomes [C, B, A, D].
     * The speech arrays are rebuilt afterwards.
     */
    public void reFreshNewsFlashLive() {
        hasNonFarmData = false;
        period = NewsFlashSP.getNonFarmPeriod(getContext());

        List<NewsLive> top = new ArrayList<>();
        List<NewsLive> no_top = new ArrayList<>();
        for (int i = 0; i < msgdata.size(); i++) {
            if (msgdata.get(i).isTop(period)) {
                if (msgdata.get(i).isNonFarm()) {
                    if (!hasNonFarmData) {
                        top.add(0, msgdata.get(i));
                        hasNonFarmData = true;
                    } else {
                        no_top.add(msgdata.get(i));
                    }
                } else {
                    top.add(msgdata.get(i));
                }
            } else {
                no_top.add(msgdata.get(i));
            }
        }
        msgdata = top;
        msgdata.addAll(no_top);

        data2Array();
    }

    @SuppressLint("NewApi")
    private synchronized void doTask(final String lastid) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loading();
            String timeStr = SignUtil.getDateString(context);
            String sign = SignUtil.sign("FXT1" + news_column + lastid + timeStr);
            Subscriber subscriber = new Subscriber() {
                @Override
                public void onNext(Object o) {
                    NewsFlashLive d = (NewsFlashLive) o;
                    handleLive(d);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    loadEnd("加载失败，点击重试！");
                }

                // A null response does nothing. Otherwise the server refresh interval is recorded,
                // the page is merged, and 1.2 seconds later message 1103 restores the highlight of
                // the row being read.
                public void handleLive(NewsFlashLive d) {
                    if (d != null) {
                        refreshTime = d.refresh;
                        refreshTimeLast = SignUtil.getCurrentTime(context);

                        // First page: the list is replaced and the non-farm window is saved as
                        // "start,end" before reFreshNewsFlashLive reads it back through
                        // NewsFlashSP. An empty page shows the failure text.
                        if ("0".equals(lastid)) {
                            if (msgdata != null) {
                                msgdata.clear();
                            }

                            msgdata = d.getList();

                            String nfpstart = d.nfpstart;
                            String nfpend = d.nfpend;
                            String nonFarmPeriod =  nfpstart + "," + nfpend;
                            NewsFlashSP.setNonFarmPeriod(getContext(), nonFarmPeriod);

                            if (hasData()) {
                                setDuo();
                                loadEnd("加载更多...");
                            } else {
                                loadEnd("加载失败，点击重试！");
                            }
                            refreshPosition();
                            reFreshNewsFlashLive();
                            setItemHasRead();
                            setDayOfWeek(0);
                        } else {
                            // Later pages are appended only when a list already exists; addData
                            // sends only the new items to the service so its queue grows without a
                            // restart.
                            if (msgdata != null && msgdata.size() > 0) {
                                msgdata.addAll(d.getList());
                                addData(d.getList());
                                setDuo();
                                reFreshNewsFlashLive();
                                setItemHasRead();
                                loadEnd("加载更多...");
                            }
                        }
                        handler.sendEmptyMessageDelayed(1103, 1200);
                    }
                }
            };
            newsSubscriber = subscriber;
            ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getContext())
                    .getNewsFlashLive("YOUR_APP_KEY", lastid, timeStr, sign, "FXT1", news_column), subscriber);
        } else {
            loadEnd("加载失败，点击重试！");
        }
    }

    /**
     * Runs on the thread that created the fragment. Message 880 clears the push highlight for the
     * id in obj, 928 rebinds the whole list, 1103 restores the play position, and 292 re-matches
     * the UDP position.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 880:
                    String upNewsid = (String) msg.obj;
                    resumeColor(upNewsid);
                    break;
                case 928: //收到新的推送，判断多空状态
                    setNotifyDataSetChanged();
                    break;
                case 1103:
                    refreshPosition();
                    break;
                case 292:
                    if (msgdata != null) {
                        matchingUdpPos();
                    }
                    break;
            }
        }
    };

    /**
     * Items with a newsanal string get impact fields. For "||", only type "118" gets the fixed
     * label and others get an empty one. Any other value is split on "|" with limit -1, so empty
     * parts are kept; for example "a|" gives "a" and "".
     */
    public synchronized void setDuo() {
        if (msgdata != null) {
            for (int i = 0; i < msgdata.size(); i++) {
                NewsLive live = getItem(i);
                if (live.getNewsanal() != null && !"".equals(live.getNewsanal())) {
                    if ("||".equals(live.getNewsanal())) {
                        if ("118".equals(live.getNewstype())) {
                            live.setImpact_jiaoxiao("影响较小");
                        } else {
                            live.setImpact_jiaoxiao("");
                        }
                    } else {
                        String[] tmp = live.getNewsanal().split("\\|", -1);//多空
                        live.setImpact_duo(tmp[0]);
                        live.setImpact_kong(tmp[1]);
                        live.setImpact_zhong("");
                        live.setImpact_jiaoxiao("");
                    }
                }
            }
        }
    }

    /**
     * Re-sorts and rebuilds the speech arrays, rebinds the list at once, and then clears the
     * highlight of the pushed id 3 seconds later.
     */
    private void sendHandler(String upId) {
        reFreshNewsFlashLive();
        handler.sendEmptyMessage(928);

        Message msg = handler.obtainMessage();
        msg.what = 880;
        msg.obj = upId;
        handler.sendMessageDelayed(msg, 3000);
    }


    /**
     * A pushed item is flagged as highlighted. For an action type other than "1", it replaces the
     * item with the same id in place and does nothing if no item matches. For "1", it is inserted
     * as a new item.
     */
    public void addUdpData(NewsLive newsFlashLive) {
        if (newsFlashLive == null || msgdata == null)
            return;

        newsFlashLive.setUdpFlag(true);

        String upId = newsFlashLive.getNewsid();
        if (!"1".equals(newsFlashLive.getActiontype())) {
            int i = 0;
            for (; i < msgdata.size(); i++) {
                if (upId.equals(getItem(i).getNewsid())) {
                    msgdata.remove(i);
                    msgdata.add(i, newsFlashLive);
                    sendHandler(upId);
                    return;
                }
            }
        } else {

            // A new item goes below the pinned non-farm item, or to the top otherwise. A new top
            // non-farm item becomes the pinned one.
            if (hasNonFarmData) {
                msgdata.add(1, newsFlashLive);
                addItem2Arr(1, newsFlashLive);
            } else {
                if (newsFlashLive.isTop(period) && newsFlashLive.isNonFarm()) {
                    hasNonFarmData = true;
                }
                msgdata.add(0, newsFlashLive);
                addItem2Arr(0, newsFlashLive);
            }

            // The insertion shifts every row down by one, so the history position moves with it.
            // Example: reading index 3 becomes index 4.
            if (isPlayingHistory) {
                setNotifyPlayFlag(speakHistoryPosLast, false);
                speakHistoryPosLast = speakHistoryPos;
                speakHistoryPos++;
            }

            // In UDP mode, an active reading shifts one row down. Otherwise reading restarts at
            // the new item: index 0, or 1 when an item is pinned.
            if (ttsPlayType == Const132.TTS_TYPE_UDP) {
                if (isPlayingUdp) {
                    speakUdpPosLast = speakUdpPos;
                    speakUdpPos++;
                } else {
                    speakUdpPosLast = 0;
                    speakUdpPos = hasNonFarmData ? 1 : 0;
                    setNewsIdLast();
                    isPlayingUdp = true;
                    updateAdapter();
                }
            }
            sendHandler(upId);
        }
    }

    private View showAsDropDownView;//popupwindow显示相对位置,popupwindow默认显示在某个控件的左下角(0,0)的位置
    private ImageView iv_play_btn;
    private GifView iv_playing_gif;
    private View popView;
    private PopupWindow popupWindow;

    /**
     * The play button opens the mode popup below the anchor view; tapping the playing animation
     * stops playback.
     */
    private void initViewTTS(View view) {
        showAsDropDownView = view.findViewById(R.id.showAsDropDownView);
        iv_play_btn = (ImageView) view.findViewById(R.id.iv_play_btn);
        iv_playing_gif = (GifView) view.findViewById(R.id.iv_playing_gif);
        iv_playing_gif.setGifImageType(GifView.GifImageType.COVER);
        // The animation is drawn at 28 by 23 dp, converted to pixels for this device.
        iv_playing_gif.setDisplaySize(DensityUtils.dip2px(context, 28.0F), DensityUtils.dip2px(context, 23.0F));
        iv_playing_gif.setGifImage(R.drawable.m132iv_playing_gif);

        iv_play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.showAsDropDown(showAsDropDownView, 0, -1);
            }
        });
        iv_playing_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyPlay();
            }
        });
        initPlayChange();
    }

    private void initPlayChange() {
        // A 128 by 96 dp popup. Focusable, outside-touchable and with a background drawable, it
        // closes on an outside tap or the back key. Its two options swap the button for the
        // animation and start mode 0 or mode 2.
        popView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.m132news_flash_live_top_pop, null);
        popupWindow = new PopupWindow(popView, DensityUtils.dip2px(context, 128.0F), DensityUtils.dip2px(context, 96.0F));
        popupWindow.setFocusable(true);// 获取焦点，点击屏幕或物理返回键，PopupWindow消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popView.findViewById(R.id.tts_play_udp).setOnClickListener(new View.OnClickListener() { //播放最新
            @Override
            public void onClick(View v) {
                iv_play_btn.setVisibility(View.GONE);
                iv_playing_gif.setVisibility(View.VISIBLE);
                popupWindow.dismiss();

                ttsPlayChange(0);
            }
        });
        popView.findViewById(R.id.tts_play_history).setOnClickListener(new View.OnClickListener() {//播放全部
            @Override
            public void onClick(View v) {
                iv_play_btn.setVisibility(View.GONE);
                iv_playing_gif.setVisibility(View.VISIBLE);
                popupWindow.dismiss();

                ttsPlayChange(2);
            }
        });
    }

    private boolean isPlayingHistory;
    private boolean isPlayingUdp;

    private ArrayList<String> playArrSpeak;
    private ArrayList<String> playArrNewsid;

    /**
     * -1 means no position. Each Last field holds the row whose speaking flag must be cleared
     * before the current one is set.
     */
    private int speakHistoryPosLast = -1;
    private int speakHistoryPos = -1;
    private int speakUdpPosLast = -1;
    private int speakUdpPos = -1;

    /**
     * Exactly one of the play button and the playing animation is visible, chosen by whether a
     * play type is active.
     */
    private void setPlayBtnState() {
        iv_play_btn.setVisibility(ttsPlayType == Const132.TTS_TYPE_NULL ? View.VISIBLE : View.GONE);
        iv_playing_gif.setVisibility(ttsPlayType == Const132.TTS_TYPE_NULL ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs after the service reports a view update. A non-empty error string stops highlighting in
     * UDP mode and ends history mode. Without an error, UDP mode re-matches newsIdLast, and
     * history mode advances or, past the end, resets to 0 and tells the service to stop.
     */
    private void completedSynthesizerListener(String upFailIem) {
        if (upFailIem != null && !"".equals(upFailIem)) {
            if (ttsPlayType == Const132.TTS_TYPE_UDP) {
                speakUdpPosLast = speakUdpPos;
                isPlayingUdp = false;
                if (speakUdpPos >= 0)
                    updateAdapter();
            } else if (ttsPlayType == Const132.TTS_TYPE_HISTORY) {//顺序播放
                ttsPlayType = Const132.TTS_TYPE_NULL;
                isPlayingHistory = false;
            }
        } else {
            if (ttsPlayType == Const132.TTS_TYPE_UDP) {
                if (newsIdLast == null || "".equals(newsIdLast) || "-1".equals(newsIdLast)) {
                    setNotifyPlayFlag(speakUdpPos, false);
                } else {
                    matchingUdpPos();
                    // Position 0 is the pinned item when one exists, so reading stops there.
                    // Example: with a pinned item and speakUdpPos 0, isPlayingUdp becomes false.
                    if ((hasNonFarmData && speakUdpPos <= 0) || speakUdpPos < 0) {
                        isPlayingUdp = false;
                    } else {
                        isPlayingUdp = true;
                    }
                    updateAdapter();
                }
            } else if (ttsPlayType == Const132.TTS_TYPE_HISTORY) {//顺序播放
                if (speakHistoryPos < 0 || !hasData()) {
                    isPlayingHistory = false;
                } else if (speakHistoryPos >= msgdata.size()) {
                    isPlayingHistory = false;
                    ttsPlayType = Const132.TTS_TYPE_NULL;
                    updateAdapter();

                    setNotifyPlayFlag(speakHistoryPosLast, false);

                    speakHistoryPos = 0;
                    speakHistoryPosLast = 0;

                    playDestroy();
                } else {
                    isPlayingHistory = true;
                    updateAdapter();
                }
            }
        }
    }

    /**
     * The two arrays are parallel to msgdata, index for index: the spoken text and the item id.
     */
    private void data2Array() {
        if (msgdata != null) {
            playArrSpeak = new ArrayList<>();
            playArrNewsid = new ArrayList<>();
            for (int i = 0; i < msgdata.size(); i++) {
                playArrSpeak.add(item2PlayStr(msgdata.get(i)));
                playArrNewsid.add(msgdata.get(i).getNewsid());
            }
            // A push that arrives while the screen is in the background must not take the reading
            // back from the notification; onResume reports the foreground.
            if (isResumed())
                sendBR2Foreground();
        }
    }

    /**
     * TTS_TYPE_NULL when idle; onPause and refreshPosition compare it against 0 to decide whether
     * playback is active.
     */
    private int ttsPlayType = Const132.TTS_TYPE_NULL;

    /**
     * Id of the item being read, with "-1" for none; it lets the reading position be found again
     * after the list is re-sorted or refreshed.
     */
    private String newsIdLast = "-1";

    /**
     * Takes the id at the active mode's position when that position is inside the list; otherwise
     * newsIdLast keeps its value.
     */
    private void setNewsIdLast() {//用于切换状态和刷新多空后恢复状态使用
        if (msgdata != null) {
            if (ttsPlayType == Const132.TTS_TYPE_UDP && msgdata.size() > speakUdpPos && speakUdpPos >= 0) {
                newsIdLast = msgdata.get(speakUdpPos).getNewsid();
            } else if (ttsPlayType == Const132.TTS_TYPE_HISTORY && msgdata.size() > speakHistoryPos && speakHistoryPos >= 0) {
                newsIdLast = msgdata.get(speakHistoryPos).getNewsid();
            }
        }
    }

    /**
     * Restores the highlight only when a play id is known and a mode is active, dispatching on the
     * mode.
     */
    private void refreshPosition() {//用于恢复最后一次播放的状态
        if (msgdata != null) {
            if (newsIdLast != null && !"".equals(newsIdLast) && !"-1".equals(newsIdLast)) {
                if (ttsPlayType != 0) {
                    if (ttsPlayType == Const132.TTS_TYPE_UDP) {
                        matchingUdpPos();
                    } else if (ttsPlayType == Const132.TTS_TYPE_HISTORY) {
                        matchingHistoryPos();
                    }
                }
            }
        }
    }

    private void matchingUdpPos() {
        //如果等于最后播放的标识，只刷新当前项，否则都要去搜索位置
        if (msgdata.size() > speakUdpPos && speakUdpPos >= 0 && newsIdLast.equals(msgdata.get(speakUdpPos).getNewsid())) {
            updateAdapterUDP();
        } else {
            int chosePos = matchingNewsIdPosition();
            if (chosePos >= 0) {
                setNotifyPlayFlag(speakUdpPosLast, false);
                speakUdpPosLast = speakUdpPos;
                speakUdpPos = chosePos;

                updateAdapterUDP();
            } else {
                isPlayingUdp = false;

                speakUdpPosLast = speakUdpPos;
                updateAdapterUDP();

                speakUdpPosLast = -1;
                speakUdpPos = 0;
            }
        }
    }

    private void matchingHistoryPos() {
        //如果等于最后播放的标识，只刷新当前项，否则都要去搜索位置
        if (msgdata.size() > speakHistoryPos && speakHistoryPos > -1 && newsIdLast.equals(msgdata.get(speakHistoryPos).getNewsid())) {
            updateAdapterHistory();
        } else {
            int chosePos = matchingNewsIdPosition();
            if (chosePos >= 0) {
                setNotifyPlayFlag(speakHistoryPosLast, false);
                speakHistoryPosLast = speakHistoryPos;
                speakHistoryPos = chosePos;

                updateAdapterHistory();
            } else {
                destroyHistory();
            }
        }
    }

    /**
     * First index whose id equals newsIdLast, or -1.
     */
    private int matchingNewsIdPosition() {
        int chosePos = -1;
        for (int i = 0; i < msgdata.size(); i++) {
            if (newsIdLast.equals(msgdata.get(i).getNewsid())) {
                chosePos = i;
                break;
            }
        }
        return chosePos;
    }

    /**
     * Only the spoken-text array gets the insert; the id array is rebuilt by data2Array when
     * sendHandler re-sorts.
     */
    private void addItem2Arr(int position, NewsLive live) {
        if (playArrSpeak != null) {
            playArrSpeak.add(position, item2PlayStr(live));
        }
    }

    private String item2PlayStr(NewsLive newsLive) {
        // The spoken line is the formatted publish time, a space, then the title.
        return SignUtil.formatTime(newsLive.getPublishtime()) + " " + newsLive.getNewstitle();
    }

    private void addData(List<NewsLive> data) {
        if (data != null) {
            ArrayList<String> to_speak = new ArrayList<>();
            ArrayList<String> to_speak_newsid = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                to_speak.add(item2PlayStr(data.get(i)));
                to_speak_newsid.add(data.get(i).getNewsid());
            }
            BroadcastSendUtils.sendBR2TtsAddData(context, to_speak, to_speak_newsid);
        }
    }

    private void playStart() {
        // Sends the full arrays with speakHistoryPos as the start position, in both modes.
        BroadcastSendUtils.sendBR2TtsPlay(context, news_position, ttsPlayType, Const132.TTS_STATE_PLAY, playArrSpeak, playArrNewsid, speakHistoryPos);
    }

    private void playDestroy() {
        BroadcastSendUtils.sendBR2TtsPlay(context, news_position, ttsPlayType, Const132.TTS_STATE_DESTROY, playArrSpeak, playArrNewsid, speakHistoryPos);
    }

    private void playBackground() {
        // isSendBR stays true after background, so the next sendBR2Foreground goes out;
        // playForeground clears it so foreground is sent once per return.
        isSendBR = true;
        BroadcastSendUtils.sendBR2Tts(context, "com.zennoza.gold.m132.service.tts.background");
    }

    private void playForeground() {
        isSendBR = false;
        BroadcastSendUtils.sendBR2Tts(context, "com.zennoza.gold.m132.service.tts.foreground");
    }

    private boolean isSendBR = true;

    private void sendBR2Foreground() {
        if (isSendBR && hasData())
            playForeground();
    }

    /**
     * Moves the highlight to the tapped row, records its id, and restarts the service at that
     * position.
     */
    public void speakingHistoryPlayItem(int position) {
        setNotifyPlayFlag(speakHistoryPosLast, false);
        speakHistoryPosLast = speakHistoryPos;
        speakHistoryPos = position;

        updateAdapter();
        setNewsIdLast();

        playStart();
    }

    private void ttsPlayChange(int playType) {
        // 0 starts reading pushed items, below a pinned item if there is one. 1 stops it. 2 reads
        // the whole list from the top, but only when the speech array has entries; otherwise it
        // stays idle. 3 stops history reading.
        switch (playType) {
            case 0:
                if (hasNonFarmData)
                    speakUdpPos = 1;
                newsIdLast = "-1";
                ttsPlayType = Const132.TTS_TYPE_UDP;
                playStart();
                break;
            case 1:
                destroyUdp();
                break;
            case 2:
                setNotifyPlayFlag(speakHistoryPosLast, false);
                speakHistoryPosLast = -1;
                speakHistoryPos = 0;
                setNewsIdLast();
                if (playArrSpeak != null && playArrSpeak.size() > 0) {
                    ttsPlayType = Const132.TTS_TYPE_HISTORY;
                    isPlayingHistory = true;
                    updateAdapter();

                    playStart();
                } else {
                    ttsPlayType = Const132.TTS_TYPE_NULL;
                }

                break;
            case 3:
                destroyHistory();
                break;
        }
    }

    /**
     * Clears any highlighted rows and restores the play button first, then stops according to the
     * mode; when idle, only the view cleanup happens.
     */
    private void destroyPlay() {
        cleanView();
        if (ttsPlayType == Const132.TTS_TYPE_UDP) {
            ttsPlayChange(1);
        } else if (ttsPlayType == Const132.TTS_TYPE_HISTORY) {
            ttsPlayChange(3);
        }
    }

    private void destroyUdp() {
        // With isPlayingUdp false and Last set to the current row, updateAdapterUDP clears that
        // row without setting a new one. The destroy broadcast then carries the idle type before
        // the positions reset.
        isPlayingUdp = false;

        speakUdpPosLast = speakUdpPos;
        ttsPlayType = Const132.TTS_TYPE_NULL;
        updateAdapterUDP();

        playDestroy();

        newsIdLast = "-1";
        speakUdpPosLast = -1;
        speakUdpPos = 0;
    }

    private void destroyHistory() {
        // Both the previous and the current history rows are cleared, because isPlayingHistory is
        // false when updateAdapterHistory runs.
        setNotifyPlayFlag(speakHistoryPosLast, false);
        speakHistoryPosLast = speakHistoryPos;
        ttsPlayType = Const132.TTS_TYPE_NULL;
        isPlayingHistory = false;
        updateAdapterHistory();

        playDestroy();

        newsIdLast = "-1";
        speakHistoryPosLast = -1;
        speakHistoryPos = 0;
    }

    public void updateAdapter() {
        if (ttsPlayType == Const132.TTS_TYPE_UDP) {
            updateAdapterUDP();
        } else if (ttsPlayType == Const132.TTS_TYPE_HISTORY) {
            updateAdapterHistory();
        }
    }

    /**
     * Clears the previous row, then sets the current row while reading. When both are the same
     * index, the row ends up set.
     */
    public void updateAdapterUDP() {
        setNotifyPlayFlag(speakUdpPosLast, false);
        if (isPlayingUdp) {
            setNotifyPlayFlag(speakUdpPos, true);
        }
    }

    public void updateAdapterHistory() {
        setNotifyPlayFlag(speakHistoryPosLast, false);
        if (isPlayingHistory) {
            setNotifyPlayFlag(speakHistoryPos, true);
        }
    }

    /**
     * Clears all four tracked rows whether they are still in range or not, then swaps the
     * animation back to the play button.
     */
    private void cleanView() {
        setFalse(speakUdpPosLast);
        setFalse(speakUdpPos);
        setFalse(speakHistoryPosLast);
        setFalse(speakHistoryPos);
        iv_playing_gif.setVisibility(View.GONE);
        iv_play_btn.setVisibility(View.VISIBLE);
    }

    private void setFalse(int position) {
        // Rows that are out of range or not speaking are skipped, which avoids needless rebinds.
        if (msgdata != null && position >= 0 && position < msgdata.size() && msgdata.get(position).isSpeaking()) {
            setNotifyPlayFlag(position, false);
        }
    }

    public void setNotifyPlayFlag(int position, boolean flag) {
        // Positions outside the list, including -1, are ignored, so callers can pass reset values
        // directly.
        if (msgdata != null && msgdata.size() > position && position >= 0) {
            msgdata.get(position).setSpeaking(flag);
            setNotifyChangedItem(position);
        }
    }

    private Tts2FlashLiveR tts2FlashLiveR;
    private IntentFilter filter;

    /**
     * Registers at most one receiver per fragment, listening only on this page's suffixed action,
     * and not exported on Android 13 and later. isSendBR is set so the foreground notice goes out
     * again.
     */
    public void initReceiver() {
        isSendBR = true;
        if (tts2FlashLiveR == null) {
            tts2FlashLiveR = new Tts2FlashLiveR();
            filter = new IntentFilter();
            filter.addAction("com.zennoza.gold.m132.service.tts.view" + news_position);
            filter.actionsIterator();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(tts2FlashLiveR, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(tts2FlashLiveR, filter);
            }
        }
        sendBR2Foreground();
    }

    /**
     * Nulling the receiver lets the next initReceiver register a fresh one.
     */
    public void destroyReceier() {
        isSendBR = true;
        if (tts2FlashLiveR != null) {
            context.unregisterReceiver(tts2FlashLiveR);
            tts2FlashLiveR = null;
            filter = null;
        }
    }

    /**
     * Resets the local play state and rows only; nothing is sent to the service.
     */
    private void cleanTTS() {
        isPlayingHistory = false;
        isPlayingUdp = false;
        ttsPlayType = Const132.TTS_TYPE_NULL;
        cleanView();
    }

    private void chooseView(boolean auto, int isPlayService, String newsid) {
        // A state of 1 means the service is playing. When the id is unknown to the id array, the
        // service is told to stop and history mode ends.
        isPlayingHistory = isPlayService == 1 ? true : false;

        if (playArrNewsid == null || TextUtils.isEmpty(newsid))
            return;
        ttsPlayType = Const132.TTS_TYPE_HISTORY;
        if (playArrNewsid.size() > speakHistoryPos && speakHistoryPos > -1 && newsid.equals(playArrNewsid.get(speakHistoryPos))) {
            chosePosition(auto);
        } else {
            int chosePos = -1;
            for (int i = 0; i < playArrNewsid.size(); i++) {
                if (newsid.equals(playArrNewsid.get(i))) {
                    chosePos = i;
                    break;
                }
            }
            if (chosePos >= 0) {
                setNotifyPlayFlag(speakHistoryPosLast, false);
                speakHistoryPosLast = speakHistoryPos;
                speakHistoryPos = chosePos;
                chosePosition(auto);
            } else {
                playDestroy();
                isPlayingHistory = false;
                ttsPlayType = Const132.TTS_TYPE_NULL;
                updateAdapterHistory();
            }
        }
    }

    private void chosePosition(boolean auto) {
        // Scrolling and repainting happen only for service-driven changes (auto); position 0 is
        // not scrolled to.
        if (auto) {
            updateAdapterHistory();
        }
        if (recyclerview != null && recyclerview.getAdapter().getItemCount() > speakHistoryPos && speakHistoryPos > 0 && auto) {
            recyclerview.scrollToPosition(speakHistoryPos);
        }
    }

    @Override
    public void onDestroyView() {
        destroyReceier();
        if (newsSubscriber != null) {
            newsSubscriber.unsubscribe();
            newsSubscriber = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops delayed messages, such as the 3-second highlight clear, so none run after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class Tts2FlashLiveR extends BroadcastReceiver {
        //接受通知
        @Override
        public void onReceive(Context context, Intent intent) {
            if (("com.zennoza.gold.m132.service.tts.view" + news_position).equals(intent.getAction())) {
                // Missing extras read as -1, and the newsid extra may be null.
                int type = intent.getIntExtra("tts2view_type", -1);//都是0，1，2
                int playType = intent.getIntExtra("tts_play_type", -1);//都是0，1，2
                int positions = intent.getIntExtra("tts_play_position", -1);//0，1或者大于1的play position
                int isPlayService = intent.getIntExtra("tts_play_state", -1);
                String newsid = intent.getStringExtra("tts_play_newsid"); //播放的news;

                // A pushed item is merged first. When the service names the id it is reading, the
                // UDP position is re-matched 200 ms later, after the push updates run.
                if (type == Const132.TTS_UP_TYPE_DATA) {
                    NewsLive newsLive = (NewsLive) intent.getSerializableExtra("tts_up_data_item");
                    addUdpData(newsLive);

                    if (msgdata != null && newsid != null && !"".equals(newsid) && !"-1".equals(newsid)) {
                        newsIdLast = newsid;
                        handler.sendEmptyMessageDelayed(292, 200);
                    }
                }

                // The rest applies only when the service's source page is this page; otherwise
                // this page resets its play state locally.
                if (TtsPlayS.getComeFrom() == news_position) {
                    // In history mode, the service's position becomes the current one. In UDP
                    // mode, only the previous history row is cleared.
                    if (positions >= 0) {
                        if (playType == Const132.TTS_TYPE_HISTORY) {
                            setNotifyPlayFlag(speakHistoryPosLast, false);
                            speakHistoryPosLast = speakHistoryPos;
                            speakHistoryPos = positions;
                        } else if (playType == Const132.TTS_TYPE_UDP) {
                            setNotifyPlayFlag(speakHistoryPosLast, false);
                        }
                    }
                    if (type == Const132.TTS_UP_TYPE_VIEW) {
                        String upFailIem = intent.getStringExtra("tts_up_error_string");

                        // History mode finds the reported id without scrolling. UDP mode takes the
                        // service's position and id, and position -1 clears row 0.
                        if (ttsPlayType == Const132.TTS_TYPE_HISTORY) {
                            chooseView(false, isPlayService, newsid);
                            setNewsIdLast();
                        } else if (ttsPlayType == Const132.TTS_TYPE_UDP) {
                            speakUdpPosLast = speakUdpPos;

                            setNotifyPlayFlag(speakHistoryPosLast, false);

                            speakUdpPos = positions;

                            if (positions == -1) {
                                setNotifyPlayFlag(0, false);
                            }

                            newsIdLast = newsid;
                        }
                        completedSynthesizerListener(upFailIem);
                    } else if (type == Const132.TTS_UP_TYPE_CHOSE) {//切换view
                        // The service switched to this view: when playing, it adopts the service's
                        // mode. UDP reading re-matches after 1.2 seconds, and history reading
                        // scrolls to the row. When not playing, it resets locally.
                        if (isPlayService == 1) {
                            if (playType == Const132.TTS_TYPE_UDP) {
                                ttsPlayType = Const132.TTS_TYPE_UDP;
                                if (newsid == null || "".equals(newsid) || "-1".equals(newsid)) {
                                    setNotifyPlayFlag(speakUdpPos, false);
                                } else {
                                    newsIdLast = newsid;
                                    isPlayingUdp = true;
                                    handler.sendEmptyMessageDelayed(292, 1200);
                                }
                            } else if (playType == Const132.TTS_TYPE_HISTORY) {
                                ttsPlayType = Const132.TTS_TYPE_HISTORY;
                                chooseView(true, isPlayService, newsid);
                                setNewsIdLast();
                            }
                            setPlayBtnState();
                        } else {
                            cleanTTS();
                        }
                    }
                } else {
                    cleanTTS();
                }
            }
        }

    }
}
