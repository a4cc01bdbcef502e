package com.zennoza.gold.m2001.callback;

import com.zennoza.gold.m2001.data.OrderRecord;

/**
 * Told by the game chart that a new bar is shown, on which one order may be placed.
 */
public interface OrderCallback {
    void onOrderReady(OrderRecord order);
}
