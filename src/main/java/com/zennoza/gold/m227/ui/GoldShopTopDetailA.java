/*
 * Shows gold price entries of one type, taken from the launching intent's extras, in a sortable
 * list that can be pulled to refresh. onCreate binds views with ButterKnife, builds the list and
 * adapter, then loads data. The network result is copied into the list the adapter already holds
 * and sorted by the current sortMode before the adapter is notified. Tapping the price or time
 * header switches sortMode, updates both header icons and resorts the same list in place.
 */
package com.zennoza.gold.m227.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.goldprice.adapter.GoldTopPriceAdapter;
import com.zennoza.gold.goldshop.network.GoldShopApi;
import com.zennoza.gold.trading.service.RetrofitManager;
import com.zennoza.gold.m227.data.GoldTopPriceObj;
import com.zennoza.gold.m227.data.GoldTopPriceResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class GoldShopTopDetailA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private String selectedType;
    private String selectedName;
    private List<GoldTopPriceObj> topPriceList;
    private GoldTopPriceAdapter adapter;

    @BindView(R.id.img_price)
    ImageView imgPrice;
    @BindView(R.id.img_time)
    ImageView imgTime;
    @BindView(R.id.price)
    RelativeLayout price;
    @BindView(R.id.time)
    RelativeLayout time;
    /**
     * Indexed by sortMode: index 0 is the neutral icon for the column not in use, 1 and 3 are the
     * ascending icon, and 2 and 4 the descending one.
     */
    private int[] sortIcons = new int[]{
            R.drawable.m227_detail_order_default,//0
            R.drawable.m227_detail_order_up,//1
            R.drawable.m227_detail_order_down,//2
            R.drawable.m227_detail_order_up,//3
            R.drawable.m227_detail_order_down//4
    };
    /**
     * 1 and 2 sort by price up and down, 3 and 4 sort by creation time up and down; 4 is the
     * starting order.
     */
    private int sortMode = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m227_gold_top_detail);
        //使用 Butterknife 布局注入
        ButterKnife.bind(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras must not be null here; the activity expects selectedtype and selectedname to
        // be passed in.
        selectedType = bundle.getString("selectedtype");
        selectedName = bundle.getString("selectedname");

        title.setText(selectedName);

        // initRecyclerView must run before loadData, because handleResponse drops any response
        // while topPriceList is still null.
        initRecyclerView();

        loadData();

    }

    //加载本页面数据
    private void loadData() {
        pb.setVisibility(View.VISIBLE);
        String nonce = SignUtil.generateNonce(GoldShopTopDetailA.this);
        // The signature covers the type and a fresh nonce, and both are sent along with the
        // request.
        String sign = SignUtil.sign(selectedType + nonce);
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // handleResponse can touch views.
        RetrofitManager.getInstance().createService(this, GoldShopApi.BASE_URL, GoldShopApi.class)
                .getGoldTypePrices("YOUR_APP_KEY", selectedType, nonce, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the progress bar is hidden; the list keeps whatever it
                        // held, which is empty after a refresh.
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((GoldTopPriceResponse) o);

                    }
                });
    }

    private void handleResponse(GoldTopPriceResponse response) {
        pb.setVisibility(View.GONE);

        // The list is cleared and refilled rather than replaced, because the adapter keeps a
        // reference to this same list object.
        if (response != null && topPriceList != null) {
            if (topPriceList.size() > 0) {
                topPriceList.clear();
            }
            List<GoldTopPriceObj> tempList = response.getData();
            topPriceList.addAll(tempList);

            // sortList also notifies the adapter, so the new data appears in the chosen order.
            sortList();
        }
    }

    //初始化RecyclerView
    private void initRecyclerView() {
        topPriceList = new ArrayList<GoldTopPriceObj>();
        adapter = new GoldTopPriceAdapter(this, topPriceList);

        recyclerView.setLayoutManager(new LinearLayoutManager(GoldShopTopDetailA.this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        if (topPriceList != null && topPriceList.size() > 0) {
            topPriceList.clear();
            // Emptying the list and notifying first clears the screen while the new request is in
            // flight.
            adapter.notifyDataSetChanged();
        }

        loadData();

        // The swipe spinner stops at once; pb shows progress while the reload runs.
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            //back按钮
            case android.R.id.home:
                finish();
                return true;


        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.time, R.id.price})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.time:
                // Tapping time toggles between 4 and 3; coming from a price mode (1 or 2), it
                // always lands on 4, descending.
                if(sortMode == 4){
                    sortMode = 3;
                }else{
                    sortMode=4;
                }
                imgPrice.setBackgroundResource(sortIcons[0]);
                imgTime.setBackgroundResource(sortIcons[sortMode]);
                break;
            case R.id.price:
                // Tapping price toggles between 1 and 2; coming from a time mode, it lands on 1,
                // ascending.
                if(sortMode == 1){
                    sortMode = 2;
                }else{
                    sortMode=1;
                }

                imgPrice.setBackgroundResource(sortIcons[sortMode]);
                imgTime.setBackgroundResource(sortIcons[0]);
                break;
        }

        sortList();
    }

    private void sortList(){
        // Sorts in place; getPRICE and getCREATETIME are compared with their own compareTo, and
        // the default case repeats mode 4.
        Collections.sort(topPriceList, new Comparator<GoldTopPriceObj>() {
            @Override
            public int compare(GoldTopPriceObj goldTopPriceObj1, GoldTopPriceObj goldTopPriceObj2) {
                int result;
                switch(sortMode){
                    //价格升序
                    case 1:
                        result= goldTopPriceObj1.getPRICE().compareTo(goldTopPriceObj2.getPRICE());
                        break;
                    //价格降序
                    case 2:
                        result= goldTopPriceObj2.getPRICE().compareTo(goldTopPriceObj1.getPRICE());
                        break;
                    //创建时间升序
                    case 3:
                        result= goldTopPriceObj1.getCREATETIME().compareTo(goldTopPriceObj2.getCREATETIME());
                        break;
                    //创建时间降序
                    case 4:
                        result= goldTopPriceObj2.getCREATETIME().compareTo(goldTopPriceObj1.getCREATETIME());
                        break;
                    default:
                        result= goldTopPriceObj2.getCREATETIME().compareTo(goldTopPriceObj1.getCREATETIME());
                }

                return result;
            }
        });

        // adapter is null only before initRecyclerView has run.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
}
