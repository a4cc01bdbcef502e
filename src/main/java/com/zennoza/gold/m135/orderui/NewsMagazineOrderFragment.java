/*
 * Fragment showing a pull-to-refresh list of magazine channels, each row with a subscribe button.
 * onViewCreated fetches the list from the REST service when none is held, and handleOrderResponse
 * stores the result and calls updateOrderStatus. updateOrderStatus sets each item's orderType from
 * the comma-separated id string in the prefs_rss_order preferences, which NewsOrderSubscription
 * edits. Row button clicks and onResume both lead to message 0x3A5 on the handler, which reruns
 * updateOrderStatus so flags and buttons follow the stored ids.
 */
package com.zennoza.gold.m135.orderui;

import android.app.Activity;
import android.content.Context;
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

    /**
     * Items currently listed, shared by the adapter, the click listener and updateOrderStatus;
     * null until the first successful response.
     */
    private List<NewsMagazineOrderItem> orders;

    private ListView listView;
    private View rootView;
    /**
     * Sets orderType to 1 when the item's pid is in the stored id string and 0 otherwise. With
     * stored "7,3" and pids 3 and 5 the flags become 1 and 0. It reads prefs, which onViewCreated
     * assigns, and does nothing while the list is null or empty.
     */
    public synchronized void updateOrderStatus() {

            if (this.adapter != null && this.orders != null && this.orders.size() > 0) {
                String orderedIds = this.prefs.getString("order_rss_id", "");
                for (int i = 0; i < this.orders.size(); i = i + 1)
                    if (NewsOrderSubscription.containsRssId(orderedIds, this.orders.get(i).pid)) {
                        this.orders.get(i).orderType = 1;
                    } else {
                        this.orders.get(i).orderType = 0;
                    }
                this.adapter.notifyDataSetChanged();
            }
    }


    /**
     * Built without a Looper argument, so it is bound to the thread that constructs the fragment,
     * and updateOrderStatus runs there when message 0x3A5 arrives.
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

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // When the activity does not implement ProgressListener the cast throws, the exception is
        // swallowed and callback stays null, so the progress calls are then skipped.
        try {//这个代码才是绑定
            this.callback = ((ProgressListener) activity);
            return;
        } catch (Exception e) {
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is cached, so initViews and its adapter setup run only once per
        // fragment instance.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.m135news_order_f, container, false);
            initViews(this.rootView);
        }
        return this.rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same file and key that NewsOrderSubscription writes, and it must be set before the
        // response handler calls updateOrderStatus.
        this.prefs = getActivity().getSharedPreferences("prefs_rss_order", Context.MODE_PRIVATE);
        // Skipping the request when items are already held keeps a recreated view from fetching
        // and appending the same page again.
        if (this.orders == null || this.orders.isEmpty())
            loadOrders();
    }

    private void showProgress() {
        if (this.callback != null)
            this.callback.progressVisible();
    }

    /**
     * The message is not displayed; both progress indicators are cleared only when callback and
     * swipeRefreshLayout are both non-null, otherwise nothing happens.
     */
    private void finishLoading(String message) {
        if (this.callback != null && this.swipeRefreshLayout != null) {
            this.callback.progressGone();
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadOrders() {
        showProgress();
        String deviceId = SignUtil.getDeviceId(getActivity());//获取设备id
        String sign = SignUtil.sign(deviceId);
        // Each response goes to handleOrderResponse, and an error only ends the loading state,
        // leaving the list as it was.
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getContext()).getRssOrderList("YOUR_API_KEY", deviceId, sign), new Subscriber<RestModel.RestData<NewsMagazineOrderItem>>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                finishLoading("加载失败，点击重试！");//请求失败的抛出信息
            }

            public void onNext(RestModel.RestData<NewsMagazineOrderItem> response) {
                handleOrderResponse(response);
            }
        });
    }

    private void handleOrderResponse(RestModel.RestData<NewsMagazineOrderItem> data) {
        // A null response or any code other than "0" ends loading without touching the list.
        if (data == null || !data.code.equals("0")) {
            finishLoading("");
            return;
        }

        // A page of under 30 items counts as the last one; in that case loading is ended only
        // while the fragment is still added.
        if (data.data.size() < 30){
            if (isAdded()) {
                finishLoading("已全部加载完！");
            }
        }
        else{
            finishLoading("加载更多...");
        }

        // A non-empty list gets the new items appended; otherwise the response's own list object
        // becomes orders and is later cleared or extended in place.
        if (this.orders != null && this.orders.size() > 0)
            this.orders.addAll(data.data);
        else

            this.orders = data.data;
        // updateOrderStatus skips notifying for an empty list, so the call below still redraws in
        // that case.
        updateOrderStatus();
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }

    public void onResume(){
        super.onResume();
        // Rederives subscription flags on every resume, picking up changes made to the stored ids
        // while the fragment was not in front.
        handler.sendEmptyMessage(0x3A5);
    }

    public void onDestroy(){
        super.onDestroy();
        // rootView is kept while these are cleared; finishLoading checks swipeRefreshLayout for
        // null, so a response arriving afterwards skips the spinner update.
        listView = null;
        swipeRefreshLayout = null;
    }

    public void onPause(){
        super.onPause();
    }

    private void initViews(View root) {
        this.swipeRefreshLayout = ((SwipeRefreshLayout) root.findViewById(R.id.swipe_container));
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.swipeRefreshLayout.setColorSchemeColors(new int[]{getResources().getColor(R.color.primary2)});
        this.adapter = new NewsOrderAdapter();
        this.listView = ((ListView) root.findViewById(R.id.newslistview));
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes orders directly; an out-of-range position throws, and the
                    // catch only logs it.
                    if (NewsMagazineOrderFragment.this.orders != null)
                        NewsMagazineOrderFragment.this.openDetail(NewsMagazineOrderFragment.this.orders.get(position));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void openDetail(NewsMagazineOrderItem item) {
        Intent intent = new Intent(getActivity(), NewsMagazineDetailA.class);
        // The whole item is passed as a Serializable extra under the key rss_news.
        intent.putExtra("rss_news", item);
        startActivity(intent);
    }

    /**
     * Clears the list in place and redraws it empty before refetching; since it is then empty,
     * handleOrderResponse replaces it with the new response instead of appending.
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
        private NewsOrderAdapter() {
        }

        public Object getItem(int position) {
            return getOrderItem(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = null;
            TextView nameText;
            TextView readText;
            ImageView logoView;
            final TextView orderButton;
            // A row is built only for a non-negative position while items are present; otherwise
            // getView returns null.
            if ((position >= 0) && (NewsMagazineOrderFragment.this.orders.size() > 0)) {
                getItemViewType(position);

                // Reuses the recycled row when ListView supplies one, and the child views are
                // looked up again on every bind.
                if (convertView == null)
                    convertView = LayoutInflater.from(NewsMagazineOrderFragment.this.getActivity()).inflate(R.layout.m135news_magazine_order_item, null);

                rowView = convertView;
                nameText = (TextView) ViewFinder.find(rowView, R.id.newsHead);
                readText = (TextView) ViewFinder.find(rowView, R.id.newsRead);
                logoView = (ImageView) ViewFinder.find(rowView, R.id.newsImage);
                orderButton = (TextView) ViewFinder.find(rowView, R.id.btn_order);
                // A fresh listener is set on each bind, capturing this row's position; the click
                // reads the item's current orderType, so a subscribed item is unsubscribed and any
                // other is subscribed, and both pass the fragment's handler so the list refreshes
                // afterwards.
                orderButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (NewsOrderAdapter.this.getOrderItem(position).orderType == 1) {
                            NewsOrderSubscription.unsubscribe(NewsMagazineOrderFragment.this.getActivity(), NewsOrderAdapter.this.getOrderItem(position).pid, handler);
                            return;
                        }
                        NewsOrderSubscription.subscribe(NewsMagazineOrderFragment.this.getActivity(), NewsOrderAdapter.this.getOrderItem(position).pid, handler);
                    }
                });

                nameText.setText(getOrderItem(position).name);//更新界面
                readText.setText("阅读量：" + orders.get(position).read);
                // Rows without a logo hide the image; visibility is set back to visible in the
                // other branch because a recycled row may have been hidden.
                if ((getOrderItem(position).logo == null) || (getOrderItem(position).logo.equals(""))) {
                    logoView.setVisibility(View.GONE);
                } else {
                    NewsUrlHelper.loadImage(getActivity(), getOrderItem(position).logo, logoView, R.drawable.m000ht_default_img8x5);
                    logoView.setVisibility(View.VISIBLE);
                }
                updateOrderButton(orderButton, getOrderItem(position).orderType);//更新按钮状态
            }

        return rowView;

        }

        public int getCount() {
            // Zero until the first response assigns orders, so the list stays empty before then.
            if (NewsMagazineOrderFragment.this.orders == null)
                return 0;
            return NewsMagazineOrderFragment.this.orders.size();
        }

        public NewsMagazineOrderItem getOrderItem(int position) {
            return NewsMagazineOrderFragment.this.orders.get(position);
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        private void updateOrderButton(TextView button, int orderType) {
            // Only orderType 1 shows the subscribed label and background; every other value shows
            // the subscribe state.
            if (orderType == 1) {
                button.setText("已订阅");
                button.setBackground(getResources().getDrawable(R.drawable.m135paper_ordered_bg));
                return;
            }
            button.setText("订阅");
            button.setBackground(getResources().getDrawable(R.drawable.m135paper_order_bg));
        }
    }
}
