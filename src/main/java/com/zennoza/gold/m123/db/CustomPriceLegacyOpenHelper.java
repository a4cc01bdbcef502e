/*
 * Defines the version-1 watchlist table, with a unique non-null code, a name and an exchange but
 * no position column. SQLite calls onCreate to build it the first time a file is opened through
 * this helper. The two-argument constructor puts the same table in another file. Its onUpgrade
 * rebuilds the table, discarding any saved rows.
 */
package com.zennoza.gold.m123.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 旧版自选数据库, 不含 custom_position 字段
 *
 */
public class CustomPriceLegacyOpenHelper extends SQLiteOpenHelper {
	
	public static final String DB_NAME = "customprice.db";
	public static final String TABLE_NAME = "customprice";
	public static final int DB_VERSION = 1;	// 旧的版本
	
	public CustomPriceLegacyOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	public CustomPriceLegacyOpenHelper(Context context, String specialDbName) {
		super(context, specialDbName, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {

		//创建数据表
		//SQLite里面的数据类型按照存储类型进行分类可以分为以下几类：
		/*NULL：这个值为空值	INTEGER：值被标示为整型，依据值的大小可以依次被存	
		REAL：所有值都是浮动的数值，被存储为8字节的IEEE浮点数字	TEXT：值为文本字符串，存储使用的编码方式为UTF-8、UTF-16BE、UTF-16LE	
		BLOB：这种类型表示值是根据输入的数据类型进行存储的，不需要进行转换*/
		
		sqLiteDatabase.execSQL("create table " + CustomPriceLegacyOpenHelper.TABLE_NAME + " (_id integer primary key AUTOINCREMENT, " 
				+"code text not null UNIQUE," + "codename text not null," + "ex text not null)");
	}

	// 升级时删除旧表并重建
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + CustomPriceLegacyOpenHelper.TABLE_NAME);
		onCreate(sqLiteDatabase);
	}
}
