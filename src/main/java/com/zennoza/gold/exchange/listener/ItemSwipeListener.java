package com.zennoza.gold.exchange.listener;

/**
 * item swipe listener
 */
public interface ItemSwipeListener {

    /**
     * called when an item is swiped.
     *
     * @param position The adapter position of the swiped item.
     */
    void onItemSwiped(int position);

}
