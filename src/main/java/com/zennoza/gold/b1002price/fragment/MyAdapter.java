/*
 * Binds the static mData rows of Line_tick_Fragment2 to a list, one row per tick, using the
 * fragment's inflater. Its row count follows mData and is zero while mData is null.
 */
package com.zennoza.gold.b1002price.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.view.ViewHolder;

class MyAdapter extends BaseAdapter {

    final Line_tick_Fragment2 fragment;

    MyAdapter(Line_tick_Fragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return Line_tick_Fragment2.mData == null ? 0 : Line_tick_Fragment2.mData.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Needs the fragment's mInflater, which onCreateView sets before the adapter is
            // created.
            view = fragment.mInflater.inflate( R.layout.item_fragment_tickdata, null);
        }
        TextView timeText = (TextView) ViewHolder.get(view, R.id.tv_item_tickdata_time);
        TextView priceText = (TextView) ViewHolder.get(view, R.id.tv_item_tickdata_price);
        TextView volumeText = (TextView) ViewHolder.get(view, R.id.tv_item_tickdata_volume);

        timeText.setText(Line_tick_Fragment2.mData.get(position).get("time") + "");
        priceText.setText(Line_tick_Fragment2.mData.get(position).get("fprice") + "");
        // The third column shows a running number counted down from the top: with three rows it
        // reads 3, 2, 1, so the oldest row is 1.
        volumeText.setText(String.valueOf(Line_tick_Fragment2.mData.size() - position));
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }


}
