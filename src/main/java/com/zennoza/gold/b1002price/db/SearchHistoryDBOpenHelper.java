/*
 * Creates the searchhistory SQLite table, in which scode is unique and scode, s_excode and sname
 * must all be non-null, and rebuilds it empty when DB_VERSION rises.
 */
package com.zennoza.gold.b1002price.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchHistoryDBOpenHelper extends SQLiteOpenHelper {
	// 继承SQLiteOpenHelper 类,必须要有构造函数
	// 第一个参数(context):上下文为当前Activity类
	// 第二个参数(name):数据库的名称
	// 第三个参数:一个可选的游标(cursor)工厂(nullable)
	// 第四个参数(version):当前数据库的版本，值必须是整数并且是递增的状态
	private static final String DB_NAME = "searchhistory.db";
	
	/**
	 * default version
	 * 
	 */
	private static final int DB_VERSION = 1;
	
	/**
	 * table: searchhistory
	 * 
	 */
	private static final String DB_CREATE = "create table searchhistory (_id INTEGER PRIMARY KEY AUTOINCREMENT, s_sid integer, scode text not null UNIQUE, s_excode text not null, sname text not null );";
	
	public SearchHistoryDBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	/**
	 * SearchHistoryDBManager passes "searchhistory.db" here, the same name DB_NAME holds, and it
	 * goes straight to SQLiteOpenHelper.
	 */
	public SearchHistoryDBOpenHelper(Context context, String path) {
		super(context, path, null, DB_VERSION);
	}
	
	public SearchHistoryDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		
		// The supplied name, factory and version are ignored, and DB_NAME, no factory and
		// DB_VERSION are used instead.
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建表
		db.execSQL(DB_CREATE);
	}
		
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 更新表
        db.execSQL("DROP TABLE IF EXISTS searchhistory");
        // onUpgrade runs only when the stored version is lower than DB_VERSION, and the drop
        // removes every saved search before the table is recreated.
        onCreate(db);
	}
}
