/*
 * Callback through which the price list adapter binds each price row.
 */
package com.zennoza.gold.m121.callback;

import android.support.v7.widget.RecyclerView;

public interface PriceViewBinder {

    void bindHolder(RecyclerView.ViewHolder holder, int position);
}
