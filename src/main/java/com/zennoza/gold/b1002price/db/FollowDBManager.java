/*
 * Keeps a followprice table of SearchHistoryData entries in a SQLite database that the constructor
 * opens and that stays open until closeDB. add inserts one row inside a transaction, and the
 * delete methods remove rows by scode or all at once. The queries read rows through rawQuery into
 * a list, a count or a name|code string. Because the table declares scode UNIQUE, each code has at
 * most one row.
 */
package com.zennoza.gold.b1002price.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennoza.gold.b1002price.data.SearchHistoryData;

import java.util.ArrayList;
import java.util.List;

public class FollowDBManager {
	private SQLiteDatabase db;
	private FollowDBOpenHelper helper;
	

	public FollowDBManager(Context context, String path) {		
		helper = new FollowDBOpenHelper(context, path);       
        // Opening here sets db before any other method runs, and openDB throws if the database
        // cannot be opened.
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
			cv.put("p_sid", data.getsId());
			cv.put("scode", data.getsCode());
			cv.put("sname", data.getsName());
			// Since scode is UNIQUE, adding a code already stored makes insert return -1 rather
			// than throw, so no row is written yet the transaction is still marked successful.
			db.insert("followprice", null, cv);
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			// Returning skips setTransactionSuccessful, so endTransaction in finally rolls the
			// insert back.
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
		db.execSQL("delete from followprice where scode = ?;", new Object[] { String.valueOf(scode) });
	}
	
	/**
	 * delete old item
	 * 
	 */
	public void replaceItem(String scode) {
		// Issues the same delete as deleteItem and writes no new row.
		db.execSQL("delete from followprice where scode = ?;", new Object[] { String.valueOf(scode) });
	}

	/**
	 * delete all
	 * 
	 */
	public void deleteAll() {
		db.execSQL("delete from followprice;");
	}

	/**
	 * query all items, return list
	 * 
	 * @return List<SearchHistoryData>
	 */
	public List<SearchHistoryData> query4All() {
		List<SearchHistoryData> list = new ArrayList<SearchHistoryData>();
		// Ordered by p_sid descending, so the largest p_sid comes first.
		Cursor c = queryOrderById();
		if (c != null) {
			while (c.moveToNext()) {
				SearchHistoryData data = new SearchHistoryData();
				data.setsId(c.getInt(c.getColumnIndex("p_sid")));
				data.setsCode(c.getString(c.getColumnIndex("scode")));	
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
		String sql = "select * from followprice order by p_sid DESC;";
		return db.rawQuery(sql, null);
	}
	
	/**
	 * query all items, return cursor
	 * 
	 * @return Cursor
	 */
	public Cursor queryAllCursor() {
		// With no ORDER BY, rows come in whatever order SQLite returns, which also sets the order
		// in query4All2Str.
		String sql = "select * from followprice";
		return db.rawQuery(sql, null);
	}

	
	/**
	 * The argument is matched against scode; a null is bound as the text "null".
	 */
	public Cursor queryCursorByCode(String code) {
		String sql = "select * from followprice where scode = ?;";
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
				data.setsId(c.getInt(c.getColumnIndex("p_sid")));
				data.setsCode(c.getString(c.getColumnIndex("scode")));
				data.setsName(c.getString(c.getColumnIndex("sname")));
				
				// True when a row's scode equals the argument.
				if(data.getsCode().equals(sCode)){
					c.close();
					return true;
				}				
			}
			c.close();
		}

		return false;
	}
	
	public String query4All2Str() {
		String lastStockInfo = "";
		Cursor c = queryAllCursor();
		if (c != null) {
			while (c.moveToNext()) {				
				SearchHistoryData data = new SearchHistoryData();
				data.setsId(c.getInt(c.getColumnIndex("p_sid")));
				data.setsCode(c.getString(c.getColumnIndex("scode")));
				data.setsName(c.getString(c.getColumnIndex("sname")));
				
				lastStockInfo += "," + data.getsName() + "|" +  data.getsCode();
			}
			c.close();
		}
		
		// Drops the leading comma: names A and B with codes 1 and 2 build ",A|1,B|2" and return
		// "A|1,B|2", and an empty table returns "".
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
