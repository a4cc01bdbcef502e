/*
 * Shows the closed-order history from TradeDataCache, using the same request and the same cache
 * list as TabTCallOrderA. Each resume, swipe-to-refresh or tap on the empty-state image calls
 * TradeSync.requestTrade with the argument "3". The subscriber stores the trimmed response in the
 * cache, reassigns orders from it, and then has updateEmptyState switch the placeholder image and
 * notify HistoryAdapter. The rows differ only in text: the code is followed by ", " and the
 * buy/sell label by a space.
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

public class TabTHistoryA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView emptyImage;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Read directly by HistoryAdapter; null is treated as empty both there and in
     * updateEmptyState.
     */
    private List<UserOrderItem> orders;
    private HistoryAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Passed to TradeConfigManager.getDecimalFormat while rows are built.
     */
    private Context context;
    int grayColor = Color.argb(255,116,116,116);

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume too, so the cached list shown by initViews is refreshed right
        // away.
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
        // Shows the orders the cache already has until the request returns.
        orders = TradeDataCache.getInstance().getClosedOrders();
        emptyImage = (ImageView) findViewById(R.id.no_data_history);
        listView = (ListView) findViewById(R.id.callistview);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        adapter = new HistoryAdapter();
        listView.setAdapter(adapter);

        // adapter already exists here, so the empty state and the first redraw happen together.
        this.updateEmptyState();

        //轻触空白可刷新
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabTHistoryA.this.onRefresh();

            }
        });
    }

    private void loadOrders() {
        // Raw Subscriber: onNext casts its item to ResponseBody, and onCompleted does nothing.
        TradeSync.requestTrade(this, "3", new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the spinner stops; the rows on screen stay unchanged.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(Object o) {
                onOrdersLoaded((ResponseBody) o);
            }

            public void onOrdersLoaded(ResponseBody apiResponse) {
                // Turned off before reading the body, so a read failure cannot leave the spinner
                // running.
                refreshLayout.setRefreshing(false);
                try {
                    // On an IOException from string(), neither the cache nor orders change.
                    String tradeResult = apiResponse.string().trim();
                    TradeDataCache.getInstance().loadClosedOrders(tradeResult);
                    // The list comes back from the cache after loading, so the cache and this
                    // screen show the same data.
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
        // The image is visible for a null or empty list and hidden once there is at least one
        // order.
        if (orders == null || orders.size() <= 0) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
        if (adapter != null) {
            // The adapter reads orders afresh only after this notify, so it must follow each
            // reassignment.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout shows its spinner before calling this, and loadOrders hides it in
        // both outcomes.
        loadOrders();
    }

    /**
     * 响应系统返回事件
     */
    public void onBackPressed() {
        // super is not called, so back leaves this activity running and TMainA.setHost1 takes
        // over.
        TMainA.setHost1();
    }

    private class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives zero rows, so getOrder is never asked for a row.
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
            HistoryViewHolder viewHolder;
            // A new row is inflated only when there is none to reuse; reused rows bring their
            // holder in the tag.
            if (convertView == null) {
                viewHolder = new HistoryViewHolder();
                convertView = inflater.inflate(R.layout.t_ttradeitem, null);
                viewHolder.codeText = (TextView) convertView.findViewById(R.id.code_tv);
                viewHolder.profitLossText = (TextView) convertView
                        .findViewById(R.id.profitloss_tv);
                viewHolder.buySellText = (TextView) convertView.findViewById(R.id.buysell_tv);
                viewHolder.unitsText = (TextView) convertView.findViewById(R.id.units_tv);
                viewHolder.limitPriceText = (TextView) convertView
                        .findViewById(R.id.limitprice_tv);
                viewHolder.closePriceText = (TextView) convertView
                        .findViewById(R.id.closeprice_tv);
                viewHolder.closeTimeText = (TextView) convertView
                        .findViewById(R.id.closetime_tv);
                viewHolder.ticketIdText = (TextView) convertView
                        .findViewById(R.id.ticketid_tv);
                viewHolder.commissionText = (TextView) convertView
                        .findViewById(R.id.commission_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HistoryViewHolder) convertView.getTag();
            }

            String exCodeT = getOrder(position).getCode();
            TradeConfigManager configManager = TradeConfigManager.getInstance();
            DecimalFormat decimalFormat = configManager.getDecimalFormat(context,exCodeT);
            // The trailing ", " separates the code from the next field in the row.
            viewHolder.codeText.setText(exCodeT + ", ");
            String floatProfitLoss =  getOrder(position).getFloatProfitLoss();
            // An empty profit/loss clears the text view. Otherwise the value is red above
            // zero, green below and grey at zero.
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
            // "1" is shown as a sell in green; any other value, null included, is shown as a buy
            // in red, and the units share that colour.
            if("1".equals(buySell)) {
                viewHolder.buySellText.setText("卖 ");
                viewHolder.buySellText.setTextColor(getResources().getColor(R.color.green_graph));
                viewHolder.unitsText.setTextColor(getResources().getColor(R.color.green_graph));
            } else {
                viewHolder.buySellText.setText("买 ");
                viewHolder.buySellText.setTextColor(getResources().getColor(R.color.red_graph));
                viewHolder.unitsText.setTextColor(getResources().getColor(R.color.red_graph));
            }

            viewHolder.unitsText.setText(getOrder(position).getUnits());
            // Limit and close prices are parsed to double and formatted with the instrument's
            // DecimalFormat; the close column comes from getLastPrice.
            viewHolder.limitPriceText.setText(decimalFormat.format(TradeUtil.parseDoubleOrZero(getOrder(position).getLimitPrice())));
            viewHolder.closePriceText.setText(decimalFormat.format(TradeUtil.parseDoubleOrZero(getOrder(position).getLastPrice())));
            viewHolder.closeTimeText.setText(getOrder(position).getTradeTime());
            viewHolder.ticketIdText.setText(getOrder(position).getId());
            viewHolder.commissionText.setText(PriceFormatter.formatPriceString(getOrder(position).getCommission()));

            return convertView;
        }

        public UserOrderItem getOrder(int position) {
            // Positions come from the ListView and stay below getCount, so no range check is made
            // here.
            return orders.get(position);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * One row's text views, filled in when that row is first inflated.
     */
    private class HistoryViewHolder {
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
