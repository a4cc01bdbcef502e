/*
 * Feeds the personal center's list straight from the activity's playRecords list, which the
 * adapter reads on every call and never copies. The count follows that list, so the activity
 * replaces or extends it and then notifies the list. Row views are inflated once and reused.
 */
package com.zennoza.gold.m2001.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m2001.data.M2001Bean;

/**
 * The player's games: product and period, result (red gain, green loss) and when it was played.
 */
class RecordAdapter extends BaseAdapter {
    private final M2001PersonalCenter activity;
    private final LayoutInflater inflater;

    RecordAdapter(Context context, M2001PersonalCenter activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be attached before the first page arrives;
        // getItem and getView are only reached for positions below this count.
        return activity.playRecords == null ? 0 : activity.playRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.playRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reused rows keep their old views, so every field is set again below to avoid showing
            // a previous record's text or colour.
            convertView = inflater.inflate(R.layout.m2001_record_item, parent, false);
        }
        M2001Bean.PersonalPlayRecord record = activity.playRecords.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(record.code + "  " + record.period);
        TextView profit = (TextView) convertView.findViewById(R.id.tv_profit);
        profit.setText(record.profit + "%");
        // Only a profit text starting with "-" turns green, e.g. "-3.5" green, "3.5" red; a null
        // profit falls into the red branch.
        profit.setTextColor(record.profit != null && record.profit.startsWith("-") ? Color.GREEN : Color.RED);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(record.time);
        return convertView;
    }
}
