/*
 * Lists open positions from TradeDataCache, rebuilding the adapter on every resume so the list
 * shows the cache's current contents.
 */
package com.zennoza.gold.trading.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.SimpleAdapter;

import com.zennoza.gold.trading.order.UserOrderItem;
import com.zennoza.gold.trading.service.TradeDataCache;

import java.util.List;

/**
 * The user's open positions as the trade data cache holds them: product, side, units, open
 * price and time.
 */
public class OrderDataFragment extends ListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText("暂无持仓");
    }

    @Override
    public void onResume() {
        super.onResume();
        setListAdapter(adapter(getActivity(), TradeDataCache.getInstance().getOpenOrders()));
    }

    /**
     * Shared with EntrustDetailFragment: both lists use this two-line layout and rows from
     * EntrustDetailFragment.rows, so the title and detail keys must match there.
     */
    static SimpleAdapter adapter(Context context, List<UserOrderItem> orders) {
        return new SimpleAdapter(context, EntrustDetailFragment.rows(orders), android.R.layout.simple_list_item_2,
                new String[]{"title", "detail"}, new int[]{android.R.id.text1, android.R.id.text2});
    }
}
