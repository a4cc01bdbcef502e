/*
 * Creates the aidehelp table on first open and rebuilds it when the version changes; DBManager
 * uses the two-argument constructor, which fixes the version at DB_VERSION.
 */
package com.zennoza.gold.b1010helper.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	
	public DBOpenHelper(Context context) {
		super(context, ConstDB.DB_NAME_AIDE, null, DB_VERSION);
		
	}
	
	public DBOpenHelper(Context context, String name , SQLiteDatabase.CursorFactory factory ,int version) {
		super(context, name, factory, version);
		
	}
	
	public DBOpenHelper(Context context, String name) {
		super(context, name, null, DB_VERSION);
	}

	/**
	 * Four text columns are not null, so an insert lacking any of them fails; type and news may be
	 * null.
	 */
	private static final String DB_CREATE = "create table "
			+ ConstDB.DB_TABLE_AIDE + " (" + ConstDB.KEY_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + ConstDB.KEY_AIDE_DATE + " text not null, "
			+ ConstDB.KEY_AIDE_TYPE + " integer, " + ConstDB.KEY_AIDE_STRING
			+ " text not null, "
			+ ConstDB.KEY_AIDE_STRING_PRICE + " text not null, "
			+ ConstDB.KEY_AIDE_STRING_COLUMN + " text not null, "
			+ ConstDB.KEY_AIDE_STRING_NEWS + " text );";

	private static final int DB_VERSION = 1;

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and recreates the table, so raising DB_VERSION erases every stored row.
		db.execSQL("DROP TABLE IF EXISTS " + ConstDB.DB_TABLE_AIDE);
		onCreate(db);
	}

}
