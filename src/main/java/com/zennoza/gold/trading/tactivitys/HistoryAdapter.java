/*
 * Binds each row map of Tab_HistoryA.rows to a recycled t_ttradeitem view. The adapter keeps no
 * data of its own and reads the activity's rows list on every call, so it shows whatever list the
 * activity holds at that moment.
 */
package com.zennoza.gold.trading.tactivitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;

import java.util.Map;

/**
 * Rows of the trade history (Tab_HistoryA.rows): product, side (sell green, buy red), units,
 * open and close price, close time, ticket, profit/loss and commission.
 */
class HistoryAdapter extends BaseAdapter {
    private final Tab_HistoryA activity;

    HistoryAdapter(Tab_HistoryA activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list is empty until the first load sets rows.
        return activity.rows == null ? 0 : activity.rows.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when there is none to recycle, and every text below is set on
        // each call, so a recycled row keeps no values from its previous position.
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.t_ttradeitem, parent, false);
        }
        Map<String, Object> row = activity.rows.get(position);
        // Only "1" counts as a sell; "0", any other value or a missing key shows as a buy, e.g.
        // "0" gives "买 " in red_graph.
        boolean sell = "1".equals(row.get("buysell"));
        int sideColor = activity.getResources().getColor(sell ? R.color.green_graph : R.color.red_graph);
        text(convertView, R.id.code_tv, row.get("code") + ", ");
        TextView side = text(convertView, R.id.buysell_tv, sell ? "卖 " : "买 ");
        side.setTextColor(sideColor);
        text(convertView, R.id.units_tv, row.get("units")).setTextColor(sideColor);
        text(convertView, R.id.limitprice_tv, row.get("openprice"));
        text(convertView, R.id.closeprice_tv, row.get("closeprice"));
        text(convertView, R.id.closetime_tv, row.get("closetime"));
        text(convertView, R.id.ticketid_tv, row.get("ticketid"));
        // The profit/loss colour comes from the activity's textColor, not from the trade's side.
        text(convertView, R.id.profitloss_tv, row.get("profitloss")).setTextColor(activity.textColor);
        text(convertView, R.id.commission_tv, row.get("commission"));
        return convertView;
    }

    private static TextView text(View row, int id, Object value) {
        TextView view = (TextView) row.findViewById(id);
        // A missing map value is shown as "" rather than the text "null".
        view.setText(value == null ? "" : String.valueOf(value));
        return view;
    }
}
