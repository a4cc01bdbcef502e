/*
 * Edit screen for the visible trading-instrument list. It loads two lists from TradePriceStore,
 * shows the first in a drag-sortable list and keeps the second in savedItems. Rows can be
 * reordered by drag or checked for removal. Deleting moves checked rows into savedItems one at a
 * time through a Handler, saves, then reloads both lists. Leaving by the back button or the back
 * key appends savedItems after the visible rows and rewrites the store with that combined list.
 */
package com.zennoza.gold.trading.tactivitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m000.view.EditDragListView;
import com.zennoza.gold.trading.storage.TradePrice;
import com.zennoza.gold.trading.storage.TradePriceStore;
import com.zennoza.gold.trading.utils.ProgressDialogHelper;

import java.util.ArrayList;

public class TEditDragA extends BaseACA {
	private EditDragListView dragListView;
	private EditDragAdapter adapter = null;
	/**
	 * Backing list handed to the ArrayAdapter, so adapter remove and insert change it directly; it
	 * is cleared and refilled in place rather than reassigned.
	 */
	ArrayList<TradePrice> items;
	ArrayList<TradePrice> savedItems;
	private int itemLayoutId;
	private ProgressDialog progressDialog;
	private ImageView deleteButton;
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tedit_drag_a);
		itemLayoutId = R.layout.t_edit_drag_item;
		deleteButton = (ImageView)findViewById(R.id.deleteBtn);
		items = loadItems();
		// loadItems has already set savedItems from the store; this only covers the store
		// returning null.
		if (savedItems == null) {
			savedItems = new ArrayList<TradePrice>();
		}
		dragListView = (EditDragListView) findViewById(R.id.draglistview);
		
		adapter = new EditDragAdapter();
		dragListView.setAdapter(adapter);
		dragListView.setDropListener(dragListener);
		dragListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				return false;
			}
		});
		this.findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAndExit();
			}
		});
		progressDialog=new ProgressDialog(TEditDragA .this);
		deleteButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ProgressDialogHelper.getInstance().showProgress(progressDialog, "删除中...");
				// The scan starts one past the last index and walks down, so the first message
				// only schedules the next step. Removals never shift an index that is still to be
				// visited.
				pendingDeleteIndex = items.size();
				deleteHandler.sendEmptyMessage(MESSAGE_DELETE);
			}

		});
	}

	private void saveData() {
		// Appends hidden items to the visible list, so the store ends up with visible rows first,
		// then hidden ones.
		items.addAll(savedItems);
		TradePriceStore store = new TradePriceStore(getContext());
		store.replaceAll(items);
		store.close();
	}

	private EditDragListView.DropListener dragListener = new EditDragListView.DropListener() {
		@Override
		public synchronized void onDrop(int fromIndex, int toIndex) {
			// Moves the dragged item by removing it and reinserting it at the target index; the
			// list view defers its refresh before the adapter notifies.
			TradePrice dr = adapter.getItem(fromIndex);
			adapter.remove(dr);
			adapter.insert(dr, toIndex);
			dragListView.deferNotifyDataSetChanged();
			adapter.notifyDataSetChanged();
		}

		@Override
		public synchronized void onTop(int itemIndex) {
			TradePrice dr = adapter.getItem(itemIndex);
			MyApplication.setToast(dr.getName() + "已置顶");
		}

		@Override
		public void onItemClick(View v, int position) {
			TEditDragA.this.onItemClick(v, position);
		}
	};

	private class EditDragAdapter extends ArrayAdapter<TradePrice> {

		EditDragAdapter() {
			super(TEditDragA.this, itemLayoutId, items);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View row = convertView;

			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(itemLayoutId, parent, false);
			}
			
			CheckBox cb = (CheckBox) row.findViewById(R.id.cb_edit_delete);
			RelativeLayout rl = (RelativeLayout) row.findViewById(R.id.layout_item_edit);
			TradePrice data = getItem(position);
			
			boolean checked = data.isChecked();
			if (checked) {
				cb.setChecked(true);
				rl.setBackgroundColor(getResources().getColor(
						R.color.activity_bg_grey));
			} else {
				rl.setBackgroundColor(getResources().getColor(
						R.color.activity_bg));
				cb.setChecked(false);
			}
			
			row.findViewById(R.id.item_check).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							toggleItemChecked(position);
						}
					});
			TextView tv = (TextView) row.findViewById(R.id.txt_edit_stock_name);
			tv.setText(getItem(position).getName());
			TextView tvCode = (TextView) row.findViewById(R.id.txt_edit_stock);
			tvCode.setText(getItem(position).getTcode());
			return (row);
		}
	}

	private synchronized void onItemClick(View v, int position) {
	}

	private int checkedCount = 0;

	private synchronized void toggleItemChecked(int position) {
		TradePrice dr = adapter.getItem(position);
		if (dr.isChecked()) {
			dr.setChecked(false);
			checkedCount--;
		} else {
			// A row can be checked only while checkedCount is below count minus one, so at least
			// one row always stays unchecked. With 3 rows and 2 already checked, 2 < 2 fails and a
			// toast is shown instead.
			if (checkedCount < adapter.getCount()-1) {
				dr.setChecked(true);
				checkedCount++;
			} else {
				dr.setChecked(false);
				MyApplication.setToast("最少保留一个");
			}
		}
		if (checkedCount > 0) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			// Clamps the counter at zero whenever it is not positive; the delete button only shows
			// while something is checked.
			checkedCount = 0;
			deleteButton.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	private static final int MESSAGE_DELETE = 9903;
	private static final int MESSAGE_DELETE_FINISH = 9900;

	private int pendingDeleteIndex = -1;
	private Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_DELETE:
				// Example with rows 0..2 where only row 1 is checked: index 3 is out of range (200
				// ms), row 2 is unchecked (200 ms), row 1 is removed (400 ms), row 0 is skipped,
				// then -1 runs the finish branch.
				if (pendingDeleteIndex >= 0) {
					if (pendingDeleteIndex < adapter.getCount()
							&& adapter.getItem(pendingDeleteIndex).isChecked()) {
						moveToHidden(pendingDeleteIndex);
						deleteHandler.sendEmptyMessageDelayed(MESSAGE_DELETE,
								400);
					} else {
						deleteHandler.sendEmptyMessageDelayed(MESSAGE_DELETE,
								200);
					}
					pendingDeleteIndex--;
				} else if (pendingDeleteIndex < 0) {
					dragListView.deferNotifyDataSetChanged();
					adapter.notifyDataSetChanged();
					ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
					checkedCount = 0;
					// Writes visible rows then savedItems, cancels any queued delete step and
					// schedules the reload 200 ms later.
					saveOrder();
					deleteButton.setVisibility(View.GONE);
					TEditDragA.this.deleteHandler.removeMessages(MESSAGE_DELETE);
					TEditDragA.this.deleteHandler.sendEmptyMessageDelayed(MESSAGE_DELETE_FINISH, 200);
				}
				break;
			case MESSAGE_DELETE_FINISH:
				checkedCount = 0;
				// Through loadItems this also replaces savedItems with the stored second list.
				ArrayList<TradePrice> reloaded = loadItems();
				items.clear();
				items.addAll(reloaded);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * Reads both stored lists in one store session; the first is returned and the second is
	 * assigned to savedItems as a side effect.
	 */
	private ArrayList<TradePrice> loadItems() {
		TradePriceStore store = new TradePriceStore(this);
		ArrayList<TradePrice> l_items = store.getListOne();
		savedItems = store.getListTwo();
		store.close();
		return l_items;
	}

	private void moveToHidden(int position) {
		TradePrice dr = adapter.getItem(position);
		adapter.remove(dr);
		// The item carries flag "2" when it joins savedItems, and the next replaceAll writes it
		// with that flag.
		dr.setFlag("2");
		savedItems.add(dr);
	}

	private void saveOrder() {
		ArrayList<TradePrice> all_items = new ArrayList<TradePrice>();
		for(int i=0;i<adapter.getCount();i++){
			all_items.add(adapter.getItem(i));
		}
		all_items.addAll(savedItems);
		TradePriceStore store = new TradePriceStore(getContext());
		store.replaceAll(all_items);
		store.close();
	}

	private void saveAndExit() {
		saveData();
		finish();
	}

	@Override
	public void onBackPressed() {
		saveAndExit();
	}
}
