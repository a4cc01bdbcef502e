/*
 * Shows a paged list of notices for the code passed in the fragment arguments, fetched through
 * Retrofit. Pulling down reloads from page 1, and pulling up fetches the next page. onCreateView
 * reads the arguments, attaches the adapter and starts the first fetch. A successful fetch
 * replaces or extends listData, refreshes the adapter and posts SET_LIST_HEIGHT to the handler,
 * which reports the measured list height to the host activity captured in onAttach. isLoad tells
 * netEnd which indicator to stop, and loadingComplete blocks further page loads until a refresh or
 * a resume.
 */
package com.zennoza.gold.b1002price.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.a0000.view.RefreshLayout;
import com.zennoza.gold.b1002price.listener.ListHeightListener;
import com.zennoza.gold.b1002price.data.PriceInfoNoticeData;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PriceInfoNoticeF extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    ListView lv_essence_hot;
    List<PriceInfoNoticeData> listData;
    PriceInfoNoticeAdapter myAdapter;
    LayoutInflater mInflater;
    /**
     * True only while a pull-up load is pending. netEnd reads it to decide whether to clear the
     * loading footer or the refresh spinner.
     */
    private boolean isLoad = false;
    /**
     * Once true, onLoad stops requesting pages. onRefresh and onResume reset it to false.
     */
    boolean loadingComplete = false;
    /**
     * Throttles the "no more data" toast in onLoad. Starting at 2, the first blocked load goes
     * 2→3, shows the toast and resets to 0. The next goes 0→1 without a toast, and the one after
     * that goes 1→2 with a toast, so the toast appears on every other blocked attempt.
     */
    private int loadCompleteTime = 2;
    /**
     * Page number sent with the next request. The value 1 means the response replaces the list,
     * and every non-empty response advances it by one.
     */
    int listDataPageSize = 1;
    /**
     * These fields are static, so all instances share them, and each onCreateView overwrites the
     * code and name. stockCode and stockName keep this instance's own.
     */
    public static ScrollView parentScrollView;
    /**
     * Saved height minus 101dp, computed in onCreateView.
     */
    public static int listviewHeight;         //listview高度
    public static String price_stock_code;
    public static String price_stock_name;
    String stockCode, stockName;
    ListHeightListener listHeightListener;     //listview高度回调函数
    /**
     * The handler is bound to the thread that constructs the fragment and keeps a reference back
     * to this instance.
     */
    final Handler handler = new PriceInfoNoticeHandler(this);
    public static final int SET_LIST_HEIGHT = 1383;
    private RefreshLayout swipeLayout;


    private void getData4Net() {
        // With no connection, the code shows a toast and clears whichever indicator is active, and
        // sends no request.
        if (!Nettools.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            netEnd();
        } else {
            // The response arrives in the callback. stockCode and listDataPageSize are read when
            // the request is made.
            Retrofit.dataService().getPriceInfoNotice(stockCode,listDataPageSize, new Callback<RetrofitService.PriceInfoNotice>() {
                @Override
                public void success(RetrofitService.PriceInfoNotice priceInfoNotice, Response response) {
                    // A response that arrives after the fragment has left its activity is dropped,
                    // because getString and the toasts below need the activity.
                    if (getActivity() == null) {
                        return;
                    }
                    netEnd();
                    // Only the code "0" counts as success. Any other code goes through
                    // netEndRemind.
                    if ("0".equals(priceInfoNotice.code)) {
                        List<PriceInfoNoticeData> temp_listData = priceInfoNotice.data;
                        if (temp_listData != null && temp_listData.size() > 0) {
                            // Example: after a refresh the page is 1, so the response replaces the
                            // list and the page becomes 2. The next onLoad requests page 2,
                            // appends its entries and moves the page to 3.
                            if (listDataPageSize == 1) {
                                listDataPageSize++;
                                listData = temp_listData;
                            } else {
                                listDataPageSize++;
                                listData.addAll(temp_listData);
                            }
                            if (getActivity() != null && myAdapter != null)
                                myAdapter.notifyDataSetChanged(); //更新ui
                            // The height message is handled on a later pass of the looper, after
                            // the adapter has been notified of the new data.
                            handler.sendEmptyMessage(SET_LIST_HEIGHT);
                            // A page with fewer than 10 entries is treated as the last one. For
                            // example, 7 entries set loadingComplete, and later pull-ups only show
                            // the throttled toast.
                            if (temp_listData.size() < 10) {
                                loadingComplete = true;
                            }
                        } else {
                            netEndRemind(getString(R.string.load_net_error));
                        }
                    } else {
                        netEndRemind(getString(R.string.load_net_error));
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Unlike success, failure clears the indicator before it checks whether the
                    // activity is still attached.
                    netEnd();
                    if (getActivity() == null) {
                        return;
                    }
                    netEndRemind(getString(R.string.load_net_error));
                }
            });
        }
    }

    /**
     * With no entries shown yet, the message is shown to the user. With entries already shown,
     * further pull-up loads are stopped instead.
     */
    final void netEndRemind(String endContent) {
        //如果没有初始数据，显示错误提示
        if (listData == null || listData.size() <= 0) {
            MyToasts.showAfterNetS(getActivity(), endContent);
        } else {
            loadingComplete = true;
        }
    }

    /**
     * Only one indicator is cleared per call, chosen by isLoad. A load also resets isLoad here.
     */
    public void netEnd() {
        if (isLoad) {
            isLoad = false;
            swipeLayout.setLoading(false);
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            if (listHeightListener == null) {
                listHeightListener = (ListHeightListener) activity;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnUDPListener,LoadDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View cView = inflater.inflate(R.layout.rsslist, container, false);
        lv_essence_hot = (ListView) cView.findViewById(R.id.lv_essence_hot);

        //下拉刷新设置
        swipeLayout = (RefreshLayout) cView.findViewById(R.id.drawer_layout);
        swipeLayout.setViewFooter(getActivity(), lv_essence_hot, 1);

        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.maincolor_darkorange),
                getResources().getColor(R.color.maincolor_margold),
                getResources().getColor(R.color.maincolor_blue));   //下拉刷新的图标颜色
        swipeLayout.setOnRefreshListener(this);   //<配合 onRefresh()刷新列表使用>
        swipeLayout.setOnLoadListener(this);     //<配合 onLoad()刷新列表使用>

        // Arguments are required, because the bundle is dereferenced without a null check. Missing
        // keys default to an empty string.
        Bundle bundle = getArguments();
        // The shared static is written first and then copied into this instance's field, which the
        // fetches and the adapter use.
        price_stock_code = bundle.getString("topicType", "");
        stockCode = price_stock_code;
        price_stock_name = bundle.getString("price_stock_name", "");
        stockName = price_stock_name;

        //取出listview的高度
        SharedPreferences sp_height = getActivity().getSharedPreferences("sp_height_flage", Activity.MODE_MULTI_PROCESS);
        listviewHeight = sp_height.getInt("sp_height_content", 0);
        listviewHeight = listviewHeight - DensityUtil.dip2px(getContext(), 101.0F);

        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Starting from an empty list means the adapter reports zero rows until the first response
        // arrives.
        listData = new ArrayList<>();
        myAdapter = new PriceInfoNoticeAdapter(this);
        lv_essence_hot.setAdapter(myAdapter);

        getData4Net();  //获取数据

        return cView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoad() {
        if (!loadingComplete) {
            isLoad = true;
            swipeLayout.setLoading(true);
            getData4Net();
        } else {
            swipeLayout.setLoading(false);
            loadCompleteTime++;
            if (loadCompleteTime > 1) {
                loadCompleteTime = 0;
                Toast.makeText(getContext(), getString(R.string.load_net_list_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // A refresh clears the end-of-list state and rewinds to page 1, so the next successful
        // response replaces the list.
        swipeLayout.setRefreshing(true);
        loadingComplete = false;
        listDataPageSize = 1;
        getData4Net();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen allows pull-up loads again, even after the last page was
        // reached.
        loadingComplete = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
