package com.zennoza.gold.b1002price.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennoza.gold.b1002price.data.SearchHistoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the searchhistory table in searchhistory.db; scode is UNIQUE, so at most one row per code.
 */
public class SearchHistoryDBManager {
	private SQLiteDatabase db;
	private SearchHistoryDBOpenHelper helper;
	

	public SearchHistoryDBManager(Context context) {
		// The two-argument helper constructor passes this name straight to SQLiteOpenHelper. If
		// opening fails, openDB throws.
		helper = new SearchHistoryDBOpenHelper(context, "searchhistory.db");       
        openDB(); 
	}

	/**
	 * add items
	 * 
	 */
	public void add(SearchHistoryData data) {
		db.beginTransaction(); // 开始事务
		try {
			ContentValues cv = new ContentValues();
			cv.put("s_sid", data.getsId());
			cv.put("scode", data.getsCode());
			cv.put("s_excode", data.getsExCode());
			cv.put("sname", data.getsName());

			// A duplicate scode, or a null scode, s_excode or sname, breaks a constraint; insert
			// returns -1 without throwing, and the transaction commits with no new row.
			db.insert("searchhistory", null, cv);
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			// An exception skips setTransactionSuccessful, so endTransaction rolls the insert
			// back.
			return;
		} finally {
			db.endTransaction(); // 处理完成
		}

	}

	/**
	 * delete old item
	 * 
	 */
	public void deleteItem(String scode) {
		db.execSQL("delete from searchhistory where scode = ?;", new Object[] { String.valueOf(scode) });
	}
	
	/**
	 * delete old item
	 * 
	 */
	public void replaceItem(String scode) {
		// Only deletes, exactly like deleteItem; nothing is inserted here.
		db.execSQL("delete from searchhistory where scode = ?;", new Object[] { String.valueOf(scode) });
	}

	/**
	 * delete all
	 * 
	 */
	public void deleteAll() {
		db.execSQL("delete from searchhistory;");
	}

	/**
	 * query all items, return list
	 * 
	 * @return List<SearchHistoryData>
	 */
	public List<SearchHistoryData> query4All() {
		List<SearchHistoryData> list = new ArrayList<SearchHistoryData>();
		// Descending s_sid order; queryAllCursor and query4All2Str use no ORDER BY.
		Cursor c = queryOrderById();
		if (c != null) {
			while (c.moveToNext()) {
				SearchHistoryData data = new SearchHistoryData();
				data.setsId(c.getInt(c.getColumnIndex("s_sid")));
				data.setsCode(c.getString(c.getColumnIndex("scode")));	
				data.setsExCode(c.getString(c.getColumnIndex("s_excode")));
				data.setsName(c.getString(c.getColumnIndex("sname")));	
				list.add(data);
			}
			c.close();
		}

		return list;
	}

	/**
	 * query all items order by ID, return cursor
	 * 
	 * @return Cursor
	 */
	public Cursor queryOrderById() {
		String sql = "select * from searchhistory order by s_sid DESC;";
		return db.rawQuery(sql, null);
	}
	
	/**
	 * query all items, return cursor
	 * 
	 * @return Cursor
	 */
	public Cursor queryAllCursor() {
		String sql = "select * from searchhistory";
		return db.rawQuery(sql, null);
	}

	
	/**
	 * The argument is matched against scode; a null is bound as the text "null".
	 */
	public Cursor queryCursorByCode(String code) {
		String sql = "select * from searchhistory where scode = ?;";
		return db.rawQuery(sql, new String[] { String.valueOf(code) });
	}
	
	/**
	 * query values whether has
	 * 
	 * @return true if a matching item exists
	 */
	public boolean queryHas(String sCode) {
		SearchHistoryData data = new SearchHistoryData();
		Cursor c = queryCursorByCode(sCode);
		if (c != null) {
			while (c.moveToNext()) {
				data.setsId(c.getInt(c.getColumnIndex("s_sid")));
				data.setsCode(c.getString(c.getColumnIndex("scode")));
				data.setsExCode(c.getString(c.getColumnIndex("s_excode")));
				data.setsName(c.getString(c.getColumnIndex("sname")));
				
				// True only when a row whose scode equals the argument is found.
				if(data.getsCode().equals(sCode)){
					c.close();
					return true;
				}				
			}
			c.close();
		}

		return false;
	}
	
	/**
	 * Builds "sname|scode" pairs joined by commas, e.g. "n1|c1,n2|c2"; s_excode is read but left
	 * out.
	 */
	public String query4All2Str() {
		String lastStockInfo = "";
		Cursor c = queryAllCursor();
		if (c != null) {
			while (c.moveToNext()) {				
				SearchHistoryData data = new SearchHistoryData();
				data.setsId(c.getInt(c.getColumnIndex("s_sid")));
				data.setsCode(c.getString(c.getColumnIndex("scode")));
				data.setsExCode(c.getString(c.getColumnIndex("s_excode")));
				data.setsName(c.getString(c.getColumnIndex("sname")));
				
				lastStockInfo += "," + data.getsName() + "|" +  data.getsCode();
			}
			c.close();
		}
		
		// Removes only the leading comma; an empty table gives "".
		lastStockInfo = lastStockInfo.replaceFirst(",", "");
		return lastStockInfo;
	}
	
	public int query4AllCount() {
		int iCount = 0;
		Cursor c = queryAllCursor();
		if (c != null) {
			iCount = c.getCount();
			c.close();
		}

		return iCount;
	}
	
	/**
	 * close helper and database
	 */
	public void closeDB() {
		// Failures are ignored so that the second close still runs.
		try {
			helper.close();		}
		catch (Exception e) {
		}
		
		try {
			db.close();
		}
		catch (Exception e) {
		}
	}
	
	public void openDB() {
	    try {
	        this.db = helper.getWritableDatabase();
	    } catch (Exception e) {
	        throw new RuntimeException(e);
	    }
	}
}
