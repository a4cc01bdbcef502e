package com.zennoza.gold.a1004.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a1004.bean.FavoriteItem;

/**
 * The watchlist rows being edited: the product name. The adapter wraps the screen's list, so
 * moves and removals change it directly.
 */
class DragItemAdapter extends ArrayAdapter<FavoriteItem> {
    private final EditCustomDragA activity;

    DragItemAdapter(EditCustomDragA activity) {
        super(activity, R.layout.m123edit_custom_item, activity.items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.m123edit_custom_item, parent, false);
        }
        ((TextView) row.findViewById(R.id.txt_edit_stock_name)).setText(getItem(position).getName());
        return row;
    }
}
