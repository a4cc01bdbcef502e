/*
 * Defines the version-2 watchlist table, with the same columns as the legacy one plus a nullable
 * integer custom_position, and builds it in onCreate when a file is first opened. A file still at
 * version 1 reaches onUpgrade instead, so every saved entry is lost and the list starts empty.
 * CustomPriceDao uses this class's TABLE_NAME for both schemas.
 */
package com.zennoza.gold.m123.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 自选数据库, 含 custom_position 字段
 *
 */
public class CustomPriceOpenHelper extends SQLiteOpenHelper {
	
	public static final String DB_NAME = "customprice.db";
	public static final String TABLE_NAME = "customprice";
	public static final int DB_VERSION = 2;
	
	public CustomPriceOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	public CustomPriceOpenHelper(Context context, String specialDbName) {
		super(context, specialDbName, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {

		//创建数据表
		//SQLite里面的数据类型按照存储类型进行分类可以分为以下几类：
		/*NULL：这个值为空值	INTEGER：值被标示为整型，依据值的大小可以依次被存	
		REAL：所有值都是浮动的数值，被存储为8字节的IEEE浮点数字	TEXT：值为文本字符串，存储使用的编码方式为UTF-8、UTF-16BE、UTF-16LE	
		BLOB：这种类型表示值是根据输入的数据类型进行存储的，不需要进行转换*/
		
		sqLiteDatabase.execSQL("create table " + CustomPriceOpenHelper.TABLE_NAME + " (_id integer primary key AUTOINCREMENT, " 
				+"code text not null UNIQUE," + "codename text not null," + "ex text not null," + "custom_position integer)");
	}

	// 升级时删除旧表并重建
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + CustomPriceOpenHelper.TABLE_NAME);
		onCreate(sqLiteDatabase);
	}
}
