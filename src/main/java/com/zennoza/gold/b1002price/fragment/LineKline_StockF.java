/*
 * Candlestick chart fragment that reads its symbol, bar period and indicator index from its
 * arguments. onCreateView builds a TextureView_kline and starts a GetTCPDataTask, which fetches
 * bars as JSON over HTTP. The bars live in the static klineList, which is shared by the task, the
 * static handler and live-quote updates. On the handler, 902 redraws through showView when
 * isChangeDate is set, 901 switches the indicator, and 903 passes a matching quote to showNew,
 * which extends or updates the last bar. A second handler repeats the fetch every isRefreshTime ms
 * while isRefreshData is true; onPause stops that loop and onResume restarts it.
 */
package com.zennoza.gold.b1002price.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.interfaces.OnUDPListener;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.Utils;
import com.zennoza.gold.b1002price.listener.DrawHighOpenListener;
import com.zennoza.gold.b1002price.parser.JsonParser;
import com.zennoza.gold.b1002price.data.KData;
import com.zennoza.gold.b1002price.data.PriceData;
import com.zennoza.gold.b1002price.view.TextureView_kline;

import java.util.ArrayList;
import java.util.List;

public class LineKline_StockF extends Fragment {

    /**
     * Static so that the static handler, showNew and showView can reach the chart. It is set in
     * initSurfaceView and nulled in onDetach, which is why its users check it for null.
     */
    private static TextureView_kline kLineDraw_SurfaceView;

    private LinearLayout klineLayout;

    /**
     * The bars being drawn, shared across instances. onCreateView replaces it with an empty list,
     * and GetTCPDataTask fills it.
     */
    static List<KData> klineList;
    /**
     * Result of the most recent updateData call, handed over to klineList by
     * GetTCPDataTask.onPostExecute.
     */
    List<KData> list4Net;
    /**
     * Bar count passed together with the list to the chart's updateData in showView.
     */
    private static int klinesize = 45;

    private Button timeSel;
    private String[] text_timeSel;

    private String flag, exchange, name;
    static String code;
    private String decimal;
    private String lastclose;
    private String last;
    private int timeValue;
    private String timeflag;

    /**
     * The last quote accepted by handler case 903.
     */
    static PriceData timeNow_UDP;

    /**
     * Position in INDEX that selects the drawn indicator. Values past the end of INDEX are ignored
     * wherever it is used.
     */
    static int indexValue;

    /**
     * Bar period that showNew uses to choose the period length. It starts as "day" and nothing in
     * this class reassigns it, so showNew takes the day branch here.
     */
    static String type = "day";
    private String[] types = {"min5", "min15", "min30", "min60", "hr2", "day",
            "week"};
    private String[] arrayMinutes = {"5", "15", "30", "60", "D", "W", "M"};
    private String[] types_yb = {"min5", "min15", "min30", "min60"};
    private static Utils util = new Utils();

    private android.content.SharedPreferences preferences;
    String selected_ex;// 品种代码前的标识

    private ImageButton indexBtn;
    /**
     * Must run after onCreateView has read the arguments and after onAttach has set the listeners,
     * because it uses decimal, indexValue, statusStockTime, timeflag, selected_ex, code and
     * drawHighOpenListener.
     */
    private void initSurfaceView() {

        kLineDraw_SurfaceView = new TextureView_kline(getActivity(), drawHighOpenListener,decimal);
        kLineDraw_SurfaceView.setAlpha(0.90f);
        klineLayout.addView(kLineDraw_SurfaceView);

        kLineDraw_SurfaceView.setInitFlag(false);

        if (indexValue < INDEX.length)
            kLineDraw_SurfaceView.setIndex(INDEX[indexValue]);

        kLineDraw_SurfaceView.setMovable(true);
        kLineDraw_SurfaceView.setScrollViewParent(scrollViewParent);

        // 默认显示macd指标
        kLineDraw_SurfaceView.showMACD(true);
        // A status of "0" turns periodic refresh off. Any other status derives the interval from
        // timeflag.
        if ("0".equals(statusStockTime)) {
            isRefreshData = false;
        } else {

            setRefreshTime(timeflag);
        }

        // Without a network connection only a toast appears and no fetch is started, so the chart
        // stays empty.
        if (!Nettools.isNetworkConnected(getActivity())) {

            Toast.makeText(getActivity(), getString(R.string.nonetwork),
                    Toast.LENGTH_SHORT).show();

        } else {
            getTCPDataTask(selected_ex, code, type);
        }

    }

    /**
     * Start time of the newest loaded bar, sent as befortime. "0" means nothing has loaded yet,
     * and GetTCPDataTask uses that to decide whether to notify the loading listener.
     */
    String timeParameter = "0";

    /**
     * Static handler shared with GetTCPDataTask. 901 sets a new indicator and forces a redraw. 902
     * redraws only if isChangeDate was already set. 903 applies a live quote for the current code.
     */
    public static final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {



                case 901:
                    // 切换指标
                    try {
                        // If obj is null or not an Integer, the exception is swallowed and the
                        // previous indicator stays selected.
                        indexValue = (Integer) msg.obj;
                    } catch (Exception e) {

                    }

                    isChangeDate = true;
                    showView(indexValue);
                    break;

                case 902:

                    showView(indexValue);
                    break;
                case 903:

                    // Quotes for any symbol other than the static code are dropped. Because code
                    // is overwritten by each onCreateView, the most recently created instance
                    // decides which symbol is accepted.
                    if (msg.obj != null&&((PriceData) msg.obj).getPrice_code()!=null) {
                        if(((PriceData) msg.obj).getPrice_code().equals(code)){

                            timeNow_UDP = (PriceData) msg.obj;
                            showNew(timeNow_UDP);
                        }
                    }


                    break;

                default:
                    break;
            }
        }

        ;
    };
    /**
     * Per-instance handler that drives periodic reloads. Each DATASUCCESS_REFRESH message starts
     * one fetch, and GetTCPDataTask posts the next message after the fetch if isRefreshData is
     * still true.
     */
    final Handler handlerRefresh = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case DATASUCCESS_REFRESH:

                    if (!Nettools.isNetworkConnected(getActivity())) {

                        Toast.makeText(getActivity(),
                                getString(R.string.nonetwork),
                                Toast.LENGTH_SHORT).show();

                    } else {
                        getTCPDataTask(selected_ex, code, type);
                    }

                    break;

                default:
                    break;

            }
        };
    };

    @SuppressLint("NewApi")
    final void getTCPDataTask(String ex_code, String code_code, String ex_type) {

        GetTCPDataTask getTCPDataTask = new GetTCPDataTask(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getTCPDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{ex_code, code_code, ex_type});
        } else {
            getTCPDataTask.execute(new String[]{ex_code, code_code, ex_type});
        }

    }

    private View view;

    /**
     * Sets the refresh interval to half the bar period in ms. For example, "15" means 15 minutes =
     * 900000 ms, so the interval is 450000. Any other value, including day bars or null, turns
     * refresh off.
     */
    private void setRefreshTime(String timeflag) {
        if ("5".equals(timeflag)) {

            // 2.5分钟刷新间隔isRefreshTime=150000;

            isRefreshData = true;
            isRefreshTime = 150000;
        }

        else if ("15".equals(timeflag)) {

            // 7.5分
            isRefreshData = true;
            isRefreshTime = 450000;
        }

        else if ("30".equals(timeflag)) {

            // 15分
            isRefreshData = true;
             isRefreshTime = 900000;
        }
        else if ("60".equals(timeflag)) {

            // 30分
            isRefreshData = true;
             isRefreshTime = 1800000;
        }
        else {
            isRefreshData = false;
        }

    }

    /**
     * Taken from the "status" argument. "0" stops initSurfaceView and onResume from enabling
     * periodic refresh.
     */
    public String statusStockTime = "1";

    // 刷新时间

    public static int isRefreshTime = 5 * 60 * 1000;
    /**
     * Static, so the last value written by any instance applies to every instance's refresh chain.
     */
    public static boolean isRefreshData = false;

    /**
     * Merges a live quote into the bars. The period length in seconds comes from type, and the gap
     * is the quote time minus the last bar's start. Depending on the gap, a new bar is appended
     * and the oldest dropped, or the last bar's high, low and close are updated.
     */
    static synchronized void showNew(PriceData pd) {
        if(klineList!=null&&klineList.size()>0){
            if(pd!=null){
                int sencond = 0;

                KData kd = klineList.get(klineList.size() - 1);
                // An unrecognised type leaves sencond at 0. The intraday branch then always
                // updates the last bar instead of adding one.
                if (type.equals("min1")) {
                    sencond = 1 * 60;
                } else if (type.equals("min5")) {
                    sencond = 5 * 60;
                } else if (type.equals("min15")) {
                    sencond = 15 * 60;
                } else if (type.equals("min30")) {
                    sencond = 30 * 60;
                } else if (type.equals("min60")) {
                    sencond = 60 * 60;
                } else if (type.equals("hr2")) {
                    sencond = 120 * 60;
                } else if (type.equals("hr4")) {
                    sencond = 240 * 60;
                } else if (type.equals("day")) {
                    sencond = 24 * 60 * 60;
                } else if (type.equals("week")) {
                    sencond = 604800;
                } else if (type.equals("month")) {
                    sencond = 2592000;
                }


                // Both times are parsed as longs in the same unit as sencond. A non-numeric value
                // throws NumberFormatException.
                Long time_now = Long.parseLong(kd.getK_timeLong());

                long whitchMax_time = Long.valueOf(pd.getPrice_quotetime())
                        - time_now;
                if (!type.equals("day") && !type.equals("week") && !type.equals("month")) {
                    // A new bar opens when the quote is at least one period after the last bar's
                    // start. For min5 (300 s), a bar at 1000 and a quote at 1400 differ by 400, so
                    // a new bar is added. A gap under 300 updates the last bar instead.
                    if (sencond > 0 && whitchMax_time >= sencond) {
                        // 在两周期内
                        KData k_st = new KData();

                        k_st.setK_close(pd.getPrice_last());
                        k_st.setK_high(pd.getPrice_last());
                        k_st.setK_low(pd.getPrice_last());
                        k_st.setK_open(pd.getPrice_last());
                        // The new bar starts at the start of the quote's period (1000 + 300 =
                        // 1300), not at the quote time.
                        k_st.setK_timeLong(String.valueOf(time_now + whitchMax_time / sencond * sencond));
                        k_st.setK_date(util.formatTimeSec(k_st.getK_timeLong()));

                        k_st.setK_volume(pd.getPrice_volume());

                        klineList.add(k_st);
                        // Dropping the first bar keeps the count equal to what was loaded, so the
                        // drawn window slides forward by one bar.
                        klineList.remove(0);
                    } else {
                        //compaerSize
                        if (util.getFloat(pd.getPrice_last()) > util.getFloat(kd
                                .getK_high()))
                            kd.setK_high(pd.getPrice_last());
                        else
                            kd.setK_high(kd.getK_high());

                        if (util.getFloat(pd.getPrice_last()) < util.getFloat(kd
                                .getK_low()))
                            kd.setK_low(pd.getPrice_last());
                        else
                            kd.setK_low(kd.getK_low());

                        kd.setK_close(pd.getPrice_last());

                        // Removing and re-adding the same object leaves it as the last element and
                        // leaves the list size unchanged.
                        klineList.remove(klineList.size() - 1);
                        klineList.add(kd);
                    }
                } else {
                    // Day, week and month bars need a strictly greater gap. For a day (86400 s), a
                    // gap of exactly 86400 still updates the last bar. A gap of 90000 adds a bar
                    // starting at time_now + 90000 / 86400 * 86400 = time_now + 86400.
                    if (whitchMax_time > sencond) {
                        // 大于1一天增加一天
                        KData k_st = new KData();

                        k_st.setK_close(pd.getPrice_last());
                        k_st.setK_high(pd.getPrice_last());
                        k_st.setK_low(pd.getPrice_last());
                        k_st.setK_open(pd.getPrice_last());
                        k_st.setK_timeLong(String.valueOf(time_now + whitchMax_time / sencond * sencond));
                        k_st.setK_date(util.formatTimeSec(k_st.getK_timeLong()));

                        k_st.setK_volume(pd.getPrice_volume());

                        klineList.add(k_st);
                        klineList.remove(0);
                    } else {
                        if (util.getFloat(pd.getPrice_last()) > util.getFloat(kd
                                .getK_high()))
                            kd.setK_high(pd.getPrice_last());
                        else
                            kd.setK_high(kd.getK_high());

                        if (util.getFloat(pd.getPrice_last()) < util.getFloat(kd
                                .getK_low()))
                            kd.setK_low(pd.getPrice_last());
                        else
                            kd.setK_low(kd.getK_low());

                        kd.setK_close(pd.getPrice_last());


                        klineList.remove(klineList.size() - 1);
                        klineList.add(kd);
                    }

                }


                // The chart is given the newest bar's low and high so that its price range covers
                // the updated values.
                KData kdLast = klineList.get(klineList.size() - 1);

                if (kLineDraw_SurfaceView != null) {
                kLineDraw_SurfaceView.setInitFlag(true);

            kLineDraw_SurfaceView.fixRangeWhenUDP(util.getFloat(kdLast
                        .getK_low()), util.getFloat(kdLast.getK_high()));
                }

            }
        }

    }

    /**
     * Redraw gate. It is set before a redraw is requested and cleared on showView's first call, so
     * each setting produces one redraw.
     */
    public static boolean isChangeDate = false;

    /**
     * The parameter is an indicator index and hides the static bar type. The chart gets the whole
     * list with klinesize and the indicator name, but only when there are bars and a chart exists.
     */
    public static void showView(int type) {
        if (isChangeDate) {
            isChangeDate = false;
            if (klineList != null && klineList.size() > 0
                    && kLineDraw_SurfaceView != null) {
                kLineDraw_SurfaceView.setInitFlag(true);
                kLineDraw_SurfaceView.updateData(klineList, klinesize);


                if (type < INDEX.length)
                    kLineDraw_SurfaceView.setIndex(INDEX[type]);
            }
        }
    }

    private static String[] INDEX = new String[]{"MACD", "RSI", "BOLL", "KDJ"};

    /**
     * Runs on the GetTCPDataTask worker thread. It builds the quote URL from code_code, timeflag
     * and timeParameter and stores the parsed bars in list4Net. Being synchronized, overlapping
     * fetches on the same instance run one at a time.
     */
    final synchronized void updateData(String ex_code, String code_code,
                                       String k_type) {


        String url = "http://api.quotes.example:8081/api/quote?symbol=" + code_code
                + "&time=" + timeflag + "&befortime=" + timeParameter;

        JsonParser jsonParser = new JsonParser();

        list4Net = jsonParser.parse(url);

    }

    private OnUDPListener mCallback;

    // LoadDataListener
    LoadDataListener loadDataListener;

    DrawHighOpenListener drawHighOpenListener;

    static final int DATASUCCESS_REFRESH = 209715;

    /**
     * Each listener is cast from the host activity once and then kept. An activity that lacks any
     * of the three interfaces fails here with a ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            if (mCallback == null)
                mCallback = (OnUDPListener) activity;
            if (loadDataListener == null)
                loadDataListener = (LoadDataListener) activity;

            if (drawHighOpenListener == null)
                drawHighOpenListener = (DrawHighOpenListener) activity;


        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnUDPListener,loadDataListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        view = inflater.inflate(R.layout.fragment_line_kline_stockinfo,
                container, false);

        flag = getArguments().getString("flag");
        code = getArguments().getString("code");
        exchange = getArguments().getString("ex");
        name = getArguments().getString("name");
        decimal = getArguments().getString("decimal");
        last = getArguments().getString("last");
        selected_ex = getArguments().getString("selected");
        lastclose = getArguments().getString("lastclose");
        text_timeSel = getResources().getStringArray(R.array.time_select);

        timeValue = getArguments().getInt("timeValue");

        indexValue = getArguments().getInt("indexValue");

        timeflag = getArguments().getString("timeflag");
        klineLayout = (LinearLayout) view.findViewById(R.id.klineChart);


        statusStockTime = getArguments().getString("status");

        // The fresh lists are set before initSurfaceView starts the first fetch. As a result, the
        // first onPostExecute finds klineList empty and adopts list4Net directly.
        klineList = new ArrayList<KData>();
        list4Net = new ArrayList<KData>();

        initSurfaceView();

        ViewGroup parent = (ViewGroup) view.getParent();
        if(null != parent)
        {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        kLineDraw_SurfaceView.destroyDrawingCache();
        view.destroyDrawingCache();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }



    @Override
    public void onDetach() {
        super.onDetach();


        // A task that finishes after detach finds list4Net null and skips the merge. With the
        // static chart nulled, showNew and showView no longer draw.
        list4Net = null;
        kLineDraw_SurfaceView = null;


    }


    /**
     * Never assigned in this class. Whatever it holds when initSurfaceView runs is handed to the
     * chart.
     */
    public static ScrollView scrollViewParent;

    @Override
    public void onPause() {
        super.onPause();

        // Clearing isRefreshData stops a running task from posting the next refresh, and removing
        // the queued message cancels the delayed one. pausedRefresh then tells onResume to restart
        // the chain.
        kLineDraw_SurfaceView.doDestroyView();

        isRefreshData = false;
        handlerRefresh.removeMessages(DATASUCCESS_REFRESH);
        pausedRefresh = true;


    }

    private boolean pausedRefresh = false;

    @Override
    public void onResume() {
        super.onResume();

        // Only a resume that follows a pause restarts refresh; the first resume relies on the
        // fetch from initSurfaceView. The pending message is removed before sending so that only
        // one refresh chain runs.
        if (pausedRefresh) {
            pausedRefresh = false;
            if (!"0".equals(statusStockTime)) {
                setRefreshTime(timeflag);
                if (isRefreshData) {
                    handlerRefresh.removeMessages(DATASUCCESS_REFRESH);
                    handlerRefresh.sendEmptyMessage(DATASUCCESS_REFRESH);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public static class SetTypeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    public static class SetTypeReceiver_land extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

}
