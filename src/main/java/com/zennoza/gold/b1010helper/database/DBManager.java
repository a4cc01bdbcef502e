/*
 * Wraps one writable SQLite handle for the aidehelp table: the constructor opens it through
 * DBOpenHelper, the add, delete and query methods all use that shared handle, and closeDB releases
 * it. Calls made after closeDB need openDB first, because db still points at the closed handle.
 * Query methods either return raw Cursors, which the caller must close, or copy every row into
 * DataDB objects and close the cursor themselves.
 */
package com.zennoza.gold.b1010helper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	
	private DBOpenHelper helper;

	private SQLiteDatabase db;

	/**
	 * Opens the database at once, so creating a manager throws a RuntimeException if the file
	 * can't be opened or created.
	 */
	public DBManager(Context context) {
		helper = new DBOpenHelper(context,ConstDB.DB_NAME_AIDE);
		openDB();
	}

	public void closeDB() {
		// Each close is tried separately, so a failure closing the helper still lets the handle
		// close; both errors are discarded.
		try {
			helper.close();
		} catch (Exception e) {

		}
		try {
			db.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Can be called again after closeDB. A failed open throws with its cause.
	 */
	public void openDB() {
		try {
			db = helper.getWritableDatabase();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 添加数据
	 * @param data
	 */
	public void add(DataDB data) {

		// An exception thrown before setTransactionSuccessful makes endTransaction roll back and
		// is then swallowed, so add reports nothing to its caller. SQLiteDatabase.insert returns
		// -1 instead of throwing on a constraint failure, such as a null date, string, price or
		// column value against the not-null schema, so such a row is simply not stored.
		db.beginTransaction(); // 手动设置开始事务
		try {
			ContentValues cv = new ContentValues();
			
			cv.put(ConstDB.KEY_AIDE_DATE, data.getDate());
			cv.put(ConstDB.KEY_AIDE_TYPE, data.getType());
			cv.put(ConstDB.KEY_AIDE_STRING, data.getString());
			cv.put(ConstDB.KEY_AIDE_STRING_PRICE, data.getStringPrice());
			cv.put(ConstDB.KEY_AIDE_STRING_COLUMN, data.getStringColumn());
			cv.put(ConstDB.KEY_AIDE_STRING_NEWS, data.getStringNews());
			
			db.insert(ConstDB.DB_TABLE_AIDE, null, cv);
			
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
		} finally {
			db.endTransaction(); // 处理完成
		}
	}
	
	/**
	 * 删除全部数据
	 */
	public void deleteAll() {
		db.execSQL("delete from " + ConstDB.DB_TABLE_AIDE + ";");
	}
	
	/**
	 * Removes every row with this exact date, since the date column is not unique.
	 */
	public void deleteItem(String date) {
		db.delete(ConstDB.DB_TABLE_AIDE,
				ConstDB.KEY_AIDE_DATE + " = ?", new String[] { date });
	}
	
	/**
	 * 查询数据库全部数据
	 * @return Cursor
	 */
	public Cursor queryAllCursor() {
		return db.rawQuery("select * from " + ConstDB.DB_TABLE_AIDE , null);
	}
	
	public Cursor queryCursorByDate(String dateT) {
		return db.rawQuery("select * from " + ConstDB.DB_TABLE_AIDE + " where "
				+ ConstDB.KEY_AIDE_DATE + " = ?;", new String[] { dateT });
	}
	
	/**
	 * 查询记录集是否存在某个值
	 * @param String 
	 * @return boolean
	 */
	public boolean queryHas(String dateT){
		boolean result=false;
		DataDB data = new DataDB();
		Cursor cursor = queryCursorByDate(dateT);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				data.setDate(cursor.getString(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_DATE)));
				data.setType(cursor.getInt(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_TYPE)));
				data.setString(cursor.getString(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_STRING)));
				data.setStringPrice(cursor.getString(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_STRING_PRICE)));
				data.setStringColumn(cursor.getString(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_STRING_COLUMN)));
				data.setStringNews(cursor.getString(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_STRING_NEWS)));
				
				// The query already filters on this date, so the first row matches and ends the
				// loop; no rows leaves result false.
				if(data.getDate().equals(dateT)){
					result=true;
					break;
				}
			}
			cursor.close();
			
			
		}
		return result;
	}
	
	/**
	 * 按日期顺序查询数据库记录集
	 * @return Cursor
	 */
	public Cursor queryOrderByDate() {
		// Dates are stored as text, so they sort by string comparison: a value starting with 1
		// sorts before one starting with 9.
		return db.rawQuery("select * from " + ConstDB.DB_TABLE_AIDE + " order by "
				+ ConstDB.KEY_AIDE_DATE + " ASC;", null);
	}
	
	/**
	 * 按类型查询数据库记录集
	 * @return Cursor 
	 */
	public Cursor queryOrderByType() {
		return db.rawQuery("select * from " + ConstDB.DB_TABLE_AIDE + " order by "
				+ ConstDB.KEY_AIDE_TYPE + " ASC;", null);
	}

	/**
	 * 查询全部数据
	 * @return List<DataDB>
	 */
	public List<DataDB> query4All() {
		// Returns an empty list, never null, when the table is empty.
		List<DataDB> dataDBs = new ArrayList<DataDB>();
		Cursor cursor = queryAllCursor();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				DataDB data = new DataDB();
				
				data.setDate(cursor.getString(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_DATE)));
				data.setType(cursor.getInt(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_TYPE)));
				data.setString(cursor.getString(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_STRING)));
				data.setStringPrice(cursor.getString(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_STRING_PRICE)));
				data.setStringColumn(cursor.getString(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_STRING_COLUMN)));
				data.setStringNews(cursor.getString(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_STRING_NEWS)));
				
				dataDBs.add(data);
			}
			cursor.close();
		}
		return dataDBs;
	}
	
	/**
	 * 按分类的顺序返回全部数据记录集
	 * @return List<DataDB>
	 */
	public List<DataDB> query4AllByType() {
		List<DataDB> dataDBs = new ArrayList<DataDB>();
		Cursor cursor = queryOrderByType();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				DataDB data = new DataDB();
				
				data.setDate(cursor.getString(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_DATE)));				
				data.setType(cursor.getInt(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_TYPE)));
				data.setString(cursor.getString(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_STRING)));
				data.setStringPrice(cursor.getString(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_STRING_PRICE)));
				data.setStringColumn(cursor.getString(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_STRING_COLUMN)));
				data.setStringNews(cursor.getString(cursor
						.getColumnIndex(ConstDB.KEY_AIDE_STRING_NEWS)));
				
				dataDBs.add(data);
			}
			cursor.close();
		}
		return dataDBs;
	}
	
	/**
	 * 数据库全部数据的数量
	 * @return int
	 */
	public int query4AllCount(){
		int count=0;
		Cursor cursor = queryAllCursor();
		if (cursor != null) {
			// Counts rows from a full select rather than count(*); 0 is returned when no cursor
			// comes back.
			count=cursor.getCount();
			cursor.close();
		}
		return count;
	}
}
