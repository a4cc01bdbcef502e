/*
 * Lists the user's closed orders held in TradeDataCache and keeps them current by calling
 * TradeSync.requestTrade with the argument "3". A load starts on every resume, on a
 * swipe-to-refresh and on a tap on the empty-state image. The response body goes into the cache,
 * the orders field is replaced by the cache's list, and updateEmptyState toggles the image and
 * tells the adapter to redraw. OrderAdapter reads the orders field directly, so reassigning it and
 * then notifying is all it takes to show new data.
 */
package com.zennoza.gold.trading.tactivitys;

import okhttp3.ResponseBody;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.trading.order.UserOrderItem;
import com.zennoza.gold.trading.service.PriceFormatter;
import com.zennoza.gold.trading.service.TradeDataCache;
import com.zennoza.gold.trading.service.TradeSync;
import com.zennoza.gold.trading.service.TradeUtil;
import com.zennoza.gold.trading.utils.TradeConfigManager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class TabTCallOrderA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {


    private ImageView emptyImage;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Shared with OrderAdapter; it may be null, which getCount and updateEmptyState both treat as
     * an empty list.
     */
    private List<UserOrderItem> orders;
    private OrderAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Kept so the adapter can pass a Context to TradeConfigManager.getDecimalFormat for each row.
     */
    private Context context;

    int grayColor = Color.argb(255,116,116,116);
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, the first one included, so the cached list that
        // initViews shows is soon replaced.
        this.loadOrders();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.t_tab_ttrade);
        initViews();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        orders = new ArrayList<>();
        // Starts with whatever the cache already holds, so earlier closed orders stay visible
        // while the request is under way.
        orders = TradeDataCache.getInstance().getClosedOrders();
        emptyImage = (ImageView) findViewById(R.id.no_data_history);
        listView = (ListView) findViewById(R.id.callistview);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        adapter = new OrderAdapter();
        listView.setAdapter(adapter);

        // adapter is assigned just above, so this call also triggers the first redraw.
        this.updateEmptyState();

        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty image starts the same reload as a swipe.
                TabTCallOrderA.this.onRefresh();
            }
        });
    }

    private void loadOrders() {
        // The subscriber is raw-typed, so onNext casts each item to ResponseBody; an item of any
        // other type would throw ClassCastException.
        TradeSync.requestTrade(this, "3", new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only stops the spinner; the current list and the empty state
                // stay as they are.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(Object o) {
                onOrdersLoaded((ResponseBody) o);
            }

            public void onOrdersLoaded(ResponseBody apiResponse) {
                // Stopped before the body is read, so the spinner also stops when string() fails.
                refreshLayout.setRefreshing(false);
                try {
                    // If string() throws, the cache and orders are left as they were.
                    String tradeResult = apiResponse.string().trim();
                    // The trimmed body is handed to the cache, and the field is then re-read from
                    // the cache instead of being parsed here.
                    TradeDataCache.getInstance().loadClosedOrders(tradeResult);
                    orders = TradeDataCache.getInstance().getClosedOrders();
                    updateEmptyState();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * whether show empty state image.
     */
    private void updateEmptyState() {
        // A null list and an empty list both show the image; a single order is enough to hide it.
        if (orders == null || orders.size() <= 0) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
        if (adapter != null) {
            // Needed after each reassignment of orders, because the adapter only reads the field
            // again when it redraws.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Called by SwipeRefreshLayout after it has turned its spinner on; the callbacks in
        // loadOrders turn it off.
        loadOrders();
    }
    /**
     * 响应系统返回事件
     */
    public void onBackPressed() {
        // Does not call super, so back never finishes this activity; TMainA.setHost1 decides what
        // happens.
        TMainA.setHost1();
    }

    private class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView never calls getOrder on it.
            return orders == null? 0 : orders.size();
        }

        @Override
        public Object getItem(int position) {
            return getOrder(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderViewHolder viewHolder;
            // Rows are inflated once and then reused; the holder kept as the view's tag avoids
            // repeating the findViewById calls.
            if (convertView == null) {
                viewHolder = new OrderViewHolder();
                convertView = inflater.inflate(R.layout.t_ttradeitem, null);
                viewHolder.codeText = (TextView) convertView.findViewById(R.id.code_tv);
                viewHolder.profitLossText = (TextView) convertView.findViewById(R.id.profitloss_tv);
                viewHolder.buySellText = (TextView) convertView.findViewById(R.id.buysell_tv);
                viewHolder.unitsText = (TextView) convertView.findViewById(R.id.units_tv);
                viewHolder.limitPriceText = (TextView) convertView.findViewById(R.id.limitprice_tv);
                viewHolder.closePriceText = (TextView) convertView.findViewById(R.id.closeprice_tv);
                viewHolder.closeTimeText = (TextView) convertView.findViewById(R.id.closetime_tv);
                viewHolder.ticketIdText = (TextView) convertView.findViewById(R.id.ticketid_tv);
                viewHolder.commissionText = (TextView) convertView.findViewById(R.id.commission_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (OrderViewHolder) convertView.getTag();
            }

            // The instrument code selects the DecimalFormat used below for the limit and close
            // prices.
            String exCodeT = getOrder(position).getCode();
			TradeConfigManager configManager = TradeConfigManager.getInstance();
           DecimalFormat decimalFormat = configManager.getDecimalFormat(context,exCodeT);
            viewHolder.codeText.setText(exCodeT);
            String floatProfitLoss =  getOrder(position).getFloatProfitLoss();
            // An empty profit/loss clears the text; otherwise the formatted value turns red above
            // zero, green below zero and grey at exactly zero.
            if(!TextUtils.isEmpty(floatProfitLoss)) {
                viewHolder.profitLossText.setText(PriceFormatter.formatPriceString(floatProfitLoss));
                if (TradeUtil.parseDoubleOrZero(floatProfitLoss) > 0d){
                    viewHolder.profitLossText.setTextColor(getResources().getColor(R.color.red_graph));
                } else if(TradeUtil.parseDoubleOrZero(floatProfitLoss) < 0d) {
                    viewHolder.profitLossText.setTextColor(getResources().getColor(R.color.green_graph));
                } else {
                    viewHolder.profitLossText.setTextColor(getResources().getColor(R.color.item_title_color2));
                }
            } else {
                viewHolder.profitLossText.setText("");
            }

            String buySell = getOrder(position).getBuySell();
            // Only "1" shows as a sell, in green. Any other value, null included, shows as a buy
            // in red, and the units take the same colour.
            if("1".equals(buySell)) {
                viewHolder.buySellText.setText("卖");
                viewHolder.buySellText.setTextColor(getResources().getColor(R.color.green_graph));
                viewHolder.unitsText.setTextColor(getResources().getColor(R.color.green_graph));
            } else {
                viewHolder.buySellText.setText("买");
                viewHolder.buySellText.setTextColor(getResources().getColor(R.color.red_graph));
                viewHolder.unitsText.setTextColor(getResources().getColor(R.color.red_graph));
            }

            viewHolder.unitsText.setText( getOrder(position).getUnits());
            // Both prices are parsed to double and printed with the instrument's format; the close
            // column is filled from getLastPrice.
            viewHolder.limitPriceText.setText(decimalFormat.format(TradeUtil.parseDoubleOrZero( getOrder(position).getLimitPrice())));
            viewHolder.closePriceText.setText(decimalFormat.format(TradeUtil.parseDoubleOrZero( getOrder(position).getLastPrice())));
            viewHolder.closeTimeText.setText( getOrder(position).getTradeTime());
            viewHolder.ticketIdText.setText( getOrder(position).getId());
            viewHolder.commissionText.setText(PriceFormatter.formatPriceString( getOrder(position).getCommission()));

            return convertView;
        }


        public UserOrderItem getOrder(int position) {
            // Has no bounds check of its own; the ListView only asks for positions below getCount.
            return orders.get(position);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's text views, looked up once when the row is inflated.
     */
    private class OrderViewHolder {
        public TextView codeText;
        public TextView profitLossText;
        public TextView buySellText;
        public TextView unitsText;
        public TextView limitPriceText;
        public TextView closePriceText;
        public TextView closeTimeText;
        public TextView ticketIdText;
        public TextView commissionText;
    }
}
