/*
 * Creates and versions the SQLite file that holds the stockhistory table, and EditDragDBManager
 * builds it with a path and asks it for a writable database.
 */
package com.zennoza.gold.b1002price.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EditDragDBOpenHelper extends SQLiteOpenHelper {
	// 继承SQLiteOpenHelper 类,必须要有构造函数
	// 第一个参数(context):上下文为当前Activity类
	// 第二个参数(name):数据库的名称
	// 第三个参数:一个可选的游标(cursor)工厂(nullable)
	// 第四个参数(version):当前数据库的版本，值必须是整数并且是递增的状态
	private static final String DB_NAME = "stockhistory.db";
	
	/**
	 * default version
	 * 
	 */
	private static final int DB_VERSION = 1;
	
	/**
	 * table: stockhistory
	 * 
	 */
	private static final String DB_CREATE = "create table stockhistory (_id INTEGER PRIMARY KEY AUTOINCREMENT, stockid integer, code text not null, name text not null, excode text );";
	
	public EditDragDBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	/**
	 * The given path is passed to SQLiteOpenHelper as the database name in place of DB_NAME.
	 */
	public EditDragDBOpenHelper(Context context, String path) {
		super(context, path, null, DB_VERSION);
	}
	
	public EditDragDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		
		// The name, factory and version arguments are ignored, and DB_NAME, no factory and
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
        db.execSQL("DROP TABLE IF EXISTS stockhistory");
        // This runs only when the stored version is below DB_VERSION, and dropping the table first
        // discards every saved row on upgrade.
        onCreate(db);
	}
}
