package com.zennoza.gold.b1003subscribe.listener;

import com.zennoza.gold.b1003subscribe.data.ColumnItemData;

/**
 * A column was followed (selected) or unfollowed (removed) in the column list.
 */
public interface SubscribeListener {
    void onColumnSelected(ColumnItemData column);

    void onColumnRemoved(ColumnItemData column);
}
