/*
 * Callback reporting an action code for an order item at a list position.
 */
package com.zennoza.gold.trading.callbacks;

import com.zennoza.gold.trading.order.UserOrderItem;

public interface OrderActionListener {

    void onOrderAction(UserOrderItem item, int action, int position);
}
