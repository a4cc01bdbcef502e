/*
 * Click handler for one row of the stock list. It reads the code and name of the row at its fixed
 * position from the fragment's listData and opens the detail screen.
 */
package com.zennoza.gold.b1002price.fragment;

import android.view.View;

import com.zennoza.gold.b1002price.data.PriceData;

class AdapterClickListener implements View.OnClickListener {
	final StockListAdapter adapter;
	final int position;

	AdapterClickListener(StockListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.toDetailActivity(adapter.fragment.listData.get(position).getPrice_code(),adapter.fragment.listData.get(position).getPrice_name());
	}
}
