/*
 * Shows a live list of trade ticks for one instrument, newest first, in a fragment. onCreateView
 * reads the instrument code, decimal places and previous close from the arguments, then seeds the
 * tick list with a single placeholder row. Either broadcast receiver wraps an incoming PriceData
 * in message 903 on the shared static handler, which calls showNew. showNew filters the tick,
 * prices it against the previous close, prepends it and rebuilds mData, then posts message 111 so
 * the adapter redraws. All of this state is static, so only the latest created fragment is served.
 */
package com.zennoza.gold.b1002price.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.Utils;
import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.b1002price.data.B1002Const;
import com.zennoza.gold.b1002price.data.PriceData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分笔
 */
public class Line_tick_Fragment2 extends BaseFragment {

    /**
     * Decimal places as text: "0" to "4" pick a matching format in showNew, and any other value or
     * null keeps four places.
     */
    private static String decimal;
    private String lastclose;
    /**
     * Previous close as a number; while it is 0 no change or rate is computed.
     */
    private static float lastClose = 0f;

    private static PriceData timeNow;
    private static List<PriceData> listData;
    private static String code;
    private String flag;
    private String name;
    private String ex;
    private SharedPreferences preferences;

    private View view;

    static MyAdapter adapter = null;
    private static Utils util = new Utils();
    private ListView fenbiListView;
    LayoutInflater mInflater;
    /**
     * Display rows rebuilt from listData on every tick and read by MyAdapter, keyed "fprice",
     * "time", "fvolume" and "UpDown".
     */
    static List<Map<String, Object>> mData;  // 分笔 临时存放数据

    /**
     * 加入最新分笔数据并刷新列表
     */
    public static void showNew(PriceData priceData) {
        // A null tick is possible when the broadcast carried no PriceData extra; a null code means
        // no fragment has been created yet.
        if (priceData == null || code == null) {
            return;
        }
        timeNow = priceData;
        DecimalFormat df = B1002Const.df4;	// 获取小数点位置
        if (decimal != null) {
            if ("0".equals(decimal)) {
                df = B1002Const.df0;
            } else if ("1".equals(decimal)) {
                df = B1002Const.df1;
            } else if ("2".equals(decimal)) {
                df = B1002Const.df2;
            } else if ("3".equals(decimal)) {
                df = B1002Const.df3;
            } else if ("4".equals(decimal)) {
                df = B1002Const.df4;
            }
        }
        // Ticks for another instrument are dropped, but a tick with no code at all is accepted.
        if (timeNow != null && timeNow.getPrice_code() != null
                && !code.equals(timeNow.getPrice_code())) {
            return;
        }
        if (listData == null) {
            return;
        }
        // 计算涨跌
        if (lastClose != 0) {
            float upDown = util.getFloat(timeNow.getPrice_last()) - lastClose;
            float upDownRate = (upDown / lastClose) * 100;
            timeNow.setPrice_updown(upDown + "");
            timeNow.setPrice_updownrate(upDownRate + "");
            timeNow.setPrice_lastclose(String.valueOf(lastClose));
        }
        if (listData != null && timeNow != null) {
            // The tick is added only when the list already has a row, which is why onCreateView
            // always seeds one. Only the newest row's time is compared, so a repeat of an older
            // time would still be added.
            if (listData.size() > 0) {
                if (!listData.get(0).getPrice_quotetime()
                        .equals(timeNow.getPrice_quotetime())) {	// 当前分笔时间，与最新分笔时间比较，不相同则加入存放数据
                    listData.add(0, timeNow);
                }
            }
        }
        // Every row is reformatted on each tick, so the cost grows with the length of the list.
        // Double.parseDouble throws if a last price is not numeric.
        mData = new ArrayList<Map<String, Object>>();
        // 写入数据map
        for (int i = 0; i < listData.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();

            PriceData priceData2 = listData.get(i);
            // 最新价
            if (priceData2.getPrice_last() != null) {
                map.put("fprice", df.format(Double.parseDouble(priceData2
                        .getPrice_last())));
            } else {
                map.put("fprice", "");
            }
            // 时间
            if (!"0".equals(priceData2.getPrice_quotetime())) {
                map.put("time", util.formatTimeHms(priceData2
                        .getPrice_quotetime()));
            } else {
                map.put("time", "");
            }
            // 现量
            if (priceData2.getPrice_volume() != null) {
                map.put("fvolume", priceData2.getPrice_volume());
            } else {
                map.put("fvolume", "");
            }
            map.put("UpDown", priceData2.getPrice_updown());
            mData.add(map);
        }

        // The redraw is requested through message 111 rather than by calling the adapter here.
        handler.sendEmptyMessage(111);

    }

    public static final Handler handler = new TickHandler();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets the window pixel format to translucent.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The view is inflated and the arguments read only the first time; later calls reuse the
        // cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tick_list, container,
                    false);
            flag = getArguments().getString("flag");

            code = getArguments().getString("code");
            ex = getArguments().getString("ex");
            name = getArguments().getString("name");
            decimal = getArguments().getString("decimal");	// 获取小数点位数
            lastclose =  getArguments().getString("lastclose");	// 获取昨收
            // Throws if the "lastclose" argument is missing or not a number.
            lastClose = Float.parseFloat(lastclose);
            mInflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            fenbiListView = (ListView) view.findViewById(R.id.lv_line_tick);
            adapter = new MyAdapter(this);
            fenbiListView.setAdapter(adapter);

            listData = new ArrayList<PriceData>();	//初始化listData数据
            PriceData priceData = new PriceData();
            priceData.setPrice_lastclose(String.valueOf(lastClose));	// 获取昨收
            priceData.setPrice_quotetime("0");	//第一条初始时间
            priceData.setPrice_updown("0");	//涨跌
            listData.add(priceData);
        }
        // Runs on every call, so recreating the view drops all earlier ticks and restarts from one
        // placeholder row carrying the previous close.
        if (listData != null) {	// 重置分笔数据
            listData.clear();
            PriceData priceData = new PriceData();
            priceData.setPrice_lastclose(String.valueOf(lastClose));	// 获取昨收
            priceData.setPrice_quotetime("0");	// 第一条初始时间
            priceData.setPrice_updown("0");	//涨跌
            listData.add(priceData);
        }
        if (mData != null) {
            mData.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The cached view may still be attached to its old container, and returning it without
        // detaching it would fail when it is added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;

    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    public static class ShowTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same path as the landscape receiver below: the tick is handed to the handler as
            // message 903 and processed in showNew.
            PriceData timeNow = (PriceData) intent.getSerializableExtra("PriceData");
            final Message msg = Line_tick_Fragment2.handler.obtainMessage();
            msg.what = 903;
            msg.obj = timeNow;
            Line_tick_Fragment2.handler.sendMessage(msg);
        }
    }


    public static class ShowTickReceiver_land extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PriceData timeNow = (PriceData) intent.getSerializableExtra("PriceData");
            //横屏
            final Message msg_land = Line_tick_Fragment2.handler.obtainMessage();
            msg_land.what = 903;
            msg_land.obj = timeNow;
            Line_tick_Fragment2.handler.sendMessage(msg_land);
        }
    }

}
