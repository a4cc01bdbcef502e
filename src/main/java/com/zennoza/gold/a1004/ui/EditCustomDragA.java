/*
 * Shows the favorites stored under the "flag" intent extra in a draggable list that can be
 * reordered, and confirms deletes with a dialog. onCreate registers the activity with the shared
 * activity stack, which onDestroy undoes, then picks day or night colors. It then loads the rows
 * and attaches the adapter and the drop, click and long-click listeners. The listeners receive
 * this activity, and confirmDelete reads the items list by position.
 */
package com.zennoza.gold.a1004.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.util.Settings;
import com.zennoza.gold.a1004.db.FavoriteStore;
import com.zennoza.gold.a1004.bean.FavoriteItem;
import com.zennoza.gold.a1004.view.DraggableListView;
import com.zennoza.gold.a1004.view.DropListener;
import com.zennoza.gold.mxxxx.util.DeviceUtils;

import java.util.ArrayList;

public class EditCustomDragA extends BaseActivity {
	ArrayList<FavoriteItem> items;
	/**
	 * Static, so it is shared by all instances and reassigned on each onCreate.
	 */
	private static Settings dataManager;
	private LinearLayout addButton;
	
	String flag;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the add in onCreate so the stack does not keep a finished activity.
		com.app.stack.ActivityStack.getInstance().remove(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_custom);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.header);
		if(toolbar != null)
		{
			setSupportActionBar(toolbar);
			// The toolbar checks only guard these action bar calls, and the rest of onCreate runs
			// either way.
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}

		com.app.stack.ActivityStack.getInstance().add(this);

		// Must be read before loadItems, because the store is opened with this value, which is
		// null when the extra is absent.
		flag = getIntent().getStringExtra("flag");
		dataManager = Settings.getInstance();

		addButton = (LinearLayout) findViewById(R.id.add_container);
		final ContainerClickListener al=new ContainerClickListener(this);
		addButton.setOnClickListener(al);


        TextView comMainTextTitle=(TextView)findViewById(R.id.header_title);
		// Day and night colour schemes
		if (!DeviceUtils.isNightMode(getContext())) {
			findViewById(R.id.container_body).setBackgroundColor(getResources().getColor(R.color.fg_color));
			setFontColor(R.color.set_fontColor);
		}else{
			findViewById(R.id.container_body).setBackgroundColor(getResources().getColor(R.color.night_fg_color));
			setFontColor(R.color.night_set_fontColor);
		}

		listView = (DraggableListView) findViewById(R.id.list);
		// Rows are loaded before the adapter is created and attached.
		items = loadItems();
		adapter = new DragItemAdapter(this);
		listView.setAdapter(adapter);
		listView.setDropListener(dropListener);
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
	}

	DraggableListView listView;
	DragItemAdapter adapter = null;

	/**
	 * Opens the store, copies its rows and closes it before returning, so no store stays open
	 * between calls.
	 */
	private ArrayList<FavoriteItem> loadItems() {
		FavoriteStore db = new FavoriteStore(this, flag);
		ArrayList<FavoriteItem> dbItems = db.getItems();
		db.close();

		return dbItems;
	}

	/**
	 * A field initializer, so it is built with the activity before onCreate attaches it to the
	 * list.
	 */
	private DropListener dropListener = new DefaultDropListener(this);

	/**
	 * position must be a valid index into items, or get throws. The prompt is the delete word, the
	 * item name and " ?" joined together, and both buttons get the same position and activity.
	 */
	synchronized void confirmDelete(int position) {
		String italic1 = "删除 ";
		String name = items.get(position).getName().toString();
		String italic2 = " ?";
		String message = italic1 + name + italic2;
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setCancelable(true)
				.setPositiveButton("删除",  new ConfirmDeleteListener(this, position))
				.setNegativeButton("取消", new CancelDeleteListener(this))
				.show();
	}
	
}
