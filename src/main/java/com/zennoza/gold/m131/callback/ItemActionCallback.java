/*
 * Receives click, long-click and other action events with the row holder and its position.
 */
package com.zennoza.gold.m131.callback;

import com.zennoza.gold.m131.holder.NewsViewHolder;

public interface ItemActionCallback {

    void onItemClick(NewsViewHolder holder, int position);

    void onItemLongClick(NewsViewHolder holder, int position);

    void onItemAction(NewsViewHolder holder, int position);
}
