package com.zennoza.gold.b1002price.adapter;

/**
 * A tap on a quote tile of the price lists, by position in the shared quote list.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
