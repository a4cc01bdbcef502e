/*
 * Lists the traded products each time the fragment resumes, reading their buy, sell, spread and
 * point values from the ttrade_config shared preferences under a prefix plus the product code. The
 * rows live in one list shared with the adapter set in onActivityCreated, so onResume refills it
 * in place and notifies the adapter. A tap passes the row's values to the hosting activity, which
 * must implement OrderListener.
 */
package com.zennoza.gold.trading.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zennoza.gold.trading.utils.TradeConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Products of the market (arguments "selected" exchange and "marketcode") with their buy and
 * sell price, from the config TConfigIS keeps. A tapped product opens the order screen of the
 * host (OrderListener) as a buy at the buy price.
 */
public class MarketFragment extends ListFragment {
    /**
     * Backs the SimpleAdapter. Only title and prices are displayed; the other keys carry data for
     * the order click.
     */
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "prices"}, new int[]{android.R.id.text1, android.R.id.text2}));
        setEmptyText("暂无行情");
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getActivity();
        // MODE_MULTI_PROCESS makes this call reload the file, so prices written by another process
        // are seen.
        SharedPreferences prefs = context.getSharedPreferences("ttrade_config", Context.MODE_MULTI_PROCESS);
        TradeConfigManager config = TradeConfigManager.getInstance();
        rows.clear();
        for (String code : config.getTradeCodes(context)) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("code", code);
            row.put("name", config.getDisplayName(context, code));
            row.put("buy", prefs.getString("buy" + code, ""));
            row.put("dc", prefs.getString("buyselldc" + code, ""));
            row.put("point", prefs.getString("limitpoint" + code, ""));
            row.put("title", row.get("name"));
            row.put("prices", "买 " + row.get("buy") + "    卖 " + prefs.getString("sell" + code, ""));
            rows.add(row);
        }
        ((SimpleAdapter) getListAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Map<String, String> row = rows.get(position);
        String code = row.get("code");
        // Decimal places come from the product's format; a format with at most 2 fraction digits
        // sends "2". The order opens as a buy ("0") at the buy price.
        String digits = String.valueOf(TradeConfigManager.getInstance().getDecimalFormat(getActivity(), code)
                .getMaximumFractionDigits());
        ((OrderListener) getActivity()).onPlaceOrder(code, row.get("name"), row.get("dc"), row.get("point"),
                digits, row.get("buy"), "0");
    }
}
