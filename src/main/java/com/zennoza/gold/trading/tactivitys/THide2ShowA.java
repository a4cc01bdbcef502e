/*
 * Lists the store's second list of trading instruments and lets the user move an item back to the
 * first list with one tap. Each tap adds the item to the first list in TradePriceStore, drops it
 * from the local list and refreshes the ListView. An empty-state image shows when nothing is left.
 */
package com.zennoza.gold.trading.tactivitys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.trading.storage.TradePrice;
import com.zennoza.gold.trading.storage.TradePriceStore;

import java.util.ArrayList;

public class THide2ShowA extends BaseACA {
	private Context context;
	ArrayList<TradePrice> items;
	private ListView listView;
	private LayoutInflater inflater;
	private HiddenListAdapter adapter;
	private ImageView noDataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.t_hide2show_a);
		loadItems();
		initViews();
		// The empty check needs noDataView, which initViews binds, so it comes after both calls.
		if (items == null || items.size() == 0) {
			MyApplication.setToast("没有可添加的交易品种");
			noDataView.setVisibility(View.VISIBLE);
		}else{
			noDataView.setVisibility(View.GONE);
		}
		findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				THide2ShowA.this.finish();
			}
		});
	}

	private void loadItems() {
		TradePriceStore store = new TradePriceStore(context);
		items = store.getListTwo();
		store.close();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.callistview);
		noDataView = (ImageView)findViewById(R.id.no_data);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new HiddenListAdapter();
		listView.setAdapter(adapter);
	}

	private class HiddenListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns zero when the store gave no list, so a null list renders nothing.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				view = inflater.inflate(R.layout.t_hide2show_item, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.tv_name);
			tv.setText(getItemAt(position).getName());
			TextView tvCode = (TextView) view.findViewById(R.id.tv_code);
			tvCode.setText(getItemAt(position).getTcode());
			// The listener is rebound on every getView call, so a recycled row removes the item at
			// its current position.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeItem(position);
				}
			});
			return view;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		public TradePrice getItemAt(int position) {
			return items.get(position);
		}
	}

	private void removeItem(int position) {
		// Checked before removal: when the last item is about to go, the empty-state image is
		// shown.
		if(items.size()==1){
			noDataView.setVisibility(View.VISIBLE);
		}
		TradePriceStore store = new TradePriceStore(context);
		// If addToListOne throws, the row stays listed, because the local removal comes after it.
		store.addToListOne(items.get(position));
		store.close();
		items.remove(position);
		adapter.notifyDataSetChanged();
	}

}
