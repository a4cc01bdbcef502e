/*
 * Stores and reads rows of the stockhistory table through a SQLiteDatabase that the constructor
 * opens once and keeps in a field until closeDB. add writes one row inside a transaction, and the
 * delete methods run single statements. The query methods all go through rawQuery and turn the
 * rows into EditDragData objects, a count or a joined string. Every read and write uses the db
 * field directly, so after closeDB the caller must call openDB again before using the manager.
 */
package com.zennoza.gold.b1002price.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class EditDragDBManager {
	private SQLiteDatabase db;
	private EditDragDBOpenHelper helper;
	

	public EditDragDBManager(Context context, String path) {
		helper = new EditDragDBOpenHelper(context, path);       
        // openDB throws if the database cannot be opened, so every later call needs the database to
        // have opened here.
        openDB(); 
	}

	/**
	 * add items
	 * 
	 */
	public void add(EditDragData data) {
		db.beginTransaction(); // 开始事务
		try {
			ContentValues cv = new ContentValues();
			cv.put("stockid", data.getId());
			cv.put("code", data.getCode());
			cv.put("excode", data.getExCode());
			cv.put("name", data.getName());

			// insert returns -1 instead of throwing when a row breaks the table's not-null rules
			// on code or name, so that case reaches setTransactionSuccessful with no row written.
			db.insert("stockhistory", null, cv);
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			// Returning skips setTransactionSuccessful, so the endTransaction in finally, which
			// still runs, rolls the insert back.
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
		// A null argument becomes the text "null" through String.valueOf, so it matches only a row
		// whose code is literally that.
		db.execSQL("delete from stockhistory where code = ?;", new Object[] { String.valueOf(scode) });
	}
	
	/**
	 * delete old item
	 * 
	 */
	public void deleteItem(int index) {
		// stockid is not unique in the table, so every row carrying this id is removed.
		db.execSQL("delete from stockhistory where stockid =" + "'" + index + "'" + ";");
	}
	
	/**
	 * delete old item
	 * 
	 */
	public void replaceItem(String scode) {
		// Runs the same delete as deleteItem(String) and writes nothing new.
		db.execSQL("delete from stockhistory where code = ?;", new Object[] { String.valueOf(scode) });
	}

	/**
	 * delete all
	 * 
	 */
	public void deleteAll() {
		db.execSQL("delete from stockhistory;");
	}

	/**
	 * query all items, return list
	 * 
	 * @return List<EditDragData>
	 */
	public List<EditDragData> query4All() {
		List<EditDragData> list = new ArrayList<EditDragData>();
		// Rows come with the largest stockid first: ids 3, 7, 5 give a list ordered 7, 5, 3.
		Cursor c = queryOrderById();
		if (c != null) {
			while (c.moveToNext()) {
				EditDragData data = new EditDragData();
				data.setId(c.getInt(c.getColumnIndex("stockid")));
				data.setCode(c.getString(c.getColumnIndex("code")));	
				data.setExCode(c.getString(c.getColumnIndex("excode")));
				data.setName(c.getString(c.getColumnIndex("name")));	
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
		String sql = "select * from stockhistory order by stockid DESC;";
		return db.rawQuery(sql, null);
	}
	
	/**
	 * query all items order by ID, return cursor
	 * 
	 * @return Cursor
	 */
	public Cursor queryAllCursor() {
		String sql = "select * from stockhistory order by stockid DESC;";
		return db.rawQuery(sql, null);
	}

	
	/**
	 * The caller must close the returned cursor, and because code is not unique several rows may
	 * come back.
	 */
	public Cursor queryCursorByCode(String code) {
		String sql = "select * from stockhistory where code = ?;";
		return db.rawQuery(sql, new String[] { String.valueOf(code) });
	}
	
	/**
	 * query values whether has
	 * 
	 * @return true if an item with this code exists
	 */
	public boolean queryHas(String sCode) {
		EditDragData data = new EditDragData();
		Cursor c = queryCursorByCode(sCode);
		if (c != null) {
			while (c.moveToNext()) {
				data.setCode(c.getString(c.getColumnIndex("code")));			
				// The SQL already filters on code, so this fails only for a null sCode: the query
				// then looks for "null" and equals(null) is false.
				if(data.getCode().equals(sCode)){
					c.close();
					return true;
				}				
			}
			c.close();
		}
		return false;
	}
	
	/**
	 * Returns the first matching row, or the object made on the next line when nothing matches; it
	 * never returns null.
	 */
	public EditDragData query4AllItem(String sCode) {
		EditDragData data = new EditDragData();
		Cursor c = queryCursorByCode(sCode);
		if (c != null) {
			while (c.moveToNext()) {
				data.setId(c.getInt(c.getColumnIndex("stockid")));
				data.setCode(c.getString(c.getColumnIndex("code")));	
				data.setExCode(c.getString(c.getColumnIndex("excode")));
				data.setName(c.getString(c.getColumnIndex("name")));	
				if(data.getCode().equals(sCode)){
					c.close();
					return data;
				}				
			}
			c.close();
		}

		return data;
	}
	
	public String query4All2Str() {
		String lastStockInfo = "";
		Cursor c = queryAllCursor();
		if (c != null) {
			while (c.moveToNext()) {
				String sCode = c.getString(c.getColumnIndex("code"));						
				String sExCode = c.getString(c.getColumnIndex("excode"));
				lastStockInfo += "," + sExCode + "|" +sCode;
			}
			c.close();
		}
		
		// Each row adds a leading comma, so dropping the first one trims it: rows (SH, 600000) and
		// (SZ, 000001) give "SH|600000,SZ|000001", and no rows give "".
		lastStockInfo = lastStockInfo.replaceFirst(",", "");
		return lastStockInfo;
	}
	
	public String query4All2UDPStr() {
		String lastStockInfo = "";
		Cursor c = queryAllCursor();
		if (c != null) {
			while (c.moveToNext()) {
				String sCode = c.getString(c.getColumnIndex("code"));
				lastStockInfo += "|" + sCode;
			}
			c.close();
		}
		
		// The bar is escaped because replaceFirst takes a regex, and a bare | would match the
		// empty string at the start and remove nothing.
		lastStockInfo = lastStockInfo.replaceFirst("\\|", "");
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
	        // An open failure surfaces as a RuntimeException that wraps the cause.
	        this.db = helper.getWritableDatabase();
	    } catch (Exception e) {
	        throw new RuntimeException(e);
	    }
	}
}
