package com.zennoza.gold.m135.orderui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.callback.ProgressListener;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.core.util.ViewFinder;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.zennoza.gold.m135.data.NewsMagazineOrderItem;
import com.zennoza.gold.m135.subscription.NewsOrderSubscription;
import com.zennoza.gold.m135.ui.NewsMagazineDetailA;

import java.util.List;

import rx.Subscriber;

public class NewsMagazineOrderFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private NewsOrderAdapter adapter;
    private ProgressListener callback;
    private SharedPreferences prefs;
    private SwipeRefreshLayout swipeRefreshLayout;

    private List<NewsMagazineOrderItem> orders;

    private ListView listView;
    private View rootView;
    /**
     * Rebuilds each item's orderType from the stored comma-separated "order_rss_id" list: 1 if its
     * pid is subscribed, otherwise 0. It does nothing while the adapter is missing or orders is
     * null or empty, and it reads prefs, which onViewCreated sets.
     */
    public synchronized void updateOrderStatus() {

            if (this.adapter != null && this.orders != null && this.orders.size() > 0) {
                String str = this.prefs.getString("order_rss_id", "");
                for (int i = 0; i < this.orders.size(); i = i + 1)
                    if (NewsOrderSubscription.containsRssId(str, this.orders.get(i).pid)) {
                        this.orders.get(i).orderType = 1;
                    } else {
                        this.orders.get(i).orderType = 0;
                    }
                this.adapter.notifyDataSetChanged();
            }
    }


    /**
     * Message 0x3A5 comes from onResume and from NewsOrderSubscription after a subscribe or
     * unsubscribe. It re-reads the stored list so the buttons match it.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x3A5:
                    if (adapter != null)
                        updateOrderStatus();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * If the activity does not implement ProgressListener, the cast failure is swallowed and
     * callback stays null.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {//这个代码才是绑定
            this.callback = ((ProgressListener) activity);
            return;
        } catch (Exception e) {
        }
    }

    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
    }

    /**
     * The root view is inflated only once and reused, so the list, adapter and loaded orders
     * survive the view being recreated.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.m135news_order_f, container, false);
            initViews(this.rootView);
        }
        return this.rootView;
    }

    public void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        // prefs must be assigned before loadOrders, because the response handler calls
        // updateOrderStatus, which reads it.
        this.prefs = getActivity().getSharedPreferences("prefs_rss_order", 0);
        if (this.orders == null || this.orders.isEmpty())
            loadOrders();
    }

    private void showProgress() {
        if (this.callback != null)
            this.callback.progressVisible();
    }

    /**
     * The message argument is not displayed here. Both indicators stop only when the callback and
     * the swipe layout still exist, and onDestroy nulls the layout.
     */
    private void finishLoading(String s) {
        if (this.callback != null && this.swipeRefreshLayout != null) {
            this.callback.progressGone();
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadOrders() {
        showProgress();
        String str1 = SignUtil.getDeviceId(getActivity());//获取设备id
        String str2 = SignUtil.sign(str1);
        // The request carries the device id and its signature. A failure only stops the progress
        // indicators.
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getContext()).getRssOrderList("YOUR_API_KEY", str1, str2), new Subscriber<RestModel.RestData<NewsMagazineOrderItem>>() {
            public void onCompleted() {
            }

            public void onError(Throwable paramAnonymousThrowable) {
                finishLoading("加载失败，点击重试！");//请求失败的抛出信息
            }

            public void onNext(RestModel.RestData<NewsMagazineOrderItem> paramAnonymousList) {
                handleOrderResponse(paramAnonymousList);
            }
        });
    }

    private void handleOrderResponse(RestModel.RestData<NewsMagazineOrderItem> data) {
        // A null response or any code other than "0" just ends loading and leaves orders
        // unchanged.
        if (data == null || !data.code.equals("0")) {
            finishLoading("");
            return;
        }

        // A page with fewer than 30 items is treated as the last one.
        if (data.data.size() < 30){
            if (isAdded()) {
                finishLoading("已全部加载完！");
            }
        }
        else{
            finishLoading("加载更多...");
        }

        // Results are appended when items are already present. Otherwise the response list itself
        // becomes orders, which is also the case after onRefresh empties it.
        if (this.orders != null && this.orders.size() > 0)
            this.orders.addAll(data.data);
        else

            this.orders = data.data;
        updateOrderStatus();
        // updateOrderStatus skips notifying when the list is empty, so this call still refreshes
        // the view for an empty result.
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }

    public void onResume(){
        super.onResume();
        // Each time the fragment resumes, the buttons are re-synced with the stored subscription
        // list.
        handler.sendEmptyMessage(0x3A5);
    }

    public void onDestroy(){
        super.onDestroy();
        listView = null;
        swipeRefreshLayout = null;
    }

    public void onPause(){
        super.onPause();
    }

    private void initViews(View paramView) {
        this.swipeRefreshLayout = ((SwipeRefreshLayout) paramView.findViewById(R.id.swipe_container));
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.swipeRefreshLayout.setColorSchemeColors(new int[]{getResources().getColor(R.color.primary2)});
        this.adapter = new NewsOrderAdapter();
        this.listView = ((ListView) paramView.findViewById(R.id.newslistview));
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {
                try {
                    // The click position indexes orders directly. A stale position throws, and the
                    // exception is only printed.
                    if (NewsMagazineOrderFragment.this.orders != null)
                        NewsMagazineOrderFragment.this.openDetail(NewsMagazineOrderFragment.this.orders.get(paramAnonymousInt));
                    return;
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
        });
    }

    private void openDetail(NewsMagazineOrderItem paramRssNews) {
        Intent localIntent = new Intent(getActivity(), NewsMagazineDetailA.class);
        localIntent.putExtra("rss_news", paramRssNews);
        startActivity(localIntent);
    }

    /**
     * The list is cleared in place rather than set to null, so handleOrderResponse replaces it
     * instead of appending to it.
     */
    public void onRefresh() {
        if (this.orders != null) {
            orders.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        loadOrders();
    }

    //自定义适配器
    private class NewsOrderAdapter extends BaseAdapter {
        /**
         * Reads the fragment's orders list directly, so it must only be called while orders is
         * non-null.
         */
        private NewsOrderAdapter() {
        }

        public Object getItem(int paramInt) {
            return getOrderItem(paramInt);
        }

        public long getItemId(int paramInt) {
            return paramInt;
        }

        public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup) {
            View localView = null;
            TextView localTextView1;
            TextView localTextView2;
            ImageView localImageView;
            final TextView TextView;
            // Returns null when orders is empty. getCount is then 0, so the list does not ask for
            // rows.
            if ((paramInt >= 0) && (NewsMagazineOrderFragment.this.orders.size() > 0)) {
                getItemViewType(paramInt);

                if (paramView == null)
                    paramView = LayoutInflater.from(NewsMagazineOrderFragment.this.getActivity()).inflate(R.layout.m135news_magazine_order_item, null);

                localView = paramView;
                localTextView1 = (TextView) ViewFinder.find(localView, R.id.newsHead);
                localTextView2 = (TextView) ViewFinder.find(localView, R.id.newsRead);
                localImageView = (ImageView) ViewFinder.find(localView, R.id.newsImage);
                TextView = (TextView) ViewFinder.find(localView, R.id.btn_order);
                // The listener is replaced on every bind, so a recycled row acts on its current
                // position. orderType is read at click time: 1 unsubscribes, anything else
                // subscribes, and the handler then refreshes the buttons.
                TextView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View paramAnonymousView) {
                        if (NewsOrderAdapter.this.getOrderItem(paramInt).orderType == 1) {
                            NewsOrderSubscription.unsubscribe(NewsMagazineOrderFragment.this.getActivity(), NewsOrderAdapter.this.getOrderItem(paramInt).pid, handler);
                            return;
                        }
                        NewsOrderSubscription.subscribe(NewsMagazineOrderFragment.this.getActivity(), NewsOrderAdapter.this.getOrderItem(paramInt).pid, handler);
                    }
                });

                localTextView1.setText(getOrderItem(paramInt).name);//更新界面
                localTextView2.setText("阅读量：" + orders.get(paramInt).read);
                // Visibility is set in both branches so that a recycled row does not keep a
                // previous item's image state.
                if ((getOrderItem(paramInt).logo == null) || (getOrderItem(paramInt).logo.equals(""))) {
                    localImageView.setVisibility(View.GONE);
                } else {
                    NewsUrlHelper.loadImage(getActivity(), getOrderItem(paramInt).logo, localImageView, R.drawable.m000ht_default_img8x5);
                    localImageView.setVisibility(View.VISIBLE);
                }
                updateOrderButton(TextView, getOrderItem(paramInt).orderType);//更新按钮状态
            }

        return localView;

        }

        public int getCount() {
            if (NewsMagazineOrderFragment.this.orders == null)
                return 0;
            return NewsMagazineOrderFragment.this.orders.size();
        }

        public NewsMagazineOrderItem getOrderItem(int paramInt) {
            return NewsMagazineOrderFragment.this.orders.get(paramInt);
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Only orderType 1 shows the subscribed label and background. Every other value shows the
         * subscribe state.
         */
        private void updateOrderButton(TextView paramTextView, int paramInt) {
            if (paramInt == 1) {
                paramTextView.setText("已订阅");
                paramTextView.setBackground(getResources().getDrawable(R.drawable.m135paper_ordered_bg));
                return;
            }
            paramTextView.setText("订阅");
            paramTextView.setBackground(getResources().getDrawable(R.drawable.m135paper_order_bg));
        }
    }
}
