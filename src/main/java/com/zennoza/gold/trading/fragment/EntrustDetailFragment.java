/*
 * Lists pending orders from TradeDataCache each time the fragment resumes, using the
 * OrderDataFragment adapter, which in turn builds its rows with rows here.
 */
package com.zennoza.gold.trading.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.zennoza.gold.trading.order.UserOrderItem;
import com.zennoza.gold.trading.service.TradeDataCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 委托明细: the user's pending (limit) orders as the trade data cache holds them.
 */
public class EntrustDetailFragment extends ListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText("暂无委托");
    }

    @Override
    public void onResume() {
        super.onResume();
        setListAdapter(OrderDataFragment.adapter(getActivity(), TradeDataCache.getInstance().getPendingOrders()));
    }

    /**
     * Each order becomes one two-line row. A buy/sell flag of "1" labels it as a sell, and any
     * other value, null included, as a buy. For example, code AB with flag "1" and 2 units gives
     * the title "AB  卖 2". The list must not be null.
     */
    static List<Map<String, String>> rows(List<UserOrderItem> orders) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (UserOrderItem order : orders) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("title", order.getCode() + ("1".equals(order.getBuySell()) ? "  卖 " : "  买 ") + order.getUnits());
            row.put("detail", "价格 " + order.getLimitPrice() + "    " + order.getOpenTime());
            rows.add(row);
        }
        return rows;
    }
}
