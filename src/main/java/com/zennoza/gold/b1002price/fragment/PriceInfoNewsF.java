/*
 * Shows a paged list of news items for one topic, fetched from one of two endpoints depending on
 * whether the arguments mark the topic as "stock". onCreateView reads the arguments, sets up the
 * list and adapter, and requests the first page. Pull-to-refresh (onRefresh) starts again from
 * page 1, and pull-up (onLoad) asks for the next page. Each response is merged into listData,
 * advances listDataPageSize, stops the spinner through netEnd, and posts SET_LIST_HEIGHT so the
 * handler reports a computed list height to the host activity. loadingComplete blocks further page
 * requests once a short page arrives or an error occurs while data is already shown.
 */
package com.zennoza.gold.b1002price.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.a0000.view.RefreshLayoutPrice;
import com.zennoza.gold.a0000.view.ViewHolder;
import com.zennoza.gold.b1001scroll.ui.NewsDetailA;
import com.zennoza.gold.b1002price.listener.ListHeightListener;
import com.zennoza.gold.b1002price.data.PriceInfoNewsData;
import com.zennoza.gold.b1002price.ui.PriceInfoNewsInfoA;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 报价----其他----资讯----tablayout fragment
 */
public class PriceInfoNewsF extends BaseFragment implements RefreshLayoutPrice.OnLoadListener, SwipeRefreshLayout.OnRefreshListener{
    private View view;
    ListView lv_essence_hot;
    /**
     * Overwritten in onCreateView with the stored content height minus DensityUtil.dip2px of 101.
     * If nothing was stored, it starts from 0 and so becomes negative.
     */
    public static int listviewHeight = 1080;
    /**
     * Half of dip2px(193). The handler uses it as the minimum height per row when it sizes the
     * list.
     */
    public static int listviewItemH = 193;
    LayoutInflater mInflater;
    MyAdapter myAdapter;
    ListHeightListener listHeightListener;
    private RefreshLayoutPrice swipeLayout;
    /**
     * True while a pull-up load is in flight. netEnd uses it to decide whether to stop the footer
     * loading state or the refresh spinner.
     */
    private boolean isLoad = false;
    List<PriceInfoNewsData> listData;
    boolean loadingComplete = false;
    public static String price_stock_code;
    public static String price_stock_name;
    public static String price_or_stock;
    public static ScrollView parentScrollView;
    private String topicCode;
    private String topicName;
    private String topicKind;

    /**
     * This is the page number to request next, not a size. It starts at 1, goes up after each
     * accepted response, and onRefresh resets it to 1.
     */
    int listDataPageSize = 1;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement ListHeightListener, because the handler reports
            // heights through it. Any other activity makes the cast fail, and the exception is
            // rethrown with a message.
            if (listHeightListener==null)
                listHeightListener= (ListHeightListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnUDPListener,LoadDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_price_info_news, container, false);
        lv_essence_hot = (ListView) view.findViewById(R.id.lv_essence_news);
        swipeLayout = (RefreshLayoutPrice) view.findViewById(R.id.swipe_container);
        swipeLayout.setViewFooter(getActivity(), lv_essence_hot, 1);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.base_color_blue), getResources().getColor(R.color.base_color_red), getResources().getColor(R.color.base_color_orange), getResources().getColor(R.color.base_color_gray1));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        // These fields are static, so the last instance to create its view sets them for every
        // instance; each instance keeps its own copy for its requests and item clicks.
        price_stock_code=getArguments().getString("topicType","");
        price_stock_name=getArguments().getString("price_stock_name","");
        price_or_stock=getArguments().getString("price_or_stock","");
        topicCode=price_stock_code;
        topicName=price_stock_name;
        topicKind=price_or_stock;
        // Reads the height stored under "sp_height_content". For example, a stored 1800 with
        // dip2px(101) returning 303 gives listviewHeight 1497.
        SharedPreferences sp = getActivity().getSharedPreferences("sp_height_flage", Context.MODE_MULTI_PROCESS);
        listviewHeight = sp.getInt("sp_height_content", 0) - DensityUtil.dip2px(getContext(), 101);
        listviewItemH = DensityUtil.dip2px(getContext(), 193) / 2;
        mInflater = (LayoutInflater) getActivity().getSystemService("layout_inflater");
        listData = new ArrayList<>();
        myAdapter=new MyAdapter();
        lv_essence_hot.setAdapter(myAdapter);
        // The instance's own topic kind picks the endpoint. onLoad and onRefresh make the same
        // choice through topicKind.
        if ("stock".equals(price_or_stock)) {
            getStockData4Net();
        }else {
            getData4Net();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground lets pull-up try the network again, even if an earlier
        // short page or error had stopped paging.
        loadingComplete=false;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lv_essence_hot.destroyDrawingCache();
        view.destroyDrawingCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getCount and the handler both treat a null listData as empty, so late adapter calls
        // after this do not index into it.
        listData=null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is rebound in place. Only a missing convertView inflates a new item
            // layout.
            final View viewA = convertView == null ? mInflater.inflate(R.layout.i_price_info_news, null) : convertView;
            ImageView imageView_icon = (ImageView) ViewHolder.get(viewA, R.id.iv_price_essence_icon);
            TextView tv_title = (TextView) ViewHolder.get(viewA, R.id.tv_price_essence_title);
            TextView tv_time = (TextView) ViewHolder.get(viewA, R.id.tv_price_essence_time);
            final String id = listData.get(position).id;
            final String title = listData.get(position).title;
            final String time = TimeUtils.time2Date(listData.get(position).time, "yyyy-MM-dd HH:mm:ss");
            String url = listData.get(position).pic;
            url=(url==null||url.startsWith("http:")||url.startsWith("https:"))?url:"http:"+url;
            Glide.with(getActivity()).load(url).placeholder(R.drawable.ic_stub).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(imageView_icon);//设置加载失败和无图片的显示
            tv_title.setText(title);
            tv_time.setText(time);
            // The listener is replaced on every bind, so a recycled row always opens the id and
            // title of the row it now shows.
            viewA.findViewById(R.id.item_price_info_news).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The per-instance topic fields are used here instead of the static ones, so
                    // each tab opens details for its own topic.
                    if ("stock".equals(topicKind)) {
                        Intent intent = new Intent(getContext(), PriceInfoNewsInfoA.class);
                        intent.putExtra("article_id", id);
                        intent.putExtra("topicType", topicCode);
                        intent.putExtra("price_stock_name", topicName);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getContext(), NewsDetailA.class);
                        intent.putExtra("info_id", "price_essence_detail");
                        intent.putExtra("info_news_id", id);
                        intent.putExtra("info_news_title", title);
                        intent.putExtra("info_news_comment_count", "0");
                        startActivity(intent);
                    }
                }
            });
            return viewA;
        }

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public Objects getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

    }

    private void getData4Net() {
        if (!Nettools.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.text_netnot), Toast.LENGTH_SHORT).show();
            netEnd();
            return;
        }
        // This endpoint takes the topic code before the page number; the stock endpoint takes them
        // in the opposite order.
        Retrofit.dataService().getPriceInfoNews(topicCode, listDataPageSize, new Callback<RetrofitService.PriceInfoNews>() {
            @Override
            public void success(RetrofitService.PriceInfoNews priceInfoNews, Response response) {
                // The callback can arrive after the fragment has detached. In that case nothing is
                // touched, and the spinner is left as it is.
                if (getActivity() != null ) {
                    if ("0".equals(priceInfoNews.code)) {
                        List<PriceInfoNewsData> listDataTemp = priceInfoNews.data;
                        // A null or empty page changes nothing: the page number does not advance
                        // and paging is not marked complete. The spinner is still stopped below.
                        if (listDataTemp != null && listDataTemp.size() > 0) {
                            // Pages are taken to hold 10 items. If page 3 returns 7, paging is
                            // marked complete and the next pull-up only shows the no-more-data
                            // toast.
                            if (listDataTemp.size() < 10) {
                                loadingComplete = true;//判断列表的数据不足10条，认为已经加载完所有的数据
                            }
                            // Page 1 replaces the whole list, which clears old rows after a
                            // refresh. Later pages append to it.
                            if (listDataPageSize == 1) {
                                listData = listDataTemp;
                            } else {
                                listData.addAll(listDataTemp);
                            }
                            listDataPageSize++;
                            if (getActivity() != null && myAdapter != null)
                                myAdapter.notifyDataSetChanged();
                            handler.sendEmptyMessage(SET_LIST_HEIGHT);
                        }
                    } else {
                        netEndRemind(priceInfoNews.msg);
                    }
                    // Runs for both a success code and an error code, so the spinner always stops
                    // once a response is received while attached.
                    netEnd();

                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    netEnd();
                    netEndRemind(getString(R.string.text_datafailure));
                }
            }
        });
    }

    private void getStockData4Net() {
        if (!Nettools.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.text_netnot), Toast.LENGTH_SHORT).show();
            netEnd();
            return;
        }
        Retrofit.dataService().getStockInfoNews(listDataPageSize, topicCode, new Callback<RetrofitService.PriceInfoNews>() {
            @Override
            public void success(RetrofitService.PriceInfoNews priceInfoNews, Response response) {
                if (getActivity() != null) {
                    // Unlike getData4Net, this stops the spinner before the code is checked. Null
                    // data returns early. An empty page on page 1 replaces the list with an empty
                    // one, marks paging complete and still advances the page.
                    netEnd();
                    if ("0".equals(priceInfoNews.code)) {
                        if (priceInfoNews.data == null) return;
                        if (priceInfoNews.data.size() < 10) {
                            loadingComplete = true;
                        }
                        if (listDataPageSize == 1) {
                            listData = priceInfoNews.data;
                        } else {
                            listData.addAll(priceInfoNews.data);
                        }
                        listDataPageSize++;
                        if (getActivity() != null && myAdapter != null)
                            myAdapter.notifyDataSetChanged();
                        handler.sendEmptyMessage(SET_LIST_HEIGHT);
                    } else {
                        netEndRemind(priceInfoNews.msg);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The spinner is stopped whether or not the fragment is still attached. The
                // message is shown only when attached.
                netEnd();
                if (getActivity() != null)
                    netEndRemind(getString(R.string.text_datafailure));
            }
        });
    }

    //网络请求出现异常（无网络，或者失败）
    final void netEndRemind(String msg) {
        // If rows are already shown, an error quietly stops further paging. Only an empty list
        // shows the message to the user.
        if (listData != null && listData.size() > 0) {
            loadingComplete = true;//无网络了，就不让上拉刷新了，因为没有数据和无网络的状态异同。
        } else {
            if (getActivity() != null)
                MyToasts.showAfterNetS(getActivity(), msg);
        }
    }
    public void loadData(){
        swipeLayout.loadData();
    }
    public void netEnd() {//数据访问的结束结果 ，不管成功与否，隐藏所有的刷新动画动画
        // A pull-up load ends only the footer loading state. Any other request, such as the first
        // load or a refresh, ends the refresh spinner.
        if (isLoad) {
            isLoad = false;
            swipeLayout.setLoading(false);
        }else{
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Starts at 2, so the first onLoad after completion makes it 3, shows the toast and resets it
     * to 0. The next call reaches only 1 and is silent, and the one after reaches 2 and shows it
     * again.
     */
    private int loadCompleteTime=2;

    @Override
    public void onLoad() {
        if (!loadingComplete) {
            isLoad = true;
            swipeLayout.setLoading(true);//设置为上拉加载状态
            if ("stock".equals(topicKind)) {
                getStockData4Net();
            }else {
                getData4Net();
            }
        } else {
            swipeLayout.setLoading(false);//设置为默认状态
            loadCompleteTime++;//会自动调用onLoad（），因此让toast显示一次
            if (loadCompleteTime>1){
                loadCompleteTime=0;
                //点击上拉加载时，已加载所有数据（没有网络请求，很快），网络动画不显示，所以不需要  netEnd();
                Toast.makeText(getContext(), getString(R.string.text_nomoredata), Toast.LENGTH_SHORT).show();//给个提示。
            }
        }
    }


    @Override
    public void onRefresh() {
        // Resetting the page and the completion flag makes the response replace the list and lets
        // pull-up page again.
        swipeLayout.setRefreshing(true);
        loadingComplete=false;
        listDataPageSize = 1;
        if ("stock".equals(topicKind)) {
            getStockData4Net();
        }else {
            getData4Net();
        }
    }
    //步骤1，定义帮助运行的常量
    public static final int SET_LIST_HEIGHT = 1383;
    //步骤2，作为改变ui的对象
    final Handler handler = new Handler() {
        @Override//步骤3，进行对应改变ui的执行
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_LIST_HEIGHT:
                    if (listData!=null) {
                        // The reported height is the larger of rows plus dividers and
                        // listviewItemH per row. With 5 rows, dip2px(96)=288 and divider 2,
                        // p1=1448; with listviewItemH 290, p2=1450, so 1450 is reported.
                        int p1 = DensityUtil.dip2px(getActivity(), 96) * listData.size() + lv_essence_hot.getDividerHeight() * (listData.size() - 1);//分割线*(n-1)+子item*n，零界点
                        int p2 = listviewItemH * listData.size();
                        listHeightListener.setListHeight(p1<=p2?p2:p1);
                    }else {
                        // Without a list, it reports room for three minimum-height rows.
                        listHeightListener.setListHeight(listviewItemH*3);
                    }
                    // Drops any SET_LIST_HEIGHT messages still queued, so several quick responses
                    // lead to one height report.
                    handler.removeMessages(SET_LIST_HEIGHT);
                    break;
                default:
                    break;
            }
        }
    };

}
