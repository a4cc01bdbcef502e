/*
 * Lets the user reorder and delete watchlist entries for the category named by the flag extra,
 * then saves the result. onCreate loads the rows once into items, which the adapter uses as its
 * backing list. Drags and confirmed deletes therefore change items directly, and nothing reaches
 * the database until the submit button is pressed. Submit rewrites the table in the new order,
 * stores the joined codes in preferences for two flags, starts a market fetch and closes the
 * screen.
 */
package com.zennoza.gold.m123.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m123.db.CustomPriceDao;
import com.zennoza.gold.price.model.CustomPrice;
import com.zennoza.gold.m123.view.DraggableListView;
import com.zennoza.gold.widget.fetch.MarketFetcher;
import com.zennoza.gold.m152.util.PreferenceUtil;

import java.util.ArrayList;

/**
 * 可拖动排序的 自选 编辑页面
 *
 */
public class EditCustomDragA extends BaseACA {

	ArrayList<CustomPrice> items;					//修改保存时
	private CustomPriceAdapter adapter = null; 		//初始化时
	private DraggableListView listView;				//外层列表视图
	private LinearLayout submitButton;				//确定按钮
	private String flag = null;						//类别
	/**
	 * Chosen in onCreate before the adapter is built, because the adapter constructor and getView
	 * read it.
	 */
	private int itemLayoutRes;
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PreferenceUtil.isDarkMode (getContext())) {
			setContentView(R.layout.m123edit_custom_drag_a_night);
			setNotifyWindowColor(R.color.top_notify_night);
			itemLayoutRes = R.layout.m123edit_custom_item_night;
		} else {
			setContentView(R.layout.m123edit_custom_drag_a);
			setNotifyWindowColor(R.color.top_notify);
			itemLayoutRes = R.layout.m123edit_custom_item;
		}
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false); // 不显示Back按钮
			getSupportActionBar().setDisplayShowTitleEnabled(false); // 不显示app
																				// name
		}
		
		// A missing flag is null, and the DAO constructor then throws when loadItems runs.
		flag = getIntent().getStringExtra("flag");
		
		submitButton = (LinearLayout)findViewById(R.id.edit_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
				try {
					CustomPriceDao dao = new CustomPriceDao(getContext(), flag);
					// replaceAll clears the table and inserts items with positions 0 to n-1. It
					// swallows its own errors, so the catch here only sees exceptions from the
					// other calls in this block.
					dao.replaceAll(items);
					
					// Read back from the table, so the stored string reflects what was actually
					// saved, e.g. "c1|c2" for two rows.
					String selectedudp = dao.getCodes();
					
					// Only hq and flag_yb save the code string; other flags skip preferences. If a
					// call above throws, dao.close below is skipped.
					if (flag.equals("hq")) {
						SharedPreferences preferences = getSharedPreferences("setselectedudp",MODE_PRIVATE);
						preferences.edit().putString("selected_udp_hq", selectedudp).commit();
					}else if(flag.equals("flag_yb")){
						SharedPreferences preferences = getSharedPreferences("setselectedudp",MODE_PRIVATE);
						preferences.edit().putString("selected_udp_yb", selectedudp).commit();
					}
					dao.close();
					
					new MarketFetcher().fetchMarket(EditCustomDragA.this);
					
				} catch (Exception e) {
					MyApplication.setToast("保存失败");
					return;
				}
				// This runs only when saving succeeded; a failed save keeps the screen open.
				EditCustomDragA.this.finish();
            }
			
		});
		
		listView = (DraggableListView)findViewById(R.id.draglistview);
		listView.setCome4Price(true);
		// Items must be loaded before the adapter is built, since the adapter constructor takes
		// this list.
		items=this.loadItems();
		adapter=new CustomPriceAdapter();
		listView.setAdapter(adapter);
		listView.setDropListener(dropListener); 	// 拖放监听
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return false;
			}
		});
	}
	
	private ArrayList<CustomPrice> loadItems(){
		CustomPriceDao dao=new CustomPriceDao(EditCustomDragA.this, flag);
		ArrayList<CustomPrice> list=dao.getAll();
		dao.close();
		return list;
	}

	/*确认删除*/
	private synchronized void confirmDelete(final int position) {
		// The position is fixed when the dialog opens, and the confirm handler removes whichever
		// item sits there at confirm time, changing only the in-memory list.
		String message = "删除 " + items.get(position).getCodeName().toString() + " ?";
		
		new AlertDialog.Builder(this)
		    .setMessage(message)
		    .setCancelable(true)
		    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
					CustomPrice value=adapter.getItem(position); 
				    adapter.remove(value);
		        }
		    })
		    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            dialog.cancel();
		        }
		    })
		    .show();
	} 
	
	private DraggableListView.OnDropListener dropListener = new DraggableListView.OnDropListener() {
		        
		
		@Override
				public synchronized void onDrop(int from, int to) {
			// Removing first shifts later items down before the insert: dragging from 0 to 2 in
			// [A, B, C, D] gives [B, C, D] and then [B, C, A, D].
			CustomPrice value=adapter.getItem(from);
			adapter.remove(value);
			adapter.insert(value, to);
			listView.deferNotifyDataSetChanged(); 		//拖拽数据改变时
			adapter.notifyDataSetChanged();
		}
		
		@Override
				public synchronized void onDragStart(int which) {

			// Only shows a toast with the item's name; the list is not changed here.
			MyApplication.setToast(adapter.getItem(which).getCodeName() + "已置顶");
		}

		@Override
		public void onDelete(int which) {

			confirmDelete(which);
		}
	};
	
	class CustomPriceAdapter extends ArrayAdapter<CustomPrice>{
		CustomPriceAdapter() {
			super(EditCustomDragA.this, itemLayoutRes, items);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are, and only the name label is filled in.
			View row = convertView;
			if (row == null) {
				row = getLayoutInflater().inflate(itemLayoutRes, parent, false);
			}
			TextView label = (TextView) row.findViewById(R.id.txt_edit_stock_name);

			label.setText((getItem(position)).getCodeName());
			
			return (row);
		}
	}

	
}
