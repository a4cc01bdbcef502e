/*
 * Creates the columntitle table at schema version 1. onUpgrade drops the table and recreates it,
 * so every stored column row is lost on a version bump. The UNIQUE constraint on column_title_id
 * is what makes duplicate saves through ColumnTitleDBManager.add leave the table unchanged.
 */
package com.zennoza.gold.b1003subscribe.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ColumnTitleDBOpenHelper extends SQLiteOpenHelper {
	// 数据库版本
	private static final int DB_VERSION = 1; 
	
	/**
	 * _id autoincrements as the primary key; sort_id is a plain integer, so duplicate sort values
	 * are allowed, while duplicate column_title_id values are rejected.
	 */
	private static final String DB_CREATE = "create table " +
			ColumnConstDB.DB_TABLE_CT + " ("
			+ ColumnConstDB.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ ColumnConstDB.KEY_COLUMN_SORT_ID + " integer, "
			+ ColumnConstDB.KEY_COLUMN_TITLE_ID + " text not null UNIQUE, "
			+ ColumnConstDB.KEY_COLUMN_TITLE_NAME + " text not null );";
	
	/**
	 * Ignores its name, factory and version arguments and always uses DB_NAME_CT and DB_VERSION.
	 */
	public  ColumnTitleDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, ColumnConstDB.DB_NAME_CT, null, DB_VERSION);
	}  
	
	public ColumnTitleDBOpenHelper(Context context) {
		super(context, ColumnConstDB.DB_NAME_CT, null, DB_VERSION);
	}
	
	/**
	 * Uses the given file name; ColumnTitleDBManager passes DB_NAME_CT.
	 */
	public ColumnTitleDBOpenHelper(Context context, String name) {
		super(context, name, null, DB_VERSION);
	}  
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE);  
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + ColumnConstDB.DB_TABLE_CT);
		onCreate(db);
	}

}
