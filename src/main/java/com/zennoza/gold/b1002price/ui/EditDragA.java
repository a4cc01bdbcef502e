/*
 * Lets the user reorder and remove entries of a saved quote list, then writes the new order back
 * to a per-category SQLite database. onCreate picks the database from a stored sort position,
 * loads its rows through getCustomData into listData, and copies each code and name into a map in
 * array, the list behind DraggableArrayAdapter. Drops and toTop move maps inside array through the
 * adapter, and delete requests pass through onDeleteClicked, which guards reserved codes before
 * delete asks for confirmation. The submit button clears the database, re-adds the rows in list
 * order, stores the codes joined by "|" in shared preferences and closes the screen.
 */
package com.zennoza.gold.b1002price.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.common.parser.CharacterParser;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.widget.MLinearLayout;
import com.zennoza.gold.b1002price.db.EditDragDBManager;
import com.zennoza.gold.b1002price.db.EditDragData;
import com.zennoza.gold.b1002price.view.DraggableListView;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新编辑
 * */
public class EditDragA extends BaseActivity {

	
	
	
	/**
	 * Backing list of the adapter; its order at submit time is the order written to the database.
	 */
	ArrayList<Map<String, String>> array;
	private MLinearLayout edit_submit;//编辑最新提交
	DraggableArrayAdapter adapter = null;
	DraggableListView mListView;
	/**
	 * Codes joined with "|" while the submit handler walks the list; saved as "selected_udp_hq".
	 */
	String keepCode = "";
	/**
	 * Indexed by drag_position, in the same category order as codeCode.
	 */
	private String[] dbNames = {"stock0custom0.db","stock1custom1.db","stock2custom2.db","stock3custom3.db"};
	String dbName = "";
	List<EditDragData> listData;
	/**
	 * Category index read from preferences; chooses both the database file and the reserved codes
	 * in codeCode.
	 */
	int drag_position;
	
	private static CharacterParser characterParser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_listview);
		setNotifyWindowColor(R.color.style_text_color_edit);
		Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false); // 不显示返回按钮
		getSupportActionBar().setDisplayShowTitleEnabled(false); // 不显示标题
		
		SharedPreferences msCommon = getSharedPreferences("sort_sp_flag",Context.MODE_MULTI_PROCESS);
		// Defaults to 0 when no position has been stored yet.
		drag_position = msCommon.getInt("sort_position", 0);
		// Position 0 with a logged-in user uses the separate login database instead of dbNames[0].
		if(drag_position == 0 && UserStateConfig.islogin(getContext())){
			dbName = "stocklogin.db";
		}else{
			dbName = dbNames[drag_position];
		}
		characterParser = CharacterParser.getInstance();
		
		edit_submit = (MLinearLayout)findViewById(R.id.edit_submit);
		edit_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditDragDBManager manager = new EditDragDBManager(EditDragA.this, dbName);
				// The table is emptied first so that after the loop it holds exactly the rows left
				// in array.
				manager.deleteAll();
				
				int size = array.size();
				// Position 0 builds fresh records from code and name only; other positions reuse
				// the matching records from listData so their remaining fields are kept.
				if(drag_position == 0){
					for (int i=0; i<size; i++) {
						EditDragData data = new EditDragData();
						String code = array.get(i).get("code").toString();
						String name = array.get(i).get("name").toString();
						// Ids count down from the list size, so with 3 rows the top row gets id 3,
						// then 2, then 1.
						data.setId(size-i);
						data.setCode(code);
						data.setName(name);
						keepCode += code + "|";
						manager.add(data);
					}
					// Drops the trailing separator, so "A|B|" becomes "A|B".
					if(keepCode.endsWith("|")){
						keepCode = keepCode.substring(0, keepCode.length()-1);
					}
					SharedPreferences selectedFlag = getSharedPreferences("setselectedudp",Context.MODE_MULTI_PROCESS);
					selectedFlag.edit().putString("selected_udp_hq", keepCode).commit();
				}else {
					for (int i=0; i<size; i++) {
						String code = array.get(i).get("code").toString();
						// Matches by code; rows deleted from array find no match here and so are
						// not written back.
						for (int j=0; j<listData.size(); j++) {
							EditDragData data = listData.get(j);
							if(code.equals(data.getCode())){
								data.setId(size-i);
								keepCode += code + "|";
								manager.add(data);
							}
						}
					}
					if(keepCode.endsWith("|")){
						keepCode = keepCode.substring(0, keepCode.length()-1);
					}
					SharedPreferences selectedFlag = getSharedPreferences("setselectedudp",Context.MODE_MULTI_PROCESS);
					selectedFlag.edit().putString("selected_udp_hq", keepCode).commit();
				}
				manager.closeDB();
				
				finish();
			}
		});
		
		
		
		
		mListView=(DraggableListView)findViewById(R.id.draggable_listview);
		// listData must be loaded before getData, which reads it.
		listData = getCustomData();
		array = getData();
		
		// Created only after array is assigned, because the constructor hands array to
		// ArrayAdapter.
		adapter = new DraggableArrayAdapter(EditDragA.this);
		mListView.setAdapter(adapter);
		mListView.setDropListener(onDrop);
		mListView.getAdapter();
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,long l) {
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return false;
			}
		});
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listData = null;
        adapter = null;
       
        mListView.destroyDrawingCache();
    }

	/**
	 * Because ArrayAdapter keeps the list it is given, remove and insert on this adapter change
	 * array itself.
	 */
	class DraggableArrayAdapter extends ArrayAdapter<Map<String, String>>{

		DraggableArrayAdapter(EditDragA context)
        {
         super(context,R.layout.draggable_listviews_row,  array);
        }
		
		/*
         * 目的 构造自己的listview
        */
		
		 public ArrayList<Map<String, String>> getList(){ 
             
             return array;
         }
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list supplies one and inflates a new row only
			// otherwise.
			View row=convertView;
			if(row==null)
            {
             LayoutInflater inflater=getLayoutInflater();
             row=inflater.inflate(R.layout.draggable_listviews_row_edit, parent, false);
            }
        
           TextView pop_listview_codetxt = (TextView)row.findViewById(R.id.pop_listview_codetxt);
           TextView pop_listview_nametxt = (TextView)row.findViewById(R.id.pop_listview_nametxt);
           pop_listview_codetxt.setText(array.get(position).get("code").toString());
           pop_listview_nametxt.setText(array.get(position).get("name").toString());
			
			return row;
		}
		
	}
	
	 /**
	  * Always returns 0; the layout listener runs later, removes itself first so it fires once,
	  * and keeps its measured values local.
	  */
	 public int getHeigth(final View view) {
	        view.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {


	            @Override
	            public void onGlobalLayout() {
	                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

	                int h = view.getHeight();
	                int w = view.getWidth();
	                int dp_h = DensityUtil.dip2px(EditDragA.this, 56.0F);
	                
	                int dp_h2 = DensityUtil.px2dip(EditDragA.this, h);
	            }
	        });

	        return 0;
	    }
    
	private DraggableListView.DropListener onDrop=new DraggableListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			DraggableListView listView = mListView;
			// The item is taken out and re-inserted at the target index; dropping from 0 to 2
			// turns [A,B,C] into [B,C,A].
			Map<String, String> item=adapter.getItem(from);

			adapter.remove(item);
			adapter.insert(item, to);
			listView.deferNotifyDataSetChanged();

             if(getContext()!=null && adapter!=null)
             {
                 adapter.notifyDataSetChanged();
             }
		}
		
		@Override
		public void onDeleteClicked(final int i)
        {
         // Positions 0 to 3 are guarded by their reserved codes; any other position instead
         // requires more than three rows to remain.
         if(drag_position<4){
        	 String[] codes = codeCode[drag_position];
        	 boolean isReserved = false;// 是否保留
        	 for (int j=0; j<codes.length; j++) {
        		 // A row is reserved when its code equals one of the three codes listed for this
        		 // category.
        		 if(codes[j].equals(array.get(i).get("code").toString())){ // 保留项
        			 isReserved = true;
        			 break;
        		 }
        	 }
        	 if(isReserved){
        		 Toast.makeText(getContext(),"保留项！", Toast.LENGTH_SHORT).show();
        		 return;
        	 }else {
        		 delete(i);
        	 }
         }else if(adapter.getCount()>3){
        	 delete(i);
         }else {
        	 Toast.makeText(getContext(), "最少保留三个", Toast.LENGTH_SHORT).show();
		}
        }
       
        // Moves the row at i to the first position, shifting the rows above it down by one.
        public void toTop(int i)
         {
          Map<String, String> item=adapter.getItem(i);
          adapter.remove(item);
          adapter.insert(item, 0);
         }
	};
	String[] codesGP = {"SH000001","SZ399001","SZ399006"};
	String[] codesSP = {"XAU","XAG","CONC"};
	String[] codesWH = {"USD","EURUSD","USDCNY"};
	String[] codesGZ = {"HSI","NASDAQ","DJIA"};
	/**
	 * Reserved codes per category, indexed by drag_position like dbNames.
	 */
	String[][] codeCode = {codesGP, codesSP, codesWH, codesGZ};
	 
	/**
     * 删除某行
     */
    final void delete(final int i){
    	// Name and code are read now for the dialog text; the row itself is removed only when the
    	// user confirms.
    	String name = array.get(i).get("name").toString();
    	final String codeDel = array.get(i).get("code").toString();
    	String content = "确定删除 " + name + " ？";
    
	new AlertDialog.Builder(this).setTitle("删除?").setMessage(content).setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			// Looks the row up again by index at confirm time and removes it from array through
			// the adapter.
			Map<String, String> item=adapter.getItem(i);
			adapter.remove(item);
			
			// For a logged-in user, a removed code that is also followed is dropped from the
			// followed prices and the change committed.
			if (UserStateConfig.islogin(getContext())) {
				if(UserStateConfig.isFollowPrice(getContext(), codeDel)){
					UserStateConfig.deleteFollowPrice(getContext(), codeDel);
					UserStateConfig.follow2Commit(getContext());
				}
			}
		}
	}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
		}
	}).show();
    }
	
	/**
	 * Opens the chosen database, reads every stored record and closes it again before returning.
	 */
	private List<EditDragData> getCustomData(){
		List<EditDragData> datas = new ArrayList<EditDragData>();
    	EditDragDBManager myOpenHelper = new EditDragDBManager(this, dbName);
		datas = myOpenHelper.query4All();// 查询全部
		myOpenHelper.query4AllCount();// 返回全部数量
		myOpenHelper.closeDB();
		return datas;
	}
	
	/**
	 * Turns each record into a map under the keys "code" and "name", the keys getView and the
	 * submit handler read.
	 */
	private ArrayList<Map<String, String>> getData() {
	    ArrayList<Map<String, String>> myList = new ArrayList<Map<String, String>>();
	    for (int i = 0; i < listData.size(); i++) {
	    	EditDragData data = new EditDragData();
	    	data = listData.get(i);
	    	Map<String, String> map = new HashMap<String, String>();
	    	map.put("code", data.getCode());
		    map.put("name", data.getName());
		    myList.add(map);
		}
	    return myList;
	}
	
	
}
