/*
 * Wraps the writable SQLiteDatabase for the columntitle table. The constructor opens the database
 * through ColumnTitleDBOpenHelper, and the caller must call closeDB when finished. add inserts one
 * row inside a transaction. The list and count queries close their own cursors, while
 * queryCursorByCode, queryAllCursor and queryOrderById hand an open cursor to the caller, who must
 * close it.
 */
package com.zennoza.gold.b1003subscribe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ColumnTitleDBManager {
	
    /**
     * Set by openDB; no method reopens it, so a call after closeDB throws on a closed database.
     */
    private SQLiteDatabase db;  
    private ColumnTitleDBOpenHelper helper;  


	public ColumnTitleDBManager(Context context){
		helper = new ColumnTitleDBOpenHelper(context, ColumnConstDB.DB_NAME_CT);
		openDB();
	} 
	
	/**
	 * A failed open throws with its cause.
	 */
	public void openDB(){
		try {
			db = helper.getWritableDatabase();  
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Each close sits in its own try so a failure in the first still lets the second run;
	 * exceptions are dropped.
	 */
	public void closeDB(){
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
	 * The transaction commits only if insert and setTransactionSuccessful are both reached; a
	 * thrown exception is caught here and rolled back without reaching the caller.
	 */
	public void add(ColumnTitleData data){
		db.beginTransaction();
		try {
			ContentValues cv = new ContentValues();  
			cv.put(ColumnConstDB.KEY_COLUMN_SORT_ID, data.getId());
			cv.put(ColumnConstDB.KEY_COLUMN_TITLE_ID, data.getColumnId()); 
			cv.put(ColumnConstDB.KEY_COLUMN_TITLE_NAME, data.getColumnName()); 
			
			db.insert(ColumnConstDB.DB_TABLE_CT, null, cv);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			
		}finally{
			db.endTransaction();
		}
	}
	
	public void deleteItem(String columnId){
		String sql = "delete from " + ColumnConstDB.DB_TABLE_CT + " where " + ColumnConstDB.KEY_COLUMN_TITLE_ID + " = ?;";  
		// String.valueOf turns a null columnId into the text "null", which matches only a row
		// storing that text.
		db.execSQL(sql, new Object[]{String.valueOf(columnId)});  
	}
	
	public void deleteAll(){
		String sql = "delete from " + ColumnConstDB.DB_TABLE_CT + ";";  
		db.execSQL(sql);  
	}
	
	/**
	 * Loads rows whose column_title_id equals the argument. Returns true once one of them has that
	 * column_title_id. The cursor is closed here.
	 */
	public boolean queryHas(String columnId){
		// column_title_id is UNIQUE, so at most one row can match and the loop ends after it.
		boolean isHas = false;
		ColumnTitleData data = new ColumnTitleData();
		Cursor cursor = db.rawQuery("select * from " + ColumnConstDB.DB_TABLE_CT + " where " + ColumnConstDB.KEY_COLUMN_TITLE_ID + " = ?;", new String[]{String.valueOf(columnId)});
		if (cursor != null) {  
			while (cursor.moveToNext()) {  
				data.setId(cursor.getInt(cursor.getColumnIndex(ColumnConstDB.KEY_COLUMN_SORT_ID)));  
				data.setColumnId(cursor.getString(cursor.getColumnIndex(ColumnConstDB.KEY_COLUMN_TITLE_ID)));  
				data.setColumnName(cursor.getString(cursor.getColumnIndex(ColumnConstDB.KEY_COLUMN_TITLE_NAME)));  
				if (data.getColumnId().equals(columnId)) {
					isHas = true;
					break;
				}
			}  
			cursor.close();
		}
		return isHas;
	}
	
	/**
	 * Matches on sort_id, not column_title_id; SQLite applies the column's integer affinity to the
	 * bound text, so code "3" matches sort_id 3.
	 */
	public Cursor queryCursorByCode(String code){  
		return db.rawQuery("select * from " + ColumnConstDB.DB_TABLE_CT + " where " + ColumnConstDB.KEY_COLUMN_SORT_ID + " = ?;", new String[]{String.valueOf(code)});  
	}
	
	public Cursor queryAllCursor(){  
		return db.rawQuery("select * from " + ColumnConstDB.DB_TABLE_CT, null);  
	}
	
	/**
	 * Counts by running a select over every row and asking the cursor for its size.
	 */
	public int query4AllCount(){
		int count = 0;
		Cursor cursor = queryAllCursor();  
		if (cursor != null) { 
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}
	
	public List<ColumnTitleData> query4All(){
		List<ColumnTitleData> list = new ArrayList<ColumnTitleData>();  
		ColumnTitleData data = null;  
		  
		Cursor cursor = queryOrderById();  
		if (cursor != null) {  
			while (cursor.moveToNext()) {  
				// A fresh object for each row keeps list entries from sharing one instance.
				data = new ColumnTitleData();  
				
				data.setId(cursor.getInt(cursor.getColumnIndex(ColumnConstDB.KEY_COLUMN_SORT_ID)));  
				data.setColumnId(cursor.getString(cursor.getColumnIndex(ColumnConstDB.KEY_COLUMN_TITLE_ID)));  
				data.setColumnName(cursor.getString(cursor.getColumnIndex(ColumnConstDB.KEY_COLUMN_TITLE_NAME)));  
				
				list.add(data);  
			}  
			cursor.close();  
		}
		return list;
	}
	
	
    /**
     * Rows with equal sort_id come back in no defined order relative to each other.
     */
    public Cursor queryOrderById() {  
    	return db.rawQuery("select * from " + ColumnConstDB.DB_TABLE_CT + " order by " + ColumnConstDB.KEY_COLUMN_SORT_ID + " ASC;", null);  
	}


}
