/*
 * Shows market quotes in a swipe-to-refresh RecyclerView, filled by an HTTP load on a background
 * task and then kept current by UDP pushes. onCreate reads the arguments, onCreateView binds the
 * views, and reload or onResume restarts the UDP feed and starts a PriceLoadTask that replaces
 * priceList. Every change to the list goes through the handler's message queue: 902 rebinds after
 * a load, 903 applies a push, 891 redraws a row and 892 clears its highlight 600 ms later. A popup
 * of radio buttons chooses which value the right-hand column shows and is kept in PreferenceUtil.
 * Row taps go to the hosting activity through PriceItemListener.
 */
package com.zennoza.gold.price.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.callback.ProgressListener;
import com.zennoza.gold.m000.callback.UdpPushListener;
import com.zennoza.gold.m000.format.NumberFormats;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.ScreenUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m121.adapter.PriceListAdapter;
import com.zennoza.gold.m121.callback.PriceViewBinder;
import com.zennoza.gold.m121.data.HQ_NET;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.m121.threads.UDPThreadManage;
import com.zennoza.gold.market.tools.MarketHttp;
import com.zennoza.gold.market.tools.PriceFlags;
import com.zennoza.gold.market.tools.PriceParser;
import com.zennoza.gold.m121.viewholder.PriceViewHolder;
import com.zennoza.gold.m123.db.CustomPriceDao;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.trading.service.TradeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The hosting context must implement both PriceItemListener and ProgressListener; onAttach casts
 * it to each and fails with a ClassCastException otherwise.
 */
public class PriceListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, UdpPushListener {

    /**
     * Set to the host activity in onAttach; receives the fields of a tapped row.
     */
    private PriceItemListener itemListener;
    /**
     * Shown in onPreExecute and hidden in onPostExecute of every PriceLoadTask.
     */
    private ProgressListener loadDataListener;

    /**
     * Market key from the "flag" argument; picks the HTTP domain, keys the UDP session and the
     * custom-price DAO, and enables the special parse mode for "flag_yb".
     */
    public String flag;
    /**
     * Either "list" or "custom"; chooses the URL builder in loadPrices, the push-matching rule in
     * applyUdpUpdate and how a contract code is derived on selection.
     */
    private String controllerType;
    /**
     * For "list", a single exchange code that pushed excodes must equal; for "custom",
     * comma-separated entries whose fields are separated by "|", in the same order as the rows of
     * priceList.
     */
    private String selected;
    private int position = -1;
    /**
     * From the "come4" argument; the value "trading" switches to the trading-module path, where
     * the selection comes from TradeUtil and the list loads in onCreateView.
     */
    private String comeFrom;
    /**
     * Replaced with a new list object by loadPrices on a pool thread and read or mutated on the
     * handler's thread; refreshAdapter must hand the new object to the adapter after each load.
     */
    private List<PriceData> priceList = new ArrayList<>();

    /**
     * Placeholder created lazily and returned by getPriceData when priceList is null.
     */
    private PriceData emptyData;
    /**
     * Index of the checked option in detailRadioIds or updownRadioIds, depending on which popup is
     * active; loaded from PreferenceUtil when a popup is built.
     */
    private int radioIndex = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment, so every list mutation and
     * adapter call posted here runs on that single thread. Code 900, posted when a load fails,
     * falls to the default branch and is ignored.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // an item of the list was selected
                case 17: {
                    // arg1 is a row position; it must be within priceList, and for "custom" also
                    // within the comma entries of selected.
                    int index = msg.arg1;
                    PriceData data = priceList.get(index);
                    String contractCode = "";

                    if ("list".equals(controllerType)) {
                        contractCode = selected;
                    } else if ("custom".equals(controllerType)) {
                        // The index-th comma entry, cut before its first "|": with selected
                        // "SH|AU,SZ|AG" and index 1 the contract code is "SZ".
                        contractCode = selected.split(",", -1)[index].split("\\|", -1)[0];
                    }
                    // The contract code fills both selectedCode and pushCode.
                    itemListener.onpriceitemListsSelected(flag, data.getPrice_code(), data.getPrice_name(), contractCode,
                            contractCode, data.getPrice_Decimal(),
                            data.getPrice_last(), data.getPrice_open(),
                            data.getPrice_high(), data.getPrice_low(),
                            data.getPrice_lastclose(), data.getPrice_updown(),
                            data.getPrice_updownrate(), data.getPrice_quotetime(),
                            data.getP_start(), data.getP_middle(), data.getP_end(), data.getP_draw());
                    break;
                }
                // redraw the pushed item, then clear its highlight shortly after
                case 891: {
                    int index = msg.arg1;
                    // Negative positions are skipped, so no redraw and no delayed clear are
                    // queued.
                    if (index >= 0) {
                        refreshItem(index);
                        Message message1 = handler.obtainMessage();
                        message1.what = 892;
                        message1.arg1 = index;
                        // The highlight set by applyUdpUpdate is kept for 600 ms before 892 clears
                        // it and redraws the row; onPause drops both pending kinds.
                        handler.sendMessageDelayed(message1, 600);
                    }
                    break;
                }
                case 892:
                    clearUdpFlag(msg.arg1);
                    break;
                // Posted by onFetchDone after every load, successful or not.
                case 902:
                    onDataLoaded();
                    break;
                // apply a pushed quote
                case 903: {
                    final PriceData pushed = (PriceData) msg.obj;
                    // Each push is applied on the handler's thread, the same thread that clears and
                    // rebinds the list. applyUdpUpdate posts 891 back to this handler for the redraw.
                    applyUdpUpdate(pushed);
                    break;
                }
                case 908:
                    MyApplication.setToast("THREAD_AUTOUPDATE_FAIL");
                    break;
                case 909:
                    MyApplication.setToast("THREAD_SENDACTIVE_FAIL");
                    break;
                // Posted after onRefresh empties the list and after a display option changes, so
                // every row is rebound with the current displayMode.
                case 946:
                    refreshAdapter();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Code set given to UDPThreadManage.initDate: the DAO codes for "custom", selected itself for
     * "list", and the TradeUtil value or the "selected_udp" argument on the trading path.
     */
    String udpSelected = "";

    boolean customApplied = false;

    /**
     * Host context stored in onAttach; used for preferences, the network check, the DAO and
     * parsing.
     */
    private Context context;
    /**
     * Mirrors setUserVisibleHint; onResume reloads only a visible page, so hidden pages in a pager
     * neither load nor listen.
     */
    private boolean visibleToUser = false;
    /**
     * uptimeMillis of the last accepted pull-to-refresh; set only when a load actually starts.
     */
    private long lastRefreshTime = 0;
    /**
     * Last state reported by onScrollStateChanged; push redraws happen only while it is
     * SCROLL_STATE_IDLE.
     */
    private int scrollState = 0;
    /**
     * Visible range as of the last scroll-state change, compared with the updated row in
     * applyUdpUpdate. -1 in firstVisible lets every row pass; a negative lastVisible means no
     * upper bound.
     */
    private int firstVisible = -1;
    private int lastVisible = -1;
    /**
     * Colour resources indexed by the PriceData colour codes: 0 for above last close, 1 for below,
     * 2 for unchanged.
     */
    private int[] colors;
    /**
     * Backgrounds for a highlighted last price, indexed by the same 0/1/2 codes as colors.
     */
    private int[] edgeDrawables;

    private LayoutInflater layoutInflater;
    /**
     * Indexed by the number of decimals, 0 to 4; applyUdpUpdate uses index 4 when the decimal
     * count is missing or unknown and index 2 for every rate.
     */
    private DecimalFormat[] formats = {NumberFormats.integerFormat, NumberFormats.decimal1, NumberFormats.decimal2,
            NumberFormats.decimal3, NumberFormats.decimal4};

    private int pendingIndex = 0;

    /**
     * Set at the end of onCreateView; setUserVisibleHint may arrive before the view exists and
     * must not reload then.
     */
    private boolean viewCreated;

    private SwipeRefreshLayout swipeRefresh;
    private PriceListAdapter adapter;

    private RecyclerView recyclerView;

    private boolean isEmpty = false;

    /**
     * Value shown in a row's right-hand text: 0 change, 1 change rate, 2 open, 3 last close, 4
     * high, 5 low, any other value falls back to the change.
     */
    private int displayMode = 0;

    /**
     * Positions 0 to 5 match displayMode; position 6 switches to the mode that shows the details
     * layout.
     */
    private int[] detailRadioIds = {R.id.price_updown, R.id.price_updownrate, R.id.price_open, R.id.price_lastclose,
            R.id.price_high, R.id.price_low, R.id.price_detail};

    /**
     * Used while the details layout is visible: 0 change, 1 rate, 2 hides the details again.
     */
    private int[] updownRadioIds = {R.id.price_updown, R.id.price_updownrate, R.id.price_hide};


    /**
     * Both popup views are inflated anew by each showDetailPopup or showUpdownPopup call;
     * popupWindow always wraps the one built last.
     */
    private View popupDetailView;
    private View popupUpdownView;
    private PopupWindow popupWindow;

    private RadioGroup popupRadioGroup;
    Button paramButton;

    /**
     * Private preferences file "setselectedudp"; the trading path stores udpSelected in it under
     * "selected_udp_hq".
     */
    private SharedPreferences preferences;


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stopping the feed and dropping pending redraw and clear messages keeps the paused fragment
     * from touching its rows.
     */
    @Override
    public void onPause() {
        super.onPause();
        UDPThreadManage.getInstance().stopUDP();
        handler.removeMessages(892);
        handler.removeMessages(891);
    }

    /**
     * Bound in onCreateView; applyTheme needs both before it runs.
     */
    LinearLayout moduleLayout;
    ImageView arrowImage;

    /**
     * Picks the night or day palette, background and arrow; colors is rebuilt here because
     * bindViewHolder reads the neutral colour from colors[2].
     */
    private void applyTheme() {

        boolean isDarkMode = PreferenceUtil.isDarkMode(getActivity());
        if (isDarkMode) {
            colors = new int[]{R.color.red_graph, R.color.green_graph, R.color.item_title_color_night};
            moduleLayout.setBackgroundColor(getResources().getColor(R.color.activity_module_bg_night));
            arrowImage.setImageResource(R.drawable.m121spinner_right_img_night);
        } else {
            colors = new int[]{R.color.red_graph, R.color.green_graph, R.color.item_title_color};
            moduleLayout.setBackgroundColor(getResources().getColor(R.color.activity_module_bg));
            arrowImage.setImageResource(R.drawable.m121spinner_right_img);
        }

    }

    /**
     * On the trading path the selection is re-read and UDP restarted without a new HTTP load.
     * Elsewhere only a visible page reloads. A stored detail mode builds the up/down popup, since
     * the details layout already shows open, high, low and last close.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (comeFrom != null && comeFrom.equals("trading")) {
            // 交易模块行情界面
            selected = TradeUtil.getLastPriceWhSelected(context);

            udpSelected = TradeUtil.getLastPriceWhSelectedUdp(context);
            UDPThreadManage.getInstance().initDate(flag, udpSelected, PriceListFragment.this);
            boolean isDetail = PreferenceUtil.isHqLastRadioGroupDetail(context);
            if (isDetail)
                showUpdownPopup();
            else
                showDetailPopup();

        } else {
            if (visibleToUser) {
                reload();
            }
        }
    }

    /**
     * Called by a pager when the page is shown or hidden, possibly before onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            visibleToUser = true;
            if (viewCreated)
                reload();
        } else {
            visibleToUser = false;
        }
    }

    /**
     * Stops the running feed first, rebuilds the popup to match the stored mode and refreshes the
     * selection. For "custom" the DAO gives the codes for UDP and a summary that drives the URL
     * and the row-to-entry mapping. UDP is then restarted and an HTTP load started.
     */
    private void reload() {
        UDPThreadManage.getInstance().stopUDP();
        boolean isDetail = PreferenceUtil.isHqLastRadioGroupDetail(context);
        if (isDetail)
            showUpdownPopup();
        else
            showDetailPopup();
        if ("custom".equals(controllerType)) {
            // The DAO is opened for these two reads and closed at once.
            CustomPriceDao customPriceDao = new CustomPriceDao(context, flag);
            udpSelected = customPriceDao.getCodes();
            selected = customPriceDao.getSummary();
            customPriceDao.close();
            customApplied = true;
        } else {
            udpSelected = selected;
        }
        UDPThreadManage.getInstance().initDate(flag, udpSelected, PriceListFragment.this);
        startLoad(selected);
    }

    /**
     * Needs a network and allows one load per 10 s: a pull 4 s after the last accepted one only
     * stops the spinner. Scrolling is stopped and the emptied list rebound before the load, so
     * rows of the cleared list are not bound while it runs.
     */
    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            long current = SystemClock.uptimeMillis();
            if (current - lastRefreshTime > 10 * 1000) {
                if (recyclerView != null) {
                    recyclerView.stopScroll();
                }
                if (priceList != null && priceList.size() > 0) {
                    priceList.clear();
                    handler.sendEmptyMessage(946);
                }
                startLoad(selected);
                lastRefreshTime = current;
            } else {
                swipeRefresh.setRefreshing(false);
            }
        } else swipeRefresh.setRefreshing(false);
    }

    /**
     * The adapter gets custom = true only for a "custom" controller outside the trading path; its
     * binder delegates to bindViewHolder after a bounds check.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        boolean custom;
        custom = "custom".equals(controllerType) && (TextUtils.isEmpty(comeFrom) || !"trading".equals(comeFrom));
        adapter = new PriceListAdapter(context, priceList, flag, selected, custom, new PriceViewBinder() {
            @Override
            public void bindHolder(RecyclerView.ViewHolder holder, int position) {
                if (priceList == null || priceList.size() <= position)
                    return;
                PriceListFragment.this.bindViewHolder((PriceViewHolder) holder, position);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            // The visible range is sampled only here, on state changes, not on each onScrolled
            // call.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                }
            }
        });
    }

    /**
     * Same derivation as message 17: "list" passes the whole selected string, and "custom" passes
     * the part of the entry at selectedPos before its first "|".
     */
    private void notifySelected(int selectedPos) {
        PriceData data = priceList.get(selectedPos);
        String contractCode = "";
        if ("list".equals(controllerType)) {
            contractCode = selected;
        } else if ("custom".equals(controllerType)) {
            contractCode = selected.split(",", -1)[selectedPos].split("\\|", -1)[0];
        }
        itemListener.onpriceitemListsSelected(flag, data.getPrice_code(), data.getPrice_name(), contractCode,
                contractCode, data.getPrice_Decimal(),
                data.getPrice_last(), data.getPrice_open(),
                data.getPrice_high(), data.getPrice_low(),
                data.getPrice_lastclose(), data.getPrice_updown(),
                data.getPrice_updownrate(), data.getPrice_quotetime(),
                data.getP_start(), data.getP_middle(), data.getP_end(), data.getP_draw());
    }

    /**
     * onPreExecute shows progress on the main thread, doInBackground loads on a pool thread, and
     * onPostExecute hides progress and posts 902. The post happens even when the load failed.
     */
    class PriceLoadTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... selected) {
            return fetchPrices(selected);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onFetchDone(aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadDataListener.progressVisible();
        }

        /**
         * Only the first argument is used; any exception is printed and reported as 900, so the
         * task always reaches onPostExecute.
         */
        protected Void fetchPrices(String... selected) {
            try {
                loadPrices(selected[0]);
            } catch (Exception e) {
                e.printStackTrace();
                sendMessageCode(900);
            }
            return null;
        }

        protected void onFetchDone(Void aVoid) {
            super.onPostExecute(aVoid);
            // Skips all view work when no context was ever attached.
            if (context == null) {
                return;
            }
            swipeRefresh.setRefreshing(false);
            loadDataListener.progressGone();
            sendMessageCode(902);
        }
    }

    /**
     * Runs on the handler's thread for message 903. A push changes a row only if the price code
     * matches, the code belongs to this list's selection, and the quote time differs from the
     * stored one, so repeated pushes are ignored. Change and rate are measured against the stored
     * last close. For example, last close 1200.00, pushed last 1212.50 and decimals "2" give an
     * updown of "12.50" and a rate of 12.5 / 1200 * 100 = 1.0416…, shown as "1.04".
     */
    public void applyUdpUpdate(PriceData priceData) {
        // The field can be replaced by a load on a pool thread; this local reference keeps the
        // loop on one list.
        List<PriceData> list = this.priceList;
        if ((list == null) || (list.size() <= 0)) {
            return;
        }
        int updateIndex = -1;
        int size = list.size();
        // Every row is scanned; when several rows match, each is updated but only the last one's
        // index is kept for the redraw.
        for (int i = 0; i < size; i++) {
            PriceData mPriceData = list.get(i);

            boolean shouldPush = false;
            // shouldPush depends only on the pushed quote, so it has the same value for every row.
            if ("custom".equals(controllerType)) {
                shouldPush = selected.contains(priceData.getPrice_excode() + "|" + priceData.getPrice_code());
            } else {
                shouldPush = selected.equals(priceData.getPrice_excode());
            }
            if ((mPriceData.getPrice_code().equals(priceData.getPrice_code())) &&
                    (shouldPush) && (!mPriceData.getPrice_quotetime().equals(priceData.getPrice_quotetime()))) {
                // Drives the coloured edge on the last price in bindViewHolder until message 892
                // clears it.
                mPriceData.setUdp_flag(true);

                // High and low are read from the stored row before the push overwrites them. A
                // non-numeric string throws NumberFormatException, which is not caught here.
                double lastClose = Double.parseDouble(mPriceData.getPrice_lastclose());
                double last = Double.parseDouble(priceData.getPrice_last());
                double high = Double.parseDouble(mPriceData.getPrice_high());
                double low = Double.parseDouble(mPriceData.getPrice_low());

                double upDown = last - lastClose;
                // A zero last close gives a change and a rate of 0; a negative one keeps the
                // change but gives a rate of 0.
                if (lastClose == 0) {
                    upDown = 0;
                }
                double upDownRate = (lastClose > 0) ? upDown / lastClose * 100 : 0;
                // Chosen from the row's decimal count: "3" selects formats[3], while null or "5"
                // keep formats[4].
                DecimalFormat priceFormat = formats[4];
                if (mPriceData.getPrice_Decimal() != null) {
                    if ("0".equals(mPriceData.getPrice_Decimal()))
                        priceFormat = formats[0];
                    else if ("1".equals(mPriceData.getPrice_Decimal()))
                        priceFormat = formats[1];
                    else if ("2".equals(mPriceData.getPrice_Decimal()))
                        priceFormat = formats[2];
                    else if ("3".equals(mPriceData.getPrice_Decimal()))
                        priceFormat = formats[3];
                    else if ("4".equals(mPriceData.getPrice_Decimal()))
                        priceFormat = formats[4];
                }
                mPriceData.setPrice_updown(String.valueOf(priceFormat.format(upDown)));
                mPriceData.setPrice_updownrate(String.valueOf(this.formats[2].format(upDownRate)));
                mPriceData.setPrice_quotetime(priceData.getPrice_quotetime());

                // High and low take the pushed values, formatted with the row's decimal count.
                mPriceData.setPrice_high(String.valueOf(priceFormat.format(Double.parseDouble(priceData.getPrice_high()))));
                mPriceData.setPrice_low(String.valueOf(priceFormat.format(Double.parseDouble(priceData.getPrice_low()))));

                int textColor = 2;
                int bgColor = 2;
                if (upDown > 0) {
                    textColor = 0;
                    bgColor = 0;
                } else if (upDown < 0) {
                    textColor = 1;
                    bgColor = 1;
                }
                mPriceData.setUpdown_textcolor(textColor);
                mPriceData.setUpdown_bgcolor(bgColor);
                mPriceData.setUpdownrate_textcolor(textColor);
                mPriceData.setUpdownrate_bgcolor(bgColor);

                textColor = 2;
                // Normally agrees with the sign of upDown, but with last close 0 and last 12.5 the
                // change is neutral (2) while the last price colours as up (0).
                if (last > lastClose) {
                    textColor = 0;
                } else if (last < lastClose) {
                    textColor = 1;
                }
                mPriceData.setLast_textcolor(textColor);
                mPriceData.setPrice_last(String.valueOf(priceFormat.format(last)));

                double open = Double.parseDouble(mPriceData.getPrice_open());

                textColor = 2;
                bgColor = 2;
                if (open > lastClose) {
                    textColor = 0;
                    bgColor = 0;
                } else if (open < lastClose) {
                    textColor = 1;
                    bgColor = 1;
                }
                // If open and last close print as the same double string, the colour is neutral
                // whatever the comparisons above gave.
                if ((String.valueOf(open)).equals(String.valueOf(lastClose))) {
                    textColor = 2;
                    bgColor = 2;
                }
                mPriceData.setOpen_textcolor(textColor);
                mPriceData.setOpen_bgcolor(bgColor);

                textColor = 2;
                bgColor = 2;
                // These colours use the high and low stored before this push, not the values just
                // written.
                if (high > lastClose) {
                    textColor = 0;
                    bgColor = 0;
                } else if (high < lastClose) {
                    textColor = 1;
                    bgColor = 1;
                }
                mPriceData.setHigh_textcolor(textColor);
                mPriceData.setHigh_bgcolor(bgColor);

                textColor = 2;
                bgColor = 2;
                if (low > lastClose) {
                    textColor = 0;
                    bgColor = 0;
                } else if (low < lastClose) {
                    textColor = 1;
                    bgColor = 1;
                }
                mPriceData.setLow_textcolor(textColor);
                mPriceData.setLow_bgcolor(bgColor);

                updateIndex = i;
            }
        }
        // only redraw when the updated row is visible and the list is idle
        if (updateIndex >= 0) {
            // With range 3–9, an update at row 12 queues nothing; its data is still changed and
            // appears on the next bind. Its udp_flag then stays set, because 892 is queued only
            // from 891.
            if (updateIndex >= firstVisible && (lastVisible < 0 || updateIndex <= lastVisible) && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                Message message1 = handler.obtainMessage();
                message1.what = 891;
                message1.arg1 = updateIndex;
                handler.sendMessage(message1);
            }
        }
    }

    /**
     * Called by the UDP manager; only content with both "{" and "}" is parsed, and a null parse
     * result is dropped. The parsed quote is passed to the handler as message 903 rather than
     * applied here.
     */
    @Override
    public void onUDP_push(String pushContent) {
        PriceData priceData = null;
        if ((pushContent.indexOf("{") >= 0) && (pushContent.indexOf("}") >= 0)) {
            priceData = PriceParser.parsePriceDetail(pushContent, null);
        }
        if (priceData != null) {
            Message message = handler.obtainMessage();
            message.what = 903;
            message.obj = priceData;
            handler.sendMessage(message);
        }
    }

    /**
     * Same effect as a bounds check: index 2 of a 5-row list clears row 2 and redraws it; an index
     * of 5 or more changes nothing.
     */
    public void clearUdpFlag(int index) {
        int size = this.priceList.size();
        if ((size > 0) && (index > -1)) {
            for (int i = 0; i < size; i++) {
                if (index == i) {
                    this.priceList.get(i).setUdp_flag(false);
                    refreshItem(index);
                    return;
                }
            }
        }
    }

    /**
     * lastVisible becomes the row count, so until the first scroll-state change every row counts
     * as visible for push redraws.
     */
    public void onDataLoaded() {
        if (this.priceList != null) {
            lastVisible = priceList.size();
            refreshAdapter();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            itemListener = (PriceItemListener) context;
            loadDataListener = (ProgressListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnItemSelectedListener,LoadDataListener");
        }
    }

    /**
     * Requires arguments with the keys "flag", "selected", "controller", "position" and "come4";
     * mode 0 is MODE_PRIVATE.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getActivity().getSharedPreferences(
                "setselectedudp", 0);
        flag = getArguments().getString("flag");
        selected = getArguments().getString("selected");
        controllerType = getArguments().getString("controller");
        position = getArguments().getInt("position");
        comeFrom = getArguments().getString("come4");
    }

    View rootView;

    /**
     * Palette, views, adapter and theme are set up here. The trading path also starts its HTTP
     * load here, because its onResume only restarts UDP.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        edgeDrawables = new int[]{R.drawable.m121rect_with_edge_red, R.drawable.m121rect_with_edge_green, R.drawable.m121rect_with_edge_grey};
        boolean isDarkMode = PreferenceUtil.isDarkMode(getActivity());
        if (isDarkMode)
            colors = new int[]{R.color.red_graph, R.color.green_graph, R.color.item_title_color_night};
        else colors = new int[]{R.color.red_graph, R.color.green_graph, R.color.item_title_color};
        // The view tree is inflated once per fragment instance and reused on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m121price_list_f, container, false);
        }
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));
        paramButton = (Button) rootView.findViewById(R.id.btn_price_param);
        moduleLayout = (LinearLayout) rootView.findViewById(R.id.ll_module);
        arrowImage = (ImageView) rootView.findViewById(R.id.iv);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        setupRecyclerView();
        applyTheme();

        if (comeFrom != null && comeFrom.equals("trading")) {
            // 交易模块行情界面
            udpSelected = getArguments().getString("selected_udp");
            startLoad(selected);
            preferences.edit().putString("selected_udp_hq",udpSelected).apply();
        } else if (controllerType.equals("custom")) {
        }
        // From here on setUserVisibleHint may call reload.
        viewCreated = true;
        return rootView;
    }


    /**
     * THREAD_POOL_EXECUTOR lets loads run in parallel; when two overlap, each replaces priceList
     * and the one finishing last wins. The two nulls pad the varargs, and only the first argument
     * is read.
     */
    private synchronized void startLoad(String type) {
        new PriceLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, type, null, null);
    }

    /**
     * Hands a code to the handler's thread from whichever thread the task is on.
     */
    private void sendMessageCode(final int code) {
        handler.sendEmptyMessage(code);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Bounded by the adapter's count, which may differ from priceList while a new list waits for
     * refreshAdapter.
     */
    private void refreshItem(int position) {
        if ((this.adapter != null) && (position >= 0) && (position < this.adapter.getItemCount())) {
            this.adapter.notifyItemChanged(position);
        }
    }

    /**
     * Passes the current list object to the adapter; needed after every load because loadPrices
     * assigns a new list.
     */
    private void refreshAdapter() {
        if (this.adapter != null)
            this.adapter.setPrices(priceList);
    }

    /**
     * Positions at or past the end fall back to row 0; bindViewHolder checks the bound before
     * calling.
     */
    public PriceData getPriceData(int position) {
        if (this.priceList == null || this.priceList.size() < 0) {
            if (this.emptyData == null) {
                this.emptyData = new PriceData();
            }
            return this.emptyData;
        }
        return this.priceList.size() > position ? this.priceList.get(position) : this.priceList.get(0);
    }

    /**
     * Runs on a pool thread. The key is derived from the selection plus the signature, and any
     * exception reaches fetchPrices. A controller type other than "list" or "custom" leaves
     * priceList unchanged.
     */
    private void loadPrices(String type) {
        String baseUrl = HQ_NET.getDomain(flag);
        String sessionId = SignUtil.getSign(getActivity());
        String key = HQ_NET.getKey(type + sessionId);
        String url;
        String xmlUrl;
        String content;
        if ("list".equals(controllerType)) {
            url = HQ_NET.getUrlMarketList(baseUrl, type, sessionId, key);
            xmlUrl = url;
            content = MarketHttp.fetchText(xmlUrl);
            this.priceList = PriceParser.parsePriceList(context, content, false);
            if (priceList != null && priceList.size() > 0) {
                // Only the "WH" selection gets a flag image per price code; 0 means none was found
                // and bindViewHolder substitutes a default.
                if ("WH".equals(selected)) {
                    int priceImage;
                    for (int i = 0; i < priceList.size(); i++) {
                        priceImage = PriceFlags.getFlagResId(priceList.get(i).getPrice_code());
                        priceList.get(i).setPrice_image(priceImage);
                    }
                }
            }
        } else if ("custom".equals(controllerType)) {
            url = HQ_NET.getUrlMarketCustom(baseUrl, type, sessionId, key);
            xmlUrl = url;
            // Custom selections contain "|", which is percent-encoded as %7C before the request.
            xmlUrl = xmlUrl.replace("|", "%7C");
            content = MarketHttp.fetchText(xmlUrl);
            this.priceList = PriceParser.parsePriceList(context, content, ("flag_yb".equals(flag)));
        }
    }

    /**
     * Reads the detail preference on every bind, so a mode switch takes effect on the rebind
     * posted as 946.
     */
    public void bindViewHolder(PriceViewHolder holder, final int position) {
        if (priceList == null || priceList.size() <= position) {
            refreshAdapter();
            return;
        }
        boolean lastRadioGroupDetail = PreferenceUtil.isHqLastRadioGroupDetail(context);
        if (lastRadioGroupDetail) {
            holder.detailsLayout.setVisibility(View.VISIBLE);
            holder.openText.setText(getPriceData(position).getPrice_open());
            holder.highText.setText(getPriceData(position).getPrice_high());
            holder.lowText.setText(getPriceData(position).getPrice_low());
            holder.lastCloseText.setText(getPriceData(position).getPrice_lastclose());
        } else holder.detailsLayout.setVisibility(View.GONE);
        String mName = getPriceData(position).getPrice_name().trim();
        int nameLen = mName.length();
        // Longer names get smaller text in sp: 8 characters give 15, 12 give 13, 18 give 10 and 25
        // give 9.
        if (nameLen < 10) {
            holder.nameText.setTextSize(15);
        } else if (nameLen < 16) {
            holder.nameText.setTextSize(13);
        } else if (nameLen < 20) {
            holder.nameText.setTextSize(10);
        } else {
            holder.nameText.setTextSize(9);
        }
        int itemColorRes = colors[2];
        holder.nameText.setTextColor(getResources().getColor(itemColorRes));

        int lastTxtColorRes = colors[getPriceData(position).getLast_textcolor()];
        holder.lastText.setTextColor(getResources().getColor(lastTxtColorRes));
        holder.nameText.setText(mName);
        // A pushed row shows its last price in the background colour on an edge drawable chosen by
        // the rate's colour code.
        if (getPriceData(position).isUdp_flag()) {
            holder.lastText.setTextColor(getResources().getColor(R.color.activity_bg));
            holder.lastText.setBackgroundResource(edgeDrawables[getPriceData(position).getUpdownrate_bgcolor()]);
        } else holder.lastText.setBackground(null);
        holder.lastText.setText(getPriceData(position).getPrice_last());
        switch (displayMode) {
            case 0:
                // A last close of exactly "0.00" shows "0.00" instead of the stored change.
                if (getPriceData(position).getPrice_lastclose().equals("0.00")) {
                    holder.otherText.setText("0.00");
                } else {
                    holder.otherText.setText(getPriceData(position).getPrice_updown());
                }
                holder.otherText.setTextColor(getResources().getColor(colors[getPriceData(position).getUpdown_textcolor()]));
                break;
            case 1:
                holder.otherText.setText(getPriceData(position).getPrice_updownrate() + "%");
                holder.otherText.setTextColor(getResources().getColor(colors[getPriceData(position).getUpdown_textcolor()]));
                break;
            case 2:
                holder.otherText.setText(getPriceData(position).getPrice_open());
                holder.otherText.setTextColor(getResources().getColor(colors[getPriceData(position).getOpen_textcolor()]));
                break;
            case 3:
                holder.otherText.setText(getPriceData(position).getPrice_lastclose());
                holder.otherText.setTextColor(getResources().getColor(colors[2]));
                break;
            case 4:
                holder.otherText.setText(getPriceData(position).getPrice_high());
                holder.otherText.setTextColor(getResources().getColor(colors[getPriceData(position).getHigh_textcolor()]));
                break;
            case 5:
                holder.otherText.setText(getPriceData(position).getPrice_low());
                holder.otherText.setTextColor(getResources().getColor(colors[getPriceData(position).getLow_textcolor()]));
                break;
            default:
                holder.otherText.setText(getPriceData(position).getPrice_updown());
                holder.otherText.setTextColor(getResources().getColor(colors[getPriceData(position).getUpdown_textcolor()]));
        }
        // tapping the value cycles to the next display option
        holder.otherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isDetailMode = PreferenceUtil.isHqLastRadioGroupDetail(context);
                if (isDetailMode)
                    ((RadioButton) popupUpdownView.findViewById(updownRadioIds[(displayMode + 1) % 2])).setChecked(true);
                else {
                    radioIndex = (displayMode + 1) % 6;
                    ((RadioButton) popupDetailView.findViewById(detailRadioIds[radioIndex])).setChecked(true);
                }

            }
        });
        // Rows of any other selection hide the image view.
        if ("WH".equals(selected)) {
            int imageId = getPriceData(position).getPrice_image();
            if (imageId == 0)
                imageId = R.drawable.price_flag_defult;
            holder.priceImage.setImageDrawable(getResources().getDrawable(imageId));
        } else
            holder.priceImage.setVisibility(View.GONE);
        // The position captured at bind time is rechecked against the current list before it is
        // reported.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (priceList != null && position < priceList.size())
                    notifySelected(position);
            }
        });
    }

    /**
     * A change is accepted when the stored option is 0, when it is the button matching radioIndex
     * (as checked by the tap cycle), or when the user is pressing the button. Choosing "detail"
     * turns the details on, resets the stored option to 0 and builds the up/down popup.
     */
    private RadioGroup.OnCheckedChangeListener detailOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkId) {
            int i = 0;
            // Other checks, such as the one from rb.setChecked in showDetailPopup, are ignored.
            if (radioIndex == 0 || checkId == detailRadioIds[radioIndex] || ((RadioButton) popupDetailView.findViewById(checkId)).isPressed()) {
                switch (checkId) {
                    case R.id.price_updownrate:
                        i = 1;
                        break;
                    case R.id.price_open:
                        i = 2;
                        break;
                    case R.id.price_lastclose:
                        i = 3;
                        break;
                    case R.id.price_high:
                        i = 4;
                        break;
                    case R.id.price_low:
                        i = 5;
                        break;
                    case R.id.price_detail:
                        displayMode = 0;
                        // With the details shown, displayMode and the button label go back to the
                        // first option, change.
                        checkId = detailRadioIds[0];
                        PreferenceUtil.setHqLastRadioGroupDetail(context, true);
                        PreferenceUtil.setHqLastRadioGroupOption(context, 0);
                        showUpdownPopup();
                        break;
                    default:
                        break;
                }
                radioIndex = i;
                // Only non-zero options are written here; the switches between popups write 0
                // themselves.
                if (radioIndex != 0)
                    PreferenceUtil.setHqLastRadioGroupOption(getActivity(), radioIndex);
                paramButton.setText(((RadioButton) popupDetailView.findViewById(checkId)).getText().toString());
                displayMode = i;
                handler.sendEmptyMessage(946);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        }
    };

    /**
     * Choosing "hide" turns the details off, resets the stored option to 0 and builds the detail
     * popup; the label then reads from the old up/down view, whose first id is the same button.
     */
    private RadioGroup.OnCheckedChangeListener updownOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkId) {
            int i = 0;
            switch (checkId) {
                case R.id.price_updown:
                    i = 0;
                    break;
                case R.id.price_updownrate:
                    i = 1;
                    break;
                case R.id.price_hide:
                    // The stored option must fit the array of the popup that reads it, 3 entries
                    // here and 7 for the detail popup, so it is reset to 0 before the other popup
                    // is built.
                    displayMode = 0;
                    PreferenceUtil.setHqLastRadioGroupDetail(context, false);
                    PreferenceUtil.setHqLastRadioGroupOption(context, 0);
                    showDetailPopup();
                    checkId = detailRadioIds[0];
                    i = 0;
                    break;
                default:
                    i = 0;
                    break;
            }
            radioIndex = i;
            if (radioIndex != 0)
                PreferenceUtil.setHqLastRadioGroupOption(getActivity(), radioIndex);
            paramButton.setText(((RadioButton) popupUpdownView.findViewById(checkId)).getText().toString());
            displayMode = i;

            handler.sendEmptyMessage(946);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    };

    /**
     * The popup is a quarter of the screen wide and takes its height from the radio group's
     * layout. Focus, outside-touch and a background drawable let a touch outside dismiss it.
     * paramButton is rebound to open this new popup.
     */
    private void showDetailPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        boolean isDarkMode = PreferenceUtil.isDarkMode(getActivity());
        if (isDarkMode)
            popupDetailView = inflater.inflate(R.layout.m121price_list_detail_night, null);
        else
            popupDetailView = inflater.inflate(R.layout.m121price_list_detail, null);
        popupRadioGroup = (RadioGroup) popupDetailView.findViewById(R.id.popup_rg);
        popupRadioGroup.setOnCheckedChangeListener(detailOnCheckedChangeListener);
        // The stored option indexes detailRadioIds directly, so it must be 0 to 6.
        radioIndex = PreferenceUtil.getHqLastRadioGroupOption(context);
        RadioButton rb = (RadioButton) popupDetailView.findViewById(detailRadioIds[radioIndex]);
        rb.setChecked(true);
        int popupWidth = ScreenUtils.getScreenWidth(getContext()) / 4;
        ViewGroup.LayoutParams lp = this.popupRadioGroup.getLayoutParams();
        lp.width = popupWidth;
        popupRadioGroup.setLayoutParams(lp);

        popupWindow = new PopupWindow(popupDetailView, popupWidth, lp.height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        paramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.showAsDropDown(paramButton, 10, 0);
            }
        });

    }

    /**
     * Mirrors showDetailPopup for the three up/down options; the stored option must be 0 to 2
     * because it indexes updownRadioIds.
     */
    private void showUpdownPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        boolean isDarkMode = PreferenceUtil.isDarkMode(getActivity());
        if (isDarkMode)
            popupUpdownView = inflater.inflate(R.layout.m121price_list_detail_updown_night, null);
        else
            popupUpdownView = inflater.inflate(R.layout.m121price_list_detail_updown, null);
        popupRadioGroup = (RadioGroup) popupUpdownView.findViewById(R.id.popup_rg);
        popupRadioGroup.setOnCheckedChangeListener(updownOnCheckedChangeListener);
        radioIndex = PreferenceUtil.getHqLastRadioGroupOption(context);
        RadioButton rb = (RadioButton) popupUpdownView.findViewById(updownRadioIds[radioIndex]);
        rb.setChecked(true);
        int popupWidth = ScreenUtils.getScreenWidth(getContext()) / 4;
        ViewGroup.LayoutParams lp = this.popupRadioGroup.getLayoutParams();
        lp.width = popupWidth;
        popupRadioGroup.setLayoutParams(lp);

        popupWindow = new PopupWindow(popupUpdownView, popupWidth, lp.height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        paramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.showAsDropDown(paramButton, 10, 0);
            }
        });

    }

    /**
     * Implemented by the hosting activity; both callers in this class pass the same contract code
     * as selectedCode and pushCode.
     */
    public interface PriceItemListener {
        void onpriceitemListsSelected(String flag, String priceCode, String priceName,
                                      String selectedCode, String pushCode, String decimal, String last,
                                      String open, String high, String low, String lastClose, String upDown,
                                      String upDownRate, String quoteTime, String start,
                                      String middle, String end, String draw);

    }
}
