/*
 * Hooks called with a RecyclerView holder and its position, one on binding and one on recycling.
 */
package com.zennoza.gold.m131.callback;

import android.support.v7.widget.RecyclerView;

public interface ItemHolderCallback {

    void onBindHolder(RecyclerView.ViewHolder holder, int position);

    void onRecycleHolder(RecyclerView.ViewHolder holder, int position);
}
