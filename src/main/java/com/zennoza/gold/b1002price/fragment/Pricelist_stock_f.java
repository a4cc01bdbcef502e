/*
 * Shows price quotes in a three-column grid and a list that share one listData, and polls for new
 * quotes through a main-thread Handler. doListTask runs MyListTask on a thread pool with the tab
 * type. updateData parses response text into listDataRefresh. setDB4StockDate copies that into
 * listData, reorders it against a local order database and redraws. showNew recomputes each row's
 * derived values and colors. setHanldTime places the current time of day against two daily windows
 * and drives START/STOP messages so that polling runs only inside them. onResumeFragment starts
 * polling, and removeMessages stops it when the page is paused or hidden.
 */
package com.zennoza.gold.b1002price.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.servers.TimeService;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.tools.Utils;
import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.b1002price.adapter.ItemClickListener;
import com.zennoza.gold.b1002price.adapter.PriceGridAdapter;
import com.zennoza.gold.b1002price.util.JsonParser;
import com.zennoza.gold.b1002price.data.B1002Const;
import com.zennoza.gold.b1002price.data.PriceData;
import com.zennoza.gold.b1002price.db.EditDragDBManager;
import com.zennoza.gold.b1002price.db.EditDragData;
import com.zennoza.gold.b1002price.ui.PriceInfoA;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The tab is chosen by the "position" argument. Tab "0" switches to stock mode, which sets
 * price_stock to "stock" and uses df2 formatting.
 */
public class Pricelist_stock_f extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    StockListAdapter adapter;

    int[] bg_drawable;

    private int[] bg_drawabletop;

    private int drag_position;

    SharedPreferences.Editor editorSort;

    private GridView gridview_top;

    private boolean isCreateView;

    private boolean isLoginOld;

    /**
     * When true, poll message 291 ends without fetching. STOP, removeMessages and a lost network
     * connection set it.
     */
    boolean isOutHandler;

    private boolean isUserVisible;

    LayoutInflater mInflater;

    private ArrayList<HashMap<String, String>> poplistData;

    private ListView priceListView;

    private RecyclerView recyclerview_top;

    PriceGridAdapter recyleTopAdapter;

    String selected;

    Spinner sp_price_param;

    SwipeRefreshLayout swipeLayout;

    int[] text_color;

    private PriceData timeNow;

    private Utils util;

    /**
     * Holds the latest parsed rows. They reach the screen only when setDB4StockDate copies them
     * into listData.
     */
    List<PriceData> listDataRefresh = new ArrayList<PriceData>();

    /**
     * Holds the rows shown by both adapters and read by position in click handlers. It is cleared
     * and refilled in place, so the adapters keep the same list object. onDestroy sets it to null.
     */
    List<PriceData> listData = new ArrayList<PriceData>();

    /**
     * Holds the rows that showNew searches and updates. After a reorder it becomes the listData
     * object itself, so updates land on the displayed rows. While it is empty, showNew does
     * nothing.
     */
    private List<PriceData> listDataKeep = new ArrayList<PriceData>();

    private int ex = 0;

    String price_stock = "price";

    /**
     * Delay in milliseconds for the poll posted by the START_STOP case. onResumeFragment lowers it
     * to 400 for one send only.
     */
    int pushPriceTime = 5000;

    public static final int PRICE_REFRESH_START = 2144;

    boolean isAgainPush = false;

    public static final int PRICE_REFRESH_STOP = 2150;

    public static final int PRICE_REFRESH_START_STOP = 2184;

    private String dbName = "";

    private boolean addDBDate = false;
    int temp_position = 0;
    private String[] price_name = {"涨跌", "涨跌幅", "开盘", "昨收", "最高价", "最低价"};

    /**
     * Window bounds are seconds of the day. setHanldTime compares them with the time shifted by
     * 28800 s. house24 is one whole day.
     */
    private int house9half = 33900;

    private int house11half = 41500;

    private int house13 = 46500;

    private int house15 = 54300;

    private int house24 = 86400;

    /**
     * Seconds until the next window opens. setHanldTime sets it, and it is the delay of
     * PRICE_REFRESH_START.
     */
    long hanldStartTime = 1;

    /**
     * Seconds left in the current window. It is the delay of PRICE_REFRESH_STOP.
     */
    long hanldPauseTime = 1;

    /**
     * True while the shifted time of day is inside either window. It picks the branch taken by
     * PRICE_REFRESH_START_STOP.
     */
    boolean isStockOpenTime = false;

    /**
     * The main-thread message loop. START_STOP chooses between polling and waiting, START and STOP
     * recompute the windows, 291 runs one fetch, and 891/892 flash an updated row and then clear
     * its flag.
     */
    final Handler handler = new Handler() {

        public void handleMessage(android.os.Message message) {
            switch (message.what) {

                // Start: clears the stop flag, queues a poll and re-evaluates the window so that
                // STOP is scheduled at its end.
                case PRICE_REFRESH_START:
                    isOutHandler = false;
                    handler.sendEmptyMessageDelayed(291, 5000);
                    setHanldTime();
                    break;

                // Stop sets the flag and drops queued polls, then re-evaluates the window so that
                // START is scheduled for the next one.
                case PRICE_REFRESH_STOP:
                    isOutHandler = true;
                    handler.removeMessages(291);
                    setHanldTime();
                    break;

                // One poll. With the flag set, or with no network, it ends without fetching. With
                // no network it also sets the flag, so polling stays off until restarted. This
                // case does not post another 291 itself.
                case 291:// 列表数据更新循环5秒
                    if (isOutHandler) {
                        handler.removeMessages(291);
                        return;
                    } else {
                        if (!Nettools.isNetworkConnected(getActivity())) {
                            isOutHandler = true;
                            handler.removeMessages(291);
                            Toast.makeText(getActivity(), getString(R.string.net_msg),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            doListTask(selected);
                        }
                        break;
                    }

                // Reconciles the refreshed rows with the order database. It is skipped once
                // onDestroy has nulled listData.
                case 902:
                    if (listData != null) setDB4StockDate();
                    break;

                // showNew runs on the main thread. Its results reach the views only through the
                // 891 message it posts.
                case 903:
                    showNew((PriceData) message.obj);
                    break;

                case 908:// THREAD_AUTOUPDATE_FAIL
                    Toast.makeText(getActivity(), "THREAD_AUTOUPDATE_FAIL", Toast.LENGTH_SHORT).show();
                    break;

                case 909:
                    Toast.makeText(getActivity(), "THREAD_SENDACTIVE_FAIL", Toast.LENGTH_SHORT).show();
                    break;

                // Posted when the spinner choice changes, to redraw both views.
                case 945:
                    if (adapter != null && recyleTopAdapter != null) {
                        recyleTopAdapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }
                    break;


                // setHanldTime posts this 999 ms after each evaluation. Inside a window it
                // restarts the poll and schedules STOP after hanldPauseTime seconds. Outside a
                // window it halts polling and schedules START after hanldStartTime seconds. START
                // and STOP both call setHanldTime again, so the cycle repeats.
                case PRICE_REFRESH_START_STOP:

                    if (isStockOpenTime) {
                        handler.removeMessages(291);
                        isOutHandler = false;
                        handler.sendEmptyMessageDelayed(291, pushPriceTime);
                        handler.sendEmptyMessageDelayed(PRICE_REFRESH_STOP, hanldPauseTime * 1000);
                    } else {
                        isOutHandler = true;
                        handler.removeMessages(291);
                        handler.sendEmptyMessageDelayed(PRICE_REFRESH_START, hanldStartTime * 1000);
                    }

                    break;
                // showNew posts this with the updated row's index. It redraws while the highlight
                // flag is set, then posts 892 with the same index 800 ms later to clear it. An
                // index of -1 does nothing.
                case 891:
                    if (adapter != null && recyleTopAdapter != null && message.arg1 != -1) {
                        recyleTopAdapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        Message message1 = handler.obtainMessage();
                        message1.what = 892;
                        message1.arg1 = message.arg1;
                        handler.sendMessageDelayed(message1, 800);
                    }
                    break;
                // Clears the highlight of the row in arg1. It is skipped once listData is null.
                case 892:
                    if (listData != null) resumeColor(message.arg1);
                    break;
            }
        }
    };

    /**
     * Writes every row of listData to the database with ids counting down from the list size, so 3
     * rows get ids 3, 2 and 1. It only adds rows.
     */
    private void addDB(EditDragDBManager dbManager) {
        int listdataSize = listData.size();
        for (int i = 0; i < listdataSize; i++) {
            PriceData openApp = listData.get(i);
            String price_code = openApp.getPrice_code();
            String price_name = openApp.getPrice_name();
            String price_updownrate = openApp.getPrice_updownrate();

            EditDragData editDragData = new EditDragData();
            editDragData.setId(listdataSize - i);
            editDragData.setCode(price_code);
            editDragData.setName(price_name);

            dbManager.add(editDragData);
        }
    }

    /**
     * On API 11 and later, execute would run tasks one at a time on a serial executor, so the
     * thread pool lets this task run alongside other AsyncTasks. Only the first argument, the tab
     * type, carries data.
     */
    final void doListTask(String type) {
        MyListTask listTask = new MyListTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, type, null, null);
        } else {
            listTask.execute(type, null, null);
        }
    }

    /**
     * Both adapters read the same listData: the grid adapter receives it directly, and
     * StockListAdapter reaches it through this fragment. A tap on the grid opens the detail screen
     * for the row at that position.
     */
    private void initListView(View view) {
        recyclerview_top = (RecyclerView) view.findViewById(R.id.recyclerview_top);
        priceListView = (ListView) view.findViewById(R.id.fragment_list);
        recyleTopAdapter = new PriceGridAdapter(getContext(), listData, 0);
        recyclerview_top.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerview_top.setHasFixedSize(true);
        recyclerview_top.setAdapter(recyleTopAdapter);
        recyleTopAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                toDetailActivity(listData.get(position).getPrice_code(), listData.get(position).getPrice_name());
            }
        });
        adapter = new StockListAdapter(this);
        priceListView.setAdapter(adapter);
    }

    /**
     * Fills the spinner with the six price_name labels. Choosing a label stores its index in
     * temp_position and posts 945 to redraw.
     */
    private void initPopWindow(View view) {
        sp_price_param = (Spinner) view.findViewById(R.id.sp_price_param);
        poplistData = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < price_name.length; i++) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("name", price_name[i]);
            poplistData.add(hashMap);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), poplistData, R.layout.item_spinner, new String[]{"name"}, new int[]{R.id.tv_price_name});

        sp_price_param.setAdapter(simpleAdapter);
        sp_price_param.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                temp_position = position;
                handler.sendEmptyMessage(945);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Stops TimeService and then starts it again with the given context.
     */
    private void resetTimeService(Context context) {
        Intent timeService = new Intent(context, TimeService.class);
        context.stopService(timeService);
        context.startService(timeService);
    }


    /**
     * Posts an empty message with the given code to this fragment's handler, for callers in this
     * package.
     */
    final void sendMessagewhat(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * Copies listDataRefresh into listData, reconciles it with the order database for the current
     * login state, then redraws. Both this method and updateData lock the fragment, so the copy
     * and updateData's replacement never overlap.
     */
    final synchronized void setDB4StockDate() {

        EditDragDBManager dbManager = new EditDragDBManager(getActivity(), dbName);
        int noAddCount = dbManager.query4AllCount();

        if (listData != null) listData.clear();
        listData.addAll(listDataRefresh);

        // When logged in and dbName still names the other database, it reopens under stocklogin.db
        // and recounts. The login state may have changed since onCreate.
        if (UserStateConfig.islogin(getContext())) {
            if (!dbName.equals("stocklogin.db")) {
                // 登录并且db原来不是原stocklogin.db
                dbName = "stocklogin.db";
                dbManager.closeDB();
                dbManager = new EditDragDBManager(getActivity(), dbName);
                noAddCount = dbManager.query4AllCount();
            }
            // An empty database stores the current order as it came from the fetch.
            if (noAddCount < 1) {
                // 第一次
                addDB(dbManager);
            } else {
                List<PriceData> listByTask = new ArrayList<PriceData>();
                // listByTask is the listData object itself, so all scanning below finishes before
                // listData is cleared at the rebuild.
                listByTask = listData;
                List<EditDragData> listByDB = dbManager.query4All();
                int listByDBSize = listByDB.size();
                int listByTaskSize = listByTask.size();

                // 还不在db中的数据
                List<PriceData> listAdd = new ArrayList<PriceData>();
                // Collects the rows whose code has no database entry yet.
                for (int i = 0; i < listByTaskSize; i++) {
                    PriceData addinfoData = listByTask.get(i);
                    boolean isAdd = dbManager.queryHas(addinfoData.getPrice_code());
                    if (!isAdd) {
                        listAdd.add(addinfoData);
                    }
                }
                // 既在db中又在列表中的数据, 按db顺序
                List<EditDragData> listDelete = new ArrayList<EditDragData>();
                List<PriceData> listDelete1 = new ArrayList<PriceData>();

                // Pairs the database rows that are still present in the fetch with their fetched
                // rows, in database order. A database code absent from the fetch is dropped. For a
                // duplicated code, only the first fetched match is taken.
                for (int j = 0; j < listByDBSize; j++) {
                    EditDragData dbInfo = listByDB.get(j);
                    String dbGetCode = dbInfo.getCode();
                    for (int m = 0; m < listByTaskSize; m++) {
                        PriceData taskInfo = listByTask.get(m);
                        String taskGetCode = taskInfo.getPrice_code();
                        if (dbGetCode.equals(taskGetCode)) {
                            listDelete.add(dbInfo);
                            listDelete1.add(taskInfo);
                            break;
                        }
                    }
                }

                // Rebuild: listData becomes the kept rows in database order followed by the new
                // rows, and the database is rewritten. New rows get ids from their count down to
                // 1, and kept rows continue above them. With 2 kept rows and 1 new row, the new
                // row gets id 1 and the kept rows get ids 3 and 2.
                dbManager.deleteAll();

                int listDelete1Size = 0;// 新加入的listData个数
                if (listData != null) listData.clear();
                if (listDelete1 != null && listDelete1.size() > 0) {
                    listData.addAll(listDelete1);
                }

                if (listAdd != null && listAdd.size() > 0) {
                    listData.addAll(listAdd);
                    listDelete1Size = listAdd.size();
                    for (int i = 0; i < listDelete1Size; i++) {

                        PriceData openApp = listAdd.get(i);
                        String price_code = openApp.getPrice_code();
                        String price_name = openApp.getPrice_name();

                        EditDragData editDragData = new EditDragData();
                        editDragData.setId(listDelete1Size - i);
                        editDragData.setCode(price_code);
                        editDragData.setName(price_name);

                        dbManager.add(editDragData);
                    }
                }

                if (listDelete != null && listDelete.size() > 0) {
                    int listDeleteSize = listDelete.size();
                    for (int p = 0; p < listDeleteSize; p++) {
                        EditDragData dragData = listDelete.get(p);
                        dragData.setId(listDeleteSize - p + listDelete1Size);
                        dbManager.add(dragData);
                    }
                }
            }
            // showNew runs before listDataKeep is reassigned, so it searches the previous
            // listDataKeep. On the first pass that list is empty and nothing is updated.
            if (listData != null && listData.size() > 0) {
                for (int i = 0; i < listData.size(); i++) showNew(listData.get(i));
                listDataKeep = listData;
            }
        } else {
            // When not logged in, fewer than 3 saved rows means the database is seeded from
            // listData again. Otherwise listData is reordered to the saved order.
            if (noAddCount < 3) {
                addDB(dbManager);
            } else {
                sortListDate(false);
            }
        }

        // The first manager was already closed if dbManager was replaced above, so this closes the
        // current one.
        dbManager.closeDB();
        showData();

    }

    /**
     * Takes TimeUtils.getUnixTime modulo 86400, adds 28800 s, and places the result against the
     * windows [house9half, house11half] and [house13, house15]. For example, 10000 gives 38800,
     * which is inside the first window, so hanldPauseTime = 41500 - 38800 = 2700 and polling stops
     * in 2700 s. Each call changes only one of the two delays.
     */
    private void setHanldTime() {

        int unixTime = (int) (Long.valueOf(TimeUtils.getUnixTime(getActivity())) % 86400);

        // The offset is added after the modulo, so the value can reach 115199. The last branch
        // still handles times past midnight: 90000 gives 86400 - 90000 + 33900 = 30300 s, the same
        // wait as from 3600.
        int unixTaiwan = unixTime + 28800;
        if (unixTaiwan < house9half) {
            hanldStartTime = house9half - unixTaiwan;
            isStockOpenTime = false;
        } else if (unixTaiwan >= house9half && unixTaiwan <= house11half) {
            hanldPauseTime = house11half - unixTaiwan;
            isStockOpenTime = true;
        } else if (unixTaiwan >= house11half && unixTaiwan <= house13) {
            hanldStartTime = house13 - unixTaiwan;
            isStockOpenTime = false;
        } else if (unixTaiwan >= house13 && unixTaiwan <= house15) {
            hanldPauseTime = house15 - unixTaiwan;
            isStockOpenTime = true;
        } else if (unixTaiwan > house15) {
            hanldStartTime = house24 - unixTaiwan + house9half;
            isStockOpenTime = false;
        }
        // Removing any pending evaluation first means repeated calls leave a single pending
        // START_STOP.
        handler.removeMessages(PRICE_REFRESH_START_STOP);
        handler.sendEmptyMessageDelayed(PRICE_REFRESH_START_STOP, 999);
    }

    /**
     * Reorders listData into database order and drops rows whose code is not in the database.
     * Database codes not in listData are skipped. With an empty database or an empty listData,
     * nothing changes. The database is closed right after it is read. isPrice also redraws.
     */
    private synchronized void sortListDate(boolean isPrice) {
        if (listData != null && listData.size() > 0) {
            List<PriceData> listTemp = new ArrayList<PriceData>();
            List<PriceData> listMap = new ArrayList<PriceData>();
            EditDragDBManager dbManager = new EditDragDBManager(getActivity(), dbName);
            List<EditDragData> listDBs = dbManager.query4All();
            dbManager.closeDB();
            if (listDBs != null && listDBs.size() > 0) {
                for (int i = 0; i < listDBs.size(); i++) {
                    String dbcode = listDBs.get(i).getCode();
                    for (int y = 0; y < listData.size(); y++) {
                        PriceData priceData = listData.get(y);
                        if (dbcode.equals(priceData.getPrice_code())) {
                            listTemp.add(priceData);
                            break;
                        }
                    }
                }
                if (listData != null) listData.clear();
                listData.addAll(listTemp);
                if (listData != null && listData.size() > 0) {
                    // As in setDB4StockDate, showNew searches the previous listDataKeep before it
                    // is reassigned.
                    for (int i = 0; i < listData.size(); i++) showNew(listData.get(i));
                    listDataKeep = listData;
                }
                if (isPrice) {
                    showData();
                }


            }
        }
    }

    private void stopTimeService(Context context) {
        Intent timeService = new Intent(context, TimeService.class);
        context.stopService(timeService);
    }

    /**
     * Opens PriceInfoA with the mode from price_stock, the row code as topicType and the row name.
     */
    final void toDetailActivity(String price_topicType, String price_stock_name) {
        Intent intent = new Intent(getActivity(), PriceInfoA.class);
        intent.putExtra("price_stock", price_stock);
        intent.putExtra("topicType", price_topicType);
        intent.putExtra("price_stock_name", price_stock_name);
        startActivity(intent);
    }

    /**
     * Replaces listDataRefresh with the rows JsonParser reads from the given text. The result
     * reaches the screen only after setDB4StockDate.
     */
    final synchronized void updateData(String xml) {
        if (listDataRefresh != null)
            listDataRefresh.clear();
        JsonParser priceParser = new JsonParser();
        listDataRefresh = priceParser.parse(getActivity(), xml);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab key comes from the fragment arguments, which must be set. It must be a numeric
        // string, or Integer.valueOf below throws NumberFormatException.
        selected = getArguments().getString("position");

        if ("0".equals(selected)) price_stock = "stock";

        drag_position = Integer.valueOf(selected);

        // Each login state has its own order database.
        if (UserStateConfig.islogin(getContext())) {
            isLoginOld = true;
            dbName = "stocklogin.db";
        } else {
            isLoginOld = false;
            dbName = "stock0custom0.db";
        }

        SharedPreferences sharedPreferencesSort = getActivity().getSharedPreferences("sort_sp_flag", Context.MODE_MULTI_PROCESS);
        editorSort = sharedPreferencesSort.edit();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each array has three entries, the same count as the color indexes 0, 1 and 2 that
        // showNew assigns.
        bg_drawabletop = new int[]{R.drawable.price_up_top_selector, R.drawable.price_normal_top_selector, R.drawable.price_dead_top_selector,};
        bg_drawable = new int[]{R.drawable.price_up_bg_selector, R.drawable.price_normal_bg_selector, R.drawable.price_dead_bg_selector};
        text_color = new int[]{R.color.price_up_bg, R.color.price_dead_bg_login, R.color.price_normal_bg_login};
        View view = inflater.inflate(R.layout.page_fragmentlist, container, false);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.swiperefresh_color1),
                getResources().getColor(R.color.swiperefresh_color2),
                getResources().getColor(R.color.swiperefresh_color3),
                getResources().getColor(R.color.swiperefresh_color4));

        swipeLayout.setRefreshing(true);
        util = new Utils();
        initPopWindow(view);
        initListView(view);
        // Lets setUserVisibleHint start polling only after the views exist.
        isCreateView = true;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isCreateView = false;
        // Nulling these makes the handler's 891, 892, 902 and 945 cases and showData skip their
        // work after destruction.
        listData = null;
        recyleTopAdapter = null;
        adapter = null;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling and scheduling while paused. onResume restarts them.
        removeMessages();
        isUserVisible = false;

    }

    @Override
    public void onRefresh() {
        // A manual pull-to-refresh runs one fetch. Without network it also turns polling off, as
        // the poll case does.
        if (!Nettools.isNetworkConnected(getActivity())) {
            isOutHandler = true;
            handler.removeMessages(291);
            Toast.makeText(getActivity(), getString(R.string.net_msg),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            doListTask(selected);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isUserVisible is set when setUserVisibleHint has already run onResumeFragment. In that
        // case this resume skips it once and clears the flag, so the work is not done twice.
        if (!isUserVisible) {
            onResumeFragment();
        } else {
            isUserVisible = false;
        }
    }


    /**
     * Restarts polling. It re-reads the login state to pick the database, marks addDBDate, posts a
     * first poll after 400 ms and re-evaluates the windows.
     */
    public void onResumeFragment() {
        addDBDate = true;
        isAgainPush = false;
        if (UserStateConfig.islogin(getContext())) {
            isLoginOld = true;
            dbName = "stocklogin.db";
        } else {
            isLoginOld = false;
            dbName = "stock0custom0.db";
        }
        // This runs on the main thread, so the 291 sent here is still queued when removeMessages
        // below drops it. That leaves a single poll after 400 ms.
        isOutHandler = true;
        handler.sendEmptyMessage(291);
        pushPriceTime = 400;
        handler.removeMessages(291);
        isOutHandler = false;
        handler.sendEmptyMessageDelayed(291, pushPriceTime);
        // The delay is read when a message is sent, so restoring 5000 affects only later polls
        // from START_STOP.
        pushPriceTime = 5000;
        setHanldTime();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets the stop flag and drops the scheduling and poll messages. Pending 891, 892, 902, 903
     * and 945 messages are left to run.
     */
    public void removeMessages() {
        isOutHandler = true;
        handler.removeMessages(PRICE_REFRESH_START_STOP);
        handler.removeMessages(PRICE_REFRESH_START);
        handler.removeMessages(PRICE_REFRESH_STOP);
        handler.removeMessages(291);
    }

    /**
     * Clears the highlight flag of the row at position. A negative position, or one past the end,
     * changes nothing. Both views redraw either way.
     */
    public void resumeColor(int position) {
        int listDataSize = listData.size();
        if (listDataSize > 0 && position > -1) {
            for (int i = 0; i < listDataSize; i++) {
                if (position == i) {
                    listData.get(i).setUdp_flag(false);
                }
            }
        }


        if (adapter != null && recyleTopAdapter != null) {
            recyleTopAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible after the views exist starts polling and sets isUserVisible, so the
        // following onResume does not repeat it. Becoming hidden stops polling.
        if (isVisibleToUser) {
            if (isCreateView) {
                isUserVisible = true;
                onResumeFragment();
            }

        } else {
            isUserVisible = false;
            removeMessages();
        }
    }

    public void showData() {
        // Skipped when the fragment is detached or after onDestroy has nulled the adapters.
        if (getActivity() != null && adapter != null && recyleTopAdapter != null) {
            recyleTopAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds every row in listDataKeep with the same code and recomputes its derived fields from
     * the new last price and the stored close, open, high and low. For example, a close of 100 and
     * a last of 102 give updown 2, updownrate 2 and color index 0. A close of 0 or less leaves the
     * rate at 0. Any field that is not a number makes Double.parseDouble throw
     * NumberFormatException.
     */
    public void showNew(PriceData priceData) {
        int pos = -1;
        if (listDataKeep.size() > 0) {
            int listDataKeepSize = listDataKeep.size();
            for (int i = 0; i < listDataKeepSize; i++) {
                PriceData t_new = listDataKeep.get(i);
                if (t_new.getPrice_code().equals(priceData.getPrice_code())) {
                    t_new.setUdp_flag(true);
                    double price_lastclose = Double.parseDouble(t_new.getPrice_lastclose());
                    double price_last = Double.parseDouble(priceData.getPrice_last());
                    double price_high = Double.parseDouble(t_new.getPrice_high());
                    double price_low = Double.parseDouble(t_new.getPrice_low());
                    double updown = price_last - price_lastclose;
                    double updownrate = 0;
                    if (price_lastclose > 0) {
                        updownrate = updown / price_lastclose * 100.0;
                    }
                    // df4 is the default and stock mode uses df2. The rate always uses df2.
                    DecimalFormat selectFormat = B1002Const.df4;

                    if ("0".equals(selected)) {
                        selectFormat = B1002Const.df2;
                    }

                    t_new.setPrice_updown(String.valueOf(selectFormat.format(updown)));
                    t_new.setPrice_updownrate(String.valueOf(B1002Const.df2.format(updownrate)));
                    t_new.setPrice_quotetime(priceData.getPrice_quotetime());

                    // High and low widen to include the new last price. The color checks below use
                    // the high and low values read before this widening.
                    if (price_last > price_high) {
                        t_new.setPrice_high(String.valueOf(selectFormat.format(price_last)));
                    }
                    if (price_last < price_low) {
                        t_new.setPrice_low(String.valueOf(selectFormat.format(price_last)));
                    }
                    int textColor, bgColor;

                    // Color index 0 means above the reference, 1 below and 2 equal, and every
                    // field below uses it the same way.
                    if (updown > 0) {
                        textColor = 0;
                        bgColor = 0;
                    } else if (updown < 0) {
                        textColor = 1;
                        bgColor = 1;
                    } else {
                        textColor = 2;
                        bgColor = 2;
                    }
                    t_new.setUpdown_textcolor(textColor);
                    t_new.setUpdown_bgcolor(bgColor);
                    t_new.setUpdownrate_textcolor(textColor);
                    t_new.setUpdownrate_bgcolor(bgColor);

                    textColor = price_last > price_lastclose ? 0 : price_last < price_lastclose ? 1 : 2;
                    t_new.setLast_textcolor(textColor);
                    t_new.setPrice_last(String.valueOf(selectFormat.format(price_last)));

                    double price_open = Double.parseDouble(t_new.getPrice_open());
                    textColor = price_open > price_lastclose ? 0 : price_open < price_lastclose ? 1 : 2;
                    t_new.setOpen_textcolor(textColor);
                    t_new.setOpen_bgcolor(textColor);

                    textColor = price_high > price_lastclose ? 0 : price_high < price_lastclose ? 1 : 2;
                    t_new.setHigh_textcolor(textColor);
                    t_new.setHigh_bgcolor(textColor);

                    textColor = price_low > price_lastclose ? 0 : price_low < price_lastclose ? 1 : 2;
                    t_new.setLow_textcolor(textColor);
                    t_new.setLow_bgcolor(textColor);
                    pos = i;
                }
            }

            // pos holds the last matching index. One 891 message with that index starts the row's
            // highlight, which is cleared later.
            if (pos != -1) {
                Message message = handler.obtainMessage();
                message.what = 891;
                message.arg1 = pos;
                handler.sendMessage(message);
            }

        }
    }


}
